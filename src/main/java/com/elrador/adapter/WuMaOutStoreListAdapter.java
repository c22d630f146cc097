/*
 * Shows each WuMaMaterial as a row of three texts in the layout given to CommonAdapter: the
 * material name string, its count and its assist unit name. The getter values go straight into the
 * views with no formatting.
 */
package com.elrador.adapter;

import android.content.Context;

import com.elrador.clazz.WuMaMaterial;
import com.elrador.weiyingji.R;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.List;

/**
 * description: 物码出库清单适配器
 */

public class WuMaOutStoreListAdapter extends CommonAdapter<WuMaMaterial> {
    private Context context;

    public WuMaOutStoreListAdapter(Context context, int layoutId, List<WuMaMaterial> data) {
        super(context, layoutId, data);
        this.context = context;
    }

    @Override
    protected void convert(ViewHolder holder, WuMaMaterial material, int position) {

        holder.setText(R.id.tv_name, material.getMaterialNameStr());
        holder.setText(R.id.tv_count, material.getMaterialCount());
        holder.setText(R.id.tv_unit, material.getAssistunitName());


    }

}
