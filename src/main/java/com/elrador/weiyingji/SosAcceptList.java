/*
 * Shows the current user's own help requests as a list ordered by UaAsksos's natural order, after
 * first trying to get a location fix. onCreate starts the location client. MyLocationListener
 * keeps a usable fix, stops the client and posts message 0 to handler. Case 0 runs get() on a new
 * thread. get() POSTs the stored user id and posts 1 when the response is read, or 2 on failure.
 * Case 1 parses the JSON array into lv with distances from the fix, sorts it and refreshes the
 * adapter. lv, m_location and responseObj are shared across these steps, and tapping a row opens
 * the map for that request.
 */
package com.elrador.weiyingji;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.elrador.base.BaseActivity;
import com.elrador.constants.Constant;
import com.elrador.hibernate.UaAsksos;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SosAcceptList extends BaseActivity {

	/**
	 * Backs the adapter. It is cleared and refilled only in handler case 1, on the thread that
	 * created the activity, so the adapter never sees a half-built list.
	 */
	private List<UaAsksos> lv;//列表用
	private ListView lv_sos;
	MyApater myAdapter;
	public LocationClient mLocationClient;//定位服务客户端
	/**
	 * Stays null unless the first location callback is a GPS, network or offline fix. While it is
	 * null, requests get no distance.
	 */
	private BDLocation m_location=null;
	private RelativeLayout layout_no_content;//无内容提示
	
	/**
	 * lat and lon must be numeric strings or Double.valueOf throws. m_location must already be
	 * set, so call this only after a usable location fix.
	 */
	private Double getDistance(String lon,String lat){//根据经纬度，得出与自己的距离（米）
		Double mlat=m_location.getLatitude();
		Double mlon=m_location.getLongitude();
		
		LatLng p = new LatLng(mlat,mlon);
		// Parameters arrive as (lon, lat), but LatLng takes latitude first, so the order is
		// swapped here.
		LatLng q = new LatLng(Double.valueOf(lat),Double.valueOf(lon));
		
		return DistanceUtil.getDistance(p, q);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.sos_list);
		layout_no_content=(RelativeLayout)findViewById(R.id.layout_no_content);
		
		//实例化LocationClient类
		mLocationClient=new LocationClient(getApplicationContext());
		//设置监听器
		mLocationClient.registerLocationListener(new MyLocationListener());
				
		//在使用SDK各组件之前初始化context信息，传入ApplicationContext
		SDKInitializer.initialize(getApplicationContext());
		
		lv = new ArrayList<UaAsksos>();
		lv_sos = (ListView)findViewById(R.id.lv_sos_list);
		//设置adapter
		lv_sos.setAdapter(new MyApater());
		myAdapter = new MyApater();
		// The list uses this second adapter, so the notifyDataSetChanged calls on myAdapter are
		// the ones that redraw it.
		lv_sos.setAdapter(myAdapter);

		((TextView)findViewById(R.id.lv_sos_title)).setText("我的求助列表");
		//设置选中监听器
		lv_sos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				//根据所点击的项，保存信息，跳到地图
				UaAsksos s = lv.get(position);
				Intent intent = new Intent(SosAcceptList.this,VolunteerReplyMap.class);
				intent.putExtra("uaAsksos",s);
				startActivity(intent);
				// Finishing here drops the list from the back stack, so leaving the map does not
				// come back to this screen.
				SosAcceptList.this.finish();
			}
		});
		//进行定位，然后服务器请求列表
		requestLocation();
	}
	
	//定位
	private void requestLocation(){
		// The options must be set before start() for the first request to use them.
		initLocation();
		mLocationClient.start();
	}
	//定位有关设置
	private void initLocation(){
		LocationClientOption option=new LocationClientOption();
		//可选，设置发起定位请求的间隔，int类型，单位ms 
		option.setScanSpan(60000 );
		//可选，设置定位返回坐标系类型
		option.setCoorType("bd09ll");
		//（拓展）可选，设置是否需要地址信息，默认不需要
		option.setIsNeedAddress(true);
		mLocationClient.setLocOption(option);
	}
	//定位监听器
	public class MyLocationListener implements BDLocationListener{
		@Override
		public void onReceiveLocation(BDLocation location) {
			// Only GPS, network and offline fixes count as usable. Any other type leaves
			// m_location unchanged, and the list still loads.
			int type = location.getLocType();
			if(type == BDLocation.TypeGpsLocation || type == BDLocation.TypeNetWorkLocation
					|| type == BDLocation.TypeOffLineLocation)
				m_location=location;
			// Message 0 is sent whether or not the fix was usable, so the server request is never
			// skipped.
			mLocationClient.stop();
			
			//下一步：服务器请求求助列表
			handler.sendEmptyMessage(0);
		}
	}
	
	/**
	 * Written by the worker thread in get() and read in case 1. The message is posted only after
	 * the whole body is appended.
	 */
	private String responseObj="";

	//子线程切换
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Message flow: 0 starts the network thread, 1 parses a successful response, and 2
			// reports a failure.
			switch (msg.what) {
			case 0:
				// Network I/O runs off the UI thread, because Android rejects HttpURLConnection
				// calls on the main thread.
				new Thread(new Runnable() {
					@Override
					public void run() {
						get();
					}
				}).start();
				break;
			case 1:
				// Clearing first makes each response replace the list rather than add to it.
				lv.clear();
				try {
					// The body must be a top-level JSON array. An object or non-JSON text throws
					// JSONException and goes to case 2.
					JSONArray jsonArray = new JSONArray(responseObj);

					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jo = (JSONObject) jsonArray.get(i);
						
						UaAsksos s = new UaAsksos();
						String id = "";
						if(jo.has("id"))
							id = jo.getString("id");
						String userId = "";
						if(jo.has("userId"))
							userId = jo.getString("userId");
						String lat = "";
						// The key is read as "laititude", matching the setter used below.
						if(jo.has("laititude"))
							lat = jo.getString("laititude");
						String lon = "";
						if(jo.has("longitude"))
							lon = jo.getString("longitude");
						String address = "";
						if(jo.has("address"))
							address = jo.getString("address");
						String userName = "";
						if(jo.has("userName"))
							userName = jo.getString("userName");
						String userMobile = "";
						if(jo.has("userMobile"))
							userMobile = jo.getString("userMobile");
						String desci = "";
						if(jo.has("desci"))
							desci = jo.getString("desci");
						String userSex = "";
						if(jo.has("userSex"))
							userSex = jo.getString("userSex");
						// Any value other than "0", including a missing field, gets the second
						// label.
						if(userSex.equals("0"))
							userSex = "女";
						else
							userSex = "男";
						String sendTime = "";
						if(jo.has("szsendTime"))
							sendTime = jo.getString("szsendTime");
						String replyCount = "";
						if(jo.has("replyCount"))
							replyCount = jo.getString("replyCount");
						// The distance is measured from the stored fix, and the list is sorted by
						// UaAsksos's natural order. A request without a position, or a failed fix
						// here, gives no distance (shown blank, sorted last).
						Double distance = Double.MAX_VALUE;
						if(m_location!=null && lat.length()>0 && lon.length()>0)
							distance = getDistance(lon,lat);
						s.setId(id);
						s.setUserId(userId);
						s.setLongitude(lon);
						s.setLaititude(lat);
						s.setAddress(address);
						s.setUserMobile(userMobile);
						s.setUserName(userName);
						s.setUserSex(userSex);
						s.setSzsendTime(sendTime);
						s.setDesci(desci);
						s.setDistance(distance);
						// A missing replyCount counts as 0. A present one must be numeric.
						s.setReplyCount(replyCount.equals("") ? 0L : Long.parseLong(replyCount));
						lv.add(s);
					}
					//排序并显示
					Collections.sort(lv);
					myAdapter.notifyDataSetChanged();
					if(lv.size()>0)
						layout_no_content.setVisibility(View.GONE);
					else
						layout_no_content.setVisibility(View.VISIBLE);
				} catch (JSONException e) {
					// A parse error can stop partway, leaving in lv the entries added before it.
					// Case 2 then sets the empty hint from that size.
					myAdapter.notifyDataSetChanged();
					handler.sendEmptyMessage(2);
				}
				break;
			case 2:
				if(lv.size()>0)
					layout_no_content.setVisibility(View.GONE);
				else
					layout_no_content.setVisibility(View.VISIBLE);
				Toast.makeText(getApplicationContext(), "连接服务失败！", Toast.LENGTH_LONG).show();
				break;
			default:
				break;
			}
		}
	};
	
	public void get(){
		// Reset so a failed request leaves no text from an earlier call.
		responseObj = "";
		// Falls back to "" when no id is stored, giving the body "param=". The id is sent without
		// URL-encoding.
		String userid=getSharedPreferences("user",
				MODE_PRIVATE).getString("userId", "");
		
		String msg = "param="+userid;
		
		HttpURLConnection conn = null;
		try {
			URL httpUrl = new URL(Constant.sos_mine_listUrl);
			conn = (HttpURLConnection) httpUrl
					.openConnection();
			// 使用 URL 连接进行输出
			conn.setDoOutput(true);
			// 设置URL请求方法
			conn.setRequestMethod("POST");

			// 设置请求属性
			conn.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded");
			// Content-Length counts the UTF-8 bytes, not the characters.
			byte[] request = msg.getBytes("UTF-8");

			conn.setRequestProperty("Content-Length",
					String.valueOf(request.length));

			// 写出请求参数
			OutputStream out = conn.getOutputStream();
			out.write(request);
			out.flush();
			out.close();

			// This sends the request and blocks until the status line is read.
			int code = conn.getResponseCode();
			if (code == HttpURLConnection.HTTP_OK) {
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(conn.getInputStream(), "utf8"));

				String line = "";

				while ((line = reader.readLine()) != null) {
					// Lines are joined without separators, which does not matter for JSON.
					responseObj += line;
				}
				reader.close();
				handler.sendEmptyMessage(1);
			} else {
				// Case 2 shows the failure toast on the UI thread.
				handler.sendEmptyMessage(2);
			}
		} catch (MalformedURLException e) {
			handler.sendEmptyMessage(2);
		} catch (IOException e) {
			handler.sendEmptyMessage(2);
		} finally {
			if (conn != null) {
				// Runs on success and on every failure path, releasing the connection.
				conn.disconnect();
			}
		}
	}
	
	/**
	 * Reads lv directly rather than through getItem, which returns null.
	 */
	class MyApater extends BaseAdapter{

		@Override
		public int getCount() {
			return lv.size();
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
			View view = convertView;
			// Reuses a recycled row when given one, and only inflates a new row otherwise.
			if (view == null) {
				view = (LayoutInflater.from(getApplicationContext())).inflate(
						R.layout.list_sos_item, null);
			}
			TextView tv_username = (TextView)view.findViewById(R.id.list_sos_username);
			tv_username.setText(lv.get(position).getUserName());
			TextView tv_usermobile = (TextView)view.findViewById(R.id.list_sos_usermobile);
			tv_usermobile.setText(lv.get(position).getUserMobile());
			TextView tv_address = (TextView)view.findViewById(R.id.list_sos_address);
			tv_address.setText(lv.get(position).getAddress());
			TextView tv_senddate = (TextView)view.findViewById(R.id.list_sos_sendtime);
			tv_senddate.setText(lv.get(position).getSzsendTime());
			TextView tv_replyCount = (TextView)view.findViewById(R.id.list_sos_replycount);
			tv_replyCount.setText(String.valueOf(lv.get(position).getReplyCount()));
			TextView desci = (TextView)view.findViewById(R.id.list_sos_desci);
			// getDesci must not be null. Parsing stores "" for a missing description, which hides
			// the view.
			if(lv.get(position).getDesci().equals("")){
				desci.setVisibility(View.GONE);
			}else{
				desci.setVisibility(View.VISIBLE);
				desci.setText(lv.get(position).getDesci());
			}
			TextView distance = (TextView)view.findViewById(R.id.list_sos_distance);
			double d = lv.get(position).getDistance();
			// Anything over 5,500,000 m, including the Double.MAX_VALUE placeholder, shows blank.
			// For example, 850 gives "850.00米" and 12345 gives "12.35km". %.2f uses the default
			// locale.
			distance.setText(d > 5500000 ? "" : d < 1000 ? String.format("%.2f米", d) : String.format("%.2fkm", d / 1000));
			return view;
		}
	}
	
	/**
	 * Takes a View so it can serve as a layout onClick handler.
	 */
	public void back(View v){
		finish();
	}
}
