// Stand-in for Baidu's BDLocation: one location fix, as LocationClient reports it.
package com.baidu.location;

public class BDLocation {
    public static final int TypeGpsLocation = 61;
    public static final int TypeNetWorkLocation = 161;

    double latitude = Double.MIN_VALUE, longitude = Double.MIN_VALUE;
    float radius, direction;
    int locType;
    String addrStr, city, coorType, time;

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getRadius() {
        return radius;
    }

    public float getDirection() {
        return direction;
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

    public String getCoorType() {
        return coorType;
    }

    public String getTime() {
        return time;
    }
}
