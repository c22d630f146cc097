/*
 * Shows one task's header (name, description, rate, creation date) and its member list, and lets
 * the user remove a member. onCreate wires the list and a one-entry popup menu, then starts a
 * thread running get(), which POSTs the task id to Constant.task_userUrl. Tapping a member stores
 * their id and name in myId and myUserName and shows the popup. Choosing its entry opens a
 * confirmation dialog, and the positive button runs deleteUser() on another thread, which POSTs a
 * UaTask with taskId and myId. Both network methods report only through the main-thread handler,
 * which refills lv and the header or shows a failure toast.
 */
package com.elrador.weiyingji;

import android.app.AlertDialog;
import android.content.DialogInterface;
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
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.elrador.base.BaseActivity;
import com.elrador.constants.Constant;
import com.elrador.hibernate.UaTask;
import com.elrador.hibernate.UaUser;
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

public class TaskUser extends BaseActivity{

	/**
	 * The header text views are filled from the "uaTask" object in the handler.
	 */
	private TextView task_user_taskname, task_user_taskdesc,
			task_user_taskrate, task_user_taskcreatedate;
	/**
	 * lv backs MyApater and is changed only in the handler, on the main thread, followed by
	 * notifyDataSetChanged.
	 */
	private List<UaUser> lv ;
	private ListView  lv_user ;
	MyApater myAdapter ;
	private ListView lv_user_item ;
	private PopupWindow mPopup ;
	/**
	 * lv_item holds the popup's menu labels; onCreate adds one.
	 */
	private List<String> lv_item ;
	private String taskId ;
	
