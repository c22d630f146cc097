/*
 * Shows a map screen where a volunteer follows one help request passed in the starting intent,
 * tracking both the volunteer's own position and the requester's latest reported one. The location
 * client calls back every 60 seconds. Each usable fix moves the own-location dot and starts a
 * background POST, whose JSON reply reaches the main-thread handler; the handler rebuilds the
 * requester record, redraws a single marker with a label and recenters the map on it. A second
 * POST fetches the request description and shows it in a popup list. Other buttons recenter the
 * map, open an accept screen, or hand the requester's coordinates to an installed navigation app.
 */
package com.elrador.weiyingji;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.TextOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.elrador.base.BaseActivity;
import com.elrador.constants.Constant;
import com.elrador.hibernate.UaAsksos;
import com.elrador.hibernate.UaGps;
import com.elrador.utils.Common;
import com.elrador.utils.CoodinateCovertor;
import com.elrador.utils.LngLat;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class VolunteerMap extends BaseActivity
{
	private MapView mapView;
	private BaiduMap baiduMap;

	public LocationClient mLocationClient;// 定位请求
	private boolean isFirstLocate = true;// 是否第一次定位
	/**
	 * Latest fix from the listener, of any type. It is null until the first callback, so the
	 * own-location button does nothing before then; getDistance also reads it.
	 */
	private BDLocation m_location = null;
	/**
	 * Request received through the "uaAsksos" extra. Its user id keys the location POST, its id
	 * keys the description POST, and it is the only row shown in the description list.
	 */
	private UaAsksos	m_uaAsksos;
	/**
	 * Null until the first parsed location reply, so the requester and navigation buttons check it
	 * first. An empty latitude string marks a reply without a usable position.
	 */
	private UaGps		m_gps;		// 求助者实时信息
	/**
	 * One dialog reused for every marker tap; its content view is set again on each tap.
	 */
	private Dialog mDlgLogin;
	/**
	 * Popup wrapping lv_askInfo, shown by handler case 2 below the description button.
	 */
	private PopupWindow mPopup;
	/**
	 * Popup wrapping lv_nav_item, holding the navigation app choices.
	 */
	private PopupWindow mNavPopup;
	private ImageView bt_showvcMine;
	private ImageView bt_showCSos;
	private ImageView bt_showCDesci;
	private ImageView bt_showCAccept;
	private ImageView bt_showNav;
	private MyApater		myApater;
	/**
	 * Backs MyApater. It is seeded with m_uaAsksos in onCreate and refilled with that same object
	 * after each description reply.
	 */
	private List<UaAsksos>	askInfoLst=new ArrayList<>();
	private ListView lv_askInfo;

	private ListView lv_nav_item;
	/**
	 * Menu labels. The item click handler matches on these exact strings, so a changed label needs
	 * a matching change in that comparison.
	 */
	private List<String> lv_item;
	public final static Double DESTINATION_LAT = 30.633433;
	public final static Double DESTINATION_LNG = 104.158106;
	/**
	 * Markers and text overlays added by initOverlay; clearOverlay empties both lists after
	 * removing every overlay from the map.
	 */
	ArrayList<Marker> markerlst = new ArrayList<>();
	ArrayList<Overlay> markerlstT = new ArrayList<>();
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.volunteer_location);
		mLocationClient = new LocationClient(getApplicationContext());
		// The listener is registered here, before requestLocation starts the client, so no
		// callback is missed.
		mLocationClient.registerLocationListener(new MyLocationListener());
		SDKInitializer.initialize(getApplicationContext());
		// The rest of the screen reads this object without a null check: get, getSosInfo, the
		// accept button and the description list all use it.
		m_uaAsksos=(UaAsksos)getIntent().getSerializableExtra("uaAsksos");

		bt_showvcMine=(ImageView) findViewById(R.id.bt_showvcMine);
		bt_showCSos=(ImageView) findViewById(R.id.bt_showCSos);
		bt_showCDesci=(ImageView)findViewById(R.id.bt_showCDesci);
		bt_showCAccept=(ImageView)findViewById(R.id.bt_showCAccept);
		bt_showNav=(ImageView)findViewById(R.id.bt_showNav);

		mapView = (MapView) findViewById(R.id.bvcmapView);
		baiduMap = mapView.getMap();

		// Required for setMyLocationData in navigateTo to draw the own-location dot; onDestroy
		// turns it off again.
		baiduMap.setMyLocationEnabled(true);

		mDlgLogin=new Dialog(this);
		// requestWindowFeature must come before setContentView, which the marker tap handler calls
		// later on this dialog.
		mDlgLogin.requestWindowFeature(Window.FEATURE_NO_TITLE);

		// Starts periodic fixes. From here on MyLocationListener drives the whole location refresh
		// cycle.
		requestLocation();
		bt_showvcMine.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				if(m_location!=null)
				{
					Toast.makeText(VolunteerMap.this, "当前位置：" + m_location.getAddrStr(), Toast.LENGTH_SHORT).show();
					LatLng latlng = new LatLng(m_location.getLatitude(), m_location.getLongitude());
					// Zoom 16 animated over 250 ms, the same camera move used in navigateTo and
					// navi.
					MapStatusUpdate msu = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(latlng).zoom(16).build());
					baiduMap.animateMapStatus(msu, 250);
				}
			}
		});
		bt_showCSos.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Both must be set. m_gps exists only after the first location reply has been
				// parsed.
				if(m_location!=null&&m_gps!=null)
				{
					Toast.makeText(VolunteerMap.this, "求助者位置：" + m_gps.getAddress(), Toast.LENGTH_SHORT).show();
					// An empty latitude means no usable position; the address toast has already
					// been shown at this point.
					if(m_gps.getLaititude().isEmpty())
						return;
					LatLng latlng = new LatLng(Double.parseDouble(m_gps.getLaititude()),Double.parseDouble(m_gps.getLongitude()));
					MapStatusUpdate msu = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(latlng).zoom(16).build());
					baiduMap.animateMapStatus(msu, 250);
				}
			}
		});

		lv_askInfo=new ListView(this);
		myApater=new MyApater();
		lv_askInfo.setAdapter(myApater);
		mPopup=new PopupWindow(lv_askInfo, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// Seeds the adapter with the request. Handler case 2 later replaces it with the same
		// object after setting its description.
		askInfoLst.add(m_uaAsksos);

		bt_showCDesci.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Network I/O cannot run on the main thread. getSosInfo reports back through
				// handler message 2 on success or 1 on failure.
				new Thread(new Runnable()
				{
					@Override
					public void run()
					{
						getSosInfo();
					}
				}).start();
			}
		});
		bt_showCAccept.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Hands the same request object to the accept screen under the same extra key.
				Intent intent=new Intent(VolunteerMap.this,SosAccept.class);
				intent.putExtra("uaAsksos",m_uaAsksos);
				startActivity(intent);
			}
		});

		// 导航按钮
		lv_item=new ArrayList<>();
		lv_nav_item=new ListView(this);
		// The adapter reads lv_item on every call, so filling the list after attaching the adapter
		// still works.
		lv_nav_item.setAdapter(new MyNavItemApater());
		lv_item.add("百度地图");
		lv_item.add("高德地图");
		lv_item.add("腾讯地图");
		lv_item.add("取消");
		mNavPopup=new PopupWindow(lv_nav_item, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		bt_showNav.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The popup is shown only once a requester record exists, so the open* methods it
				// leads to can read m_gps.
				if(mNavPopup!=null&&m_gps!=null)
				{
					mNavPopup.setOutsideTouchable(true);
					// A background drawable together with setOutsideTouchable lets a tap outside
					// the popup close it.
					ColorDrawable dw = new ColorDrawable(0xfff0f0f0);
					mNavPopup.setBackgroundDrawable(dw);
					WindowManager.LayoutParams lp=getWindow().getAttributes();
					// Dims the activity window while the popup is up; the dismiss listener
					// restores alpha 1.
					lp.alpha=0.7f;
					getWindow().setAttributes(lp);
					mNavPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
						@Override
						public void onDismiss() {
							WindowManager.LayoutParams lp=getWindow().getAttributes();
							lp.alpha=1f;
							getWindow().setAttributes(lp);
						}
					});
					mNavPopup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM,0,0);
				}
			}
		});
		lv_nav_item.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// Dispatch goes by label text, not by position. Only the last label dismisses the
				// popup; the other choices leave it open behind the launched app.
				String s=lv_item.get(position);
				if(s.equals("百度地图"))
				{
					openBaiduMap();
				}
				else if(s.equals("高德地图"))
				{
					openGaodeMap();
				}
				else if(s.equals("腾讯地图"))
				{
					openTencentMap();
				}
				else if(s.equals("取消"))
				{
					mNavPopup.dismiss();
				}
			}
		});
	}

	/* 腾讯地图，type=drive 驾车导航
	 */
	private void openTencentMap()
	{
		// 由百度坐标转换为gcj02坐标

		if(m_gps.getLaititude().isEmpty())
			return;
		// Converts the requester's coordinates, which are BD-09 as the comment above says, before
		// building the URL. The LngLat constructor takes longitude first, while the URL writes
		// latitude, then longitude.
		LngLat lngLat=CoodinateCovertor.bd_decrypt(new LngLat(Double.parseDouble(m_gps.getLongitude()),Double.parseDouble(m_gps.getLaititude())));
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		String url = "qqmap://map/routeplan?type=drive&to=求助者位置&tocoord="+lngLat.getLantitude()+","+lngLat.getLongitude();
		intent.setData(Uri.parse(url));
		// resolveActivity returns null when no installed app handles the scheme. A toast then
		// replaces the launch, and unlike the other two choices no store page is offered.
		if (intent.resolveActivity(getPackageManager()) != null) {
			startActivity(intent);
		} else {
			Toast.makeText(this, "您尚未安装腾讯地图", Toast.LENGTH_LONG).show();
		}
	}

	/* 百度地图，没有安装百度地图则引导用户下载
	 */
	private void openBaiduMap()
	{
		// Checks installation by package name. A URI parse failure further down is only logged.
		if (Common.isAvilible(this, "com.baidu.BaiduMap"))// 传入指定应用包名
		{
			if(m_gps.getLaititude().isEmpty())
				return;
			try
			{
				// The coordinates go out as received, without the conversion the other two apps
				// get. Intent.getIntent parses an intent: URI whose scheme and package fields
				// select the app.
				Intent intent = Intent.getIntent(
						"intent://map/direction?" +
								"destination=latlng:"
								+ Double.parseDouble(m_gps.getLaititude()) + ","
								+ Double.parseDouble(m_gps.getLongitude())
								+ "|name:求助者位置&mode=driving" + // 终点
								"&&src=appname#Intent;"+
								"scheme=bdapp;"+
								"package=com.baidu.BaiduMap;"+
								"end");
				startActivity(intent); // 启动调用           
			}
			catch (URISyntaxException e)
			{
				Log.e("intent", e.getMessage());
			}
		}
		else
		{                                   // 不可以
			Toast.makeText(this,"您尚未安装百度地图",Toast.LENGTH_LONG).show();
			// Opens a store listing for the app; this is skipped silently if nothing can handle
			// the market URI.
			Uri uri = Uri.parse("market://details?id=com.baidu.BaiduMap"); 
			Intent it = new Intent(Intent.ACTION_VIEW, uri);
			if (it.resolveActivity(getPackageManager()) != null) {
				startActivity(it);
			}
		}
	}

	/* 高德地图，没有安装则引导用户下载
	 */
	private void openGaodeMap()
	{
		if(m_gps.getLaititude().isEmpty())
			return;
		// The conversion runs before the install check, so it happens even when the app is
		// missing.
		LngLat lngLat=CoodinateCovertor.bd_decrypt(new LngLat(Double.parseDouble(m_gps.getLongitude()),Double.parseDouble(m_gps.getLaititude())));
		if(Common.isAvilible(this, "com.autonavi.minimap"))
		{
			Intent intent = new Intent();  
			intent.setAction(Intent.ACTION_VIEW);
			intent.addCategory(Intent.CATEGORY_DEFAULT);
			String url = "amapuri://route/plan/?did=BGVIS2&dlat="+lngLat.getLantitude()+"&dlon="+lngLat.getLongitude()+"&dname=求助者位置&dev=0&t=0";
			intent.setData(Uri.parse(url));
			// Launches without resolveActivity and relies on the package check above.
			startActivity(intent);
		}  
		else
		{
			Toast.makeText(this,"您尚未安装高德地图",Toast.LENGTH_LONG).show();
			Uri uri = Uri.parse("market://details?id=com.autonavi.minimap");  
			Intent it = new Intent(Intent.ACTION_VIEW, uri);
			if (it.resolveActivity(getPackageManager()) != null) {
				startActivity(it);
			}
		}
	}

	// 导航
	private void navi()
	{
		// Same empty-latitude guard as the other readers of m_gps. Handler case 0 calls this on
		// every location reply, so the camera returns to the requester each time.
		if(m_gps.getLaititude().isEmpty())
			return;
		Toast.makeText(this, "求助者位置：" + m_gps.getAddress(), Toast.LENGTH_SHORT).show();
		LatLng latlng = new LatLng(Double.parseDouble(m_gps.getLaititude()),Double.parseDouble(m_gps.getLongitude()));
		MapStatusUpdate msu = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(latlng).zoom(16).build());
		baiduMap.animateMapStatus(msu, 250);
	}

	// make overlay; add overlay
	private void initOverlay()
	{
		BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding);

		String latText = m_gps.getLaititude();
		String lngText = m_gps.getLongitude();
		if(m_gps.getLaititude().isEmpty())
			return;
		// Both values are parsed from server text; only an empty latitude is guarded against.
		double latitude = Double.parseDouble(latText);
		double longitude = Double.parseDouble(lngText);

		// add marker overlay
		LatLng ll = new LatLng(latitude, longitude);
		OverlayOptions option = new MarkerOptions().position(ll).icon(bitmap).zIndex(9).draggable(true);
		Marker mMarker = null;
		// The cast holds because MarkerOptions yields a Marker overlay.
		mMarker = (Marker) baiduMap.addOverlay(option);
		// The tap handler reads everything from this bundle rather than from m_gps, so the dialog
		// shows the values captured when this marker was drawn.
		Bundle bundle=new Bundle();
		bundle.putString("userMobile",m_gps.getUserMobile());
		bundle.putString("UserName",m_gps.getUserName());
		bundle.putString("Address",m_gps.getAddress());
		bundle.putString("SendTime",m_gps.getSzsendTime());
		Double distance=m_gps.getDistance();
		String strDistance = "";
		// For example, 850 gives "850.00米" and 2345.6 gives "2.35km". Above 5,500,000 m, which
		// includes the Double.MAX_VALUE set for a missing position, the text is empty.
		if (distance <1000)
			strDistance = String.format("%.2f", distance) + "米";
		else if (distance >5500000)
			strDistance = "";
		else
			strDistance = String.format("%.2f", distance / 1000) + "km";
		bundle.putString("Distance",strDistance);
		mMarker.setExtraInfo(bundle);
		markerlst.add(mMarker);
		// add text overlay
		 String strTel = m_gps.getUserMobile()+"-"+m_gps.getUserName();
		 OverlayOptions textOption = new TextOptions().fontSize(36).fontColor(0xFFFF00FF)
		 .text(strTel).rotate(0).position(ll);
		 Overlay mTextMarker = baiduMap.addOverlay(textOption);
		 markerlstT.add(mTextMarker);

		// Each redraw replaces the previous listener. One listener serves whichever marker is
		// tapped, and returning true consumes the click.
		baiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener()
		{
			@Override
			public boolean onMarkerClick(Marker marker)
			{
				Bundle bundle=marker.getExtraInfo();
				String userMobile=bundle.getString("userMobile");
				String userName=bundle.getString("UserName");
				String address=bundle.getString("Address");
				String sendTime=bundle.getString("SendTime");
				String distance=bundle.getString("Distance");

				mDlgLogin.setCancelable(true);
				// Setting the content view on each tap builds fresh views, so the listeners
				// attached below belong to the views now shown.
				mDlgLogin.setContentView(R.layout.dial);
				TextView tx = (TextView) mDlgLogin.findViewById(R.id.list_volunteer_dial_username);
				tx.setText("姓名："+userName);
				TextView txMobile = (TextView) mDlgLogin.findViewById(R.id.list_volunteer_dial_usermobile);
				txMobile.setText("电话："+userMobile);
				TextView txAddress = (TextView) mDlgLogin.findViewById(R.id.list_volunteer_dial_address);
				txAddress.setText("位置："+address);
				TextView txSendTime = (TextView) mDlgLogin.findViewById(R.id.list_volunteer_dial_sendtime);
				txSendTime.setText("在线："+sendTime);

				TextView txDistance = (TextView) mDlgLogin.findViewById(R.id.list_volunteer_dial_distance);
				txDistance.setText("距离：" + distance);
				ImageView cmdYes = (ImageView) mDlgLogin.findViewById(R.id.volunterr_dia_yes);
				ImageView cmdNo = (ImageView) mDlgLogin.findViewById(R.id.volunterr_dia_no);

				// The confirm button opens the dialer prefilled with the number; ACTION_DIAL does
				// not place the call itself.
				cmdYes.setOnClickListener(new MyClickListener(userMobile));
				cmdNo.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View view)
					{
						mDlgLogin.dismiss();

					}
				});
				mDlgLogin.show();
				return true;
			}
		});
	}

	/**
	 * Captures the number when constructed, so each dialog tap dials the number of the marker that
	 * opened it.
	 */
	class MyClickListener implements View.OnClickListener
	{
		private String userMobile;

		public MyClickListener(String AuserMobile)
		{
			userMobile = AuserMobile;
		}

		@Override
		public void onClick(View v)
		{
			Intent dial = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + userMobile));
			dial.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(dial);
		}
	}

	/**
	 * Closes the screen; onDestroy then stops location updates and clears the overlays.
	 */
	public void back(View v)
	{
		finish();
	}

	// request location
	private void requestLocation()
	{
		// Options are applied before start, so the very first request already uses them.
		initLocation();
		mLocationClient.start();
	}

	// set location option
	private void initLocation()
	{
		LocationClientOption option = new LocationClientOption();
		// 60000 ms between fixes means a new location POST with each usable fix, about once a
		// minute. bd09ll keeps fixes in the map's coordinate system, and the address flag supplies
		// getAddrStr for the toasts.
		option.setScanSpan(60000);
		option.setCoorType("bd09ll");
		option.setIsNeedAddress(true);
		mLocationClient.setLocOption(option);
	}

	private void navigateTo(BDLocation location)
	{
		// Only the first usable fix moves the camera here; later fixes only move the dot.
		if (isFirstLocate)
		{
			Toast.makeText(this, "当前位置：" + location.getAddrStr(), Toast.LENGTH_SHORT).show();
			LatLng latlng = new LatLng(location.getLatitude(), location.getLongitude());
			isFirstLocate=false;
			MapStatusUpdate msu = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(latlng).zoom(16).build());
			baiduMap.animateMapStatus(msu, 250);
		}
		MyLocationData.Builder locBuilder = new MyLocationData.Builder();
		locBuilder.latitude(location.getLatitude());
		locBuilder.longitude(location.getLongitude());
		MyLocationData locData = locBuilder.build();
		baiduMap.setMyLocationData(locData);
		// Starts a new thread on every usable fix. Each thread calls get, whose reply leads to
		// handler case 0.
		new Thread(new Runnable()
		{
			public void run()
			{
				get();
			}
		}).start();
	}

	public void clearOverlay(View view)
	{
		// clear removes every overlay on the map, including those held in both lists; the lists
		// are then emptied to match.
		baiduMap.clear();
		for(Marker mkr:markerlst)
		{
			
		}
		for(Overlay mkr:markerlstT)
		{
			
		}
		markerlst.clear();
		markerlstT.clear();
	}

	/**
	 * Response bodies are written on worker threads and read by the handler on the main thread.
	 */
	private String  responseObj="";
	private String	responseSosInfoObj="";
	@Override
	protected void onResume()
	{
		super.onResume();
		mapView.onResume();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		mapView.onPause();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Runs after super.onDestroy and removes the overlays before the map view itself is
		// destroyed at the end.
		clearOverlay(null);
		mLocationClient.stop();
		baiduMap.setMyLocationEnabled(false);
		mapView.onDestroy();
	}

	public class MyLocationListener implements BDLocationListener
	{
		@Override
		public void onReceiveLocation(BDLocation location)
		{
			m_location = location;
			// Other location types still update m_location but do not move the map or trigger a
			// fetch.
			if (location.getLocType() == BDLocation.TypeGpsLocation || location.getLocType() == BDLocation.TypeNetWorkLocation)
			{
				navigateTo(location);
			}
		}

	}

	public void get()
	{
		// Reset first so a failed request leaves no previous body. Overlapping calls from
		// successive fixes share this field.
		responseObj ="";
		// The form body is "param=" plus the user id, sent as UTF-8 bytes with a matching
		// Content-Length.
		String param = "param="+m_uaAsksos.getUserId();
		BufferedReader reader=null;
		HttpURLConnection con=null;
		try
		{
			URL url = new URL(Constant.sos_locUrl);
			con = (HttpURLConnection) url.openConnection();
			con.setDoOutput(true);
			con.setRequestMethod("POST");
			con.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded");

			byte[] postData = param.getBytes("UTF-8");
			con.setRequestProperty("Content-Length",
					String.valueOf(postData.length));
			OutputStream outputStream = con.getOutputStream();
			outputStream.write(postData);
			outputStream.flush();
			outputStream.close();
			// Any status other than 200 posts message 1 and returns before message 0; finally
			// still disconnects.
			if (con.getResponseCode() == HttpURLConnection.HTTP_OK)
			{
				reader=new BufferedReader(new InputStreamReader(con.getInputStream(),"utf8"));
				String str;
				while ((str=reader.readLine())!=null)
					responseObj+=str;
				reader.close();
			}
			else
			{
				handler.sendEmptyMessage(1);
				return;
			}
			handler.sendEmptyMessage(0);
		}
		catch (MalformedURLException e)
		{
			handler.sendEmptyMessage(1);
		}
		catch (IOException e)
		{
			handler.sendEmptyMessage(1);
		}
		finally
		{
			if (con != null)
				con.disconnect();
		}
	}

	public  void getSosInfo()
	{
		// Each tap reads into its own buffer, so two quick taps cannot mix their bodies.
		String sosInfo="";
		// Keyed by the request's own id, unlike get, which sends the user id.
		String param = "param="+m_uaAsksos.getId();
		BufferedReader reader=null;
		HttpURLConnection con=null;
		try
		{
			URL url = new URL(Constant.sos_infoUrl);
			con = (HttpURLConnection) url.openConnection();
			con.setDoOutput(true);
			con.setRequestMethod("POST");
			con.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded");

			byte[] postData = param.getBytes("UTF-8");
			con.setRequestProperty("Content-Length",
					String.valueOf(postData.length));
			OutputStream outputStream = con.getOutputStream();
			outputStream.write(postData);
			outputStream.flush();
			outputStream.close();
			if (con.getResponseCode() == HttpURLConnection.HTTP_OK)
			{
				reader=new BufferedReader(new InputStreamReader(con.getInputStream(),"utf8"));
				String str;
				while ((str=reader.readLine())!=null)
					sosInfo+=str;
				reader.close();
			}
			else
			{
				// Toast needs a Looper, so message 1 shows it on the main thread.
				handler.sendEmptyMessage(1);
				return;
			}
			// Published to the field only after a complete read, just before message 2.
			responseSosInfoObj=sosInfo;
			handler.sendEmptyMessage(2);
		}
		catch (MalformedURLException e)
		{
			handler.sendEmptyMessage(1);
		}
		catch (IOException e)
		{
			handler.sendEmptyMessage(1);
		}
		finally
		{
			if (con != null)
				con.disconnect();
		}
	}
	/**
	 * Created with the no-argument constructor during field initialization on the main thread, so
	 * handleMessage runs on the main looper and may touch views.
	 */
	private Handler handler=new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			// A request that ends after the screen is destroyed must not redraw the destroyed map.
			if(isDestroyed())
				return;
			String szuserId="";
			String szlaititude="";
			String szlongitude="";
			String szaddress="";
			String szuserName="";
			String szuserMobile="";
			String szuserSex="";
			String szsendTime="";
			String szdesci="";
			JSONObject jsonObject=null;
			// 0 means a location reply is ready, 1 means a request failed, 2 means a description
			// reply is ready.
			switch (msg.what)
			{
				case 0:
					if(responseObj==null)
						break;
					jsonObject= null;
					try
					{
						// If parsing throws, the catch skips the whole update, so m_gps and the
						// map keep their previous state.
						jsonObject = new JSONObject(responseObj);
						if(jsonObject.has("userId"))
							szuserId=jsonObject.getString("userId");
						if(jsonObject.has("laititude"))
							szlaititude=jsonObject.getString("laititude");
						if(jsonObject.has("longitude"))
							szlongitude=jsonObject.getString("longitude");
						if(jsonObject.has("address"))
							szaddress=jsonObject.getString("address");
						if(jsonObject.has("userName"))
							szuserName=jsonObject.getString("userName");
						if(jsonObject.has("userMobile"))
							szuserMobile=jsonObject.getString("userMobile");
						if(jsonObject.has("userSex"))
							szuserSex=jsonObject.getString("userSex");
						// A userSex of "0" maps to one label; any other value, including a missing
						// field, maps to the other.
						if(szuserSex.equals("0"))
							szuserSex="女";
						else
							szuserSex="男";
						if(jsonObject.has("szsendTime"))
							szsendTime=jsonObject.getString("szsendTime");
						// A position missing either coordinate is kept without a marker or distance.
						if(szlongitude.isEmpty())
							szlaititude="";
						// A missing latitude gives Double.MAX_VALUE, which the formatters show as
						// empty text. getDistance reads m_location, which the listener sets before
						// it starts any fetch.
						Double dDistance=szlaititude.isEmpty()?Double.MAX_VALUE:getDistance(szlongitude, szlaititude);
						m_gps=new UaGps();
						m_gps.setAddress(szaddress);
						m_gps.setLaititude(szlaititude);
						m_gps.setUserId(szuserId);
						m_gps.setLongitude(szlongitude);
						m_gps.setDistance(dDistance);
						m_gps.setUserMobile(szuserMobile);
						m_gps.setUserName(szuserName);
						m_gps.setUserSex(szuserSex);
						m_gps.setSzsendTime(szsendTime);

						// Order matters: clearing before drawing leaves exactly one marker and
						// label, and navi then recenters using the new m_gps.
						clearOverlay(null);		// 清除仅保留一个
						initOverlay();			// 重绘
						navi();					// 重定位

					}
					catch (JSONException e)
					{
					}
					break;
				case 1:
					Toast.makeText(getApplicationContext(), "连接服务失败！", Toast.LENGTH_LONG).show();
					break;
				case 2:
					// The list is emptied and refilled with the same request object, now carrying
					// the description; the notify makes the popup rows rebind.
					askInfoLst.clear();
					jsonObject=null;
					try
					{
						jsonObject = new JSONObject(responseSosInfoObj);
						if(jsonObject.has("desci"))
							szdesci=jsonObject.getString("desci");
						m_uaAsksos.setDesci(szdesci);
						askInfoLst.add(m_uaAsksos);
						myApater.notifyDataSetChanged();

						if(mPopup!=null)
						{
							mPopup.setOutsideTouchable(true);
							ColorDrawable dw = new ColorDrawable(0xfff0f0f0);
							mPopup.setBackgroundDrawable(dw);
							WindowManager.LayoutParams lp=getWindow().getAttributes();
							lp.alpha=0.7f;
							getWindow().setAttributes(lp);
							mPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
								@Override
								public void onDismiss() {
									WindowManager.LayoutParams lp=getWindow().getAttributes();
									lp.alpha=1f;
									getWindow().setAttributes(lp);
								}
							});
							// Drops the popup below the description button, raised 5 px.
							mPopup.showAsDropDown(bt_showCDesci,0,-5);
						}
					}
					catch (JSONException e)
					{
					}
					break;
			}
		}
	};

	// 计算 两点距离
	private Double getDistance(String szlongitude,String szlaititude)
	{
		// Measures from the own fix to the requester, both as bd09 latitude and longitude;
		// DistanceUtil returns meters.
		Double baiduLat =m_location.getLatitude();
		Double baiduLng = m_location.getLongitude();
		LatLng pt1 = new LatLng(baiduLat,baiduLng);
		// LatLng takes latitude first, while this method's parameters are ordered longitude,
		// latitude.
		LatLng pt2 = new LatLng(Double.valueOf(szlaititude),Double.valueOf(szlongitude));

		return DistanceUtil.getDistance(pt1, pt2);
	}

	/**
	 * Renders askInfoLst rows; getItem returns null, and getView reads the list directly.
	 */
	class MyApater extends BaseAdapter
	{
		@Override
		public int getCount()
		{
			return askInfoLst.size();
		}

		@Override
		public Object getItem(int position)
		{
			return null;
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			// A row view is inflated only when none is recycled; otherwise convertView is
			// refilled.
			if(convertView==null)
			{
				LayoutInflater inflater=LayoutInflater.from(getApplicationContext());
				convertView=inflater.inflate(R.layout.list_asksos_item,null);
			}
			UaAsksos	uaAsksos=askInfoLst.get(position);
			TextView tv=(TextView)convertView.findViewById(R.id.list_sos_username);
			tv.setText(uaAsksos.getUserName());
			tv=(TextView)convertView.findViewById(R.id.list_sos_usermobile);
			tv.setText(uaAsksos.getUserMobile());
			tv=(TextView)convertView.findViewById(R.id.list_sos_address);
			tv.setText(uaAsksos.getAddress());
			tv=(TextView)convertView.findViewById(R.id.list_sos_sendtime);
			tv.setText(uaAsksos.getSzsendTime());
			tv=(TextView)convertView.findViewById(R.id.list_sos_desci);
			tv.setText(uaAsksos.getDesci());

			tv=(TextView)convertView.findViewById(R.id.list_sos_distance);
			String strDistance = "";
			// The distance comes from the request object received in the intent, not from m_gps.
			// The thresholds match initOverlay.
			Double distance=uaAsksos.getDistance();
			if (distance <1000)
			{
				strDistance = String.format("%.2f", distance) + "米";
				tv.setText(strDistance);
			}
			else if (distance >5500000)
				tv.setText("");
			else
			{
				strDistance = String.format("%.2f", distance / 1000) + "km";
				tv.setText(strDistance);
			}
			return convertView;
		}
	}
	/**
	 * Renders one text row per label in lv_item for the navigation popup.
	 */
	class MyNavItemApater extends BaseAdapter
	{
		@Override
		public int getCount()
		{
			return lv_item.size();
		}

		@Override
		public Object getItem(int position)
		{
			return null;
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			if(convertView==null)
			{
				LayoutInflater inflater=LayoutInflater.from(getApplicationContext());
				convertView=inflater.inflate(R.layout.list_task_clazz,null);
			}
			TextView tv=(TextView)convertView.findViewById(R.id.item_task_clazz);
			tv.setText(lv_item.get(position));
			return convertView;
		}
	}
}
