/*
 * Shows the current user's tasks in a list filtered by status, and lets the user change a task's
 * status or delete a finished one through popup menus. Three tab buttons each start a worker
 * thread that POSTs the user id and a status code to the task URL. The reply reaches the
 * main-thread handler, which rebuilds lv and refreshes the list adapter. Tapping a row stores its
 * ids in fields, then opens the delete popup in the finished tab or the status popup otherwise, as
 * isFinish decides. Choosing a status runs changeStatus on a new thread, whose reply comes back
 * through the responseObj field; delete goes through IntenetRequest with a callback.
 */
package com.elrador.weiyingji;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.elrador.base.BaseActivity;
import com.elrador.constants.Constant;
import com.elrador.hibernate.UaTask;
import com.elrador.internet.CallBackLinstener;
import com.elrador.internet.IntenetRequest;
import com.elrador.internet.Loading;
import com.elrador.utils.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lzy.okgo.model.HttpParams;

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
 * 我的任务
 * 
 */
public class MyTask extends BaseActivity{
	
	//我发布的任务
	private List<UaTask> lv ;
	private ListView lv_task;//显示发布的任务
	//控制器点击显示不同的消息列表
	private Button bt_showNoAccept;//未接受
	private Button bt_showNoFinish;//进行中
	private Button bt_showFinished;//已完成
	
	private ListView lv_task_item;//状态选项lv
	private ListView lv_task_item2;//删除选项lv
	private List<String> lv_item;
	private List<String> lv_item2;
	private PopupWindow mPopup;
	private PopupWindow mPopupDelete;
	
