/*
 * Lists per-volunteer material summaries for the organization stored under "orgId" in the "user"
 * preferences. onCreate creates a loading dialog and starts a worker thread running get(), which
 * posts the org id and keeps the reply in responseObj. The main-thread handler closes the dialog,
 * parses the JSON array into lv, refreshes the adapter and shows or hides the empty-state layout.
 * Tapping a row opens ReturnMaterial with that row and closes this screen; a long press opens the
 * dialer with the volunteer's phone number.
 */
package com.elrador.weiyingji;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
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

public class ReturnMaterialList extends BaseActivity {
	private ListView lv_material;
	/**
	 * Empty-state view, shown whenever lv is empty after a reply or a failure.
	 */
	private RelativeLayout layout_no_content;
	private ArrayList<ZbGetmaterial> lv;
	private String responseObj = "";
	/**
	 * Both handler messages close this dialog, so it stays up until get() reports a result.
	 */
	private Dialog mWeiboDialog;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.material_return_list);
		lv = new ArrayList<ZbGetmaterial>();
		lv_material = (ListView) findViewById(R.id.lv_material_return);
		myAdapter = new MyApater();
		lv_material.setAdapter(myAdapter);
		layout_no_content = (RelativeLayout)findViewById(R.id.layout_no_content);
		mWeiboDialog= WeiboDialogUtils.createLoadingDialog(this, "加载中...");		
		// The list is loaded only once here; nothing reloads it on resume.
		new Thread(new Runnable() {			
			@Override
			public void run() {
				get();
			}
		}).start();
		
	}

	public void get() {
		responseObj = "";
		SharedPreferences sp = getSharedPreferences("user", Context.MODE_PRIVATE);
		String orgId = sp.getString("orgId", "");
		// The org id is appended without URL encoding. An id of "12" gives "param=12", an 8-byte
		// body; with no stored id the body is just "param=".
		String param = "param="+orgId;
		
		HttpURLConnection conn = null;
		try {
			// 建立连接
			URL url = new URL(Constant.material_return_list_countUrl);
			conn = (HttpURLConnection) url.openConnection();// 创建一个HTTP连接
			conn.setDoOutput(true);// 使用 URL 连接进行输出
			conn.setRequestMethod("POST");// 指定请求方式
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			byte[] paramData = param.getBytes("UTF-8");
			conn.setRequestProperty("Content-Length", String.valueOf(paramData.length));
			OutputStream os = conn.getOutputStream();
			os.write(paramData);
			os.flush();
			os.close();
			// 通过请求地址获取网页数据并模拟表单的提交过程
			int responseCode = conn.getResponseCode();
			// This path sends message 1, so the handler closes the dialog and shows the toast.
			if (responseCode != HttpURLConnection.HTTP_OK) {
				handler.sendEmptyMessage(1);
				return;
			} else if (responseCode == HttpURLConnection.HTTP_OK) {
				// 接收返回数据
				BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream(), "utf8"));
				String line;
				while ((line = in.readLine()) != null) {
					responseObj += line;
				}
				in.close();
				// Sent only after the full body is read, so the handler parses a complete reply.
				handler.sendEmptyMessage(0);
			}
		} catch (MalformedURLException e) {
			handler.sendEmptyMessage(1);
		} catch (IOException e) {
			handler.sendEmptyMessage(1);
		} finally {
			if (conn != null)
				conn.disconnect();
		}
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// The dialog is closed first, so it disappears even when parsing fails.
				if (mWeiboDialog!=null)WeiboDialogUtils.closeDialog(mWeiboDialog);
				lv.clear();
				try {
					JSONArray array = new JSONArray(responseObj);
					for (int i = 0; i < array.length(); i++) {
						JSONObject obj = (JSONObject) array.get(i);
						// Missing keys become empty strings, and materialCount stays text because
						// it is only displayed.
						String volunteerId = obj.has("volunteerId") ? obj.getString("volunteerId") : "";
						String volunteerName = obj.has("volunteerName") ? obj.getString("volunteerName") : "";
						String volunteerTel = obj.has("volunteerTel") ? obj.getString("volunteerTel") : "";
						String stationName = obj.has("stationName") ? obj.getString("stationName") : "";
						String stationId = obj.has("stationId") ? obj.getString("stationId") : "";
						String materialCount= obj.has("materialCount") ? obj.getString("materialCount") : "";
						ZbGetmaterial zbgetm = new ZbGetmaterial();
						zbgetm.setVolunteerId(volunteerId);
						zbgetm.setVolunteerName(volunteerName);
						zbgetm.setVolunteerTel(volunteerTel);
						zbgetm.setStationName(stationName);
						zbgetm.setStationId(stationId);
						zbgetm.setMaterialCount(materialCount);
						lv.add(zbgetm);
					}
					myAdapter.notifyDataSetChanged();
					// Both listeners are re-attached after each successful parse, and they read lv
					// at click time.
					lv_material.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							ZbGetmaterial zbgetm = lv.get(position);
							Intent intent = new Intent(ReturnMaterialList.this, ReturnMaterial.class);
							// ReturnMaterial reads this back with getSerializableExtra under the
							// key "zbGetmaterial", and both requests there send this row.
							intent.putExtra("zbGetmaterial", zbgetm);
							startActivity(intent);
							// This screen is finished, so Back from ReturnMaterial does not return
							// to this list.
							finish();				
						}

					});
					lv_material.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

						@Override
						public boolean onItemLongClick(AdapterView<?>parent, View view, int position, long id)
						{
							ZbGetmaterial zbgetm = lv.get(position);
							// ACTION_DIAL only pre-fills the dialer and does not place a call. An
							// empty phone number yields "tel:".
							Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + zbgetm.getVolunteerTel()));
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							startActivity(intent);
							// Returning true consumes the long press, so the tap listener does not
							// also fire.
							return true;
						}
					});
				} catch (JSONException e) {
					// Rows parsed before the error stay in lv, and the empty-state check below
					// still runs.
					Toast.makeText(getApplicationContext(), "数据解析失败！", Toast.LENGTH_LONG).show();
				}
				if (lv.size() > 0) {
					layout_no_content.setVisibility(RelativeLayout.GONE);
				} else
					layout_no_content.setVisibility(RelativeLayout.VISIBLE);
				break;
			case 1:
				if (mWeiboDialog!=null)WeiboDialogUtils.closeDialog(mWeiboDialog);
				// After a failure, rows from an earlier load stay visible, so the empty view
				// appears only when nothing was loaded before.
				if (lv.size() > 0) {
					layout_no_content.setVisibility(RelativeLayout.GONE);
				} else
					layout_no_content.setVisibility(RelativeLayout.VISIBLE);
				Toast.makeText(getApplicationContext(), "连接服务失败！", Toast.LENGTH_LONG).show();
				break;
			default:
				break;
			}

		}
	};

	/**
	 * Reads lv directly; getItem returns null, so row data is taken from lv by position.
	 */
	class MyApater extends BaseAdapter {// 自定义mAdapter继承BaseAdapter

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

			if (convertView == null) {
				// convertView is reused when available. Inflating with a null parent drops the row
				// root's layout parameters.
				convertView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.list_material_return_item, null);
			}
			((TextView) convertView.findViewById(R.id.tv_return_volunttername)).setText(lv.get(position).getVolunteerName());
			((TextView) convertView.findViewById(R.id.tv_return_volunttertel)).setText(lv.get(position).getVolunteerTel());
			((TextView) convertView.findViewById(R.id.tv_return_stationname)).setText(lv.get(position).getStationName());
			((TextView) convertView.findViewById(R.id.tv_return_materialcount)).setText(lv.get(position).getMaterialCount());
			return convertView;
		}

	}

	MyApater myAdapter;

	public void back(View v) {
		finish();
	}
}
