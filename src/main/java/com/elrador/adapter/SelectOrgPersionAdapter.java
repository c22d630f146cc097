/*
 * Shows UaUser rows with the user's name, position, organisation name and a SmoothCheckBox. The
 * checkbox state is stored on each UaUser through setbChecked, so a selection survives scrolling
 * and can be read back from the list afterwards. Rows are recycled through a ViewHolder kept in
 * the view tag, and every item reports the id 0.
 */
package com.elrador.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elrador.function.SmoothCheckBox;
import com.elrador.hibernate.UaUser;
import com.elrador.weiyingji.R;

import java.util.List;

public class SelectOrgPersionAdapter extends BaseAdapter {

	private Context context;
	private List<UaUser> lv;
	
	public SelectOrgPersionAdapter(Context context, List<UaUser> lv) {
		super();
		this.context = context;
		this.lv = lv;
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
		return 0;
	}
	class ViewHolder{
		TextView tv;
		SmoothCheckBox cb;
		TextView tvp;
		TextView tvOrgName;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder = null;
		
		if (convertView==null) {
			holder = new ViewHolder(); 
			convertView = View.inflate(context, R.layout.item, null);
			holder.tv = (TextView) convertView.findViewById(R.id.tv);
			holder.tvp = (TextView) convertView.findViewById(R.id.tvp);
			holder.tvOrgName = convertView.findViewById(R.id.tv_org_name);

			holder.cb = (SmoothCheckBox) convertView.findViewById(R.id.scb);
			convertView.setTag(holder);
		}else {
            holder = (ViewHolder) convertView.getTag();  
		}
		
		 final UaUser uaUser = lv.get(position);//获取到当前选项的value对象
         // Replaced on every bind and attached before setChecked below. Any callback therefore
         // targets this row's user, not the user that a recycled row showed earlier.
         holder.cb.setOnCheckedChangeListener(new SmoothCheckBox.OnCheckedChangeListener() {  
                   public void onCheckedChanged(SmoothCheckBox t, boolean isChecked) {  
                        uaUser.setbChecked(isChecked);//将选择项保存到list中  
                }  
         });
         //给控件赋值  
         String userName = uaUser.getUserName();
         String userPosition = uaUser.getPosition();
         holder.tvOrgName.setText(uaUser.getOrgName());
         holder.tv.setText(userName);  
         holder.tvp.setText(userPosition);
         // Restores the stored selection on each bind; otherwise a recycled row would keep the
         // previous user's tick.
         holder.cb.setChecked(uaUser.isbChecked());//设置check的属性  
		return convertView;
	}
}
