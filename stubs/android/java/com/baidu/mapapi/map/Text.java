// Stand-in for Baidu's Text overlay (a label on the map).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class Text extends Overlay {
    String text;
    LatLng position;

    public String getText() {
        return text;
    }

    public LatLng getPosition() {
        return position;
    }
}
