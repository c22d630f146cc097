/*
 * Shows the materials linked to the ZbGetmaterial record passed in the launching intent under
 * "zbGetmaterial", and lets the user confirm returning them. Both onResume and an OK activity
 * result start a worker thread running get(). get() posts the record as JSON and keeps the reply
 * body in responseObj. The main-thread handler then parses that JSON array into lv and refreshes
 * the adapter. The return button opens a confirmation dialog; its positive button runs returnM()
 * off the main thread, which adds the stored user id and login name to the record and posts it. On
 * success, message 2 opens Auth and closes this screen.
 */
package com.elrador.weiyingji;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import android.widget.TextView;
import android.widget.Toast;

import com.elrador.base.BaseActivity;
import com.elrador.constants.Constant;
import com.elrador.hibernate.ZbGetmaterial;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReturnMaterial extends BaseActivity {
	private ListView lv_material;
	/**
	 * Rows backing the list; only the handler's message 0 rebuilds it on the main thread, and the
	 * adapter reads it directly by position.
	 */
	private ArrayList<ZbGetmaterial> lv;
	/**
	 * Reply body shared between the worker threads and the handler; each request resets it, and
	 * the handler reads it only after the worker's message arrives.
	 */
	private String responseObj = "";
	/**
	 * Request body for both get() and returnM(); returnM() also writes the user id and login name
	 * into it before sending.
	 */
	private ZbGetmaterial m_zbGetmaterial;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.material_voluntter_return_list);
		// ReturnMaterialList puts a tapped summary row here under the same key, so both requests
		// depend on the launching screen supplying it.
		m_zbGetmaterial = (ZbGetmaterial) this.getIntent().getSerializableExtra("zbGetmaterial");
		lv = new ArrayList<ZbGetmaterial>();
		lv_material = (ListView) findViewById(R.id.lv_voluntter_material_return);
		// The adapter is attached while lv is still empty, so the list stays blank until the first
		// message 0.
		myAdapter = new MyApater();
		lv_material.setAdapter(myAdapter);
	}

	@Override
	protected void onResume() {
		// onResume runs on the first show and on every return to this screen, so the list reloads
		// each time; the request goes to a worker thread because Android forbids network calls on
		// the main thread.
		super.onResume();
		/* 获取填充数据 */
		new Thread(new Runnable() {
			@Override
			public void run() {
				get();
			}
		}).start();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// requestCode is not checked: any launched screen that reports RESULT_OK triggers a
		// reload.
		if (resultCode == RESULT_OK) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					get();
				}
			}).start();
		}
	}

	public void returnmaterial(View v) {
		AlertDialog dialog = new AlertDialog.Builder(this).create();
		dialog.setTitle("归还提示");
		dialog.setMessage("确定要归还吗？");
		// setButton and setButton2 fill the positive and negative buttons; both share one
		// listener, which acts only on BUTTON_POSITIVE.
		dialog.setButton("确定", listener);
		dialog.setButton2("取消", listener);
		dialog.show();// 显示消息
	}

	/**
	 * Posts the filter object as form field "param"; a 200 reply goes to the handler as message 0,
	 * another status or an I/O failure as message 1.
	 */
	public void get() {
		responseObj = "";
		GsonBuilder builder = new GsonBuilder();
		// serializeNulls keeps null fields as JSON null, so every field is sent. Pretty printing
		// adds spaces and newlines, which the form encoding below then escapes.
		Gson gson = builder.setLenient().
				enableComplexMapKeySerialization().
				serializeNulls().
				setPrettyPrinting().
				disableHtmlEscaping().
				create();
		String paramstr = gson.toJson(m_zbGetmaterial);
		String param = "param=";
		HttpURLConnection conn = null;
		try {
			// 建立连接
			URL url = new URL(Constant.material_return_listUrl);
			conn = (HttpURLConnection) url.openConnection();// 创建一个HTTP连接
			conn.setDoOutput(true);// 使用 URL 连接进行输出
			conn.setRequestMethod("POST");// 指定请求方式
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			// The JSON is form-encoded into the value of field param. For example, {"a":1} becomes
			// %7B%22a%22%3A1%7D, which gives a 23-byte body counted in Content-Length.
			byte[] paramData = (param + URLEncoder.encode(paramstr, "UTF-8")).getBytes("UTF-8");
			conn.setRequestProperty("Content-Length", String.valueOf(paramData.length));
			OutputStream os = conn.getOutputStream();
			os.write(paramData);
			os.flush();
			os.close();
			// 通过请求地址获取网页数据并模拟表单的提交过程
			int responseCode = conn.getResponseCode();
			if (responseCode != HttpURLConnection.HTTP_OK) {
				// This worker thread has no Looper, so message 1 shows the Toast on the main thread.
				handler.sendEmptyMessage(1);
				return;
			} else if (responseCode == HttpURLConnection.HTTP_OK) {
				// 接收返回数据
				BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream(), "utf8"));
				String line;
				// readLine strips line terminators. That is harmless for JSON, where raw newlines
				// can only be whitespace between tokens.
				while ((line = in.readLine()) != null) {
					responseObj += line;
				}
				in.close();
				// Sent only after the whole body is in responseObj, so the handler never parses a
				// partial reply.
				handler.sendEmptyMessage(0);
			}
		} catch (MalformedURLException e) {
			handler.sendEmptyMessage(1);
		} catch (IOException e) {
			handler.sendEmptyMessage(1);
		} finally {
			// Runs on every path, including the early return for a non-200 status.
			if (conn != null)
				conn.disconnect();
		}
	}

	/**
	 * Same request shape as get(), but sent to the return URL. User fields come from the "user"
	 * preferences and become empty strings when absent. A 200 reply sends message 2 instead of 0.
	 */
	public void returnM() {
		responseObj = "";
		SharedPreferences sp = getSharedPreferences("user", Context.MODE_PRIVATE);
		String userId = sp.getString("userId", "");
		String loginName = sp.getString("loginName", "");
		m_zbGetmaterial.setUserId(userId);
		m_zbGetmaterial.setLoginName(loginName);
		GsonBuilder builder = new GsonBuilder();
		Gson gson = builder.setLenient().
				enableComplexMapKeySerialization().
				serializeNulls().
				setPrettyPrinting().
				disableHtmlEscaping().
				create();
		String paramstr = gson.toJson(m_zbGetmaterial);
		String param = "param=";
		HttpURLConnection conn = null;
		try {
			// 建立连接
			URL url = new URL(Constant.material_returnUrl);
			conn = (HttpURLConnection) url.openConnection();// 创建一个HTTP连接
			conn.setDoOutput(true);// 使用 URL 连接进行输出
			conn.setRequestMethod("POST");// 指定请求方式
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			byte[] mydata = (param + URLEncoder.encode(paramstr, "UTF-8")).getBytes("UTF-8");
			conn.setRequestProperty("Content-Length", String.valueOf(mydata.length));
			// 流写数据
			OutputStream outputStream = conn.getOutputStream();
			outputStream.write(mydata);
			outputStream.flush();
			outputStream.close();
			// 通过请求地址获取网页数据并模拟表单的提交过程
			int responseCode = conn.getResponseCode();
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
				// The body read into responseObj is not parsed on this path; message 2 leads
				// straight to the navigation branch.
				handler.sendEmptyMessage(2);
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

	/**
	 * Field initializers run while the activity is built on the main thread, so this Handler
	 * delivers messages on the main thread's Looper.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(final Message msg) {
			switch (msg.what) {
			case 0:
				// Cleared before parsing, so if parsing fails midway, lv keeps only the rows added
				// before the error.
				lv.clear();
				try {
					JSONArray array = new JSONArray(responseObj);
					for (int i = 0; i < array.length(); i++) {
						JSONObject obj = (JSONObject) array.get(i);
						// A missing key becomes an empty string; getString also returns numeric
						// values as text.
						String id = obj.has("id") ? obj.getString("id") : "";
						String materialid = obj.has("materialId") ? obj.getString("materialId") : "";
						String materialname = obj.has("materialName") ? obj.getString("materialName") : "";
						String szcreatedate = obj.has("szcreateDate") ? obj.getString("szcreateDate") : "";
						String szadddate = obj.has("szaddDate") ? obj.getString("szaddDate") : "";
						String desci = obj.has("desci") ? obj.getString("desci") : "";
						String status = obj.has("materialStatus") ? obj.getString("materialStatus") : "";
						// Codes "0" to "5" map to the labels normal, scrapped, under repair, needs
						// maintenance, lost and reported damaged; any other code leaves the label
						// empty.
						String szstatus = "";
						if (status.equals("0")) {
							szstatus = "正常";
						} else if (status.equals("1")) {
							szstatus = "报废";
						} else if (status.equals("2")) {
							szstatus = "维修";
						} else if (status.equals("3")) {
							szstatus = "需保养";
						} else if (status.equals("4")) {
							szstatus = "丢失";
						} else if (status.equals("5")) {
							szstatus = "报损";
						}
						ZbGetmaterial m = new ZbGetmaterial();
						// The id is the only field converted to a number; the other fields are
						// kept as strings for display.
						m.setId(Integer.parseInt(id));
						m.setMaterialId(materialid);
						m.setMaterialName(materialname);
						m.setDesci(desci);
						m.setMaterialStatus(status);
						m.setSzmaterialStatus(szstatus);
						m.setSzcreateDate(szcreatedate);
						m.setSzaddDate(szadddate);
						lv.add(m);
					}
					myAdapter.notifyDataSetChanged();
					// The listener is attached after each successful parse; its click handler does
					// nothing.
					lv_material.setOnItemClickListener(new MyOnItemClickListener());
				} catch (JSONException e) {
					// Malformed JSON only refreshes the list with whatever rows were added, and no
					// message is shown.
					myAdapter.notifyDataSetChanged();
				}
				break;
			case 1:
				Toast.makeText(getApplicationContext(), "连接服务失败！", Toast.LENGTH_LONG).show();
				break;
			case 2:
				Toast.makeText(getApplicationContext(), "退还成功！", Toast.LENGTH_LONG).show();
				// After a successful return, Auth is opened with the stored login name and action
				// "open". finish() then removes this screen, so Back does not show the stale list.
				SharedPreferences sp = getSharedPreferences("user", Context.MODE_PRIVATE);
				String loginname = sp.getString("loginName", "");
				Intent intent = new Intent(ReturnMaterial.this, Auth.class);
				intent.putExtra("loginName", loginname);
				intent.putExtra("action", "open");
				startActivity(intent);
				finish();
				break;
			default:
				break;
			}

		}
	};

	// 列表项点击不做处理
	class MyOnItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		}
	}

	/**
	 * getItem returns null, so callers take rows from lv by position. getItemId is simply the
	 * position.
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
				// convertView is reused when available. Inflating with a null parent drops the
				// layout root's layout parameters.
				convertView = LayoutInflater.from(getApplicationContext())
						.inflate(R.layout.material_return_user_item, null);
			}
			((TextView) convertView.findViewById(R.id.list_material_vo_materialId))
					.setText(lv.get(position).getMaterialId());
			((TextView) convertView.findViewById(R.id.list_material_vo_materialName))
					.setText(lv.get(position).getMaterialName());
			((TextView) convertView.findViewById(R.id.list_material_vo_status))
					.setText(lv.get(position).getSzmaterialStatus());
			((TextView) convertView.findViewById(R.id.list_material_vo_desc))
					.setText(lv.get(position).getDesci());
			((TextView) convertView.findViewById(R.id.list_material_vo_createdate))
					.setText(lv.get(position).getSzcreateDate());
			((TextView) convertView.findViewById(R.id.list_material_vo_adddate))
					.setText(lv.get(position).getSzaddDate());
			return convertView;
		}

	}

	MyApater myAdapter;

	public void back(View v) {
		finish();
	}

	/**
	 * The outer thread only starts an inner thread, and returnM() runs on that inner one; either
	 * way the request stays off the main thread.
	 */
	DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			if (which == DialogInterface.BUTTON_POSITIVE) {
				new Thread(new Runnable() {
					@Override
					public void run() {
						new Thread(new Runnable() {
							public void run() {
								returnM();
							}
						}).start();
					}
				}).start();
			}

		}

	};
}
