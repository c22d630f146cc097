/*
 * Removes map overlays that callers keep in two lists, so the map and the lists stay in step.
 */
package com.elrador.utils;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;

import java.util.ArrayList;

/**
 * 地图覆盖物工具
 */
public class MapUtil {

    /**
     * 从地图上移除图标和文字覆盖物，并清空两个容器
     */
    public static void clearOverlay(BaiduMap baiduMap, ArrayList<Marker> markers, ArrayList<Overlay> texts) {
        for (Marker marker : markers) {
            marker.remove();
        }
        for (Overlay overlay : texts) {
            overlay.remove();
        }
        // The lists are emptied only after removal, so callers can refill them for the next draw.
        markers.clear();
        texts.clear();
    }
}
