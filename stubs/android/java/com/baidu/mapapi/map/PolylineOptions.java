// Stand-in for Baidu's PolylineOptions: a line needs at least two points.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class PolylineOptions extends OverlayOptions {
    private List<LatLng> points;

    public PolylineOptions points(List<LatLng> p) {
        if (p == null) throw new IllegalArgumentException("points list is null");
        if (p.size() < 2) throw new IllegalArgumentException("a polyline needs at least 2 points");
        if (p.contains(null)) throw new IllegalArgumentException("points list contains null");
        points = new ArrayList<>(p);
        return this;
    }

    /**
     * Width and colour are dropped here; Baidu draws the line with them.
     */
    public PolylineOptions width(int w) {
        return this;
    }

    public PolylineOptions color(int c) {
        return this;
    }

    @Override
    Overlay newOverlay() {
        if (points == null) throw new IllegalStateException("polyline points not set");
        Polyline l = new Polyline();
        l.points = points;
        return l;
    }
}
