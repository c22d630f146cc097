/*
 * Shows an incoming help request. On creation it may start a looping vibration and a waiting
 * sound, takes one location fix from the Baidu client, then sends the request's serial to the
 * server on a background thread and fills the screen with the reply. The handler links the steps:
 * the location listener posts message 0, which starts get(), and get() posts 1 with the body left
 * in responseObj, or 2 on failure. Both 1 and 2 close the loading dialog. The stored fix gives the
 * distance to the requester, and onSee opens the map only after a reply has been parsed into
 * m_uaAsksos.
 */
package com.elrador.weiyingji;

import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.view.View;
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
import com.elrador.clazz.SettingDb;
import com.elrador.clazz.SoundPoolUtils;
import com.elrador.constants.Constant;
import com.elrador.hibernate.UaAsksos;
import com.elrador.utils.WeiboDialogUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class SOSAlert  extends BaseActivity {
	
	private Dialog mWeiboDialog = null;
	Vibrator vibrator = null;
	MediaPlayer mMediaPlayer = null;
	UaAsksos m_uaAsksos = null;
	/**
	 * Request serial from the "serialIn" intent extra, sent as the POST parameter in get().
	 */
	private String serialIn;
	/**
	 * Set together with m_longitude by the listener, only for GPS, network or offline fixes; it
	 * stays null otherwise, which leaves the distance blank.
	 */
	private String m_latitude;
	private String m_longitude;
	private String m_address;
	/**
	 * 百度坐标相关变量
	 */
	public LocationClient mLocationClient;// 百度提供的定位服务用的类
	private MyLocationListener myLocationListener = null; // 定位监听器

	/**
	 * Reply body written by get() on the worker thread, with lines joined without separators, and
	 * read by handler message 1.
	 */
	private String responseObj = "";
	
	/**
	 * Arguments come longitude first while LatLng takes latitude first, so each is put back in
	 * place here. Requires m_latitude and m_longitude to be set, since parseDouble throws on null.
	 * For example, a fix at (39.90, 116.40) and a reply position of (39.91, 116.40) give about
	 * 1110 metres.
	 */
	private Double getDistance(String longitude, String latitude) {
		Double weizhi_latitude = Double.parseDouble(m_latitude);
		Double weizhi_longitude = Double.parseDouble(m_longitude);

		LatLng point = new LatLng(weizhi_latitude, weizhi_longitude);
		LatLng endpoint = new LatLng(Double.valueOf(latitude),
				Double.valueOf(longitude));

		return DistanceUtil.getDistance(point, endpoint);
	}

	/**
	 * Runs on the main thread, which builds the activity. Message 0 means the location step is
	 * done, 1 means responseObj holds a reply, and 2 means the request failed.
	 */
	private Handler handler = new Handler() {
		

		@Override
		public void handleMessage(Message msg) {
			
			switch (msg.what) {
			case 0:
				// The HTTP call runs on a new thread because Android does not allow network access
				// on the main thread; get() reports back through this handler.
				new Thread(new Runnable() {
					@Override
					public void run() {
						get();
					}
				}).start();
				break;
			case 1:
				//网络请求完成
				try {
					// If the body is not a JSON object, this throws before m_uaAsksos is assigned,
					// so it stays null and onSee does nothing.
					JSONObject jsonObject = new JSONObject(responseObj);
					m_uaAsksos = new UaAsksos();
					String Id = "";
					String UserId = "";
					String Laititude = "";
					String Longitude = "";
					String Address = "";
					String UserName = "";
					String UserMobile = "";
					String Desci = "";
					String UserSex = "";
					String SzsendTime = "";
					String ReplyCount = "";
					// Every field is optional; a missing key keeps its empty default.
					if (jsonObject.has("id"))
						Id = jsonObject.getString("id");

					if (jsonObject.has("userId"))
						UserId = jsonObject.getString("userId");

					if (jsonObject.has("laititude"))
						Laititude = jsonObject.getString("laititude");

					if (jsonObject.has("longitude"))
						Longitude = jsonObject.getString("longitude");

					if (jsonObject.has("address"))
						Address = jsonObject.getString("address");

					if (jsonObject.has("userName"))
						UserName = jsonObject.getString("userName");

					if (jsonObject.has("userMobile"))
						UserMobile = jsonObject.getString("userMobile");

					if (jsonObject.has("desci"))
						Desci = jsonObject.getString("desci");

					if (jsonObject.has("userSex"))
						UserSex = jsonObject.getString("userSex");

					// "0" becomes the female label; any other value, including a missing field,
					// becomes the male label.
					if (UserSex.equals("0"))
						UserSex = "女";
					else
						UserSex = "男";

					if (jsonObject.has("szsendTime"))
						SzsendTime = jsonObject.getString("szsendTime");

					if (jsonObject.has("replyCount"))
						ReplyCount = jsonObject.getString("replyCount");

					Double distance = Double.MAX_VALUE;

					// Only the latitude is checked because the listener sets both coordinates
					// together.
					if (m_latitude != null && Laititude.length() > 0 && Longitude.length() > 0)
						distance = getDistance(Longitude, Laititude);

					m_uaAsksos.setId(Id);
					m_uaAsksos.setUserId(UserId);
					m_uaAsksos.setLongitude(Longitude);
					m_uaAsksos.setLaititude(Laititude);
					m_uaAsksos.setAddress(Address);
					m_uaAsksos.setUserMobile(UserMobile);
					m_uaAsksos.setUserName(UserName);
					m_uaAsksos.setUserSex(UserSex);
					m_uaAsksos.setSzsendTime(SzsendTime);
					m_uaAsksos.setDesci(Desci);
					m_uaAsksos.setDistance(distance);
					// An empty count leaves the record's reply count unset.
					if (ReplyCount.length() > 0)
						m_uaAsksos.setReplyCount(Long.parseLong(ReplyCount));
					
					TextView textView_UserName = (TextView) findViewById(R.id.list_sos_alert_username);
					textView_UserName.setText(UserName);
					
					TextView textView_UserMobile = (TextView) findViewById(R.id.list_sos_alert_usermobile);
					textView_UserMobile.setText(UserMobile);
					
					TextView textView_Address = (TextView) findViewById(R.id.list_sos_alert_address);
					textView_Address.setText(Address);
					
					TextView textView_SzsendTime = (TextView) findViewById(R.id.list_sos_alert_sendtime);
					textView_SzsendTime.setText(SzsendTime);
					
					TextView textView_Distance = (TextView) findViewById(R.id.list_sos_alert_distance);
					// Under 1000 metres the distance is shown in metres; for example, 532.1
					// becomes "532.10米". Above 5,500,000 metres, or with no position in the reply
					// or no usable fix here, the field is left blank. Anything else is shown in
					// kilometres; for example, 12345 becomes "12.35km".
					if (distance < 1000) {
						textView_Distance.setText(String.format("%.2f", distance)
								+ "米");
					} else if (distance > 5500000) {
						textView_Distance.setText("");
					} else {
						distance = distance / 1000;
						textView_Distance.setText(String.format("%.2f", distance)
								+ "km");
					}
					
				} 
				catch (JSONException e) {
					Toast.makeText(getApplicationContext(),
							e.getMessage(), Toast.LENGTH_LONG)
							.show();
				}

				// Closed whether or not the parse succeeded.
				WeiboDialogUtils.closeDialog(mWeiboDialog);
				
				break;
			case 2:
				Toast.makeText(getApplicationContext(), "连接服务失败！",
						Toast.LENGTH_LONG).show();
				WeiboDialogUtils.closeDialog(mWeiboDialog);
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sos_alert);
		
		// The launching intent must carry extras with "serialIn", because getExtras() is used
		// without a null check.
		Bundle bundle = getIntent().getExtras();
		bundle.getString("userId");
		serialIn = bundle.getString("serialIn");

		// Alerts run when no "sos" setting is stored or when it equals "true".
		if (getSetting().equals("true")) {
			// 震动
			vibrator = (Vibrator) this
					.getSystemService(SOSAlert.this.VIBRATOR_SERVICE);

			long[] pattern = { 1000, 1000, 2000, 50 }; // 停止 开启 停止 开启
			// Repeat index 0 loops the pattern until cancel(), which back, onSee, onPass and
			// onDestroy call.
			vibrator.vibrate(pattern, 0); // 从下标0开始循环振动

			// 声音池
			SoundPoolUtils.playCallWaitingAudio();
		}
		 //在使用SDK各组件之前初始化context信息，传入ApplicationContext
        SDKInitializer.initialize(getApplicationContext());

		mLocationClient = new LocationClient(getApplicationContext());
		myLocationListener = new MyLocationListener();
		mLocationClient.registerLocationListener(myLocationListener);

		// Shown before the fix and the request start; handler message 1 or 2 closes it.
		mWeiboDialog = WeiboDialogUtils.createLoadingDialog(SOSAlert.this, "接收求助信息...");

		requestLocation();
	}

	private void requestLocation() {
		initLocation();
		mLocationClient.start();
	}

	private void initLocation(){
        LocationClientOption option = new LocationClientOption();
        // A 60-second scan span, but the listener stops the client in its first callback; the
        // address option is needed for getAddrStr().
        option.setScanSpan(60000);
        option.setCoorType("bd09ll");
        option.setIsNeedAddress(true); 
        mLocationClient.setLocOption(option);
    }
	
	public class MyLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(final BDLocation location) {

			int type = location.getLocType();
			if (type == BDLocation.TypeGpsLocation || type == BDLocation.TypeNetWorkLocation
					|| type == BDLocation.TypeOffLineLocation) {
				m_latitude = String.valueOf(location.getLatitude());
				m_longitude = String.valueOf(location.getLongitude());
				m_address = location.getAddrStr();
			}
			
			// Stopped on every callback, usable or not, so a single fix leads to a single request.
			mLocationClient.stop();
			
			// The coordinates of a usable fix are stored before message 0 is posted. A failed fix
			// leaves them null, and message 1 then shows no distance.
			handler.sendEmptyMessage(0);
		}
	}

	public void get()
	{
		// Reset so a new reply is not appended to an earlier one.
		responseObj = "";

		String param = "";

		param += "param=" + serialIn;

		HttpURLConnection conn = null;
		try
		{
			URL url = new URL(Constant.sos_ask_fromAskIdUrl);
			conn = (HttpURLConnection) url.openConnection();

			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

			// Content-Length uses the UTF-8 byte count, which differs from the character count for
			// non-ASCII serials.
			byte[] bypes = param.getBytes("UTF-8");

			conn.setRequestProperty("Content-Length", String.valueOf(bypes.length));

			OutputStream outStr = conn.getOutputStream();
			outStr.write(bypes);
			outStr.flush();
			outStr.close();
			// Any status other than 200 counts as failure and skips reading the body.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
			{
				handler.sendEmptyMessage(2);
				return;
			}

			BufferedReader in = new BufferedReader(new InputStreamReader(
					conn.getInputStream(), "utf8"));

			System.out.println("Output from Server:\n");

			String decodedString;
			while ((decodedString = in.readLine()) != null)
			{
				System.out.println(decodedString);
				responseObj += decodedString;
			}
			in.close();

			// Posted only after the whole body has been read, so message 1 parses the complete
			// text.
			handler.sendEmptyMessage(1);
		} catch (MalformedURLException e)
		{
			handler.sendEmptyMessage(2);
		} catch (IOException e)
		{
			handler.sendEmptyMessage(2);
		} finally
		{
			// Runs on success and on every failure path.
			if (conn != null)
				conn.disconnect();
		}
	}
	
	private Uri getSystemDefultRingtoneUri() {
		return RingtoneManager.getActualDefaultRingtoneUri(this,
				RingtoneManager.TYPE_RINGTONE);
	}
	
	// 返回
	public void back(View v) 
	{
		// Same stop sequence as onSee, onPass and onDestroy: the vibration repeats until it is
		// cancelled, so it and the sound are stopped before the screen closes.
		if (vibrator != null)
		{
			vibrator.cancel();
			vibrator = null;
		}
		if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
			mMediaPlayer.stop();
			mMediaPlayer.release();
			mMediaPlayer = null;
		}

		// 声音池
		SoundPoolUtils.stopCallWaitingAudio();
		
		finish();
	}
	
	public void onSee(View v) 
	{
		// Does nothing until message 1 has built a record, so taps during loading are ignored.
		if (m_uaAsksos != null)
		{
			if (vibrator != null)
			{
				vibrator.cancel();
				vibrator = null;
			}
			if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
				mMediaPlayer.stop();
				mMediaPlayer.release();
				mMediaPlayer = null;
			}

			// 声音池
			SoundPoolUtils.stopCallWaitingAudio();
			
			Intent intent = new Intent(this, VolunteerMap.class);
			// Sent as an intent extra, so UaAsksos must be Serializable or Parcelable.
			intent.putExtra("uaAsksos", m_uaAsksos);
			startActivity(intent);

			finish();
		}
	}

	public void onPass(View v) 
	{
		if (vibrator != null)
		{
			vibrator.cancel();
			vibrator = null;
		}
		if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
			mMediaPlayer.stop();
			mMediaPlayer.release();
			mMediaPlayer = null;
		}

		// 声音池
		SoundPoolUtils.stopCallWaitingAudio();
		
		finish();
	}
	
	@Override
	protected void onDestroy() {
		if (vibrator != null)
		{
			vibrator.cancel();
			vibrator = null;
		}
		if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
			mMediaPlayer.stop();
			mMediaPlayer.release();
			mMediaPlayer = null;
		}

		// 声音池
		SoundPoolUtils.stopCallWaitingAudio();
		
		// 退出时销毁定位
		mLocationClient.stop();
		// The client is stopped again here in case the screen closes before the first fix arrives.
		mLocationClient.unRegisterLocationListener(myLocationListener);
		super.onDestroy();

	}

	/**
	 * Returns "true" when no "sos" entry exists, and otherwise the stored text, which onCreate
	 * compares with "true".
	 */
	private String getSetting() {
		SettingDb sd = new SettingDb(this);

		if (!sd.nameExists("sos")) {
			return "true";
		} else {
			return sd.getSet("sos");
		}
	}
}
