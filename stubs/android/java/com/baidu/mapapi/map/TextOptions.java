// Stand-in for Baidu's TextOptions.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class TextOptions extends OverlayOptions {
    private final Text t = new Text();

    public TextOptions text(String s) {
        t.text = s;
        return this;
    }

    public TextOptions fontSize(int size) {
        t.fontSize = size;
        return this;
    }

    public TextOptions fontColor(int color) {
        t.fontColor = color;
        return this;
    }

    public TextOptions rotate(float r) {
        t.rotate = r;
        return this;
    }

    public TextOptions position(LatLng p) {
        t.position = p;
        return this;
    }

    @Override
    Overlay newOverlay() {
        if (t.text == null || t.position == null) throw new IllegalArgumentException("text and position must be set");
        Text o = new Text();
        o.text = t.text;
        o.position = t.position;
        o.fontSize = t.fontSize;
        o.fontColor = t.fontColor;
        o.rotate = t.rotate;
        return o;
    }
}
