/*
 * Loads the current user's inventory tasks from the server on a background thread and shows them
 * as a list. get() wraps the stored userId in an InventoryTask, posts it as the form field
 * "param", collects the reply into responseObj and signals the main-thread handler. Message 0
 * parses the reply's JSON array into lv, attaches MyApater and makes rows open InventoryTaskOver.
 * Message 1 only reports the failure. Both messages close the loading dialog created in onCreate
 * and show the empty-state layout whenever lv is empty.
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

public class InventoryTaskSeeList extends BaseActivity {


	private ListView lv_inventoryTask;
	private List<InventoryTask> lv;
	/**
	 * Written by the worker thread in get() and read by the handler only after message 0, which is
	 * sent once the whole body has been read.
	 */
	private String responseObj="";
    private Dialog mWeiboDialog;
	private Dialog mDialog;

	private RelativeLayout layout_no_content;



	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.inventory_list);
		// Created before the worker thread starts, so the handler and adapter never see a null
		// list.
		lv = new ArrayList<InventoryTask>();

		layout_no_content = (RelativeLayout) findViewById(R.id.layout_no_content);
        // Shown for the whole load; the handler closes it on both message 0 and message 1.
        mWeiboDialog = WeiboDialogUtils.createLoadingDialog(InventoryTaskSeeList.this, "加载中...");
		// The request runs off the main thread because Android rejects network calls there;
		// results come back only through handler messages.
		new Thread(new Runnable() {
					@Override
					public void run() {
						get();
					}
				}).start();

	}
	

	/**
	 * Created during activity construction on the main thread, so list and view updates run there.
	 * Message 0 means responseObj holds a complete body to parse; message 1 means the request
	 * failed (a non-200 reply or an exception).
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				try {
					// Cleared first, so each reply replaces the list rather than appending to it.
					lv.clear();
					JSONArray objetJson = new JSONArray(responseObj);
					for (int i = 0; i < objetJson.length(); i++) {
						JSONObject json=(JSONObject) objetJson.get(i);
						String id = "";
						String taskName = "";
						String taskDesc = "";
						String creator = "";
						String orgId = "";
						String orgName = "";
						String szstartDate = "";
						String state = "";
						String szcreateDate = "";
						String szendDate = "";
						// Every key is optional; a missing key leaves "" so the row shows blank
						// text instead of the parse stopping.
						if(json.has("id"))
						id = json.getString("id");
						if(json.has("taskName"))
						taskName = json.getString("taskName");
						if(json.has("taskDesc"))
						taskDesc = json.getString("taskDesc");
						if(json.has("creator"))
						creator = json.getString("creator"); 
						if(json.has("orgId"))
						orgId = json.getString("orgId"); 
						if(json.has("orgName"))
						orgName = json.getString("orgName"); 
						if(json.has("szcreateDate"))
						szcreateDate = json.getString("szcreateDate"); 
						if(json.has("szstartDate"))
						szstartDate = json.getString("szstartDate"); 
						if(json.has("szendDate"))
						szendDate = json.getString("szendDate"); 
						// Only the codes "1" and "2" are turned into labels ("in progress" and
						// "completed"); any other value, for example "3", is shown as received.
						if(json.has("state")){
							state = json.getString("state");
							if(state.equals("1"))
							state = "进行中";
							if(state.equals("2"))
							state = "已完成";
						    		
						}
						
						InventoryTask inventoryTask =new InventoryTask();
						inventoryTask.setId(id);
						inventoryTask.setOrgId(orgId);
						inventoryTask.setOrgName(orgName);
						inventoryTask.setSzcreateDate(szcreateDate);
						inventoryTask.setCreator(creator);
						inventoryTask.setSzendDate(szendDate);
						inventoryTask.setSzstartDate(szstartDate);
						inventoryTask.setTaskDesc(taskDesc);
						inventoryTask.setTaskName(taskName);
						inventoryTask.setState(state);
						lv.add(inventoryTask);
					}
					
					// The list is wired up only once data has arrived, and each message 0 installs
					// a fresh adapter over the refilled lv.
					lv_inventoryTask = (ListView) findViewById(R.id.lv_inventory);
					

					lv_inventoryTask.setAdapter(new MyApater());
					lv_inventoryTask.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> arg0, View arg1,
								int arg2, long arg3) {

							Intent i = new Intent(InventoryTaskSeeList.this,InventoryTaskOver.class);
							// arg2 is the row position, which indexes lv directly because the
							// adapter shows lv in order with one row per task.
							i.putExtra("taskId", lv.get(arg2).getId());
							i.putExtra("orgName", lv.get(arg2).getOrgName());
							i.putExtra("orgId", lv.get(arg2).getOrgId());
							startActivity(i);
                          
						}
					});
				} catch (JSONException e) {			
				}
                if (mWeiboDialog != null) {
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                }
				// The empty-state layout appears when parsing yields no tasks, for example when
				// the server returns "[]".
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
				// A failed request leaves lv as the last successful load left it, so on a
				// first-load failure lv is empty and the empty-state layout shows.
				if(lv.size()>0){
					layout_no_content.setVisibility(View.GONE);
				}else{
					layout_no_content.setVisibility(View.VISIBLE);
					
				}
				Toast.makeText(getApplicationContext(), "连接服务失败！", Toast.LENGTH_LONG).show();
				break;
			
			
			
			default:
				break;
			}
		}
	};


	/**
	 * Reads lv directly, so it always reflects the list the handler last filled.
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
		public long getItemId(int arg0) {

			return arg0;
		}

		@Override
		public View getView(int arg0, View v, ViewGroup arg2) {
			
			
			// Inflates only when the list offers no recycled row; recycled rows have every field
			// overwritten below.
			if (v == null) {
				v = LayoutInflater.from(getApplicationContext()).inflate(
						R.layout.list_inventory_item, null);
			}
			
			TextView tv_inventory_taskName = (TextView) v
					.findViewById(R.id.tv_inventory_taskname);
			tv_inventory_taskName
					.setText(lv.get(arg0).getTaskName());
			
			TextView tv_inventory_taskdesc = (TextView) v
					.findViewById(R.id.tv_inventory_taskdesc);
			tv_inventory_taskdesc
					.setText(lv.get(arg0).getTaskDesc());
			
			TextView tv_inventory_orgId = (TextView) v
					.findViewById(R.id.tv_inventory_orgId);
			tv_inventory_orgId
					.setText("地点：" + lv.get(arg0).getOrgName());
			
			TextView tv_inventory_startdate = (TextView) v
					.findViewById(R.id.tv_inventory_startdate);
			tv_inventory_startdate
					.setText("起止时间：" + lv.get(arg0).getSzstartDate());
			
			TextView tv_inventory_enddate = (TextView) v
					.findViewById(R.id.tv_inventory_enddate);
			tv_inventory_enddate
					.setText("-"+lv.get(arg0).getSzendDate());
			
			TextView tv_inventory_createdate = (TextView) v
					.findViewById(R.id.tv_inventory_createdate);
			tv_inventory_createdate
					.setText(lv.get(arg0).getSzcreateDate());
			
			TextView tv_inventory_creator = (TextView) v
					.findViewById(R.id.tv_inventory_creator);
			tv_inventory_creator
					.setText("发布人："+lv.get(arg0).getCreator());
			
			TextView tv_inventory_state = (TextView) v
					.findViewById(R.id.tv_inventory_all_state);
			tv_inventory_state
					.setText(lv.get(arg0).getState());
			

			return v;
		}
	}


	/**
	 * Called on a worker thread. It resets responseObj, sends the request and reports the outcome
	 * as message 0 (HTTP 200 with the body read) or message 1 (any other status or an IO error).
	 */
	public void get() {
		responseObj="";
		URL url;
		String param = "";
		SharedPreferences sp = getSharedPreferences("user", Context.MODE_PRIVATE);
		InventoryTask inventory = new InventoryTask();
		// If no userId is stored, creator is sent as "".
		String userId= sp.getString("userId", "");

		inventory.setCreator(userId);
		Gson gson = new GsonBuilder().setLenient()// json宽松
				.enableComplexMapKeySerialization()// 支持Map的key为复杂对象的形式
				.serializeNulls().setPrettyPrinting()// 设置格式化输出,漂亮格式
				.disableHtmlEscaping()// 默认是GSON把HTML 转义输出，所以需要关闭这个特性,否则双引号”被转义了
				.create();
		// The body is "param=" followed by the pretty-printed JSON as it is.
		param = "param=" + gson.toJson(inventory);
		HttpURLConnection conn = null;
		try {
			url = new URL(Constant.inventoryTask_all_listUrl);
			conn = (HttpURLConnection) url.openConnection();
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded");
			byte[] data = param.getBytes("UTF-8");

			// The length is counted in UTF-8 bytes rather than characters, because each Chinese
			// character takes 3 bytes; "param=" plus two such characters is 12 bytes.
			conn.setRequestProperty("Content-Length", String.valueOf(data.length));

			OutputStream outputStream = conn.getOutputStream();
			outputStream.write(data);
			outputStream.flush();
			outputStream.close();
			int response = conn.getResponseCode();
			if (response == HttpURLConnection.HTTP_OK) {

				BufferedReader reader = new BufferedReader(
						new InputStreamReader(conn.getInputStream(), "utf8"));
				String line = "";
				// readLine drops the line breaks, so the pretty-printed lines are joined into one
				// string; JSON parsing does not need the breaks.
				while ((line = reader.readLine()) != null) {
					responseObj += line;
				}
				reader.close();
				handler.sendEmptyMessage(0);
			} else {
				handler.sendEmptyMessage(1);
			}
		} catch (MalformedURLException e) {
			handler.sendEmptyMessage(1);
		} catch (IOException e) {
			handler.sendEmptyMessage(1);
		} finally {
			// Runs on every path, including the error paths, so each connection is released.
			if (conn != null) {
				conn.disconnect();
			}
		}

	}

	public void back(View v) {
		finish();
	}
}
