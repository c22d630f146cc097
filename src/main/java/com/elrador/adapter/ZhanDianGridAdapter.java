package com.elrador.adapter;

import android.content.Context;

import java.util.List;
import java.util.Map;

/**
 * The station tiles (微站详情, 用户设置, ...): same tiles as SheBeiGridAdapter.
 */
public class ZhanDianGridAdapter extends SheBeiGridAdapter {

    public ZhanDianGridAdapter(Context context, List<Map<String, Object>> dataList) {
        super(context, dataList);
    }
}
