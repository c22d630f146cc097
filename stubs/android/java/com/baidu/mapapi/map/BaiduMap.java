// Stand-in for Baidu's BaiduMap: keeps overlays, the map status, the my-location data, the info
// window and the listeners as plain state (nothing is drawn). performMarkerClick lets a test tap a marker.
package com.baidu.mapapi.map;

import android.view.ViewGroup;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    public static final int MAP_TYPE_NORMAL = 1;

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    private final MapView view;
    private final List<Overlay> overlays = new ArrayList<>();
    private final List<OnMarkerClickListener> markerListeners = new ArrayList<>();
    private OnMapStatusChangeListener statusListener;
    private MapStatus status = new MapStatus(new LatLng(39.915, 116.404), 12);
    private boolean myLocationEnabled;
    private MyLocationData locationData;
    private MyLocationConfiguration locationConfiguration;
    private InfoWindow infoWindow;

    BaiduMap(MapView view) {
        this.view = view;
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay o = options.newOverlay();
        o.zIndex = options.zIndex;
        o.map = this;
        overlays.add(o);
        return o;
    }

    void removeOverlay(Overlay o) {
        overlays.remove(o);
    }

    /** Removes every overlay and the info window. */
    public void clear() {
        for (Overlay o : overlays) o.map = null;
        overlays.clear();
        hideInfoWindow();
    }

    public List<Overlay> getOverlays() {
        return new ArrayList<>(overlays);
    }

    /**
     * The type is ignored here; Baidu's map switches between its normal and satellite tiles.
     */
    public void setMapType(int type) {
    }

    public MapStatus getMapStatus() {
        return status;
    }

    public void setMapStatus(MapStatusUpdate u) {
        status = u.apply(status);
        if (statusListener != null) {
            statusListener.onMapStatusChangeStart(status);
            statusListener.onMapStatusChange(status);
            statusListener.onMapStatusChangeFinish(status);
        }
    }

    public void animateMapStatus(MapStatusUpdate u) {
        setMapStatus(u);
    }

    /**
     * The duration is ignored and the change lands at once, with all three status callbacks fired
     * in that call; Baidu's map animates over that time.
     */
    public void animateMapStatus(MapStatusUpdate u, int durationMs) {
        setMapStatus(u);
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener l) {
        statusListener = l;
    }

    /** Adds a listener: every listener set is asked in turn until one handles the click. */
    public void setOnMarkerClickListener(OnMarkerClickListener l) {
        if (l != null && !markerListeners.contains(l)) markerListeners.add(l);
    }

    public void removeMarkerClickListener(OnMarkerClickListener l) {
        markerListeners.remove(l);
    }

    public boolean performMarkerClick(Marker m) {
        for (OnMarkerClickListener l : new ArrayList<>(markerListeners)) {
            if (l.onMarkerClick(m)) return true;
        }
        return false;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public void setMyLocationData(MyLocationData data) {
        locationData = data;
    }

    public MyLocationData getLocationData() {
        return locationData;
    }

    public void setMyLocationConfiguration(MyLocationConfiguration c) {
        locationConfiguration = c;
    }

    public MyLocationConfiguration getLocationConfiguration() {
        return locationConfiguration;
    }

    /** The window's view is added to the MapView, so it can be seen and clicked. */
    public void showInfoWindow(InfoWindow w) {
        hideInfoWindow();
        infoWindow = w;
        if (w.view.getParent() instanceof ViewGroup) ((ViewGroup) w.view.getParent()).removeView(w.view);
        // The window is centred in the MapView whatever its position and yOffset; Baidu's map
        // draws it at that point, shifted by yOffset.
        view.addView(w.view, new MapView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER));
    }

    public void hideInfoWindow() {
        if (infoWindow != null) view.removeView(infoWindow.view);
        infoWindow = null;
    }

    public InfoWindow getInfoWindow() {
        return infoWindow;
    }
}
