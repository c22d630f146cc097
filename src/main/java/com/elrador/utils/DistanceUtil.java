/*
 * Parses stored string coordinates and measures their distance from a BDLocation with the Baidu
 * map utility.
 */
package com.elrador.utils;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;

/**
 * 站点/人员到当前定位的距离（米）
 */
public class DistanceUtil {

    /**
     * location 为空时抛 NullPointerException（调用处捕获）；坐标为空或不是数字时返回 0
     */
    public static Double getDistance(String longitude, String laititude, BDLocation location) {
        LatLng me = new LatLng(location.getLatitude(), location.getLongitude());
        try {
            // LatLng takes laititude before longitude; a null or non-numeric string lands in the
            // catch and gives 0.0.
            return com.baidu.mapapi.utils.DistanceUtil.getDistance(me, new LatLng(Double.parseDouble(laititude), Double.parseDouble(longitude)));
        } catch (NumberFormatException | NullPointerException e) {
            return 0.0;
        }
    }
}
