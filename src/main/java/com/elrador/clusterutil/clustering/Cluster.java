/*
 * Holds items that ClusterManager grouped together and reports their count and their mean
 * position.
 */
package com.elrador.clusterutil.clustering;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * 一组相互靠近的点，位置取各点的平均
 */
public class Cluster<T extends ClusterItem> {
    private final List<T> items = new ArrayList<>();

    void add(T item) {
        items.add(item);
    }

    /**
     * Plain arithmetic mean, e.g. items at (30,120) and (32,122) give (31,121); with no items both
     * sums are 0/0, i.e. NaN.
     */
    public LatLng getPosition() {
        double lat = 0, lng = 0;
        for (T item : items) {
            lat += item.getPosition().latitude;
            lng += item.getPosition().longitude;
        }
        return new LatLng(lat / items.size(), lng / items.size());
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<T> getItems() {
        return items;
    }

    public int getSize() {
        return items.size();
    }
}