	/**
	 * Row selection state, set on each tap of a task row and read later by changeStatus (myId) and
	 * delete (taskId, uaTaskDelete); null until the first tap.
	 */
	private String myId = null;
	private String taskId = null;
	private UaTask uaTaskDelete = null;
	/**
	 * Status code posted by changeStatus, set from the status popup choice before that thread
	 * starts.
	 */
	private String myTaskStatus = null;
	private Integer iid;
	/**
	 * Also decides which popup a row tap opens: the delete popup when true, the status popup
	 * otherwise.
	 */
	private boolean isFinish = false;//用来区别已完成和其他
	/**
	 * Reply text from changeStatus, written by the worker thread and parsed by the handler when
	 * message 0 carries no string object.
	 */
	private String responseObj = "";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mytask_list);
		lv = new ArrayList<>();
		lv_task = ((ListView) findViewById(R.id.lv_mytask));
		lv_task.setAdapter(new MyApater());
		// myAdapter is the adapter that the handler and delete notify after changing lv.
		myAdapter = new MyApater();
		lv_task.setAdapter(myAdapter);
		bt_showNoAccept = (Button) findViewById(R.id.bt_showNoAccept);
		bt_showNoFinish = (Button) findViewById(R.id.bt_showNoFinish);
		bt_showFinished = ((Button) findViewById(R.id.bt_showFinished));
		//选项
		lv_item = new ArrayList<>();
		lv_item2 = new ArrayList<>();
		// Both popups' contents are plain ListViews built in code; lv_item backs the status menu
		// and lv_item2 the single delete entry.
		lv_task_item = new ListView(this);
		lv_task_item.setAdapter(new MyTaksItemApater());
		lv_task_item2 = new ListView(this);
		lv_task_item2.setAdapter(new MyTaksItemApater2());
		// These labels must match the strings tested in the status popup's click listener, which
		// maps each label to a status code.
		lv_item.add("未完成");
		lv_item.add("已完成");
		lv_item2.add("删除");
		// true makes the popup focusable.
		mPopup = new PopupWindow(lv_task_item, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		mPopupDelete = new PopupWindow(lv_task_item2, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		lv_task_item2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Acts on whichever row was tapped last, through the taskId and uaTaskDelete
				// fields.
				delete();
			}
		});
		lv_task_item.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Maps the tapped label to the status code sent to the server and highlights the
				// matching tab; for example 已完成 sets code 3, sets isFinish to true and colours
				// bt_showFinished.
				String taskClazz = lv_item.get(position);
				if(taskClazz.equals("未接受")){	
					isFinish = false;
					myTaskStatus = "0";
					intTextColor();
					bt_showNoAccept.setTextColor(Color.parseColor("#fd6c1d"));
				}else if(taskClazz.equals("进行中")){
					isFinish = false;
					myTaskStatus = "1";
					intTextColor();
					bt_showNoFinish.setTextColor(Color.parseColor("#fd6c1d"));
				
				}else if(taskClazz.equals("未完成")){
					isFinish = false;
					myTaskStatus = "2";
					intTextColor();
					bt_showNoFinish.setTextColor(Color.parseColor("#fd6c1d"));
				
				}else if(taskClazz.equals("已完成")){
					isFinish = true;
					myTaskStatus = "3";
					intTextColor();
					bt_showFinished.setTextColor(Color.parseColor("#fd6c1d"));
				}
				//数据更改
				new Thread(new Runnable() {
					@Override
					public void run() {
						// Network I/O must not run on the main thread, so the update runs on a new
						// thread; its reply later replaces lv through the handler.
						changeStatus();
					}
				}).start();
				//弹出窗口消失
				mPopup.dismiss();
			}
		});
		//页面初始化
		isFinish = false;
		// Starts on the 未接受 tab: all buttons are reset to black, then that one is marked orange,
		// matching the initial get("0") below.
		intTextColor();
		bt_showNoAccept.setTextColor(Color.parseColor("#fd6c1d"));
		//首页显示未接受的任务信息
		new Thread(new Runnable() {
			@Override
			public void run() {
				get("0");
			}	
		}).start();
		
		//显示未接受的任务信息
		bt_showNoAccept.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each tab repeats the same pattern: set isFinish, recolour the buttons, then
				// fetch that tab's status code off the main thread.
				isFinish = false;
				intTextColor();
				bt_showNoAccept.setTextColor(Color.parseColor("#fd6c1d"));
				new Thread(new Runnable() {
					@Override
					public void run() {
						get("0");
					}
					
				}).start();

			}
		});
		bt_showNoFinish.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// This tab requests status "12" from the server, while the other two tabs request
				// "0" and "3".
				isFinish = false;
				intTextColor();
				bt_showNoFinish.setTextColor(Color.parseColor("#fd6c1d"));
				new Thread(new Runnable() {
					@Override
					public void run() {
						get("12");
					}
			
				}).start();
			}
		});
		bt_showFinished.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only this tab sets isFinish to true, so row taps here open the delete popup.
				isFinish = true;
				intTextColor();
				bt_showFinished.setTextColor(Color.parseColor("#fd6c1d"));
				new Thread(new Runnable() {
					@Override 
					public void run() {
						get("3");
					}	
				}).start();
			}
		});
		lv_task.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The tapped row's values are captured in fields because the popups and the later
				// network calls read them from there, not from the position.
				myId = lv.get(position).getId();
				taskId = lv.get(position).getTaskId();
				uaTaskDelete = lv.get(position);
				if(isFinish){
					if(mPopupDelete != null){
						mPopupDelete.setOutsideTouchable(true);
						// A background drawable together with setOutsideTouchable lets a touch
						// outside the popup close it.
						ColorDrawable cd = new ColorDrawable(0xfff0f0f0);
						mPopupDelete.setBackgroundDrawable(cd);
						WindowManager.LayoutParams wl = getWindow().getAttributes();
						// Dims the activity window to 70% opacity while the popup is open; the
						// dismiss listener sets it back to 1.
						wl.alpha = 0.7f;
						getWindow().setAttributes(wl);
						mPopupDelete.setOnDismissListener(new PopupWindow.OnDismissListener() {
							@Override
							public void onDismiss() {
								WindowManager.LayoutParams wl = getWindow().getAttributes();
								wl.alpha = 1f;
								getWindow().setAttributes(wl);
							}
						});
						// Both popups drop down under the finished-tab button, shifted up 5
						// pixels, whichever tab is active.
						mPopupDelete.showAsDropDown(bt_showFinished, 0, -5);
					}
				}	
				else{
					if(mPopup != null){
						mPopup.setOutsideTouchable(true);
						ColorDrawable cd = new ColorDrawable(0xfff0f0f0);
						mPopup.setBackgroundDrawable(cd);
						WindowManager.LayoutParams wl = getWindow().getAttributes();
						wl.alpha = 0.7f;
						getWindow().setAttributes(wl);
						mPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
							@Override
							public void onDismiss() {
								WindowManager.LayoutParams wl = getWindow().getAttributes();
								wl.alpha = 1f;
								getWindow().setAttributes(wl);
							}
							
						});
						mPopup.showAsDropDown(bt_showFinished, 0, -5);
					}
				}
			}	
		});

	}
	/**
	 * Resets all three tab buttons to black; callers then colour the selected one #fd6c1d, so one
	 * tab stays highlighted.
	 */
	private void intTextColor() {
		bt_showNoAccept.setTextColor(Color.parseColor("#000000"));
		bt_showNoFinish.setTextColor(Color.parseColor("#000000"));
		bt_showFinished.setTextColor(Color.parseColor("#000000"));
	}

	/**
	 * Asks the server to delete the selected task for the user stored under userId in the "user"
	 * preferences, or an empty string if none is stored.
	 */
	private void delete() {
		SharedPreferences sp = getSharedPreferences("user", MODE_PRIVATE);
		String userId = sp.getString("userId", "");
		HttpParams params=new HttpParams(); 
		params.put("taskId", taskId);
		params.put("userId", userId);
		IntenetRequest.getInstance().load(Loading.JSON_TEXT,this,Constant.deleteTaskUrl, params, new CallBackLinstener() {
			@Override
			public void onsuccess(String response) {
				// The popup is closed on both success and failure, so its dismiss listener always
				// restores the window opacity.
				mPopupDelete.dismiss();
				JSONObject json;
				// Stays empty unless the reply parses and contains errormsg; a JSONException is
				// swallowed and ends up as the failure toast.
				String executeResult = "";
				try {
					json = new JSONObject(response);
					JSONObject header = json.getJSONObject("header");
					if(response.contains("errormsg")){
						executeResult = header.getString("errormsg");
					}
				} catch (JSONException e) {
				}
				// Only an errormsg of exactly "true" counts as success. The contains check guards
				// the removal, since a tab reload may have rebuilt lv after the row was tapped.
				if("true".equals(executeResult)){
					if(lv.contains(uaTaskDelete)){
						lv.remove(uaTaskDelete);
						myAdapter.notifyDataSetChanged();
					}
					ToastUtil.showLongToast("删除成功");
				}else{
					ToastUtil.showLongToast("删除失败");
				}
			}

			@Override
			public void onfail(String error) {
				mPopupDelete.dismiss();
			}
		});
	}
	/**
	 * Fetches the user's tasks with the given status code and hands the raw reply to the handler
	 * as message 0's object, or sends message 1 on a non-OK status or I/O error. It blocks on the
	 * connection, so callers run it on a worker thread.
	 */
	public void get(String taskStatus) {
		// Kept local to this call so concurrent loads do not share it, since readLine results
		// are concatenated into this string.
		String responseObj = "";
		SharedPreferences sp = getSharedPreferences("user", MODE_PRIVATE);
		String userId = sp.getString("userId", "");
		UaTask uatask = new UaTask();
		uatask.setUserId(userId);
		uatask.setTaskStatus(taskStatus);
		
		// Serialises the UaTask with nulls kept, so unset fields are sent as JSON nulls; pretty
		// printing puts line breaks into the body.
		Gson gson = new GsonBuilder().setLenient().enableComplexMapKeySerialization().serializeNulls().setPrettyPrinting().disableHtmlEscaping().create();
		String msgInfo = gson.toJson(uatask);
		
		// The form body is a single field named param holding the JSON text.
		String param = "param="+msgInfo; 
		URL postUrl;
		HttpURLConnection connection = null;
		try {
			postUrl = new URL(Constant.taskUrl);
			connection = (HttpURLConnection) postUrl.openConnection();
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			// Content-Length counts bytes, not characters: "param=" alone is 6 bytes, and each
			// Chinese character in the JSON adds 3 bytes in UTF-8.
			byte[] postData = param.getBytes("UTF-8");// 编码
			int postDataLength = postData.length;
			connection.setRequestProperty("Content-Length", String.valueOf(postDataLength));
			OutputStream os;  
			os = connection.getOutputStream();  
			os.write(postData);
			os.flush();
			os.close();
			// A non-OK status is reported through the handler's error message.
			if(connection.getResponseCode()!=HttpURLConnection.HTTP_OK){
				handler.sendEmptyMessage(1);
			}
			else{
				BufferedReader br=new BufferedReader(new InputStreamReader(connection.getInputStream(),"utf8"));
				String responseTemp;
				// readLine drops line endings, so a multi-line reply is joined without separators
				// before it is parsed.
				while((responseTemp=br.readLine())!=null){
					responseObj+=responseTemp;
				}	
				br.close();
				// The reply travels inside the Message, so this path does not touch the shared
				// field.
				handler.obtainMessage(0, responseObj).sendToTarget();
			}	
		} catch (MalformedURLException e) {
			handler.sendEmptyMessage(1);
		} catch (IOException e) {
			handler.sendEmptyMessage(1);
		} finally {
			// disconnect runs on every path, including exceptions thrown before a response was
			// read.
			if(connection != null){
				connection.disconnect();
			}
		}

	}	
	/**
	 * Posts the selected row's id with the chosen status code, then on success sends an empty
	 * message 0 so the handler rebuilds lv from the responseObj field. It reads myId and
	 * myTaskStatus, which the popup click sets before starting this thread.
	 */
	public void changeStatus() {
		// Cleared first because lines are appended to it; without this an earlier reply would
		// prefix the new one.
		responseObj = "";
		SharedPreferences sp = getSharedPreferences("user", MODE_PRIVATE);
		String userId = sp.getString("userId", "");
		UaTask uatask = new UaTask();
		uatask.setUserId(userId);
		uatask.setTaskStatus(myTaskStatus);
		uatask.setId(myId);
		Gson gson = new GsonBuilder().setLenient().enableComplexMapKeySerialization().serializeNulls().setPrettyPrinting().disableHtmlEscaping().create();
		String msgInfo = gson.toJson(uatask);
		String param = "param="+msgInfo; 
		URL postUrl;
		HttpURLConnection connection = null;
		try {
			postUrl = new URL(Constant.task_statusUrl);
			connection = (HttpURLConnection) postUrl.openConnection();
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			byte[] postData = param.getBytes("UTF-8");// 编码
			int postDataLength = postData.length;
			connection.setRequestProperty("Content-Length", String.valueOf(postDataLength));
			OutputStream os;  
			os = connection.getOutputStream();  
			os.write(postData);
			os.flush();
			os.close();
			if(connection.getResponseCode()!=HttpURLConnection.HTTP_OK){
				handler.sendEmptyMessage(1);
			}
			else{
				BufferedReader br=new BufferedReader(new InputStreamReader(connection.getInputStream(),"utf8"));
				System.out.println("Output from Server:\n");
				String responseTemp;
				while((responseTemp=br.readLine())!=null){
					responseObj+=responseTemp;
					
				}
				br.close();
				// No object is attached, so the handler falls back to the responseObj field filled
				// above.
				handler.sendEmptyMessage(0);
			}	
		} catch (MalformedURLException e) {
			handler.sendEmptyMessage(1);
		} catch (IOException e) {
			handler.sendEmptyMessage(1);
		} finally {
			if(connection != null){
				connection.disconnect();
			}
		}

	}
	/**
	 * Renders each UaTask in lv as labelled text. convertView is reused when given, and all six
	 * fields are rewritten, so a recycled row keeps no stale text.
	 */
	class MyApater extends BaseAdapter{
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
			if(convertView==null){
				convertView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.list_task_item, null);
			}
			TextView tv_task_name = ((TextView) convertView.findViewById(R.id.tv_task_name));
			TextView tv_task_desc = ((TextView) convertView.findViewById(R.id.tv_task_desc));
			TextView tv_task_rate = ((TextView) convertView.findViewById(R.id.tv_task_rate));
			TextView tv_task_status = ((TextView) convertView.findViewById(R.id.tv_task_status));
			TextView tv_task_creator = ((TextView) convertView.findViewById(R.id.tv_task_creator));
			TextView tv_task_createdate = ((TextView) convertView.findViewById(R.id.tv_task_createdate));
			tv_task_name.setText("任务名称："+lv.get(position).getTaskName());
			tv_task_desc.setText("任务内容："+lv.get(position).getTaskDesc());
			tv_task_rate.setText("任务周期："+lv.get(position).getTaskRate());
			tv_task_creator.setText("发送人员："+lv.get(position).getCreator());
			tv_task_createdate.setText("发送时间："+lv.get(position).getSzcreateDate());
			// The status shown is the label the handler substituted for the code, or the raw code
			// if it matched none.
			tv_task_status.setText("任务状态："+lv.get(position).getTaskStatus());
			return convertView;
		}	
	}
	/**
	 * Feeds the status popup from lv_item; both popup adapters share the list_task_clazz layout.
	 */
	class MyTaksItemApater extends BaseAdapter{
		@Override
		public int getCount() {
			return lv_item.size();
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
			if(convertView==null){
				convertView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.list_task_clazz, null);
			}
			TextView item_task_clazz = ((TextView) convertView.findViewById(R.id.item_task_clazz));
			item_task_clazz.setText(lv_item.get(position));
			return convertView;
		}
		
	}
	
	/**
	 * Feeds the delete popup from lv_item2.
	 */
	class MyTaksItemApater2 extends BaseAdapter{
		@Override
		public int getCount() {
			return lv_item2.size();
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
			if(convertView==null){
				convertView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.list_task_clazz, null);
			}
			TextView item_task_clazz = ((TextView) convertView.findViewById(R.id.item_task_clazz));
			item_task_clazz.setText(lv_item2.get(position));
			return convertView;
		}	
	}
	/**
	 * Created on the main thread, so handleMessage runs there. The worker threads in get and
	 * changeStatus only pass back the reply (get in the message, changeStatus in responseObj) and
	 * post a code here, because lv and the adapter must be touched on the UI thread. Code 0 means
	 * parse that reply; code 1 means show the connection error.
	 */
	private Handler handler = new Handler() {
		@SuppressLint("ShowToast")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				// The list is cleared before parsing. A JSONException leaves lv cleared or partly
				// filled; the adapter is still notified.
				lv.clear();
				JSONArray jsonObjs;
				try {
					jsonObjs = new JSONArray(msg.obj instanceof String ? (String) msg.obj : responseObj);
					for (int i = 0; i < jsonObjs.length(); i++) {
						JSONObject jsonObj = (JSONObject) jsonObjs.get(i);
						UaTask uaTask = new UaTask();
						String id = jsonObj.getString("id");
						String taskId = jsonObj.getString("taskId");
						String taskName = jsonObj.getString("taskName");
						String szcreateDate = jsonObj.getString("szcreateDate");
						String taskStatus = jsonObj.getString("taskStatus");
						String taskDesc = jsonObj.getString("taskDesc");
						String taskRate = jsonObj.getString("taskRate");
						String creator = jsonObj.getString("creator");
						// Numeric codes become display labels, for example "2" becomes 未完成; any
						// other value is kept unchanged.
						if(taskStatus.equals("0")){
							taskStatus = "未接受";
						}else if(taskStatus.equals("1")){
							taskStatus = "进行中";
						}else if(taskStatus.equals("2")){
							taskStatus = "未完成";
						}else if(taskStatus.equals("3")){
							taskStatus = "已完成";
						}
						uaTask.setId(id);
						uaTask.setTaskId(taskId);
						uaTask.setTaskName(taskName);
						uaTask.setSzcreateDate(szcreateDate);
						uaTask.setTaskStatus(taskStatus);
						uaTask.setCreator(creator);
						uaTask.setTaskDesc(taskDesc);
						uaTask.setTaskRate(taskRate);
						lv.add(uaTask);
					}
					myAdapter.notifyDataSetChanged();
				} catch (JSONException e) {
					myAdapter.notifyDataSetChanged();
					Toast.makeText(getApplicationContext(), "数据解析失败！", Toast.LENGTH_LONG).show();
				}
				break;
			case 1:
				// Shown for a non-OK response, a malformed URL or an I/O error from either worker.
				Toast.makeText(getApplicationContext(), "连接服务失败！", Toast.LENGTH_LONG).show();
			}
		}
	};
	/**
	 * Closes the activity; takes a View so it fits the signature of a click callback.
	 */
	public void back(View v){
		this.finish();
	}
	/**
	 * Assigned in onCreate before any fetch starts, so the handler and delete find it set.
	 */
	MyApater myAdapter;
	


}
