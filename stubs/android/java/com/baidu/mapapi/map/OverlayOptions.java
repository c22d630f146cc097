// Stand-in for Baidu's OverlayOptions: what BaiduMap.addOverlay turns into an Overlay.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
    int zIndex;

    abstract Overlay newOverlay();
}
