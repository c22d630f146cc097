/*
 * Shows a list of stations, each with a count, fetched from a server. Each time the screen
 * resumes, a background thread posts the stored orgId, keeps the raw reply in responseObj and
 * signals a main-thread Handler. Message 0 means a reply body was read: the Handler parses it as a
 * JSON array into the shared list lv, refreshes the adapter and makes a row tap open
 * NoReturnUserMaterialList for that station. Message 1 means the request failed. Both messages
 * close the loading dialog and set the empty-state layout.
 */
package com.elrador.weiyingji;

import android.app.Dialog;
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
import com.elrador.hibernate.ZbGetmaterial;
import com.elrador.utils.WeiboDialogUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 未归还总账
 *
 */
public class NoReturnStationMaterialList extends BaseActivity {
	private Dialog mWeiboDialog;
	private ListView lv_material;
	private RelativeLayout layout_no_content;
	private ArrayList<ZbGetmaterial> lv;
	/**
	 * Written by the background thread and read by the handler in case 0; the message is sent only
	 * after this is assigned, so the handler sees the full reply.
	 */
	private String responseObj="";
	MyApater myAdapter;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.material_noreturn_list);
		// Backs the adapter and is changed only inside the handler, so the list and the adapter
		// stay on the main thread together.
		lv=new ArrayList<ZbGetmaterial>();
		lv_material=(ListView) findViewById(R.id.lv_material_noreturn);
		myAdapter=new MyApater();
		lv_material.setAdapter(myAdapter);
		layout_no_content = (RelativeLayout) findViewById(R.id.layout_no_content);
		// Created once here and closed by either branch of the handler.
		mWeiboDialog = WeiboDialogUtils.createLoadingDialog(NoReturnStationMaterialList.this,"加载中...");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The request runs off the main thread because Android rejects network calls made on it.
		new Thread(new Runnable() {
			public void run() {
				get();
			}
		}).start();
	}

	public void get(){
		// Built locally on every call because onResume runs this again each time the screen
		// returns; the finished text is copied to responseObj before the handler is notified.
		String response = "";
		SharedPreferences sharedPreferences = getSharedPreferences("user",
				MODE_PRIVATE);
		// With no stored orgId the body becomes "param=" and is still sent.
		String orgId=sharedPreferences.getString("orgId","");

		String urlParameters="param="+orgId;
		URL url;
		HttpURLConnection con = null;
		OutputStream wr = null;
		BufferedReader in = null;
		try {
			url = new URL(Constant.material_noreturn_list_countUrl);
			con = (HttpURLConnection) url.openConnection();
			con.setDoOutput(true);
			con.setRequestMethod("POST");
			con.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded");
			// Content-Length counts UTF-8 bytes, not characters; for "param=ab" that is 8.
			byte[] b = urlParameters.getBytes("UTF-8");
			con.setRequestProperty("Content-Length", String.valueOf(b.length));
			wr = con.getOutputStream();
			wr.write(b);
			wr.flush();
			if (con.getResponseCode() != HttpURLConnection.HTTP_OK) {
				// The handler closes the dialog and shows the toast on the main thread
				handler.sendEmptyMessage(1);
				return;
			} else {
				in = new BufferedReader(new InputStreamReader(
						con.getInputStream(), "utf8"));
				System.out.println("Output from Server:\n");
				String inputLine;
				// Lines are joined with no separator, which a JSON reply tolerates.
				while ((inputLine = in.readLine()) != null) {
					response = response + inputLine;
				}
				responseObj = response;
				handler.sendEmptyMessage(0);
			}

		} catch (MalformedURLException e) {
			// A bad URL and an I/O failure both end in message 1, the same as a non-200 status.
			handler.sendEmptyMessage(1);
		} catch (IOException e) {
			handler.sendEmptyMessage(1);
		} finally {
			// Each close has its own try, so a failure closing the reader still lets the writer
			// close and the connection disconnect.
			try {
				if (in != null) {
					in.close();
				}
			} catch (IOException e) {
			}
			try {
				if (wr != null) {
					wr.close();
				}
			} catch (IOException e) {
			}
			if (con != null) {
				con.disconnect();
			}
		}

	}

	/**
	 * Created while the activity is built on the main thread, so its messages are handled there
	 * and it may touch views.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			JSONArray jsonArry=null;
			JSONObject jsonObject=null;
			switch (msg.what) {
				case 0:
					if (mWeiboDialog != null) {
						WeiboDialogUtils.closeDialog(mWeiboDialog);
					}
					// Clearing first makes each reply replace the rows instead of adding to those
					// from an earlier resume.
					lv.clear();
					try {
						jsonArry=new JSONArray(responseObj);
						for (int i = 0; i <jsonArry.length() ; i++) {
							jsonObject = (JSONObject)jsonArry.get(i);
							String stationName="";
							String stationId="";
							String materialCount="";
							// A missing key leaves an empty string rather than throwing; getString
							// also turns a number such as 3 into "3".
							if(jsonObject.has("stationName")){
								stationName=jsonObject.getString("stationName");
							}
							if(jsonObject.has("stationId")){
								stationId=jsonObject.getString("stationId");
							}
							if(jsonObject.has("materialCount")){
								materialCount=jsonObject.getString("materialCount");
							}

							ZbGetmaterial zbGetmaterial =new ZbGetmaterial();
							zbGetmaterial.setStationName(stationName);
							zbGetmaterial.setStationId(stationId);
							zbGetmaterial.setMaterialCount(materialCount);
							lv.add(zbGetmaterial);
						}

						myAdapter.notifyDataSetChanged();
						// The listener reads lv when a row is tapped, so it always uses the rows
						// shown at that moment.
						lv_material.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

									String stationId=lv.get(position).getStationId();
									Intent intent=new Intent(NoReturnStationMaterialList.this,NoReturnUserMaterialList.class);
									intent.putExtra("stationId",stationId);
									startActivity(intent);

							}
						});
					} catch (JSONException e) {
						// Rows parsed before the bad element stay in lv and are still shown,
						// together with the error toast.
						myAdapter.notifyDataSetChanged();
						Toast.makeText(getApplicationContext(), "数据解析失败！",
								Toast.LENGTH_LONG).show();
					}

					// The empty-state layout shows only when no rows were parsed.
					if(lv.size()>0){
						layout_no_content
								.setVisibility(View.GONE);
					}else {
						layout_no_content
								.setVisibility(View.VISIBLE);
					}
					break;
				case 1:
					if (mWeiboDialog != null) {
						WeiboDialogUtils.closeDialog(mWeiboDialog);
					}
					// A failed request leaves lv as it was, so rows from an earlier load stay on
					// screen.
					if(lv.size()>0){
						layout_no_content
								.setVisibility(View.GONE);
					}else {
						layout_no_content
								.setVisibility(View.VISIBLE);
					}
					Toast.makeText(getApplicationContext(), "连接服务失败！",
							Toast.LENGTH_LONG).show();
					break;
			}
		}
	};

	class MyApater extends BaseAdapter {

		@Override
		public int getCount() {
			// The row count comes straight from lv, so every change to lv must be followed by
			// notifyDataSetChanged.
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
			// A recycled row is reused, and a new one is inflated only when none is passed in.
			if (convertView == null) {
				convertView = LayoutInflater
						.from(getApplicationContext()).inflate(
								R.layout.list_material_noreturn_item, null);
			}

			TextView tv_station_name = (TextView) convertView
					.findViewById(R.id.tv_noreturn_stationname);
			tv_station_name.setText(lv.get(position).getStationName());

			TextView tv_material_count= (TextView) convertView.findViewById(R.id.tv_noreturn_materialcount);
			tv_material_count.setText(lv.get(position).getMaterialCount());

			return convertView;
		}

	}

	/**
	 * Closes this screen and returns to the previous one.
	 */
	public void back(View view) {
		this.finish();
	}
}
