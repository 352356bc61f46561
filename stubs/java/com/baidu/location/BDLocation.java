/*
 * Stand-in for the map SDK's BDLocation: one position report from LocationClient. Its type is
 * TypeLastKnown for the device's last known position (Android's WGS84 coordinates, as they are) and
 * TypeNone when the device knows no position; the address is empty when none was found.
 */
package com.baidu.location;

public class BDLocation {

    public static final int TypeNone = 0;
    public static final int TypeLastKnown = 1;

    private final int locType;
    private final double latitude;
    private final double longitude;
    private final String addrStr;

    BDLocation(int locType, double latitude, double longitude, String addrStr) {
        this.locType = locType;
        this.latitude = latitude;
        this.longitude = longitude;
        this.addrStr = addrStr;
    }

    public int getLocType() {
        return locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getAddrStr() {
        return addrStr;
    }
}
