/*
 * Lists YanJingList reports, showing the group name, device time, address, description with floor,
 * and a status icon chosen by getBpass. Instead of recycling convertView, the adapter keeps its
 * own map from each position to the view first built for it. Each position therefore keeps one
 * view for the adapter's lifetime, and the view the list passes in is ignored. getItem always
 * returns null, so callers must read lv directly.
 */
package com.elrador.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrador.clazz.YanJingList;
import com.elrador.weiyingji.R;

import java.util.HashMap;
import java.util.List;

public class ShouBaoListAdapter extends BaseAdapter {

	private Context context;
	private List<YanJingList> lv;
	
	public ShouBaoListAdapter(Context context, List<YanJingList> lv) {
		super();
		this.context = context;
		this.lv = lv;
	}

	@Override
	public int getCount() {
		return lv.size();
	}

	@Override
	public Object getItem(int arg0) {
		// Always null, so the list's item lookups return nothing and callers must index lv
		// instead.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	/**
	 * Holds one view per position. Entries are only ever added, never removed, so after the list
	 * changes a position gets its earlier view back, with its text rebound below.
	 */
	HashMap<Integer,View> map = new HashMap<Integer, View>();
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null ; 
		// The convertView argument is not used; a view is built only the first time a position is
		// requested.
		if (map.get(position)==null) {
			 holder = new ViewHolder();  
			 convertView = LayoutInflater.from(context).inflate(R.layout.layout_shou_bao_list, null);
			 holder.tv_zuName=(TextView) convertView.findViewById(R.id.tv_zuName);
			 holder.iv_status=(ImageView) convertView.findViewById(R.id.iv_status);
			 holder.tv_time=(TextView) convertView.findViewById(R.id.tv_time);
			 holder.tv_adress=(TextView) convertView.findViewById(R.id.tv_adress);
			 holder.tv_man=(TextView) convertView.findViewById(R.id.tv_man);
			 holder.tv_chulidate=(TextView) convertView.findViewById(R.id.tv_chulidate);
			 holder.ll_chulizhong=(LinearLayout) convertView.findViewById(R.id.ll_chulizhong);
			 holder.tv_describe=(TextView) convertView.findViewById(R.id.tv_deci);
			 convertView.setTag(holder);
			 map.put(position, convertView);
		}else {
			convertView=map.get(position);
			holder = (ViewHolder) convertView.getTag();  
		}
		
		final YanJingList yanJingList = lv.get(position);
		holder.tv_zuName.setText(yanJingList.getGroupName());
		holder.tv_time.setText(yanJingList.getDeviceTime());
		holder.tv_adress.setText(yanJingList.getGroupAddress());
		// The description is followed by the floor in brackets; for example, desci "smoke" with
		// storey 3 gives "smoke(楼层：3)".
		holder.tv_describe.setText(yanJingList.getDesci()+"(楼层："+yanJingList.getStorey()+")");
		// Values 2 and 1 both show the handler's name and time and differ only in the status icon,
		// while 0 hides that block. Any other value changes neither the block nor the icon, so the
		// row keeps what its cached view last showed.
		if (lv.get(position).getBpass()==2) {
			holder.tv_man.setText(yanJingList.getUserName());
			holder.tv_chulidate.setText(yanJingList.getReceiverTime());
			holder.ll_chulizhong.setVisibility(View.VISIBLE);
			holder.iv_status.setImageResource(R.drawable.yiwancheng);
		}else if (lv.get(position).getBpass()==0) {
			holder.ll_chulizhong.setVisibility(View.GONE);
			holder.iv_status.setImageResource(R.drawable.weichuli);
		}else if (lv.get(position).getBpass()==1) {
			holder.tv_man.setText(yanJingList.getUserName());
			holder.tv_chulidate.setText(yanJingList.getReceiverTime());
			holder.ll_chulizhong.setVisibility(View.VISIBLE);
			holder.iv_status.setImageResource(R.drawable.chulizhong);
		}
		return convertView;
	}
	class ViewHolder{
		TextView tv_zuName;
		ImageView iv_status;
		TextView tv_time;
		TextView tv_adress;
		TextView tv_man;
		TextView tv_chulidate;
		private LinearLayout ll_chulizhong;
		private TextView tv_describe;
	}

}
