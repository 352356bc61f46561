/*
 * Stand-in for the map SDK's SDKInitializer. The app shows no map, and the location stand-in in
 * com.baidu.location needs no set-up, so initialize does nothing.
 */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    public static void initialize(Context context) {
    }
}
