// Stand-in for Baidu's CoordUtil: spherical Mercator projection and the distance between projected points.
package com.baidu.mapapi.model;

import com.baidu.mapapi.model.inner.Point;
import com.baidu.mapapi.utils.DistanceUtil;

public class CoordUtil {
    private static final double R = 6378137;

    public static Point ll2point(LatLng ll) {
        if (ll == null) return null;
        // Spherical Mercator; Baidu's own projection gives other x and y.
        double y = Math.log(Math.tan(Math.PI / 4 + Math.toRadians(ll.latitude) / 2)) * R;
        return new Point((int) Math.round(Math.toRadians(ll.longitude) * R), (int) Math.round(y));
    }

    public static double getDistance(Point a, Point b) {
        return DistanceUtil.getDistance(toLatLng(a), toLatLng(b));
    }

    private static LatLng toLatLng(Point p) {
        return new LatLng(Math.toDegrees(2 * Math.atan(Math.exp(p.y / R)) - Math.PI / 2), Math.toDegrees(p.x / R));
    }
}
