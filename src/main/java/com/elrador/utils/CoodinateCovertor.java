/*
 * Stateless conversion: bd_decrypt builds a new LngLat and leaves its input unchanged.
 */
package com.elrador.utils;

/**
 * 坐标转换：百度 BD-09 -> 火星 GCJ-02（高德、腾讯地图用）
 */
public class CoodinateCovertor {
    private static final double X_PI = Math.PI * 3000.0 / 180.0;

    public static LngLat bd_decrypt(LngLat bd) {
        double x = bd.getLongitude() - 0.0065, y = bd.getLantitude() - 0.006;
        // The shifted point is put into polar form, radius and angle are slightly corrected, and
        // the point is converted back.
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * X_PI);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * X_PI);
        return new LngLat(z * Math.cos(theta), z * Math.sin(theta));
    }
}
