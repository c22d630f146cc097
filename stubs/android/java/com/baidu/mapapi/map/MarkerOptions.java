// Stand-in for Baidu's MarkerOptions.
package com.baidu.mapapi.map;

import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

public class MarkerOptions extends OverlayOptions {
    private LatLng position;
    private BitmapDescriptor icon;
    private Bundle extraInfo;

    public MarkerOptions position(LatLng p) {
        position = p;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor d) {
        icon = d;
        return this;
    }

    public MarkerOptions zIndex(int z) {
        zIndex = z;
        return this;
    }

    /**
     * Ignored here, so no marker can be dragged; Baidu's marker can.
     */
    public MarkerOptions draggable(boolean d) {
        return this;
    }

    public MarkerOptions extraInfo(Bundle b) {
        extraInfo = b;
        return this;
    }

    @Override
    Overlay newOverlay() {
        if (position == null) throw new IllegalArgumentException("marker position is null");
        Marker m = new Marker();
        m.position = position;
        m.icon = icon;
        m.extraInfo = extraInfo;
        return m;
    }
}
