// Stand-in for Baidu's BDLocation: one location fix, as LocationClient reports it.
package com.baidu.location;

/**
 * Unlike Baidu's BDLocation, this stub has no public setters such as setLatitude.
 */
public class BDLocation {
    public static final int TypeGpsLocation = 61;
    public static final int TypeNetWorkLocation = 161;
    public static final int TypeOffLineLocation = 66;

    double latitude = Double.MIN_VALUE, longitude = Double.MIN_VALUE;
    int locType;
    String addrStr, city;

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public int getLocType() {
        return locType;
    }

    public String getAddrStr() {
        return addrStr;
    }

    public String getCity() {
        return city;
    }
}
