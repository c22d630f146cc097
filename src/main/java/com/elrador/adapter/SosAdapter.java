/*
 * Lists UaGps location entries, each showing the fixed label "志愿者", the result of
 * TelphoneUtil.masktel for the mobile number, the address, the send time and a distance text. Rows
 * reuse convertView, but every TextView is looked up by id again on each bind. getItem always
 * returns null, so callers read gpsLst directly.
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

public class SosAdapter extends BaseAdapter{

	private Context context;
	private List<UaGps> gpsLst;

	public SosAdapter(Context context, List<UaGps> gpsLst) {
		super();
		this.context = context;
		this.gpsLst = gpsLst;
	}

	@Override
	public int getCount() {
		return gpsLst.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView==null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.list_volunteer_item, null);
		}
		//根据position获取定位信息
		UaGps gpsObj = gpsLst.get(position);
		
		TextView tv_username = (TextView) convertView.findViewById(R.id.list_volunteer_username);
		tv_username.setText("志愿者");
		TextView tv_usermobile = (TextView) convertView.findViewById(R.id.list_volunteer_usermobile);
		tv_usermobile.setText(TelphoneUtil.masktel(gpsObj.getUserMobile()));
		TextView tv_address = (TextView) convertView.findViewById(R.id.list_volunteer_address);
		tv_address.setText(gpsObj.getAddress());
		TextView tv_sendtime = (TextView) convertView.findViewById(R.id.list_volunteer_sendtime);
		tv_sendtime.setText(gpsObj.getSzsendTime());
		TextView tv_distance = (TextView) convertView.findViewById(R.id.list_volunteer_distance);
        // The Double is unboxed in the comparisons below, so getDistance must not return null.
        Double distance = gpsObj.getDistance();
        String distanceText = "";
        // Values under 1000 print in metres and larger ones in km; for example, 850.5 gives
        // "850.50米" and 2500 gives "2.50km". String.format uses the default locale, so the decimal
        // separator can differ between devices.
        if(distance<1000){
            distanceText = String.format("%.2f",distance)+"米";
        }else{
            // Distances above 5,500,000 leave the distance text empty.
            if(distance>5500000){
                distanceText ="";
            }else{
                distanceText = String.format("%.2f",distance/1000)+"km";
            }
        }
		tv_distance.setText(distanceText);
		
		return convertView;
	}

}
