/*
 * Binds each UaArea's name into the tv_name view of the layout passed to the constructor. It
 * relies on CommonAdapter for inflation and recycling, so that layout must contain tv_name.
 */
package com.elrador.adapter;

import android.content.Context;

import com.elrador.clazz.UaArea;
import com.elrador.weiyingji.R;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.List;

public class SpinnerListAdapter extends CommonAdapter<UaArea>{

	private Context context;
	public SpinnerListAdapter(Context context, int layoutId, List<UaArea> datas) {
		super(context, layoutId, datas);
		this.context=context;
	}
	@Override
	protected void convert(ViewHolder holder, UaArea t, int position) {
		holder.setText(R.id.tv_name,t.getName());
	}

	
}
