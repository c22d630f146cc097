/*
 * Shows the tasks the signed-in user created and lets the user delete one or open its receivers.
 * get() and deleteTask() block on an HTTP POST, so each runs on its own worker thread. Each
 * collects the reply body in responseObj and posts message 0 on success or 1 on failure to
 * handler. On the main thread, handler parses responseObj as a JSON array into lv and refreshes
 * the list. Tapping a row stores its taskId in myId and drops down a popup menu built from
 * lv_item, and both menu actions read that myId afterwards.
 */
package com.elrador.weiyingji;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;
import android.widget.Toast;

import com.elrador.base.BaseActivity;
import com.elrador.constants.Constant;
import com.elrador.hibernate.UaTask;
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

public class TaskHistory extends BaseActivity {
	// ListView
	private ListView lv_task;
	/**
	 * Tasks behind the main list, filled only by handler on the main thread and read by position
	 * in MyApater and the row click handler.
	 */
	private List<UaTask> lv;
	/**
	 * Popup menu labels; the menu click handler compares against these exact strings, so changing
	 * a label here also needs the equals checks changed.
	 */
	private List<String> lv_item;
	/**
	 * taskId of the last tapped row, null until a row is tapped; sent by deleteTask and passed to
	 * TaskUser.
	 */
	private String myId = null;

