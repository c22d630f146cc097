/*
 * Plots one attendance record on a Baidu map, then animates the camera to frame it. It always
 * draws a sign-in marker with a text label, and adds a leave marker and label when the record has
 * a leave latitude. The record arrives as a Serializable stored under "data" inside the intent's
 * "data" bundle. setMapZoomScale and getZoomScale share mDestinationPoint and mCenterPos. The
 * sign-in point is stored first; getZoomScale then takes the bounding box of the stored point and
 * the new one, saves its centre, and turns the box's diagonal distance into a zoom level. The map
 * view is driven by the activity's lifecycle callbacks.
 */
package com.elrador.weiyingji;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.TextOptions;
import com.baidu.mapapi.model.CoordUtil;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.inner.Point;
import com.elrador.base.BaseActivity;
import com.elrador.clazz.OnDuty;

import java.util.ArrayList;
import java.util.List;

public class OnDutyMapActivity extends BaseActivity {

    private MapView mMapView = null;
    private BaiduMap baiduMap;
    private OnDuty onDuty;

    /**
     * The last computed zoom level, overwritten on every setMapZoomScale call.
     */
    private float mZoomScale = 0;
    private LatLng mDestinationPoint;// 目的地坐标
    private LatLng mCenterPos;// 起点、目的地中心点坐标

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_on_duty_map);
        super.onCreate(savedInstanceState);

        mMapView = (MapView) findViewById(R.id.bmapView);
        baiduMap = mMapView.getMap();
        
        Bundle bundle = getIntent().getBundleExtra("data");
        // The record list opens this screen only for records whose sign-in latitude is non-empty,
        // and that value is parsed as a number below.
        onDuty = (OnDuty) bundle.getSerializable("data");

        initOverlayStart();

        // The leave marker and the second framing step happen only when a leave latitude is
        // present.
        if (onDuty.getLeaveLaititude() != null) {
            initOverlayEnd();
        }
    }

    private void initOverlayStart() {
        // Coordinates are held as strings and parsed here; LatLng takes latitude first.
        LatLng point = new LatLng(Double.valueOf(onDuty.getLaititude()), Double.valueOf(onDuty.getLongitude()));
        BitmapDescriptor bitmap = BitmapDescriptorFactory
                .fromResource(R.drawable.shanggang);

        OverlayOptions overlayOptions = new MarkerOptions().position(point)
                .icon(bitmap);

        baiduMap.addOverlay(overlayOptions);

        // The label is placed at the same position as the marker it names.
        OverlayOptions textOption = new TextOptions()
                .text("上岗")
                .fontSize(45)
                .fontColor(Color.rgb(0x30, 0x3F, 0x9F))
                .rotate(0)
                .position(point);

        baiduMap.addOverlay(textOption);

        // Set before setMapZoomScale: with the sign-in point alone the zoom is 18 + 4 = 22, centred
        // here; initOverlayEnd frames both points.
        mDestinationPoint = point;
        setMapZoomScale(point);
    }

    private void initOverlayEnd() {
        LatLng point = new LatLng(Double.valueOf(onDuty.getLeaveLaititude()), Double.valueOf(onDuty.getLeaveLongitude()));
        BitmapDescriptor bitmap = BitmapDescriptorFactory
                .fromResource(R.drawable.ligang);

        OverlayOptions overlayOptions = new MarkerOptions().position(point)
                .icon(bitmap);

        baiduMap.addOverlay(overlayOptions);

        OverlayOptions textOption = new TextOptions()
                .text("离岗")
                .fontSize(45)
                .fontColor(Color.rgb(0x30, 0x3F, 0x9F))
                .rotate(0)
                .position(point);

        baiduMap.addOverlay(textOption);
        // mDestinationPoint still holds the sign-in point, so this frames both points and centres
        // the camera on their midpoint.
        setMapZoomScale(point);
    }

    private void setMapZoomScale(LatLng p1) {
        // Both branches recompute the zoom. This one centres on p1, while the other uses
        // mCenterPos, which getZoomScale has just set.
        if (mDestinationPoint == null) {
            mZoomScale = getZoomScale(p1);
            baiduMap.animateMapStatus(MapStatusUpdateFactory
                    .newLatLngZoom(p1, mZoomScale));
        } else {
            mZoomScale = getZoomScale(p1);
            baiduMap.animateMapStatus(MapStatusUpdateFactory
                    .newLatLngZoom(mCenterPos, mZoomScale));
        }
    }

    /**
     * Thresholds in descending order, compared with the measured distance. The zoom level is the
     * count of leading entries that are at least that distance, plus 4.
     */
    private static int[] scale = new int[] { 2500000, 2000000, 1000000, 500000, 200000, 100000, 50000, 25000, 20000,
            10000, 5000, 2000, 1000, 500, 100, 50, 20, 0 };

    private float getZoomScale(LatLng p1) {
        List<Double> lonList = new ArrayList<Double>();
        List<Double> latList = new ArrayList<Double>();
        // At least one point must be non-null, or get(0) throws on an empty list.
        if (mDestinationPoint == null && p1 != null) {
            lonList.add(p1.longitude);
            latList.add(p1.latitude);
        } else if (mDestinationPoint != null && p1 == null) {
            lonList.add(mDestinationPoint.longitude);
            latList.add(mDestinationPoint.latitude);
        } else if (mDestinationPoint != null && p1 != null) {
            lonList.add(mDestinationPoint.longitude);
            latList.add(mDestinationPoint.latitude);
            lonList.add(p1.longitude);
            latList.add(p1.latitude);
        }
        // Min and max start at the first point, so the loops below can only widen the box.
        double maxLon = lonList.get(0);
        double minLon = lonList.get(0);
        double maxLat = latList.get(0);
        double minLat = latList.get(0);

        for (int i = 0; i < lonList.size(); i++) {
            maxLon = Math.max(maxLon, lonList.get(i));
            minLon = Math.min(minLon, lonList.get(i));
        }
        for (int i = 0; i < latList.size(); i++) {
            maxLat = Math.max(maxLat, latList.get(i));
            minLat = Math.min(minLat, latList.get(i));
        }

        // The diagonal of the bounding box, measured through CoordUtil and truncated to an int.
        int distance = (int) getDistance(new LatLng(maxLat, maxLon), new LatLng(minLat, minLon));
        mCenterPos = new LatLng((maxLat + minLat) / 2, (maxLon + minLon) / 2);
        int zoomScale = 0;
        // Example: for a distance of 3000, the first eleven entries (2500000 down to 5000) are at
        // least 3000 and 2000 is not. The loop stops at 11, and the method returns 15. A distance
        // of 0 counts all 18 entries.
        for (int i = 0; i < scale.length; i++) {
            if (scale[i] >= distance)
                zoomScale++;
            else {
                break;
            }
        }
        zoomScale = zoomScale + 4;
        return zoomScale;
    }

    public double getDistance(LatLng p1, LatLng p2) {
        double distance = -1;

        // Returns -1 when either point is missing or cannot be converted to a map point.
        if (p1 == null || p2 == null) {
            return distance;
        }

        Point p1InBaidu = CoordUtil.ll2point(p1);
        Point p2InBaidu = CoordUtil.ll2point(p2);

        if (p1InBaidu == null || p2InBaidu == null) {
            return distance;
        }

        distance = CoordUtil.getDistance(p1InBaidu, p2InBaidu);

        return distance;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The map view receives resume, pause and destroy together with the activity.
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
    }

    /**
     * 返回
     * @param view
     */
    public void back(View view) {
        finish();
    }
}
