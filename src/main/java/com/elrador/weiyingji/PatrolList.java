/*
 * Shows the current user's patrol records fetched from a server. onCreate opens a loading dialog
 * and starts a background thread that runs get(). get() POSTs the stored userId, saves the reply
 * in responseObj, and signals handler with message 0 on success or 1 on failure. On the main
 * thread, handler parses responseObj into lv, binds MyApater and a row click that opens
 * PatrolHistoryList, closes the dialog and toggles the empty-content layout. lv and responseObj
 * are the state shared by the thread, the handler and the adapter.
 */
package com.elrador.weiyingji;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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

import com.elrador.base.BaseActivity;
import com.elrador.constants.Constant;
import com.elrador.hibernate.UaPatroll;
import com.elrador.utils.WeiboDialogUtils;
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
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 巡检列表
 *
 */
public class PatrolList extends BaseActivity {

	/**
	 * Looked up and given a fresh adapter only after a successful load in handler, so it is unset
	 * until then.
	 */
	private ListView lv_patroll;
	private Dialog mWeiboDialog;
	/**
	 * Read by MyApater and the row click; cleared and refilled on every message 0.
	 */
	private List<UaPatroll> lv;// 之前巡检list

	private RelativeLayout layout_no_content;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.patroll_list);
		// Created before the load thread starts, so the lv.size() checks in either handler case
		// never meet null.
		lv = new ArrayList<UaPatroll>();
		layout_no_content = (RelativeLayout) findViewById(R.id.layout_no_content);
		// 加载提示框
		mWeiboDialog = WeiboDialogUtils.createLoadingDialog(PatrolList.this,
				"加载中...");
		// 1.连接网络，
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				get();

			}
		});
		// get() blocks on HttpURLConnection, so it runs off the main thread and reports back only
		// through handler messages.
		thread.start();
	}

	// 从服务器获取数据
	private Handler handler = new Handler() {

		// The Handler is built in a field initializer while the activity is constructed, so
		// messages are handled on that thread's looper, the main thread, where views may be
		// touched.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Message 0 means get() read a 200 response completely into responseObj.
			case 0:
				try {
					lv.clear();
					// The body must be a top-level JSON array; an object or an empty body throws
					// JSONException and shows a toast, and any records added before the failure
					// remain in lv.
					JSONArray obj1 = new JSONArray(responseObj);
					for (int i = 0; i < obj1.length(); i++) {
						JSONObject object = (JSONObject) obj1.get(i);
						// Each field defaults to an empty string when its key is absent, so a
						// missing patrollHasPhoto later reaches the adapter as "" rather than
						// null.
						String patrollId = "";
						String patrollTypeId = "";
						String patrollDesc = "";
						String patrollStatus = "";
						String patrollPhotoId = "";
						String patrollHasPhoto = "";
						String orgId = "";
						String creator = "";
						String stationId = "";
						String szcreateDate = "";
						if (object.has("patrollId")) {
							patrollId = object.getString("patrollId");
						}
						if (object.has("patrollTypeId")) {
							patrollTypeId = object.getString("patrollTypeId");
						}
						if (object.has("patrollDesc")) {
							patrollDesc = object.getString("patrollDesc");
						}
						if (object.has("patrollStatus")) {
							patrollStatus = object.getString("patrollStatus");
							// Status "10" becomes 已消除 and any other present value becomes 未消除; for
							// example "20" gives 未消除, and an absent key leaves the status empty.
							if (patrollStatus.equals("10")) {
								patrollStatus = "已消除";
							} else {
								patrollStatus = "未消除";
							}
						}
						if (object.has("patrollPhotoId")) {
							patrollPhotoId = object.getString("patrollPhotoId");
						}
						if (object.has("patrollHasPhoto")) {
							patrollHasPhoto = object
									.getString("patrollHasPhoto");
						}
						if (object.has("orgId")) {
							orgId = object.getString("orgId");
						}
						if (object.has("creator")) {
							creator = object.getString("creator");
						}
						if (object.has("stationId")) {
							stationId = object.getString("stationId");
						}
						if (object.has("szcreateDate")) {
							szcreateDate = object.getString("szcreateDate");
						}
						UaPatroll patroll = new UaPatroll();
						patroll.setPatrollDesc(patrollDesc);
						patroll.setPatrollHasPhoto(patrollHasPhoto);
						patroll.setPatrollId(patrollId);
						patroll.setPatrollStatus(patrollStatus);
						patroll.setPatrollTypeId(patrollTypeId);
						patroll.setSzcreateDate(szcreateDate);
						lv.add(patroll);
					}
					// A new adapter is set on each successful load instead of notifying the old
					// one.
					lv_patroll = (ListView) findViewById(R.id.lv_patroll);
					lv_patroll.setAdapter(new MyApater());
					lv_patroll.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> arg0, View arg1,
								int arg2, long arg3) {
							// arg2 is the tapped row position, which matches the index in lv
							// because getCount returns lv.size().
							UaPatroll patroll = lv.get(arg2);
							Intent intent = new Intent(PatrolList.this,
									PatrolHistoryList.class);
							intent.putExtra("uaPatroll", patroll);
							startActivity(intent);
						}
					});
				} catch (JSONException e) {
					Toast.makeText(getApplicationContext(), "数据解析失败！",
							Toast.LENGTH_LONG).show();

				}

				if (mWeiboDialog != null) {
					WeiboDialogUtils.closeDialog(mWeiboDialog);
				}
				// The empty-content layout also appears after a parse failure that added no
				// records.
				if (lv.size() > 0) {
					layout_no_content.setVisibility(View.GONE);
				} else {
					layout_no_content.setVisibility(View.VISIBLE);
				}
				break;

			// Message 1 covers a non-200 status, a malformed URL or an I/O error; lv keeps
			// whatever the previous load left.
			case 1:
				if (mWeiboDialog != null) {
					WeiboDialogUtils.closeDialog(mWeiboDialog);
				}
				if (lv.size() > 0) {
					layout_no_content.setVisibility(View.GONE);
				} else {
					layout_no_content.setVisibility(View.VISIBLE);
				}
				Toast.makeText(getApplicationContext(), "连接服务失败！",
						Toast.LENGTH_LONG).show();
				break;
			}
		}
	};
	// 定义list适配器
	class MyApater extends BaseAdapter {
		@Override
		public int getCount() {
			return lv.size();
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
		public View getView(int arg0, View arg1, ViewGroup arg2) {
			// Reuses the recycled row when one is given, otherwise inflates a new one without a
			// parent.
			if (arg1 == null) {
				arg1 = LayoutInflater.from(getApplicationContext()).inflate(
						R.layout.list_patroll_item, null);
			}
			TextView tv_patrollTypeId = (TextView) arg1
					.findViewById(R.id.tv_patrollTypeId);
			tv_patrollTypeId.setText(lv.get(arg0).getPatrollTypeId());

			TextView tv_patrollDesc = (TextView) arg1
					.findViewById(R.id.tv_patrollDesc);
			tv_patrollDesc.setText(lv.get(arg0).getPatrollDesc());

			TextView tv_patrollStatus = (TextView) arg1
					.findViewById(R.id.tv_patrollStatus);
			tv_patrollStatus.setText(lv.get(arg0).getPatrollStatus());

			TextView tv_patrollszcreateDate = (TextView) arg1
					.findViewById(R.id.tv_patrollszcreateDate);
			tv_patrollszcreateDate.setText(lv.get(arg0).getSzcreateDate());

			TextView tv_patroll_photo = (TextView) arg1
					.findViewById(R.id.tv_patroll_photo);

			// Only "1" shows the has-photo text; any other value, including the empty default,
			// shows the no-photo text.
			if (lv.get(arg0).getPatrollHasPhoto().equals("1")) {
				tv_patroll_photo.setText("有异常图片");
			} else {
				tv_patroll_photo.setText("没有报损图片");
			}
			return arg1;
		}

	}

	// 服务器返回的巡检列表数据
	private String responseObj = "";

	public void get() {
		// Reset first so the body of an earlier call is not prepended to this one.
		responseObj = "";
		SharedPreferences preferences = PatrolList.this.getSharedPreferences(
				"user", Context.MODE_PRIVATE);
		// 巡检人
		String userId = preferences.getString("userId", "");
		// Only the creator is set; with serializeNulls, other UaPatroll fields left null are
		// written as JSON null.
		UaPatroll de = new UaPatroll();
		de.setCreator(userId);
		Gson gson = new GsonBuilder().setLenient()
				.enableComplexMapKeySerialization().serializeNulls()
				.setPrettyPrinting().disableHtmlEscaping().create();
		// The whole JSON document is sent as the single form field named param.
		String json = "param=" + gson.toJson(de);

		HttpURLConnection rulConnection = null;
		try {
			URL url = new URL(Constant.patrol_listUrl);
			rulConnection = (HttpURLConnection) url
					.openConnection();
			rulConnection.setDoOutput(true);

			rulConnection.setRequestMethod("POST");
			rulConnection.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded");
			// Content-Length is taken from the UTF-8 byte count, not the character count, so each
			// Chinese character counts as three bytes.
			byte[] mydata = json.getBytes("UTF-8");
			rulConnection.setRequestProperty("Content-Length",
					String.valueOf(mydata.length));
			OutputStream outputStream = rulConnection.getOutputStream();
			outputStream.write(mydata);
			outputStream.flush();
			outputStream.close();
			// Any status other than 200 ends the call with message 1 and leaves responseObj empty.
			if (rulConnection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				// 关闭加载框并提示连接失败
				handler.sendEmptyMessage(1);
				return;
			}
			BufferedReader bufferedReader = new BufferedReader(
					new InputStreamReader(rulConnection.getInputStream(),
							"utf8")); // inputstram转化成string
			String content = null;
			System.out.println("Output from Server:" + "\n");
			// Lines are joined without separators, which JSON parsing tolerates because line
			// breaks are only whitespace.
			while ((content = bufferedReader.readLine()) != null) {
				System.out.println(content);
				responseObj += content;
			}
			bufferedReader.close();
			// 通知主线程解析数据
			handler.sendEmptyMessage(0);
		} catch (MalformedURLException e) {
			handler.sendEmptyMessage(1);
		} catch (IOException e) {
			handler.sendEmptyMessage(1);
		} finally {
			// Runs on success, on an early return and after an exception alike.
			if (rulConnection != null) {
				rulConnection.disconnect();
			}
		}

	}
	public void back(View v) {
		this.finish();
	}

}
