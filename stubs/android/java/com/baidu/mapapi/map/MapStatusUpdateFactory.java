// Stand-in for Baidu's MapStatusUpdateFactory.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public class MapStatusUpdateFactory {
    public static MapStatusUpdate newMapStatus(MapStatus s) {
        return new MapStatusUpdate(s.target, s.zoom);
    }

    public static MapStatusUpdate newLatLngZoom(LatLng p, float zoom) {
        return new MapStatusUpdate(p, zoom);
    }

    /** Centres on the box, at the zoom where its larger side spans about a 512-pixel view. */
    public static MapStatusUpdate newLatLngBounds(LatLngBounds b) {
        double span = Math.max(b.northeast.longitude - b.southwest.longitude, (b.northeast.latitude - b.southwest.latitude) * 1.3);
        float zoom = span <= 0 ? 18 : (float) Math.floor(Math.log(360 * 2 / span) / Math.log(2));
        return new MapStatusUpdate(b.getCenter(), zoom);
    }
}
