// Stand-in for Baidu's CircleOptions (colours are not kept: nothing is drawn).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class CircleOptions extends OverlayOptions {
    private LatLng center;
    private int radius;

    public CircleOptions center(LatLng p) {
        center = p;
        return this;
    }

    public CircleOptions radius(int r) {
        radius = r;
        return this;
    }

    public CircleOptions fillColor(int color) {
        return this;
    }

    public CircleOptions stroke(Stroke s) {
        return this;
    }

    @Override
    Overlay newOverlay() {
        if (center == null) throw new IllegalArgumentException("circle center is null");
        Circle c = new Circle();
        c.center = center;
        c.radius = radius;
        return c;
    }
}
