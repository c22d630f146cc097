// Stand-in for Baidu's Polyline overlay.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public class Polyline extends Overlay {
    List<LatLng> points;

    public List<LatLng> getPoints() {
        return points;
    }
}
