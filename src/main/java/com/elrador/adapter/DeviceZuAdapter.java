/*
 * Lists DeviceZu groups in a ListView, showing each group's name next to an update control. Row
 * views are reused through a ViewHolder kept in the view's tag. On every bind the update control
 * gets the current position as its tag, and taps on it are passed unchanged to the MyClickListener
 * given at construction, which can read that position from the view's tag.
 */
package com.elrador.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elrador.clazz.DeviceZu;
import com.elrador.weiyingji.R;

import java.util.List;

public class DeviceZuAdapter extends BaseAdapter implements View.OnClickListener{
	private Context context;
	private List<DeviceZu> lv;
	
	private MyClickListener myClickListener;
	
	public interface MyClickListener{
		public void clickListener(View v);
	}
	
	
	
	public DeviceZuAdapter(Context context, List<DeviceZu> lv, MyClickListener myClickListener) {
		super();
		this.context = context;
		this.lv = lv;
		this.myClickListener = myClickListener;
	}

	@Override
	public int getCount() {
		return lv.size();
	}

	@Override
	public Object getItem(int position) {
		return lv.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh = null;
		
		if(convertView == null){
			vh = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.layout_yan_gan_zu, null);
			vh.name = (TextView) convertView.findViewById(R.id.tv_name);
			vh.tv_update = (TextView) convertView.findViewById(R.id.tv_update);

			convertView.setTag(vh);
		}else{
			vh=(ViewHolder) convertView.getTag();
		}
		vh.name.setText(lv.get(position).getZuName());
		// Listener and tag are set on every call, not only after inflation, because a reused row
		// must report its new position.
		vh.tv_update.setOnClickListener(this);
		vh.tv_update.setTag(position);
		
		return convertView;
	}
	
	@Override
	public void onClick(View v) {
		// There is no null check, so the MyClickListener given to the constructor must be non-null
		// before any tap.
		myClickListener.clickListener(v);
	}



	private class ViewHolder{
		private TextView name;
		private TextView tv_update;
	}

}
