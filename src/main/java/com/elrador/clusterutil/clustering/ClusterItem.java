/*
 * A clusterable map point: position, own marker icon and extra data used when it stands alone.
 */
package com.elrador.clusterutil.clustering;

import android.os.Bundle;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.model.LatLng;

/**
 * 可聚合的地图点
 */
public interface ClusterItem {
    LatLng getPosition();

    BitmapDescriptor getBitmapDescriptor();

    Bundle getExtraInfo();
}
