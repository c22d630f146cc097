/*
 * Loads material records for the stored organisation id and lists them; tapping one opens
 * LossMaterialSOAP for that record and closes this screen. onCreate creates a loading dialog and
 * starts a worker thread running get(). get() POSTs the raw orgId as the form field param and
 * stores the joined response in responseObj. It posts message 0 on HTTP 200, or 1 on any other
 * status or caught error. The main-thread handler parses responseObj into lv for code 0, binds a
 * new adapter and click listener, and toggles the empty-state view for both codes.
 */
package com.elrador.weiyingji;

import android.annotation.SuppressLint;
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
import com.elrador.hibernate.UaMaterial;
import com.elrador.utils.WeiboDialogUtils;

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

@SuppressLint("HandlerLeak")
public class LossMaintainList extends BaseActivity {
	private Dialog mWeiboDialog;
	private ListView lv_losss;
	/**
	 * Records from the last parse, in server order. List row positions index straight into it.
	 */
	private List<UaMaterial> lv;
	private Dialog mDialog;

	/**
	 * Written by the worker thread and read by the handler once its message arrives.
	 */
	private String responseObj = "";
	private RelativeLayout layout_no_content;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.loss_maintain_list);
		lv = new ArrayList<UaMaterial>();
		layout_no_content=findViewById(R.id.layout_no_content);
		mWeiboDialog = WeiboDialogUtils.createLoadingDialog(this, "加载中...");

		// Runs on a background thread because Android rejects network access on the main thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				get();
			}
		}).start();
	}

	/**
	 * Unlike LossList, the body is not JSON: param carries the orgId text directly, for example
	 * param=7 for an orgId of 7, or just param= when none is stored.
	 */
	public void get() {

		responseObj = "";

		SharedPreferences sp = getSharedPreferences("user", MODE_PRIVATE);
		String orgId = sp.getString("orgId", "");
		String param = "param=" + orgId;

		HttpURLConnection conn = null;
		try {
			URL url = new URL(Constant.loss_maintain_listUrl);
			conn = (HttpURLConnection) url.openConnection();
			conn.setDoOutput(true);

			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			// The length is counted in UTF-8 bytes to match the bytes written.
			byte[] writebytes = param.getBytes("UTF-8");
			conn.setRequestProperty("Content-Length", String.valueOf(writebytes.length));
			OutputStream outwritestream = conn.getOutputStream();
			outwritestream.write(writebytes);
			outwritestream.flush();
			outwritestream.close();

			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				BufferedReader reader = null;
				reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "utf8"));
				String strReponse;
				System.out.println("Output from Server:\n");
				// Each line is also printed to standard output, which Android sends to the log.
				while ((strReponse = reader.readLine()) != null) {
					System.out.println(strReponse);
					responseObj = responseObj + strReponse;
				}
				reader.close();
				// Message 0 means responseObj holds a complete body to parse.
				handler.sendEmptyMessage(0);
			} else {
				// The handler closes the loading dialog and shows the failure toast on the main thread.
				handler.sendEmptyMessage(1);
			}
		} catch (MalformedURLException e) {
			handler.sendEmptyMessage(1);
		} catch (IOException e) {
			handler.sendEmptyMessage(1);
		} finally {
			// The connection is released on every path.
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	public void back(View view) {
		finish();
	}

	/**
	 * Binds each row of lv_loss_maintain to the UaMaterial at the same index in lv. materialId and
	 * materialName are kept in the record but are not shown.
	 */
	class MyApater extends BaseAdapter {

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

			// Recycled rows are reused, and every text field is overwritten below.
			if (convertView == null) {
				LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
				convertView = inflater.inflate(R.layout.list_loss_maintain_item, null);
			}

			TextView tv_loss_materialCode = (TextView) convertView.findViewById(R.id.tv_loss_maintain_materialCode);
			tv_loss_materialCode.setText(lv.get(position).getMaterialCode());

			TextView tv_loss_materialType = (TextView) convertView.findViewById(R.id.tv_loss_maintain_materialType);
			tv_loss_materialType.setText(lv.get(position).getMaterialTypeName());

			TextView tv_amount = (TextView) convertView.findViewById(R.id.tv_loss_maintain_amount);
			tv_amount.setText(lv.get(position).getMaterialCount());

			TextView tv_address = (TextView) convertView.findViewById(R.id.tv_loss_maintain_address);
			tv_address.setText(lv.get(position).getStoreAddress());

			TextView tv_station = (TextView) convertView.findViewById(R.id.tv_loss_maintain_station);
			tv_station.setText(lv.get(position).getOrgName());

			return convertView;
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {

			case 0:
				// The dialog is closed first, before any parsing starts.
				if (mWeiboDialog != null) {
					WeiboDialogUtils.closeDialog(mWeiboDialog);
				}

				try {

					// Cleared before parsing, so a JSONException partway through leaves the
					// entries already added.
					lv.clear();

					JSONArray jsonArray = new JSONArray(responseObj);

					for (int i = 0; i < jsonArray.length(); i++) {

						// Each element must be a JSON object, otherwise this cast throws
						// ClassCastException, which the catch does not handle.
						JSONObject jsonObject = (JSONObject) jsonArray.get(i);

						// Absent keys map to empty strings, so these fields never reach the
						// adapter as null.
						String materialTypeName = jsonObject.has("materialTypeName") ? jsonObject.getString("materialTypeName") : "";
						String materialCode = jsonObject.has("materialCode") ? jsonObject.getString("materialCode") : "";
						String materialId = jsonObject.has("materialId") ? jsonObject.getString("materialId") : "";
						String materialCount = jsonObject.has("materialCount") ? jsonObject.getString("materialCount") : "";
						String storeAddress = jsonObject.has("storeAddress") ? jsonObject.getString("storeAddress") : "";
						String orgName = jsonObject.has("orgName") ? jsonObject.getString("orgName") : "";
						String orgId = jsonObject.has("orgId") ? jsonObject.getString("orgId") : "";
						String materialName = jsonObject.has("materialName") ? jsonObject.getString("materialName") : "";

						UaMaterial uaMaterial = new UaMaterial();

						uaMaterial.setMaterialId(materialId);
						uaMaterial.setStoreAddress(storeAddress);
						uaMaterial.setMaterialTypeName(materialTypeName);
						uaMaterial.setMaterialName(materialName);
						uaMaterial.setOrgName(orgName);
						uaMaterial.setOrgId(orgId);
						uaMaterial.setMaterialCount(materialCount);
						uaMaterial.setMaterialCode(materialCode);

						lv.add(uaMaterial);
					}

					lv_losss = (ListView) findViewById(R.id.lv_loss_maintain);
					MyApater myApater = new MyApater();
					// A fresh adapter replaces any earlier one on each successful load.
					lv_losss.setAdapter(myApater);

					lv_losss.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {

							Intent intent = new Intent(LossMaintainList.this, LossMaterialSOAP.class);
							// UaMaterial goes in as a Serializable extra, so it must stay
							// Serializable. finish() removes this list from the back stack,
							// so returning here means a fresh load.
							intent.putExtra("uaMaterial", lv.get(position));
							startActivity(intent);
							finish();

						}
					});
				} catch (JSONException e) {
					Toast.makeText(getApplicationContext(), "连接服务失败！", Toast.LENGTH_LONG).show();
				} 
				
				// For example, a body of [] empties lv and shows the empty-state view, and so does
				// a body that fails on its first element.
				if(lv.size()>0){
					layout_no_content.setVisibility(View.GONE);
				}else{
					layout_no_content.setVisibility(View.VISIBLE);
				}
				
				
				break;
			case 1:
				if (mWeiboDialog != null) {
					WeiboDialogUtils.closeDialog(mWeiboDialog);
				}
				
				// On failure lv keeps its earlier contents, so the empty-state view shows only if
				// nothing was loaded before.
				if(lv.size()>0){
					layout_no_content.setVisibility(View.GONE);
				}else{
					layout_no_content.setVisibility(View.VISIBLE);
				}
				
				Toast.makeText(getApplicationContext(), "连接服务失败！", Toast.LENGTH_LONG).show();
			}

		}
	};

}
