// Stand-in for Baidu's TextOptions (font and rotation are not kept: nothing is drawn).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class TextOptions extends OverlayOptions {
    private String text;
    private LatLng position;

    public TextOptions text(String s) {
        text = s;
        return this;
    }

    public TextOptions fontSize(int size) {
        return this;
    }

    public TextOptions fontColor(int color) {
        return this;
    }

    public TextOptions rotate(float r) {
        return this;
    }

    public TextOptions position(LatLng p) {
        position = p;
        return this;
    }

    @Override
    Overlay newOverlay() {
        if (text == null || position == null) throw new IllegalArgumentException("text and position must be set");
        Text t = new Text();
        t.text = text;
        t.position = position;
        return t;
    }
}
