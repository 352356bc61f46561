/*
 * Stand-in for the map SDK's BDAbstractLocationListener: told by LocationClient, on the main thread,
 * where the device is.
 */
package com.baidu.location;

public abstract class BDAbstractLocationListener {

    public abstract void onReceiveLocation(BDLocation location);
}