	/**
	 * myId and myUserName stay null until a member row is tapped, and deleteUser and the dialog
	 * read whatever the last tap stored.
	 */
	private String myId = null ;
	private String myUserName = null ;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.task_user_list);
		// The task id is sent as-is in get()'s form body.
		taskId = getIntent().getStringExtra("taskId");
		task_user_taskname = (TextView) findViewById(R.id.task_user_taskname);
		task_user_taskdesc = (TextView) findViewById(R.id.task_user_taskdesc);
		task_user_taskrate = (TextView) findViewById(R.id.task_user_taskrate);
		task_user_taskcreatedate = (TextView) findViewById(R.id.task_user_taskcreatedate);
		lv = new ArrayList<UaUser>();
		lv_user = (ListView) findViewById(R.id.task_user_list);
		myAdapter = new MyApater();
		lv_user.setAdapter(myAdapter);
		// 设置ListView Item
		lv_item = new ArrayList<String>();
		// The popup's content is a ListView built in code, shown through MyTaksItemApater.
		lv_user_item = new ListView(TaskUser.this);
		lv_user_item.setAdapter(new MyTaksItemApater());
		// The label is added after the adapter is attached; the adapter reads lv_item when it
		// draws, so the entry still appears.
		lv_item.add("移除用户");
		mPopup = new PopupWindow(lv_user_item, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
		lv_user_item.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
				// The action is chosen by comparing the label text, so the label here and at the
				// add must match.
				if(lv_item.get(position).equals("移除用户")){
					//移除用户
					
					//弹出确认对话框
					 AlertDialog dialog = new AlertDialog.Builder(TaskUser.this).create();  
				        dialog.setTitle("移除提示");  
				        dialog.setMessage("确定要移除"+myUserName+"吗？");  
				        // setButton registers the positive button and setButton2 the negative one;
				        // both go to listener, which acts only on the positive one.
				        dialog.setButton("确定", listener);//设置确定按钮  
				        dialog.setButton2("取消", listener);  
				        dialog.show();  
				}
				
				// The popup closes on every menu tap, which also runs the dismiss listener that
				// restores the window alpha.
				mPopup.dismiss();
			}
		});
		lv_user.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				
				// position indexes lv directly; it is in range because MyApater's count is
				// lv.size().
				myId = lv.get(position).getUserId();
				myUserName = lv.get(position).getUserName();
				if (mPopup != null) {

					// 设置点击屏幕其他地方弹出框消失
					mPopup.setOutsideTouchable(true);

					ColorDrawable dw = new ColorDrawable(0xfff0f0f0);
					mPopup.setBackgroundDrawable(dw);

					// 设置alpha
					WindowManager.LayoutParams lp = TaskUser.this.getWindow()
							.getAttributes();
					// The activity window is dimmed to 0.7 alpha while the popup shows, and
					// onDismiss sets it back to 1.
					lp.alpha = 0.7f;
					TaskUser.this.getWindow().setAttributes(lp);

					mPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

						@Override
						public void onDismiss() {
							WindowManager.LayoutParams lp = TaskUser.this
									.getWindow().getAttributes();
							lp.alpha = 1f;
							TaskUser.this.getWindow().setAttributes(lp);
						}
					});

					TextView mTextView = (TextView) findViewById(R.id.task_user_tasktitle);
					// The popup drops down under the creation-date text, shifted 5 pixels up.
					mPopup.showAsDropDown(task_user_taskcreatedate, 0, -5);
				}
			}
			
		});
		
		// The network call runs off the main thread; its result reaches the views only through
		// handler.
		Thread thread = new Thread(new Runnable() {

			@Override
			public void run() {
				get();
			}
		});
		thread.start();
	}
	DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {  
		 
	    @Override  
	    public void onClick(DialogInterface dialogInterface, int which) {  
	        // The positive button is the one set by setButton. The negative button does
	        // nothing.
	        if (which == DialogInterface.BUTTON_POSITIVE) {// 点击确定按钮 
	        	Thread thread = new Thread(new Runnable() {

					@Override
					public void run() {
						deleteUser();
					}
				});
				thread.start();
	        }  
	    }  
	};

	
	/**
	 * The body is "param=" followed by the pretty-printed JSON of a UaTask holding taskId and the
	 * tapped member's id; a success reply is handled by the same handler code as get().
	 */
	public void deleteUser(){
		String responseObj = "";
		
		UaTask task = new UaTask();
		task.setTaskId(taskId);
		task.setUserId(myId);
		// serializeNulls makes a null taskId or userId appear as null in the JSON instead of being
		// left out.
		Gson mGson = new GsonBuilder().setLenient()
        .enableComplexMapKeySerialization()
        .serializeNulls()
        .setPrettyPrinting()
        .disableHtmlEscaping()
        .create();
		String jsonInfo = mGson.toJson(task);
		String params = "param=" + jsonInfo;
		URL url;
		HttpURLConnection con = null;
		try {
			url = new URL(Constant.task_user_delUrl);
			con = (HttpURLConnection) url.openConnection();
			con.setDoOutput(true);
			con.setRequestMethod("POST");
			con.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded");
			// Content-Length is the UTF-8 byte count, not the character count; e.g. "param=abc" is
			// 9 bytes.
			byte[] b = params.getBytes("UTF-8");
			con.setRequestProperty("Content-Length", String.valueOf(b.length));
			OutputStream out = con.getOutputStream();
			out.write(b);
			out.flush();
			out.close();
			// Only HTTP 200 counts as success; any other status sends message 1.
			if (con.getResponseCode() == HttpURLConnection.HTTP_OK) {
				BufferedReader in = new BufferedReader(new InputStreamReader(
						con.getInputStream(), "utf8"));
				String line;
				while ((line = in.readLine()) != null) {
					System.out.println(line);
					responseObj += line;
				}
				in.close();
				// The whole reply text travels as msg.obj of message 0.
				handler.obtainMessage(0, responseObj).sendToTarget();
			} else {

				// Message 1 shows the failure toast on the main thread.
				handler.sendEmptyMessage(1);

			}

		} catch (MalformedURLException e) {
			handler.sendEmptyMessage(1);
		} catch (IOException e) {
			handler.sendEmptyMessage(1);
		} finally {
			// The connection is closed on every path, including after a failure message was sent.
			if (con != null) {
				con.disconnect();
			}
		}
	}
	
	public void back(View view) {
		finish();
	}

	/**
	 * Rows show each member's user name and position from lv, reusing convertView when the list
	 * supplies one.
	 */
	class MyApater extends BaseAdapter {

		@Override
		public int getCount() {
			return lv.size();
		}

		@Override
		public Object getItem(int position) {

			// getItem returns null; the row click handler reads lv by position instead.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			if (convertView == null) {
				convertView = LayoutInflater.from(getApplicationContext()).inflate(
						R.layout.list_radio_list, null);

			}
			((TextView) convertView.findViewById(R.id.tv_station_list)).setText(lv
					.get(position).getUserName());
			((TextView) convertView.findViewById(R.id.tv_station_dis)).setText(lv
					.get(position).getPosition());

			return convertView;
		}
	}
	
	public void get() {
		// With a null taskId the body becomes "param=null".
		String params = "param=" + taskId;
		String responseObj = "";
		URL url;
		HttpURLConnection con = null;
		try {
			url = new URL(Constant.task_userUrl);
			con = (HttpURLConnection) url.openConnection();
			con.setDoOutput(true);
			con.setRequestMethod("POST");
			con.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded");
			byte[] b = params.getBytes("UTF-8");
			con.setRequestProperty("Content-Length", String.valueOf(b.length));
			OutputStream out = con.getOutputStream();
			out.write(b);
			out.flush();
			out.close();
			if (con.getResponseCode() == HttpURLConnection.HTTP_OK) {
				BufferedReader in = new BufferedReader(new InputStreamReader(
						con.getInputStream(), "utf8"));
				String line;
				while ((line = in.readLine()) != null) {
					// Lines are joined without separators, which keeps a JSON reply parseable.
					responseObj += line;
				}
				in.close();
				handler.obtainMessage(0, responseObj).sendToTarget();
			} else {

				handler.sendEmptyMessage(1);

			}

		} catch (MalformedURLException e) {
			handler.sendEmptyMessage(1);
		} catch (IOException e) {
			handler.sendEmptyMessage(1);
		} finally {
			if (con != null) {
				con.disconnect();
			}
		}
	}
	
	/**
	 * This Handler is created with the activity on the main thread, so it may update views.
	 * Message 0 carries the reply of get() or deleteUser() in msg.obj; both replies must hold
	 * "uaTask" and "userLst". 1 means a connection failure.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// what 0 carries a reply to parse, and what 1 reports a request that failed.
			switch (msg.what) // 获取消息
			{
			case 0:

				// The list is emptied before parsing, so a reply that fails to parse leaves no
				// members shown.
				lv.clear();
				try {
					JSONObject jsonObj = new JSONObject((String) msg.obj);
					// getString returns the nested object and array as JSON text, which is parsed
					// again below.
					String uaTaskStr = jsonObj.getString("uaTask");
					String userLstStr = jsonObj.getString("userLst");
					JSONArray jsonArray = new JSONArray(userLstStr);
					

					JSONObject uaTaskobj = new JSONObject(uaTaskStr);
					
					String taskName = uaTaskobj.getString("taskName");
					String szcreateDate = uaTaskobj.getString("szcreateDate");
					String taskDesc = uaTaskobj.getString("taskDesc");
					String taskRate = uaTaskobj.getString("taskRate");
					uaTaskobj.getString("creator");
					
					task_user_taskname.setText(taskName);
					task_user_taskdesc.setText(taskDesc);
					task_user_taskrate.setText(taskRate);
					task_user_taskcreatedate.setText(szcreateDate);
					
					
					UaUser uaUser;
					// Every user element needs userName, position and userId; a missing key throws
					// JSONException, and users added before it stay in lv.
					for (int i = 0; i < jsonArray.length(); i++) {

						uaUser = new UaUser();

						JSONObject jsonObject = (JSONObject) jsonArray.get(i);
						

						String userName = jsonObject.getString("userName");
						String position = jsonObject.getString("position");
						String userId = jsonObject.getString("userId");
						uaUser.setPosition(position);
						uaUser.setUserName(userName);
						uaUser.setUserId(userId);

						lv.add(uaUser);
					}

					myAdapter.notifyDataSetChanged();
				} catch (JSONException e) {
					// On a parse failure the adapter is still refreshed so the cleared list is
					// drawn; header texts set before the failure keep their values.
					myAdapter.notifyDataSetChanged();
					Toast.makeText(getApplicationContext(), "数据解析失败！",
							Toast.LENGTH_LONG).show();
				}

				break;
			case 1:
				// The connection-failure toast is shown for non-200 replies, malformed URLs and
				// I/O errors alike.
				Toast.makeText(getApplicationContext(), "连接服务失败！",
						Toast.LENGTH_LONG).show();
				break;
			}
		};
	};
	/**
	 * Adapter for the popup menu: one row per label in lv_item, using the list_task_clazz row
	 * layout.
	 */
	class MyTaksItemApater extends BaseAdapter {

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
			if (convertView == null) {
				convertView = LayoutInflater.from(getApplicationContext()).inflate(
						R.layout.list_task_clazz, null);
			}
			((TextView) convertView.findViewById(R.id.item_task_clazz)).setText(lv_item
					.get(position));

			return convertView;
		}

	}
}