	// 选中
	private ListView lv_task_item;
	/**
	 * Focusable popup around lv_task_item, created once in onCreate and shown again on each row
	 * tap.
	 */
	private PopupWindow mPopup;
	// http
	private String responseObj = "";
	/**
	 * Adapter over lv; handler calls notifyDataSetChanged on it after each refill.
	 */
	MyApater myAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.task_history_list);
		// Created before the adapter is attached, because MyApater.getCount reads lv.size() as
		// soon as the ListView queries it.
		lv = new ArrayList<UaTask>();// 任务数据

		// 绑定适配器
		lv_task = (ListView) findViewById(R.id.lv_task_history);
		myAdapter = new MyApater();
		lv_task.setAdapter(myAdapter);

		// 删除任务、接收用户菜单
		lv_item = new ArrayList<String>();
		// The menu content is a ListView built in code and wrapped directly by the popup below.
		lv_task_item = new ListView(TaskHistory.this);
		lv_task_item.setAdapter(new MyTaksItemApater());

		// Insertion order sets menu order; onItemClick maps the tapped position back to its label
		// through lv_item.
		lv_item.add("删除任务");
		lv_item.add("接收用户");

		// 绑定mPopup
		mPopup = new PopupWindow(lv_task_item, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);

		// 添加子项点击事件
		lv_task_item.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The action is chosen by the label text, not by position.
				String name = lv_item.get(position);
				if (name.equals("删除任务")) {
					AlertDialog dialog = new AlertDialog.Builder(TaskHistory.this).create();
					dialog.setTitle("删除提示");
					dialog.setMessage("确定要删除这项任务吗？");
					// Both buttons share listener, which acts only on BUTTON_POSITIVE, so the
					// second button just closes the dialog.
					dialog.setButton("确定", listener);
					dialog.setButton2("取消", listener);
					dialog.show();
				} else if (name.equals("接收用户")) {
					// 接收用户
					Intent intent = new Intent(TaskHistory.this, TaskUser.class);
					// myId is whatever the most recent row tap stored.
					intent.putExtra("taskId", myId);
					startActivity(intent);
				}
				// 点击后关闭
				mPopup.dismiss();
			}
		});

		// 点击任务弹出子菜单
		lv_task.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 获取点击数据taskId
				myId = lv.get(position).getTaskId();
				if (mPopup != null) {
					// 点击别处信息消失
					mPopup.setOutsideTouchable(true);

					// 添加布景颜色
					ColorDrawable dw = new ColorDrawable(0xfff0f0f0);
					// A background drawable is set together with setOutsideTouchable so a touch
					// outside the popup dismisses it.
					mPopup.setBackgroundDrawable(dw);

					// 改变透明度
					WindowManager.LayoutParams params = getWindow().getAttributes();
					// Dims the activity window to 0.7 alpha while the menu is open; the dismiss
					// listener below restores 1.
					params.alpha = 0.7f;
					getWindow().setAttributes(params);
					mPopup.setOnDismissListener(new OnDismissListener() {

						@Override
						public void onDismiss() {
							WindowManager.LayoutParams params = getWindow().getAttributes();
							params.alpha = 1f;
							getWindow().setAttributes(params);
						}
					});

					// 为子菜单显示绑定控件
					TextView txt = (TextView) findViewById(R.id.txt_task_history_title);
					// Anchors the menu under the title view, shifted 5 pixels up.
					mPopup.showAsDropDown(txt, 0, -5);
				}
			}

		});

		// 异步
		new Thread(new Runnable() {
			// get() blocks on the network, so it runs here; its result reaches the UI through
			// handler.
			@Override
			public void run() {
				get();
			}
		}).start();
	}

	public void back(View v) {
		finish();
	}

	/**
	 * 列表适配器
	 *
	 */
	class MyApater extends BaseAdapter {

		@Override
		public int getCount() {
			// Row count follows lv, so it is 0 until the first successful fetch.
			return lv.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns null; rows are read straight from lv wherever they are needed.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled rows are reused and only their texts reset, so every TextView must be set
			// on each call.
			if (convertView == null) {
				convertView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.list_task_history_item,
						null);
			}
			TextView name = (TextView) convertView.findViewById(R.id.tv_task_history_name);
			name.setText("任务名称：" + lv.get(position).getTaskName());
			TextView desc = (TextView) convertView.findViewById(R.id.tv_task_history_desc);
			desc.setText("任务内容：" + lv.get(position).getTaskDesc());
			TextView rate = (TextView) convertView.findViewById(R.id.tv_task_history_rate);
			rate.setText("任务周期：" + lv.get(position).getTaskRate());
			TextView date = (TextView) convertView.findViewById(R.id.tv_task_history_createdate);
			date.setText("发送时间：" + lv.get(position).getSzcreateDate());
			return convertView;
		}
	}

	/**
	 * Loads the current user's created tasks; userId comes from the "user" preferences and is ""
	 * if none was saved.
	 */
	public void get() {
		// Reset first, because the body is appended line by line and responseObj is also written
		// by deleteTask.
		responseObj = "";// 清空
		SharedPreferences sp = getSharedPreferences("user", MODE_PRIVATE);
		String userId = sp.getString("userId", "");

		String param = "";
		// 请求数据
		UaTask task = new UaTask();
		task.setCreatorId(userId);

		Gson gson = new GsonBuilder().setLenient().enableComplexMapKeySerialization().serializeNulls().setPrettyPrinting()
				.disableHtmlEscaping().create();
		// The body is one form field named param whose value is the UaTask as JSON; serializeNulls
		// keeps null fields in that JSON instead of dropping them.
		param = "param=" + gson.toJson(task);
		// 开始发送
		HttpURLConnection conn = null;
		try {
			URL url = new URL(Constant.task_historyUrl);
			conn = (HttpURLConnection) url.openConnection();
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			// 写入数据
			byte[] myByte;
			myByte = param.getBytes("UTF-8");
			// Content-Length is the UTF-8 byte count, so each Chinese character counts as 3 bytes,
			// not 1.
			conn.setRequestProperty("Content-Length", String.valueOf(myByte.length));
			OutputStream outputStream = conn.getOutputStream();
			outputStream.write(myByte);
			outputStream.flush();
			outputStream.close();

			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "utf8"));
				String line = null;
				while ((line = reader.readLine()) != null) {
					// readLine strips line endings, so the lines are joined without newlines.
					responseObj += line;
				}
				reader.close();
				// Parsing is left to the main thread, which owns lv and the adapter.
				handler.sendEmptyMessage(0);
			} else {
				// A Toast needs a Looper, so message 1 shows it on the main thread.
				handler.sendEmptyMessage(1);
				return;
			}
		} catch (MalformedURLException e) {
			// Bad URLs and I/O errors end like a non-200 status: message 1 and lv left unchanged.
			handler.sendEmptyMessage(1);
		} catch (IOException e) {
			handler.sendEmptyMessage(1);
		} finally {
			// Runs on every path, including the early return after message 1.
			if (conn != null)
				conn.disconnect();
		}
	}

	/**
	 * Handler() binds to the looper of the thread that constructs the activity, the main thread,
	 * so handleMessage runs there.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// Cleared before parsing, so a body that is not a JSON array leaves the list empty
				// rather than showing old rows.
				lv.clear();
				try {
					JSONArray array = new JSONArray(responseObj);
					for (int i = 0; i < array.length(); i++) {
						// getString throws on a missing key, which ends the loop; tasks already
						// added stay in lv.
						JSONObject object = (JSONObject) array.get(i);
						UaTask task = new UaTask();
						String taskId = object.getString("taskId");
						String taskName = object.getString("taskName");
						String szcreateDate = object.getString("szcreateDate");
						String taskDesc = object.getString("taskDesc");
						String taskRate = object.getString("taskRate");
						String creator = object.getString("creator");

						task.setTaskId(taskId);
						task.setTaskName(taskName);
						task.setSzcreateDate(szcreateDate);
						task.setCreator(creator);
						task.setTaskDesc(taskDesc);
						task.setTaskRate(taskRate);
						lv.add(task);
					}
					myAdapter.notifyDataSetChanged();
				} catch (JSONException e) {
					// The adapter is still notified on a parse error, so any rows added before the
					// exception are shown.
					myAdapter.notifyDataSetChanged();
				}
				break;
			case 1:
				Toast.makeText(getApplicationContext(), "连接服务失败！", Toast.LENGTH_LONG).show();
				break;
			}
		}
	};

	/**
	 * Asks the server to delete the task in myId for the current user, using the same request
	 * steps as get() but against task_delUrl. It runs on the thread started by listener. On status
	 * 200 it posts message 0, so handler parses this response body into lv.
	 */
	public void deleteTask() {
		responseObj = "";// 清空
		SharedPreferences sp = getSharedPreferences("user", MODE_PRIVATE);
		String userId = sp.getString("userId", "");

		String param = "";
		// 请求数据
		UaTask task = new UaTask();
		task.setCreatorId(userId);
		// If no row was tapped, myId is null and serializeNulls sends taskId as null.
		task.setTaskId(myId);

		Gson gson = new GsonBuilder().setLenient().enableComplexMapKeySerialization().serializeNulls().setPrettyPrinting()
				.disableHtmlEscaping().create();
		param = "param=" + gson.toJson(task);
		// 开始发送
		HttpURLConnection conn = null;
		try {
			URL url = new URL(Constant.task_delUrl);
			conn = (HttpURLConnection) url.openConnection();
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			// 写入数据
			byte[] myByte;
			myByte = param.getBytes("UTF-8");
			conn.setRequestProperty("Content-Length", String.valueOf(myByte.length));
			OutputStream outputStream = conn.getOutputStream();
			outputStream.write(myByte);
			outputStream.flush();
			outputStream.close();

			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "utf8"));
				String line = null;
				while ((line = reader.readLine()) != null) {
					responseObj += line;
				}
				reader.close();
				// Message 0 makes handler rebuild lv from this delete response.
				handler.sendEmptyMessage(0);
			} else {
				handler.sendEmptyMessage(1);
				return;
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
	 * Shared by both dialog buttons; only the positive one starts deleteTask, on a new thread
	 * because it blocks on the network.
	 */
	DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			if (which == DialogInterface.BUTTON_POSITIVE) {
				new Thread(new Runnable() {
					@Override
					public void run() {
						deleteTask();
					}
				}).start();
			}
		}
	};

	/**
	 * 列表适配器
	 *
	 */
	class MyTaksItemApater extends BaseAdapter {

		@Override
		public int getCount() {
			// Always two entries, the ones added in onCreate.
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
				// Inflated with a null parent, so the layout's root layout parameters are not
				// applied.
				convertView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.list_task_clazz, null);
			}
			TextView item = (TextView) convertView.findViewById(R.id.item_task_clazz);
			item.setText(lv_item.get(position));
			return convertView;
		}
	}

}
