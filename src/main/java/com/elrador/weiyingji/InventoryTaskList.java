/*
 * Loads inventory tasks for the current user and lets the user pick one to continue in
 * InventoryTaskMaterialList. onCreate shows a loading dialog and runs get() on a worker thread;
 * get() posts the user id inside a Gson-serialised InventoryTask, stores the reply in responseObj
 * and sends handler message 0, or 1 on failure. The handler parses the JSON array into lv,
 * attaches a new adapter and row listener, and shows the empty-state layout whenever lv ends up
 * empty. Picking a row passes its id, org name and org id on and closes this screen.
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

public class InventoryTaskList extends BaseActivity {

	/**
	 * Parsed tasks; only changed inside the handler, on the main thread.
	 */
	private List<InventoryTask> lv;
	private ListView lv_inventoryTask;
	private Dialog mWeiboDialog;
	private Dialog mDialog;
	/**
	 * Empty-state view, toggled after every load or failure by whether lv has entries.
	 */
	private RelativeLayout layout_no_content;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.inventory_list2);
		lv = new ArrayList<InventoryTask>();
		layout_no_content=(RelativeLayout)findViewById(R.id.layout_no_content);
		mWeiboDialog = WeiboDialogUtils.createLoadingDialog(this, "加载中...");
		new Thread(new Runnable() {
			@Override
			public void run() {
				get();
			}
		}).start();
	}

	/**
	 * Written by the worker thread in get() before it sends a message, then read by the handler.
	 */
	private String responseObj = "";
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				try {
					// The dialog is closed but the field keeps its reference.
					if (mWeiboDialog != null) {
						 WeiboDialogUtils.closeDialog(mWeiboDialog);
					 }
					// Cleared before parsing, so a malformed body leaves lv empty or holding only
					// the tasks parsed before the error.
					lv.clear();
					JSONArray tasks = new JSONArray(responseObj);
					for (int i = 0; i < tasks.length(); i++) {
						JSONObject o = (JSONObject) tasks.get(i);
						// Missing keys default to "", so every setter receives a string.
						String id = "";
						if (o.has("id")) {
							id = o.getString("id");
						}
						String taskName = "";
						if (o.has("taskName")) {
							taskName = o.getString("taskName");
						}
						String taskDesc = "";
						if (o.has("taskDesc")) {
							taskDesc = o.getString("taskDesc");
						}
						String creator = "";
						if (o.has("creator")) {
							creator = o.getString("creator");
						}
						String orgId = "";
						if (o.has("orgId")) {
							orgId = o.getString("orgId");
						}
						String orgName = "";
						if (o.has("orgName")) {
							orgName = o.getString("orgName");
						}
						String szcreateDate = "";
						if (o.has("szcreateDate")) {
							szcreateDate = o.getString("szcreateDate");
						}
						String szstartDate = "";
						if (o.has("szstartDate")) {
							szstartDate = o.getString("szstartDate");
						}
						String szendDate = "";
						if (o.has("szendDate")) {
							szendDate = o.getString("szendDate");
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
					// A new adapter is built on each load instead of notifying an existing one.
					lv_inventoryTask = (ListView) findViewById(R.id.lv_inventory);  
					lv_inventoryTask.setAdapter(new MyApater());
					lv_inventoryTask.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> arg0, View arg1,int index, long id) {
							Intent mintent = new Intent(InventoryTaskList.this,InventoryTaskMaterialList.class);
							mintent.putExtra("taskId", lv.get(index).getId());
							mintent.putExtra("orgName", lv.get(index).getOrgName());
							mintent.putExtra("orgId", lv.get(index).getOrgId());
							startActivity(mintent);
							// Finishing here means going back from the next screen skips this
							// list.
							InventoryTaskList.this.finish();
						}
					});
				} catch (JSONException e) {

				}
				// Reached after a successful parse and after a JSON error alike.
				if(lv.size()>0)
				{
					layout_no_content.setVisibility(View.GONE);
				}else
				{
					layout_no_content.setVisibility(View.VISIBLE);
				}
				break;
			case 1:
				if (mWeiboDialog != null) {
					 WeiboDialogUtils.closeDialog(mWeiboDialog);
				}
				// On a failed request lv still holds any earlier load, so the empty state shows
				// only if nothing was loaded before.
				if(lv.size()>0)
				{
					layout_no_content.setVisibility(View.GONE);
				}else
				{
					layout_no_content.setVisibility(View.VISIBLE);
				}
				Toast.makeText(getApplicationContext(), "连接服务失败！", Toast.LENGTH_LONG).show();
				break;
			default:
				break;
			}
		}
	};

	public void get() {
		responseObj = "";
		SharedPreferences sp = getSharedPreferences("user",Context.MODE_PRIVATE);
		String userId = sp.getString("userId", "");
		// The request body is an InventoryTask with only creator set; serializeNulls keeps null
		// fields in the JSON, and pretty printing adds line breaks and indentation.
		InventoryTask inventoryTask = new InventoryTask();
		inventoryTask.setCreator(userId);
		Gson gson = new GsonBuilder().setLenient()
				.enableComplexMapKeySerialization().serializeNulls()
				.setPrettyPrinting().disableHtmlEscaping().create();
		String postDatas = "param=" + gson.toJson(inventoryTask);
		HttpURLConnection con = null;
		try {
			java.net.URL url = new java.net.URL(Constant.inventoryTask_listUrl);
			con = (HttpURLConnection) url.openConnection();
			con.setDoOutput(true);
			con.setRequestMethod("POST");
			con.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded");
			byte[] bypes = postDatas.getBytes("UTF-8");
			// Byte count of the UTF-8 body, not its character count.
			con.setRequestProperty("Content-Length", String.valueOf(bypes.length));
			OutputStream outStream = con.getOutputStream();
			outStream.write(bypes);
			outStream.flush();
			outStream.close();
			if (con.getResponseCode() == HttpURLConnection.HTTP_OK) {
				BufferedReader reader = new BufferedReader(new InputStreamReader(
						con.getInputStream(), "utf8"));
				String lines;
				while ((lines = reader.readLine()) != null) {
					// readLine drops line breaks, so the lines are joined with no separator before
					// parsing.
					responseObj += lines;
				}
				reader.close();
				handler.sendEmptyMessage(0);
			} else {
				// The handler closes the loading dialog and shows the failure Toast.
				handler.sendEmptyMessage(1);
			}
		} catch (MalformedURLException e) {
			handler.sendEmptyMessage(1);
		} catch (IOException e) {
			handler.sendEmptyMessage(1);
		} finally {
			// Disconnects on every path, including after an exception.
			if (con != null) {
				con.disconnect();
			}
		}
	}
	
	/**
	 * Builds one row per task in lv; the position doubles as item id and getItem returns null.
	 */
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
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int index, View view, ViewGroup arg2) {
			// A recycled row is reused; every field is set again below, so no text from an earlier
			// task remains.
			if (view == null) {
				view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.list_inventory_item, null);
			}
			TextView tv_inventory_taskname=(TextView)view.findViewById(R.id.tv_inventory_taskname);
			tv_inventory_taskname.setText(lv.get(index).getTaskName());
			
			TextView tv_inventory_taskdesc=(TextView)view.findViewById(R.id.tv_inventory_taskdesc);
			tv_inventory_taskdesc.setText(lv.get(index).getTaskDesc());
			
			TextView tv_inventory_orgId=(TextView)view.findViewById(R.id.tv_inventory_orgId);
			// Prefixed labels are added here, and the start and end dates share the range label
			// across two views.
			tv_inventory_orgId.setText("地点："+lv.get(index).getOrgName());
			
			TextView tv_inventory_startdate=(TextView)view.findViewById(R.id.tv_inventory_startdate);
			tv_inventory_startdate.setText("起止时间："+lv.get(index).getSzstartDate());
			
			TextView tv_inventory_enddate=(TextView)view.findViewById(R.id.tv_inventory_enddate);
			tv_inventory_enddate.setText("-"+lv.get(index).getSzendDate());
			
			TextView tv_inventory_createdate=(TextView)view.findViewById(R.id.tv_inventory_createdate);
			tv_inventory_createdate.setText(lv.get(index).getSzcreateDate());
			
			TextView tv_inventory_creator=(TextView)view.findViewById(R.id.tv_inventory_creator);
			tv_inventory_creator.setText("发布人："+lv.get(index).getCreator());
			return view;
		}
	}

	/**
	 * Takes a View so it can serve as a click handler; it only finishes this activity.
	 */
	public void back(View view) {
		InventoryTaskList.this.finish();
	}

}
