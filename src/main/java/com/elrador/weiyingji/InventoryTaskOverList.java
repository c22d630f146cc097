/*
 * Fetches the current user's inventory tasks from a server and shows them in a ListView, where
 * tapping a row opens a detail screen for that task. onCreate shows a loading dialog and starts a
 * worker thread that runs get(), which POSTs the saved user id as JSON and stores the response
 * body in responseObj. get() then posts message 0 (success) or 1 (failure) to the handler created
 * with the activity. The handler closes the dialog, parses responseObj into the shared list lv,
 * and attaches MyApater and the click listener. The empty-state layout shows whenever lv ends up
 * empty.
 */
package com.elrador.weiyingji;

import android.app.Dialog;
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

import com.elrador.base.BaseActivity;
import com.elrador.constants.Constant;
import com.elrador.hibernate.InventoryTask;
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

public class InventoryTaskOverList extends BaseActivity {

	private ListView lv_inventoryTask;
	/**
	 * Rows shown by the list, written only in handleMessage; the adapter and the click listener
	 * both index it by list position.
	 */
	private List<InventoryTask> lv;

	private Dialog mDialog;
	/**
	 * Filled by get() on the worker thread and read by handler case 0; message 0 is sent only
	 * after the read loop ends, so the handler sees the whole body.
	 */
	private String responseObj = "";
	private RelativeLayout layout_no_content;

