/*
 * Immutable pair: the constructor takes longitude first, then lantitude, and there are no setters.
 */
package com.elrador.utils;

/**
 * 经纬度（经度在前），CoodinateCovertor 的参数与结果
 */
public class LngLat {
    private double longitude;
    private double lantitude;

    public LngLat(double longitude, double lantitude) {
        this.longitude = longitude;
        this.lantitude = lantitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getLantitude() {
        return lantitude;
    }
}
