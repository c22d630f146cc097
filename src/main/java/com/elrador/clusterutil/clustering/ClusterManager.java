/*
 * Groups map items into on-screen clusters and draws one marker per cluster on a BaiduMap.
 * addItems and clearItems change the item list and call cluster(), which removes all old markers,
 * reads the current zoom and sweeps the items greedily: each pass takes the first remaining item
 * and pulls in every other remaining item within DISTANCE pixels on both axes at that zoom. The
 * markers map ties each drawn marker to its cluster so onMarkerClick can route taps to the
 * single-item or the multi-item listener. For re-clustering on zoom and for clicks, the instance
 * must be registered as the map's status-change and marker-click listener.
 */
package com.elrador.clusterutil.clustering;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 点聚合：按当前缩放级别，把屏幕上相距不到 DISTANCE 像素的点合成一个带数字的标记。
 * 加点时和缩放级别改变后重新聚合；作为地图的标记点击监听，单点回调 OnClusterItemClickListener，
 * 多点回调 OnClusterClickListener。
 */
public class ClusterManager<T extends ClusterItem> implements BaiduMap.OnMapStatusChangeListener, BaiduMap.OnMarkerClickListener {
    /**
     * Checked per axis, so the catchment is a square 160 pixels wide centred on the seed item, not
     * a circle.
     */
    private static final int DISTANCE = 80;
    private final Context context;
    private final BaiduMap baiduMap;
    private final List<T> items = new ArrayList<>();
    /**
     * Rebuilt on every cluster() run; onMarkerClick looks markers up here.
     */
    private final Map<Marker, Cluster<T>> markers = new HashMap<>();
    /**
     * Zoom of the last cluster() run; -1 before the first run, so any real zoom differs from it.
     */
    private float zoom = -1;
    private OnClusterClickListener<T> clusterClickListener;
    private OnClusterItemClickListener<T> itemClickListener;

    public interface OnClusterClickListener<T extends ClusterItem> {
        boolean onClusterClick(Cluster<T> cluster);
    }

    public interface OnClusterItemClickListener<T extends ClusterItem> {
        boolean onClusterItemClick(T item);
    }

    public ClusterManager(Context context, BaiduMap baiduMap) {
        this.context = context;
        this.baiduMap = baiduMap;
    }

    public void setOnClusterClickListener(OnClusterClickListener<T> listener) {
        this.clusterClickListener = listener;
    }

    public void setOnClusterItemClickListener(OnClusterItemClickListener<T> listener) {
        this.itemClickListener = listener;
    }

    public void addItems(Collection<T> list) {
        items.addAll(list);
        cluster();
    }

    public void clearItems() {
        items.clear();
        cluster();
    }

    /**
     * 重新聚合并重画标记
     */
    public void cluster() {
        // Old markers come off the map before the map of them is cleared; otherwise they would
        // stay drawn but onMarkerClick could no longer find their clusters.
        for (Marker marker : markers.keySet()) {
            marker.remove();
        }
        markers.clear();
        zoom = baiduMap.getMapStatus().zoom;
        // World width in pixels at this zoom, 256 doubled per level, e.g. zoom 3 gives 2048.
        double scale = 256 * Math.pow(2, zoom);
        // Works on a copy so items stays intact; each pass removes at least the seed, so the loop
        // runs at most items.size() times.
        List<T> left = new ArrayList<>(items);
        while (!left.isEmpty()) {
            T first = left.remove(0);
            double[] p = pixel(first.getPosition(), scale);
            Cluster<T> cluster = new Cluster<>();
            cluster.add(first);
            // Walks backwards so remove(i) doesn't shift the indices still to be visited.
            for (int i = left.size() - 1; i >= 0; i--) {
                double[] q = pixel(left.get(i).getPosition(), scale);
                // Distance is measured from the seed item, not from the cluster's centre, so two
                // members can be almost 160 pixels apart on an axis.
                if (Math.abs(p[0] - q[0]) < DISTANCE && Math.abs(p[1] - q[1]) < DISTANCE) {
                    cluster.add(left.remove(i));
                }
            }
            MarkerOptions options = new MarkerOptions().position(cluster.getPosition());
            // A lone item keeps its own icon and extra info; a group gets a drawn circle with its
            // count and no extra info.
            if (cluster.getSize() == 1) {
                options.icon(first.getBitmapDescriptor()).extraInfo(first.getExtraInfo());
            } else {
                options.icon(BitmapDescriptorFactory.fromBitmap(countBitmap(cluster.getSize())));
            }
            markers.put((Marker) baiduMap.addOverlay(options), cluster);
        }
    }

    /**
     * 墨卡托投影下的像素坐标
     */
    private static double[] pixel(LatLng ll, double scale) {
        double sin = Math.sin(Math.toRadians(ll.latitude));
        // Mercator y as a fraction from the top: the equator gives 0.5, higher latitudes move
        // toward 0, and at ±90° the log becomes infinite.
        double y = 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
        // x maps longitude -180..180 onto the world width, e.g. longitude 0 gives scale / 2.
        return new double[]{(ll.longitude + 180) / 360 * scale, y * scale};
    }

    private Bitmap countBitmap(int count) {
        // Icon is 40 dp across in pixels, e.g. 80 px at density 2.
        int size = (int) (40 * context.getResources().getDisplayMetrics().density);
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(0xDD3F51B5);
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        paint.setColor(Color.WHITE);
        paint.setTextSize(size / 2.5f);
        paint.setTextAlign(Paint.Align.CENTER);
        // Moving the baseline by half of ascent plus descent centres the digits; ascent is
        // negative, so this usually moves the baseline down.
        canvas.drawText(String.valueOf(count), size / 2f, size / 2f - (paint.ascent() + paint.descent()) / 2, paint);
        return bitmap;
    }

    @Override
    public void onMapStatusChangeStart(MapStatus status) {
    }

    @Override
    public void onMapStatusChange(MapStatus status) {
    }

    @Override
    public void onMapStatusChangeFinish(MapStatus status) {
        // Only a finished zoom change re-clusters; a pan at the same zoom keeps the markers, which
        // already cover every item since clustering ignores the visible area.
        if (status.zoom != zoom) {
            cluster();
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        Cluster<T> cluster = markers.get(marker);
        // Markers this manager did not draw have no entry and get false.
        if (cluster == null) {
            return false;
        }
        if (cluster.getSize() > 1) {
            // True only when a listener is set and it reports the click as handled; the
            // single-item branch below works the same way.
            return clusterClickListener != null && clusterClickListener.onClusterClick(cluster);
        }
        return itemClickListener != null && itemClickListener.onClusterItemClick(cluster.getItems().get(0));
    }
}
