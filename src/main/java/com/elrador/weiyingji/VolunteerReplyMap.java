/*
 * Shows one help request, passed in through the Intent, on a Baidu map, together with the
 * volunteers who answered it. The location client reports a fix about once a minute. Each valid
 * fix moves the own-location dot and starts a worker thread that posts the request id to the
 * server. The Handler then parses the reply on the main thread into gpsLst, computes each
 * responder's distance from the latest fix, and rebuilds the responder popup and the map markers.
 * Tapping a marker opens a detail dialog with dial and confirm actions, and the finish button
 * closes the whole request on the server.
 */
package com.elrador.weiyingji;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.elrador.hibernate.UaReplysos;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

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

/**
 * Workers talk to the UI only through handler messages: 0 means fresh responder data is in
 * responseObj, 1 means a connection failure, 2 means the request was closed (the screen exits),
 * and 3 means a rescue was confirmed.
 */
public class VolunteerReplyMap extends BaseActivity {
	private MapView mapView;
	private BaiduMap baiduMap;
	private boolean isFirstLocate = true;
	public LocationClient mLocationClient;
	private ImageView bt_showvcRMine;
	private ImageView bt_showCRSos;
	private ImageView bt_showCRDesci;
	private ImageView bt_showCRFinish;

	/**
	 * Holds the last fix from MyLocationListener, whether or not it was valid; stays null until
	 * the first callback.
	 */
	private BDLocation m_location = null;

	/**
	 * Backs MyApater; it only ever holds the single request added in onCreate.
	 */
	private List<UaAsksos> askInfoLst = new ArrayList<>();
	/**
	 * Backs the responder popup and the markers; the handler refills it on every successful fetch.
	 */
	private List<UaGps> gpsLst = new ArrayList<>();

