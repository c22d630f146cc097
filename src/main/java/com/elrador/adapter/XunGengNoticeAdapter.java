/*
 * Binds each XunGengNotice to a row through CommonAdapter. Its name, place and organisation name
 * go into the name, position and orgName views of the supplied layout, shown as the getters return
 * them.
 */
package com.elrador.adapter;

import android.content.Context;

import com.elrador.clazz.XunGengNotice;
import com.elrador.weiyingji.R;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.List;

public class XunGengNoticeAdapter extends CommonAdapter<XunGengNotice> {

    private Context context;

    public XunGengNoticeAdapter(Context context, int layoutId, List<XunGengNotice> data) {
        super(context, layoutId, data);
        this.context = context;
    }

    @Override
    protected void convert(ViewHolder holder, XunGengNotice bean, int position) {
        holder.setText(R.id.name, bean.getName());
        holder.setText(R.id.position, bean.getPlace());
        holder.setText(R.id.orgName, bean.getOrgname());
    }
}
