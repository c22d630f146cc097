/*
 * Shows InitParllType entries as rows with a type name and an update control, and forwards taps on
 * that control to the MyClickListener given to the constructor. The adapter itself is the click
 * listener for every row's update view. It stores the row position in that view's tag, so the
 * receiver reads view.getTag() to learn which item was tapped.
 */
package com.elrador.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elrador.clazz.InitParllType;
import com.elrador.weiyingji.R;

import java.util.List;

public class ParllTypeAdapter extends BaseAdapter implements View.OnClickListener{

	private Context context;
	private List<InitParllType> lv;
	
	public ParllTypeAdapter(Context context, List<InitParllType> lv,MyClickListener myClickListener) {
		super();
		this.context = context;
		this.lv = lv;
		this.myClickListener=myClickListener;
	}

	@Override
	public int getCount() {
		return lv.size();
	}
	public Object getItem(int position) {
		return lv.get(position);
	}
	public long getItemId(int position) {
		return position;
	}
	private class ViewHolder{
		private TextView name;
		private TextView tv_update;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		 ViewHolder holder = null;  
		 if (convertView==null) {
			 holder = new ViewHolder(); 
			 convertView = LayoutInflater.from(context).inflate(R.layout.layout_parll_type, null);
			 holder.name=(TextView) convertView.findViewById(R.id.tv_name);
			 holder.tv_update=(TextView) convertView.findViewById(R.id.tv_update);
			 convertView.setTag(holder);
		}else {
            holder = (ViewHolder) convertView.getTag();  
		}
		 holder.name.setText(lv.get(position).getTypeName());
		 holder.tv_update.setOnClickListener(this);
		 // The position is set on every bind, not only at inflation, because recycled rows move to
		 // new positions; this Integer tag is what clickListener receivers read.
		 holder.tv_update.setTag(position);
		return convertView;
	}
	/**
	 * Set only by the constructor and used for every tap on any row's update view.
	 */
	private MyClickListener myClickListener;
	
	@Override
	public void onClick(View view) {
		 
		myClickListener.clickListener(view);
	}
	/**
	 * Callback that receives the tapped update view, whose tag holds the row position as an
	 * Integer.
	 */
	public interface MyClickListener {
        void clickListener(View view);
}  
}