	private Dialog mWeiboDialog;
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// 0 means HTTP 200 with the body in responseObj; 1 means a non-200 status, a bad URL
			// or an I/O error; any other value is ignored.
			switch (msg.what) {
			case 0:
				if (mWeiboDialog != null) {
					WeiboDialogUtils.closeDialog(mWeiboDialog);
				}
				// A JSONException shows a parse-failure Toast. The list stays cleared, or holds the
				// rows parsed before the bad element, and the empty-state layout below reflects that.
				try {
					// Clearing first means each success message replaces the rows rather than
					// appending to them.
					lv.clear();
					JSONArray jsonArray = new JSONArray(responseObj);
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject obj = (JSONObject) jsonArray.get(i);
						// Each field absent from the object stays an empty string instead of
						// failing; e.g. an element {"id":"7"} yields a task with id "7" and all
						// other text blank.
						String id = "";
						if (obj.has("id")) {
							id = obj.getString("id");
						}
						String taskName = "";
						if (obj.has("taskName")) {
							taskName = obj.getString("taskName");
						}
						String taskDesc = "";
						if (obj.has("taskDesc")) {
							taskDesc = obj.getString("taskDesc");
						}
						String creator = "";
						if (obj.has("creator")) {
							creator = obj.getString("creator");
						}
						String orgId = "";
						if (obj.has("orgId")) {
							orgId = obj.getString("orgId");
						}
						String orgName = "";
						if (obj.has("orgName")) {
							orgName = obj.getString("orgName");
						}
						String szcreateDate = "";
						if (obj.has("szcreateDate")) {
							szcreateDate = obj.getString("szcreateDate");
						}
						String szstartDate = "";
						if (obj.has("szstartDate")) {
							szstartDate = obj.getString("szstartDate");
						}
						String szendDate = "";
						if (obj.has("szendDate")) {
							szendDate = obj.getString("szendDate");
						}

						InventoryTask inventoryTask = new InventoryTask();
						inventoryTask.setId(id);
						inventoryTask.setOrgId(orgId);
						inventoryTask.setOrgName(orgName);
						inventoryTask.setSzcreateDate(szcreateDate);
						inventoryTask.setCreator(creator);
						inventoryTask.setSzendDate(szendDate);
						inventoryTask.setSzstartDate(szstartDate);
						inventoryTask.setTaskDesc(taskDesc);
						inventoryTask.setTaskName(taskName);
						lv.add(inventoryTask);
					}
					// The adapter and listener are attached only after the loop, so they see the
					// finished list.
					lv_inventoryTask = (ListView) findViewById(R.id.lv_inventory);
					lv_inventoryTask.setAdapter(new MyApater());
					lv_inventoryTask
							.setOnItemClickListener(new AdapterView.OnItemClickListener() {

								@Override
								public void onItemClick(AdapterView<?> parent,
										View view, int position, long id) {
									Intent intent = new Intent(
											InventoryTaskOverList.this,
											InventoryTaskMateriaClazz.class);
									// For example, tapping position 2 sends lv.get(2).getId() as
									// the "taskId" extra.
									intent.putExtra("taskId", lv.get(position)
											.getId());
									startActivity(intent);
								}
							});
				} catch (JSONException e) {
					Toast.makeText(getApplicationContext(), "数据解析失败！",
							Toast.LENGTH_LONG).show();
				}
				if (lv.size() > 0) {
					layout_no_content.setVisibility(View.GONE);
				} else {
					layout_no_content.setVisibility(View.VISIBLE);
				}
				break;
			// On failure lv keeps any rows it already held, so the empty-state view shows only if
			// nothing was loaded before.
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

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.inventory_list);

		lv = new ArrayList<InventoryTask>();
		layout_no_content = (RelativeLayout) findViewById(R.id.layout_no_content);
		mWeiboDialog = WeiboDialogUtils.createLoadingDialog(this, "加载中...");
		new Thread(new Runnable() {

			@Override
			public void run() {
				get();
			}
		}).start();
	}

	/**
	 * Runs on the worker thread from onCreate, since network I/O is kept off the main thread. It
	 * reads userId from the "user" preferences ("" if absent), sets it as the creator of an
	 * otherwise empty InventoryTask, and sends that as the form field param.
	 */
	public void get() {
		responseObj = "";
		android.content.SharedPreferences sp = this.getSharedPreferences(
				"user", MODE_PRIVATE);
		String userId = sp.getString("userId", "");
		InventoryTask inventoryTask = new InventoryTask();
		inventoryTask.setCreator(userId);
		GsonBuilder gb = new GsonBuilder();
		// serializeNulls makes every unset field of the task appear as null, so the server
		// receives the full field set with only creator filled.
		Gson gson = gb.setLenient().enableComplexMapKeySerialization()
				.serializeNulls().setPrettyPrinting().disableHtmlEscaping()
				.create();
		String params = "param=" + gson.toJson(inventoryTask);
		HttpURLConnection httpconn = null;
		try {
			URL url = new URL(Constant.inventoryTaskOver_listUrl);
			httpconn = (HttpURLConnection) url
					.openConnection();
			httpconn.setDoOutput(true);// 允许输出
			httpconn.setRequestMethod("POST");
			httpconn.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded");

			// 设置请求参数：param=任务对象的JSON
			byte[] mydata = params.getBytes("UTF-8");
			// The length is the UTF-8 byte count, not params.length(); e.g. one Chinese character
			// in the JSON counts as three bytes.
			httpconn.setRequestProperty("Content-Length",
					String.valueOf(mydata.length));

			OutputStream outputStream = httpconn.getOutputStream();
			try {
				outputStream.write(mydata);
				outputStream.flush();
			} finally {
				outputStream.close();
			}

			// Waits for the server's status; any status other than 200, including other 2xx codes,
			// takes the failure branch.
			int response = httpconn.getResponseCode();
			if (response == HttpURLConnection.HTTP_OK) {
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(httpconn.getInputStream(), "utf8"));
				String line;
				try {
					while ((line = reader.readLine()) != null) {
						// readLine drops line breaks, so the body's lines are joined with nothing
						// between them; a JSON array still parses the same.
						responseObj += line;
					}
				} finally {
					reader.close();
				}
				handler.sendEmptyMessage(0);
			} else {
				// handler case 1 closes the dialog and shows the failure Toast on the UI thread.
				handler.sendEmptyMessage(1);
				return;
			}
		} catch (MalformedURLException e) {
			handler.sendEmptyMessage(1);
		} catch (IOException e) {
			handler.sendEmptyMessage(1);
		} finally {
			// Runs on every path, including the early return after a non-200 status.
			if (httpconn != null) {
				httpconn.disconnect();
			}
		}
	}

	// 继承BaseAdapter，便于自定义ListView
	class MyApater extends BaseAdapter {
		/**
		 * Reads lv live, so the count follows whatever the handler last put in the list.
		 */
		@Override
		public int getCount() {
			return lv.size();
		}

		@Override
		public Object getItem(int position) {
			// Rows are looked up in lv directly by the click listener, so nothing calls for the
			// item here.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row is reused as is; all seven TextViews are looked up and overwritten on
			// each call, so a reused row never keeps text from an earlier position.
			View view = convertView;

			// view为null，则初始化它们
			if (view == null) {
				LayoutInflater inflater = LayoutInflater
						.from(getApplicationContext());
				view = inflater.inflate(R.layout.list_inventory_item, null);
			}
			// 初始化ListView当中的布局
			TextView tv1 = (TextView) view
					.findViewById(R.id.tv_inventory_taskname);
			tv1.setText(lv.get(position).getTaskName());
			TextView tv2 = (TextView) view
					.findViewById(R.id.tv_inventory_taskdesc);
			tv2.setText(lv.get(position).getTaskDesc());
			TextView tv3 = (TextView) view
					.findViewById(R.id.tv_inventory_orgId);
			// The view whose id names the org id shows the org name.
			tv3.setText(lv.get(position).getOrgName());
			TextView tv4 = (TextView) view
					.findViewById(R.id.tv_inventory_startdate);
			tv4.setText(lv.get(position).getSzstartDate());
			TextView tv5 = (TextView) view
					.findViewById(R.id.tv_inventory_enddate);
			tv5.setText(lv.get(position).getSzendDate());
			TextView tv6 = (TextView) view
					.findViewById(R.id.tv_inventory_createdate);
			tv6.setText(lv.get(position).getSzcreateDate());
			TextView tv7 = (TextView) view
					.findViewById(R.id.tv_inventory_creator);
			tv7.setText(lv.get(position).getCreator());
			return view;
		}
	}

	/**
	 * Finishes the activity, which returns to the previous screen in the back stack.
	 */
	public void back(View view) {
		this.finish();
	}
}
