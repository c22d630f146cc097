// Stand-in for Baidu's CircleOptions.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class CircleOptions extends OverlayOptions {
    private final Circle c = new Circle();

    public CircleOptions center(LatLng p) {
        c.center = p;
        return this;
    }

    public CircleOptions radius(int r) {
        c.radius = r;
        return this;
    }

    public CircleOptions fillColor(int color) {
        c.fillColor = color;
        return this;
    }

    public CircleOptions stroke(Stroke s) {
        c.stroke = s;
        return this;
    }

    @Override
    Overlay newOverlay() {
        if (c.center == null) throw new IllegalArgumentException("circle center is null");
        Circle o = new Circle();
        o.center = c.center;
        o.radius = c.radius;
        o.fillColor = c.fillColor;
        o.stroke = c.stroke;
        return o;
    }
}
