/*
 * Shows UaGps records in a ListView, each row with a role label, a masked mobile number, the
 * address, the send time and a formatted distance. Rows reuse convertView, but their views are
 * looked up again on every call, and getItem returns no record.
 */
package com.elrador.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elrador.hibernate.UaGps;
import com.elrador.utils.TelphoneUtil;
import com.elrador.weiyingji.R;

import java.util.List;

public class GpsAdapter extends BaseAdapter {
	private Context context;

	private List<com.elrador.hibernate.UaGps> gpsLst;

	public GpsAdapter(Context context,List<com.elrador.hibernate.UaGps> gpsLst){
		this.context = context;
		this.gpsLst = gpsLst;
	}


	@Override
	public int getCount() {
		return gpsLst.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.list_volunteer_item, null);
		}
		UaGps gps = gpsLst.get(position);

		TextView list_volunteer_username = (TextView) convertView.findViewById(R.id.list_volunteer_username);

		// "3".equals also copes with null: position "3" is labelled 志愿者, and every other value,
		// null included, shows 安全员.
		if("3".equals(gps.getPosition())){
			list_volunteer_username.setText("志愿者");
		}else{
			list_volunteer_username.setText("安全员");
		}

		TextView list_volunteer_usermobile = (TextView) convertView.findViewById(R.id.list_volunteer_usermobile);
		list_volunteer_usermobile.setText(TelphoneUtil.masktel(gps.getUserMobile()));

		TextView list_volunteer_address = (TextView) convertView.findViewById(R.id.list_volunteer_address);
		list_volunteer_address.setText(gps.getAddress());

		TextView list_volunteer_sendtime = (TextView) convertView.findViewById(R.id.list_volunteer_sendtime);
		list_volunteer_sendtime.setText(gps.getSzsendTime());

		TextView list_volunteer_distance = (TextView) convertView.findViewById(R.id.list_volunteer_distance);
		// The Double is unboxed in the comparison, so a null distance throws.
		Double distance = gps.getDistance();
		// Below 1000 the distance is shown in metres, e.g. 356.4 gives "356.40米"; above 5,500,000
		// the text is cleared; otherwise it is divided by 1000, e.g. 12000 gives "12.00km".
		if (distance < 1000) {
			// String.format follows the default locale, so the decimal separator can be a comma.
			list_volunteer_distance.setText(String.format("%.2f", distance) + "米");
		} else if(distance>5500000){
			list_volunteer_distance.setText("");
		}else{
			distance = distance / 1000;
			list_volunteer_distance.setText(String.format("%.2f", distance) + "km");
		}

		return convertView;
	}

}
