/*
 * Draws a Baidu POI search result as markers and reports marker taps as positions in that result.
 * Set the data with setData, then call addToMap; each call to addToMap clears the markers drawn by
 * the previous call. zoomToSpan fits the map to the current markers. onMarkerClick maps a tapped
 * marker back to its POI index and passes it to onPoiClick, which is meant to be overridden.
 */
package com.elrador.overlayutil;

import android.os.Bundle;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.PoiResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 把 POI 检索结果画成标记；点击标记回调 onPoiClick(结果中的序号)
 */
public class PoiOverlay implements BaiduMap.OnMarkerClickListener {
    private final BaiduMap baiduMap;
    /**
     * Only markers added by this overlay. onMarkerClick uses this list to ignore markers that
     * belong to others.
     */
    private final List<Marker> markers = new ArrayList<>();
    private PoiResult poiResult;

    public PoiOverlay(BaiduMap baiduMap) {
        this.baiduMap = baiduMap;
    }

    public void setData(PoiResult poiResult) {
        this.poiResult = poiResult;
    }

    public PoiResult getPoiResult() {
        return poiResult;
    }

    public void addToMap() {
        // Clears earlier markers first, so repeated calls never stack duplicates.
        removeFromMap();
        if (poiResult == null || poiResult.getAllPoi() == null) {
            return;
        }
        List<PoiInfo> pois = poiResult.getAllPoi();
        for (int i = 0; i < pois.size(); i++) {
            // POIs without a location get no marker, but i still counts them. For example, with [A
            // without location, B], one marker carries index 1, which is B's position in
            // getAllPoi.
            if (pois.get(i).location == null) {
                continue;
            }
            Bundle bundle = new Bundle();
            bundle.putInt("index", i);
            markers.add((Marker) baiduMap.addOverlay(new MarkerOptions().position(pois.get(i).location)
                    .icon(BitmapDescriptorFactory.fromResource(android.R.drawable.ic_menu_mylocation)).extraInfo(bundle)));
        }
    }

    public void removeFromMap() {
        for (Marker marker : markers) {
            marker.remove();
        }
        markers.clear();
    }

    /**
     * 缩放地图，使所有标记可见
     */
    public void zoomToSpan() {
        // With no markers there are no bounds to build, so the map is left as it is.
        if (markers.isEmpty()) {
            return;
        }
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (Marker marker : markers) {
            builder.include(marker.getPosition());
        }
        baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build()));
    }

    public boolean onPoiClick(int index) {
        // Returns false by default, which leaves the tap unhandled; overrides return true to
        // consume it.
        return false;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Returning false for markers that are not ours lets other listeners on the same map
        // handle them.
        if (!markers.contains(marker) || marker.getExtraInfo() == null) {
            return false;
        }
        return onPoiClick(marker.getExtraInfo().getInt("index"));
    }
}
