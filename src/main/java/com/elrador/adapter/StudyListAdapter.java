/*
 * Wraps a list of Study items in CommonAdapter with the given layout. convert sets nothing, so
 * every row shows the layout exactly as it was inflated.
 */
package com.elrador.adapter;

import android.content.Context;

import com.elrador.clazz.Study;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.List;

public class StudyListAdapter extends CommonAdapter<Study>{

	private Context context;
	public StudyListAdapter(Context context, int layoutId, List<Study> datas) {
		super(context, layoutId, datas);
		this.context=context;
	}
	@Override
	protected void convert(ViewHolder holder, Study t, int position) {
	}

	
}