	private ListView lv_ReplayGps;
	private ListView lv_askInfo;
	private PopupWindow mReplayPopup;
	private PopupWindow mPopup;
	/**
	 * One reusable title-less dialog; each marker tap replaces its content view and rebinds its
	 * buttons.
	 */
	private Dialog mDlgLogin;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.volunteer_reply_location);
		mLocationClient = new LocationClient(getApplicationContext());
		mLocationClient.registerLocationListener(new MyLocationListener());
		SDKInitializer.initialize(getApplicationContext());

		// Must be read before requestLocation starts, because each location fix passes it to
		// get().
		m_uaAsksos = (UaAsksos) getIntent().getSerializableExtra("uaAsksos");

		bt_showvcRMine = (ImageView) findViewById(R.id.bt_showvcRMine);
		bt_showCRSos = (ImageView) findViewById(R.id.bt_showCRSos);
		bt_showCRDesci = (ImageView) findViewById(R.id.bt_showCRDesci);
		bt_showCRFinish = (ImageView) findViewById(R.id.bt_showCRFinish);

		mapView = (MapView) findViewById(R.id.bvcRmapView);
		baiduMap = mapView.getMap();

		baiduMap.setMyLocationEnabled(true);
		mDlgLogin = new Dialog(this);
		mDlgLogin.requestWindowFeature(Window.FEATURE_NO_TITLE);

		// 定位
		requestLocation();
		// 头像
		bt_showvcRMine.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Before the first location callback there is no position, so the tap does
				// nothing.
				if (m_location != null) {
					Toast.makeText(VolunteerReplyMap.this, "当前位置：" + m_location.getAddrStr(), Toast.LENGTH_SHORT).show();
					LatLng ll = new LatLng(m_location.getLatitude(), m_location.getLongitude());
					// Zoom 16 shows the neighbourhood; tapping a responder in the list zooms
					// closer, to 18.
					MapStatusUpdate update = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(ll).zoom(16).build());
					baiduMap.animateMapStatus(update, 250);
				}
			}
		});
		// 响应者列表
		bt_showCRSos.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The responder popup is only created after the first successful fetch, so earlier
				// taps are ignored.
				if (mReplayPopup != null) {
					mReplayPopup.setOutsideTouchable(true);
					// A background drawable together with setOutsideTouchable lets a tap outside
					// the popup close it.
					ColorDrawable cd = new ColorDrawable(0xfff0f0f0);
					mReplayPopup.setBackgroundDrawable(cd);

					WindowManager.LayoutParams lp = getWindow().getAttributes();
					// Dims the whole screen to 70% while the popup is open; the dismiss listener
					// below sets it back to 1.
					lp.alpha = 0.7f;
					getWindow().setAttributes(lp);

					mReplayPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

						@Override
						public void onDismiss() {
							WindowManager.LayoutParams lp = getWindow().getAttributes();
							lp.alpha = 1f;
							getWindow().setAttributes(lp);
						}
					});
					// The -5 pixel y offset pulls the popup slightly up over the bottom edge of
					// the button.
					mReplayPopup.showAsDropDown(bt_showCRSos, 0, -5);
				}
			}
		});

		lv_askInfo = new ListView(this);
		lv_askInfo.setAdapter(new MyApater());
		// The last argument makes the popup focusable, so it takes key events such as Back while
		// it is shown.
		mPopup = new PopupWindow(lv_askInfo, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// The description popup lists only the request this screen was opened for.
		askInfoLst.add(m_uaAsksos);

		bt_showCRDesci.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mPopup.setOutsideTouchable(true);
				ColorDrawable cd = new ColorDrawable(0xfff0f0f0);
				mPopup.setBackgroundDrawable(cd);

				WindowManager.LayoutParams lp = getWindow().getAttributes();
				lp.alpha = 0.7f;
				getWindow().setAttributes(lp);

				mPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

					@Override
					public void onDismiss() {
						WindowManager.LayoutParams lp = getWindow().getAttributes();
						lp.alpha = 1f;
						getWindow().setAttributes(lp);
					}
				});
				mPopup.showAsDropDown(bt_showCRDesci, 0, -5);
			}
		});
		bt_showCRFinish.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AlertDialog alertDialog = new AlertDialog.Builder(VolunteerReplyMap.this).create();
				alertDialog.setTitle("删除提示");
				alertDialog.setMessage("确定要结束这个求助信息吗？");
				// Both buttons share one listener, which tells them apart by the which argument.
				alertDialog.setButton("确定", listener);
				alertDialog.setButton2("取消", listener);
				alertDialog.show();
			}
		});
	}

	/**
	 * get fills this response buffer and then posts message 0; the handler parses it on the main
	 * thread. finishSos and finishReply read their replies into their own local buffer.
	 */
	private String responseObj = "";
	// 获取坐标信息
	private Handler handler = new Handler() {
		// Runs on the main thread. That is why workers post message codes instead of touching
		// views or the map themselves.
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// A fetch that ends after the screen is destroyed must not redraw the destroyed map.
				if (isDestroyed()) {
					break;
				}
				try {
					// Clearing first stops a refresh from appending duplicates of responders
					// already listed.
					gpsLst.clear();
					JSONArray array = new JSONArray(responseObj);
					for (int i = 0; i < array.length(); i++) {
						JSONObject obj = (JSONObject) array.get(i);
						String userId = "";
						if (obj.has("userId")) {
							userId = obj.getString("userId");
						}
						String laititude = "";
						if (obj.has("laititude")) {
							laititude = obj.getString("laititude");
						}
						String longitude = "";
						if (obj.has("longitude")) {
							longitude = obj.getString("longitude");
						}
						String address = "";
						if (obj.has("address")) {
							address = obj.getString("address");
						}
						String userName = "";
						if (obj.has("userName")) {
							userName = obj.getString("userName");
						}
						String userMobile = "";
						if (obj.has("userMobile")) {
							userMobile = obj.getString("userMobile");
						}
						String userSex = "";
						if (obj.has("userSex")) {
							userSex = obj.getString("userSex");
						}
						// Any value other than "0", including a missing field, is shown as male.
						if (userSex.equals("0")) {
							userSex = "女";
						} else {
							userSex = "男";
						}
						String szsendTime = "";
						if (obj.has("szsendTime")) {
							szsendTime = obj.getString("szsendTime");
						}
						String desci = "";
						if (obj.has("desci")) {
							desci = obj.getString("desci");
						}
						// A responder missing either coordinate has no marker and no distance.
						if (longitude.isEmpty()) {
							// Blanking the latitude means the later checks (the distance here, the
							// list click, and initOverlay) only need to test the latitude.
							laititude = "";
						}
						Double distance = laititude.isEmpty() ? Double.MAX_VALUE : getDistance(longitude, laititude);

						UaGps gps = new UaGps();
						gps.setUserId(userId);
						gps.setLongitude(longitude);
						gps.setLaititude(laititude);
						gps.setAddress(address);

						gps.setUserMobile(userMobile);
						gps.setUserName(userName);
						gps.setUserSex(userSex);
						gps.setSzsendTime(szsendTime);
						gps.setDistance(distance);
						gps.setDesci(desci);

						gpsLst.add(gps);
					}

					// Sorts by UaGps's natural order, so list positions match gpsLst indexes for
					// the click handler below.
					Collections.sort(gpsLst);

					// A new list and popup are built on every refresh, replacing the ones the
					// responder button shows.
					lv_ReplayGps = new ListView(VolunteerReplyMap.this);
					lv_ReplayGps.setAdapter(new MyReplyApater());
					lv_ReplayGps.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							// Responders without coordinates stay in the list but cannot be
							// centred on the map.
							if (gpsLst.get(position).getLaititude().isEmpty()) {
								return;
							}
							LatLng ll = new LatLng(Double.parseDouble(gpsLst.get(position).getLaititude()), Double.parseDouble(gpsLst.get(position).getLongitude()));
							MapStatusUpdate update = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(ll).zoom(18).build());
							baiduMap.animateMapStatus(update, 250);
							mReplayPopup.dismiss();
						}
					});
					mReplayPopup = new PopupWindow(lv_ReplayGps, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
					// Removes the previous refresh's markers and labels first, so markers do not
					// pile up on every location fix.
					clearOverlay(null);
					initOverlay();
				} catch (JSONException e) {
					Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
				}
				break;
			case 1:
				Toast.makeText(getApplicationContext(), "连接服务失败！", Toast.LENGTH_LONG).show();
				break;
			case 2:
				Toast.makeText(getApplicationContext(), "救助完成！", Toast.LENGTH_LONG).show();
				VolunteerReplyMap.this.finish();
				break;
			case 3:
				Toast.makeText(getApplicationContext(), "志愿者响应救助被确认！", Toast.LENGTH_LONG).show();
				break;
			}
		}
	};
	/**
	 * Shared by the confirm and cancel buttons of the end-request dialog built in onCreate.
	 */
	DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// setButton assigns BUTTON_POSITIVE to "确定". Only that
			// button ends the request; "取消" just closes the dialog. The request runs on a worker
			// thread because Android forbids network calls on the main thread.
			if (which == DialogInterface.BUTTON_POSITIVE) {
				new Thread(new Runnable() {
					public void run() {
						finishSos();
					}
				}).start();
			}
		}
	};

	/**
	 * Posts the request id as a form field to the finish URL. On HTTP 200, message 2 shows a toast
	 * and closes this screen; a non-200 status or an I/O error sends message 1 instead. It runs on
	 * a worker thread started by the dialog listener.
	 */
	private void finishSos() {
		String responseObj = "";
		String param = "param=" + m_uaAsksos.getId();
		HttpURLConnection conn = null;
		OutputStream os;
		BufferedReader br;
		try {
			URL url = new URL(Constant.sos_ask_finishUrl);
			conn = (HttpURLConnection) url.openConnection();
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

			// Content-Length must count UTF-8 bytes, not characters, so it is taken from the
			// encoded array.
			byte[] b = param.getBytes("UTF-8");
			conn.setRequestProperty("Content-Length", String.valueOf(b.length));

			os = conn.getOutputStream();
			os.write(b);
			os.flush();
			os.close();

			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				br = new BufferedReader(new InputStreamReader(conn.getInputStream(), "utf8"));
				String tmp = null;
				while ((tmp = br.readLine()) != null) {
					responseObj += tmp;
				}
				br.close();
				handler.sendEmptyMessage(2);
			} else {
				// The handler shows the failure toast on the main thread.
				handler.sendEmptyMessage(1);
			}
		} catch (MalformedURLException e) {
			handler.sendEmptyMessage(1);
		} catch (IOException e) {
			handler.sendEmptyMessage(1);
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * Confirms one responder's rescue. It serialises an UaReplysos holding the request id and that
	 * responder's userId with Gson, posts it as the param field, and sends message 3 on HTTP 200
	 * or message 1 on any failure.
	 */
	private void finishReply(String userId) {
		String responseObj = "";
		UaReplysos uaReplysos = new UaReplysos();
		uaReplysos.setAskId(m_uaAsksos.getId());
		uaReplysos.setUserId(userId);
		// serializeNulls keeps fields that were left unset in the JSON as explicit nulls instead
		// of leaving them out.
		Gson gson = new GsonBuilder().setLenient().enableComplexMapKeySerialization().serializeNulls().setPrettyPrinting().disableHtmlEscaping().create();
		String json = gson.toJson(uaReplysos);
		String param = "param=" + json;
		HttpURLConnection conn = null;
		OutputStream os;
		BufferedReader br;
		try {
			URL url = new URL(Constant.sos_reply_finishUrl);
			conn = (HttpURLConnection) url.openConnection();
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

			byte[] b = param.getBytes("UTF-8");
			conn.setRequestProperty("Content-Length", String.valueOf(b.length));

			os = conn.getOutputStream();
			os.write(b);
			os.flush();
			os.close();

			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				br = new BufferedReader(new InputStreamReader(conn.getInputStream(), "utf8"));
				String tmp = null;
				while ((tmp = br.readLine()) != null) {
					responseObj += tmp;
				}
				br.close();
				handler.sendEmptyMessage(3);
			} else {
				handler.sendEmptyMessage(1);
			}
		} catch (MalformedURLException e) {
			handler.sendEmptyMessage(1);
		} catch (IOException e) {
			handler.sendEmptyMessage(1);
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * Markers and text labels added by initOverlay; clearOverlay empties both lists.
	 */
	ArrayList<com.baidu.mapapi.map.Marker> markerlst = new ArrayList<com.baidu.mapapi.map.Marker>();
	ArrayList<com.baidu.mapapi.map.Overlay> markerlstT = new ArrayList<com.baidu.mapapi.map.Overlay>();

	/**
	 * Draws one marker and one text label for each responder with coordinates, then registers the
	 * click handler that opens the detail dialog.
	 */
	private void initOverlay() {
		// A single bitmap descriptor is shared by every marker drawn in this pass.
		BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding);
		for (UaGps ug : gpsLst) {
			String laititude = ug.getLaititude();
			String longitude = ug.getLongitude();
			if (ug.getLaititude().isEmpty()) {
				continue;
			}

			double latitude = Double.parseDouble(laititude);
			double dlongitude = Double.parseDouble(longitude);
			LatLng ll = new LatLng(latitude, dlongitude);
			OverlayOptions option = new MarkerOptions().position(ll).icon(bitmap).zIndex(9).draggable(true);

			Marker marker = (Marker) baiduMap.addOverlay(option);
			// The click listener only receives the Marker, so everything the dialog shows travels
			// in the marker's extra-info Bundle.
			Bundle bundle = new Bundle();
			bundle.putString("userId", ug.getUserId());
			bundle.putString("userMobile", ug.getUserMobile());
			bundle.putString("UserName", ug.getUserName());
			bundle.putString("Address", ug.getAddress());
			bundle.putString("SendTime", ug.getSzsendTime());
			bundle.putString("desci", ug.getDesci());

			Double distDouble = ug.getDistance();
			// The raw distance in metres is kept next to the formatted text because the 500 m
			// confirm check needs the number.
			bundle.putDouble("dis", distDouble);
			String distStr = "";
			// For example, 750.126 formats as "750.13米", 2345.6 as "2.35km", and exactly 1000
			// falls through to "1.00km".
			if (distDouble < 1000) {
				distStr = String.format("%.2f", distDouble) + "米";
			} else if (distDouble > 5500000) {
				distStr = "";
			} else {
				distStr = String.format("%.2f", distDouble / 1000) + "km";
			}

			bundle.putString("Distance", distStr);
			marker.setExtraInfo(bundle);

			markerlst.add(marker);

			// The label reads mobile-name and sits at the same point as the marker.
			String name = ug.getUserMobile() + "-" + ug.getUserName();
			OverlayOptions textOption = new TextOptions().fontSize(36).fontColor(0xFFFF00FF).text(name).rotate(0).position(ll);
			markerlstT.add(baiduMap.addOverlay(textOption));
		}

		baiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {

			@Override
			public boolean onMarkerClick(Marker marker) {
				// Every key read here was written by initOverlay, so getDouble("dis") always
				// returns the stored distance.
				Bundle bundle = marker.getExtraInfo();
				final String userId = bundle.getString("userId");
				final String userMobile = bundle.getString("userMobile");
				String userName = bundle.getString("UserName");
				String address = bundle.getString("Address");
				String sendtime = bundle.getString("SendTime");
				String distance = bundle.getString("Distance");
				String desci = bundle.getString("desci");
				final Double distDouble = bundle.getDouble("dis");

				mDlgLogin.setCancelable(true);
				// Setting the content view again creates fresh views, so the text and listeners
				// below are bound anew for this marker.
				mDlgLogin.setContentView(R.layout.dial_finish);
				((TextView) mDlgLogin.findViewById(R.id.list_reply_dial_username)).setText("姓名：" + userName);

				((TextView) mDlgLogin.findViewById(R.id.list_reply_dial_usermobile)).setText("电话：" + userMobile);
				((TextView) mDlgLogin.findViewById(R.id.list_reply_dial_address)).setText("位置：" + address);
				((TextView) mDlgLogin.findViewById(R.id.list_reply_dial_sendtime)).setText("在线：" + sendtime);
				((TextView) mDlgLogin.findViewById(R.id.list_reply_dial_distance)).setText("距离：" + distance);
				((TextView) mDlgLogin.findViewById(R.id.list_reply_dial_desci)).setText("描述：" + desci);

				ImageView reply_dia_yes = (ImageView) mDlgLogin.findViewById(R.id.reply_dia_yes);
				ImageView reply_dia_no = (ImageView) mDlgLogin.findViewById(R.id.reply_dia_no);
				final ImageView reply_dia_finish = (ImageView) mDlgLogin.findViewById(R.id.reply_dia_finish);

				// The dial button captures this marker's number, so each dialog opening dials the
				// right responder.
				reply_dia_yes.setOnClickListener(new MyClickListener(userMobile));

				reply_dia_no.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						mDlgLogin.dismiss();
					}
				});
				reply_dia_finish.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The icon changes before the distance check, so it changes even when the
						// confirmation is refused.
						ImageView view = (ImageView) mDlgLogin.findViewById(R.id.reply_dia_finish);
						view.setImageResource(R.drawable.lmm_no_sos_hand);
						// Distances are in metres: for example, 480.0 passes and starts
						// finishReply, while 520.0 shows the refusal dialog.
						if (distDouble > 500) {
							AlertDialog.Builder builder = new AlertDialog.Builder(VolunteerReplyMap.this);
							builder.setTitle("提示");
							builder.setMessage("超过500米，不能进行救援确认");
							// The empty handler means this button only closes the notice.
							builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {

								}
							});
							builder.create().show();
							return;
						}
						// finishReply does network I/O, so it runs off the main thread and reports
						// back through handler message 3 or 1.
						new Thread(new Runnable() {
							public void run() {
								finishReply(userId);
							}
						}).start();
					}
				});

				mDlgLogin.show();

				// Returning true consumes the tap, so the map does no default handling of the
				// marker click.
				return true;
			}
		});
	}

	public void back(View view) {
		finish();
	}

	/**
	 * ACTION_DIAL only fills in the dialer with the number; the user still places the call.
	 * NEW_TASK is set on the intent.
	 */
	class MyClickListener implements View.OnClickListener {
		private String userMobile;

		public MyClickListener(String userMobile) {
			this.userMobile = userMobile;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + userMobile));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		}
	}

	/**
	 * Adapter for the description popup. getView reads askInfoLst directly by position and reuses
	 * convertView when the list recycles a row.
	 */
	class MyApater extends BaseAdapter {
		@Override
		public int getCount() {
			return askInfoLst.size();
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
			if (view == null) {
				view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.list_asksos_item, null);
			}
			UaAsksos uaAsksos = askInfoLst.get(position);
			((TextView) view.findViewById(R.id.list_sos_username)).setText(uaAsksos.getUserName());
			((TextView) view.findViewById(R.id.list_sos_usermobile)).setText(uaAsksos.getUserMobile());
			((TextView) view.findViewById(R.id.list_sos_address)).setText(uaAsksos.getAddress());
			((TextView) view.findViewById(R.id.list_sos_sendtime)).setText(uaAsksos.getSzsendTime());
			((TextView) view.findViewById(R.id.list_sos_desci)).setText(uaAsksos.getDesci());

			TextView textView = ((TextView) view.findViewById(R.id.list_sos_distance));
			Double distDouble = uaAsksos.getDistance();
			String distStr = "";
			// Uses the same thresholds as initOverlay: below 1000 is shown in metres, above
			// 5500000 is left blank, and anything else is shown in kilometres.
			if (distDouble < 1000) {
				distStr = String.format("%.2f", distDouble) + "米";
			} else if (distDouble > 5500000) {
				distStr = "";
			} else {
				distStr = String.format("%.2f", distDouble / 1000) + "km";
			}
			textView.setText(distStr);

			return view;
		}
	}

	/**
	 * Adapter for the responder popup. Rows map one-to-one onto the sorted gpsLst, which the item
	 * click handler indexes by the same position.
	 */
	class MyReplyApater extends BaseAdapter {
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
			View view = convertView;
			if (view == null) {
				view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.list_volunteer_item, null);
			}
			UaGps ug = gpsLst.get(position);
			((TextView) view.findViewById(R.id.list_volunteer_username)).setText(ug.getUserName());
			((TextView) view.findViewById(R.id.list_volunteer_usermobile)).setText(ug.getUserMobile());
			((TextView) view.findViewById(R.id.list_volunteer_address)).setText(ug.getAddress());
			((TextView) view.findViewById(R.id.list_volunteer_sendtime)).setText(ug.getSzsendTime());

			TextView textView = ((TextView) view.findViewById(R.id.list_volunteer_distance));
			Double distDouble = ug.getDistance();
			String distStr = "";
			if (distDouble < 1000) {
				distStr = String.format("%.2f", distDouble) + "米";
			} else if (distDouble > 5500000) {
				distStr = "";
			} else {
				distStr = String.format("%.2f", distDouble / 1000) + "km";
			}
			textView.setText(distStr);

			return view;
		}
	}

	/* 获取定位的坐标 */
	private void requestLocation() {
		// Options have to be applied before start, because start begins delivering fixes to
		// MyLocationListener.
		initLocation();
		mLocationClient.start();
	}

	private void initLocation() {
		LocationClientOption option = new LocationClientOption();
		// Asks for a fix about every 60000 ms (one minute), and each valid fix triggers a new
		// responder fetch.
		option.setScanSpan(60000);
		// bd09ll is Baidu's own latitude/longitude system, the one this map and DistanceUtil use.
		option.setCoorType("bd09ll");
		// Without address data, getAddrStr in the position toasts would have nothing to show.
		option.setIsNeedAddress(true);
		mLocationClient.setLocOption(option);
	}

	/**
	 * Only the first valid fix moves the camera, so the user's later panning is not undone once a
	 * minute. Every fix updates the own-location dot and starts a background fetch.
	 */
	private void navigateTo(BDLocation location) {
		if (isFirstLocate) {
			Toast.makeText(this, "当前位置：" + location.getAddrStr(), Toast.LENGTH_SHORT).show();
			LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());
			isFirstLocate = false;
			MapStatusUpdate update = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(ll).zoom(16).build());
			baiduMap.animateMapStatus(update, 250);
		}
		MyLocationData.Builder locationBuilder = new MyLocationData.Builder();
		locationBuilder.latitude(location.getLatitude());
		locationBuilder.longitude(location.getLongitude());
		MyLocationData locationData = locationBuilder.build();
		baiduMap.setMyLocationData(locationData);

		new Thread(new Runnable() {

			@Override
			public void run() {
				// get() dereferences the request, so no fetch runs when the Intent carried none.
				if (m_uaAsksos != null) {
					get();
				}
			}
		}).start();
	}

	/**
	 * Takes a View, so it can also be used as a click handler; internal callers pass null.
	 */
	public void clearOverlay(View view) {
		// Removes every overlay from the map; the lists are then emptied so they match the
		// now-empty map.
		baiduMap.clear();
		for (com.baidu.mapapi.map.Marker m : markerlst) {

		}
		for (com.baidu.mapapi.map.Overlay m : markerlstT) {
		}
		markerlst.clear();
		markerlstT.clear();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// activity 恢复时同时恢复地图控件
		mapView.onResume();
	}

	// 当前求助信息
	private UaAsksos m_uaAsksos;

	@Override
	protected void onPause() {
		super.onPause();
		// activity 暂停时同时暂停地图控件
		mapView.onPause();
	}

	/**
	 * Tears down in order: overlays, location updates, the location layer, then the MapView
	 * itself.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		clearOverlay(null);
		// Stopping the client ends further fixes, so navigateTo starts no more fetch threads after
		// this.
		mLocationClient.stop();
		baiduMap.setMyLocationEnabled(false);
		// 在activity执行onDestroy时执行mMapView.onDestroy()，实现地图生命周期管理
		mapView.onDestroy();
	}

	/**
	 * Stores every callback in m_location, but only GPS or network fixes move the map and trigger
	 * a fetch.
	 */
	public class MyLocationListener implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			m_location = location;
			if (location.getLocType() == BDLocation.TypeGpsLocation || location.getLocType() == BDLocation.TypeNetWorkLocation) {
				navigateTo(location);
			}
		}
	}

	/**
	 * Posts the request id as a form field. On HTTP 200 the body is passed to the handler as
	 * message 0; another status or any I/O error sends message 1.
	 */
	public void get() {
		// Resets the shared buffer so lines from an earlier fetch are not joined with this one.
		responseObj = "";
		String param = "param=" + m_uaAsksos.getId();

		HttpURLConnection httpUrlConn = null;
		BufferedReader br;
		OutputStream os;
		try {
			URL url = new URL(Constant.sos_replay_locUrl);
			httpUrlConn = (HttpURLConnection) url.openConnection();
			httpUrlConn.setDoOutput(true);
			httpUrlConn.setRequestMethod("POST");
			httpUrlConn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

			byte[] b = param.getBytes("UTF-8");
			httpUrlConn.setRequestProperty("Content-Length", String.valueOf(b.length));
			os = httpUrlConn.getOutputStream();
			os.write(b);
			os.flush();
			os.close();

			if (httpUrlConn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				br = new BufferedReader(new InputStreamReader(httpUrlConn.getInputStream(), "utf8"));
				String tmp = null;
				while ((tmp = br.readLine()) != null) {
					// readLine strips line breaks, so the stored body is the lines joined
					// together, which the JSON parser still accepts.
					responseObj += tmp;
				}
				br.close();
				handler.sendEmptyMessage(0);
			} else {
				handler.sendEmptyMessage(1);
			}
		} catch (MalformedURLException e) {
			handler.sendEmptyMessage(1);
		} catch (IOException e) {
			handler.sendEmptyMessage(1);
		} finally {
			if (httpUrlConn != null) {
				httpUrlConn.disconnect();
			}
		}
	}

	/**
	 * Takes longitude before latitude, the reverse of LatLng's order. It measures from the last
	 * stored fix in m_location and returns the distance in metres.
	 */
	private Double getDistance(String longitude, String laititude) {
		Double lat = m_location.getLatitude();
		Double lon = m_location.getLongitude();
		return DistanceUtil.getDistance(new LatLng(lat, lon), new LatLng(Double.valueOf(laititude), Double.valueOf(longitude)));
	}
}
