/*
 * Binds each contact entry to a list row by copying its user name, position and phone into three
 * text views of the layout passed to the constructor. No other logic runs per row.
 */
package com.elrador.adapter;

import android.content.Context;

import com.elrador.clazz.ManPhone;
import com.elrador.weiyingji.R;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.List;

public class ManPhoneAdapter extends CommonAdapter<ManPhone> {
    private Context context;
    public ManPhoneAdapter(Context context, int layoutId, List<ManPhone> datas) {
        super(context, layoutId, datas);
        this.context=context;
    }

    @Override
    protected void convert(ViewHolder viewHolder, ManPhone item, int position) {
        viewHolder.setText(R.id.name,item.getUserName());
        viewHolder.setText(R.id.position,item.getPosition());
        viewHolder.setText(R.id.phone,item.getPhone());
    }
}
