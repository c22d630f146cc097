// Stand-in for Baidu's Circle overlay.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class Circle extends Overlay {
    LatLng center;
    int radius;

    public LatLng getCenter() {
        return center;
    }

    public int getRadius() {
        return radius;
    }
}
