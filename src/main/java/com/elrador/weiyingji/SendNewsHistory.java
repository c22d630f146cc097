/*
 * Lists the messages sent by the current user and lets the user delete one or view its recipients.
 * onCreate starts a worker thread running get(), which POSTs the creator id to the history URL and
 * stores the reply in responseObj. It then sends message 0, and the handler parses that reply into
 * lv and refreshes MyApater. Tapping a row stores its id in myId and opens a popup menu. The
 * delete entry confirms through a dialog, then runs deleteNews on another worker thread. The
 * recipients entry opens SendNewsUser with myId. responseObj and myId are shared between the main
 * thread and these workers.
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
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.elrador.base.BaseActivity;
import com.elrador.constants.Constant;
import com.elrador.hibernate.UaNews;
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

/**
 * 消息列表
 */
public class SendNewsHistory extends BaseActivity {

	/**
	 * Backing list for MyApater; it is changed only inside the handler, on the main thread.
	 */
	private List<UaNews> lv;
	MyApater myAdapter;
	private ListView lv_news;
	/**
	 * The popup menu's list, created in code rather than inflated, and showing the labels in
	 * lv_item.
	 */
	private ListView lv_news_item;
	private List<String> lv_item;
	private PopupWindow mPopup;
	/**
	 * Id of the last tapped row; it stays null until the first tap and is read by both menu
	 * actions.
	 */
	private String myId=null;

	/**
	 * Filled by the worker thread and read by the handler after message 0.
	 */
	private String responseObj = "";
	/**
	 * Case 0 parses responseObj as a JSON array of messages and replaces lv with it. deleteNews
	 * also sends 0, so its response goes through the same parse. If parsing fails, lv keeps only
	 * the entries added before the error, and the adapter is still notified.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0:
					// The list is cleared first, so it shows only the latest reply.
					lv.clear();
					try {
						JSONArray json = new JSONArray(responseObj);
						for (int i = 0; i < json.length(); i++) {
							// getString throws JSONException when a key is missing, which jumps to
							// the catch below.
							JSONObject jsonObject2 = (JSONObject) json.get(i);
							UaNews news = new UaNews();
							String id = jsonObject2.getString("id");
							String content = jsonObject2.getString("content");
							String szmodifierDate = jsonObject2.getString("szmodifierDate");
							String types = jsonObject2.getString("state");
							String state = "";
							// A state of "0" becomes the system message label and any other value
							// the user message label; the label replaces the raw code in the state
							// field.
							if (types.equals("0")) {
								state = "系统消息";
							} else {
								state = "用户消息";
							}
							String creatorName = jsonObject2.getString("creatorName");

							news.setId(id);
							news.setContent(content);
							news.setSzmodifierDate(szmodifierDate);
							news.setCreatorName(creatorName);
							news.setState(state);

							lv.add(news);
						}
						myAdapter.notifyDataSetChanged();
					} catch (JSONException e) {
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
	 * Shared by both dialog buttons; only the positive button starts a delete, and cancel just
	 * closes the dialog.
	 */
	DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			if (which == DialogInterface.BUTTON_POSITIVE) {
				new Thread(new Runnable() {
					@Override
					public void run() {
						deleteNews();
					}
				}).start();
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_history_list);

		// Created before the adapter is set, because getCount reads its size.
		lv = new ArrayList<>();

		lv_news = (ListView) findViewById(R.id.lv_news_history);
		myAdapter = new MyApater();
		lv_news.setAdapter(myAdapter);

		lv_item = new ArrayList<>();
		lv_news_item = new ListView(this);
		lv_news_item.setAdapter(new MyTaksItemApater());
		// These labels are both displayed and compared in the click handler below, so renaming one
		// means changing both places.
		lv_item.add("删除消息");
		lv_item.add("接收用户");
		// The last argument makes the popup focusable, so it takes touches while shown.
		mPopup = new PopupWindow(lv_news_item, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		lv_news_item.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String type = lv_item.get(position);

				if (type.equals("删除消息")) {
					AlertDialog dialog = new AlertDialog.Builder(SendNewsHistory.this).create();
					dialog.setTitle("删除提示");
					dialog.setMessage("确定要删除这条消息吗？");
					dialog.setButton("确定", listener);
					dialog.setButton2("取消", listener);
					dialog.show();
				} else if (type.equals("接收用户")) {
					Intent intent = new Intent(SendNewsHistory.this, SendNewsUser.class);
					intent.putExtra("newsId", myId);
					startActivity(intent);
				}
				mPopup.dismiss();
			}
		});
		lv_news.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Stored before the popup opens, so both menu actions act on this row.
				myId =lv.get(position).getId();
				if (mPopup != null) {
					mPopup.setOutsideTouchable(true);
					// A background is set together with setOutsideTouchable so that a tap outside
					// closes the popup.
					ColorDrawable cd = new ColorDrawable(0xfff0f0f0);
					mPopup.setBackgroundDrawable(cd);

					WindowManager.LayoutParams lp = getWindow().getAttributes();
					// The window is dimmed to 0.7 alpha while the popup shows, and the dismiss
					// listener restores it to 1.
					lp.alpha = 0.7f;
					getWindow().setAttributes(lp);
					mPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
						@Override
						public void onDismiss() {
							WindowManager.LayoutParams lp = getWindow().getAttributes();
							lp.alpha = 1f;
							getWindow().setAttributes(lp);
						}
					});
					TextView title = (TextView) findViewById(R.id.txt_task_history_title);
					// The popup is anchored under the title view and shifted up 5 pixels.
					mPopup.showAsDropDown(title, 0, -5);
				}
			}
		});


		// The first load runs off the main thread, and the list stays empty until message 0
		// arrives.
		new Thread(new Runnable() {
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
	 * Sends only the creator id from the "user" preferences, empty if it is absent; serializeNulls
	 * sends every other UaNews field as null.
	 */
	public void get() {
		this.responseObj = "";
		SharedPreferences preferences = getSharedPreferences("user", MODE_PRIVATE);
		String userId = preferences.getString("userId", "");

		UaNews uaNews=new UaNews();
		uaNews.setCreatorId(userId);

		String buid = new GsonBuilder().setLenient().enableComplexMapKeySerialization().serializeNulls().setPrettyPrinting().disableHtmlEscaping().create().toJson(uaNews);
		// Here the JSON is appended without URL encoding, unlike the publish request in
		// SendMsgActivity.
		String data = "param=" + buid;

		URL url = null;
		HttpURLConnection httpURLConnection = null;
		try {
			url = new URL(Constant.news_historyUrl);
			httpURLConnection = (HttpURLConnection) url.openConnection();
			// 发送POST请求必须设置允许输出
			httpURLConnection.setDoOutput(true);
			// 发送POST请求必须设置为POST
			httpURLConnection.setRequestMethod("POST");
			//设置请求头参数
			httpURLConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			byte[] requestStringBytes = data.getBytes("UTF-8");
			// The length counts the UTF-8 bytes, which exceed the character count when the JSON
			// holds non-ASCII text.
			httpURLConnection.setRequestProperty("Content-Length", String.valueOf(requestStringBytes.length));
			OutputStream outputStream = httpURLConnection.getOutputStream();
			outputStream.write(requestStringBytes);
			outputStream.flush();
			outputStream.close();
			// Only status 200 leads to a parse; any other code shows the failure toast.
			if (httpURLConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
				BufferedReader reader = new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream(), "utf8"));
				String lines;
				while ((lines = reader.readLine()) != null) {
					this.responseObj += lines;
				}
				reader.close();
				handler.sendEmptyMessage(0);
			} else {
				// The handler shows the failure toast on the main thread.
				handler.sendEmptyMessage(1);
			}
		} catch (MalformedURLException e) {
			handler.sendEmptyMessage(1);
		} catch (IOException e) {
			handler.sendEmptyMessage(1);
		} finally {
			if (httpURLConnection != null)
				httpURLConnection.disconnect();
		}
	}
	/**
	 * Sends the tapped message id with the creator id. On status 200 the handler parses this reply
	 * as the message list, so the list shows whatever array the server returns.
	 */
	public void deleteNews() {
		this.responseObj = "";
		SharedPreferences preferences = getSharedPreferences("user", MODE_PRIVATE);
		String userId = preferences.getString("userId", "");

		UaNews uaNews=new UaNews();
		uaNews.setCreatorId(userId);
		uaNews.setId(myId);

		String buid = new GsonBuilder().setLenient().enableComplexMapKeySerialization().serializeNulls().setPrettyPrinting().disableHtmlEscaping().create().toJson(uaNews);
		String data = "param=" + buid;

		URL url = null;
		HttpURLConnection httpURLConnection = null;
		try {
			url = new URL(Constant.news_delUrl);
			httpURLConnection = (HttpURLConnection) url.openConnection();
			// 发送POST请求必须设置允许输出
			httpURLConnection.setDoOutput(true);
			// 发送POST请求必须设置为POST
			httpURLConnection.setRequestMethod("POST");
			//设置请求头参数
			httpURLConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			byte[] requestStringBytes = data.getBytes("UTF-8");
			httpURLConnection.setRequestProperty("Content-Length", String.valueOf(requestStringBytes.length));
			OutputStream outputStream = httpURLConnection.getOutputStream();
			outputStream.write(requestStringBytes);
			outputStream.flush();
			outputStream.close();
			if (httpURLConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
				BufferedReader reader = new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream(), "utf8"));
				String lines;
				while ((lines = reader.readLine()) != null) {
					this.responseObj += lines;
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
			if (httpURLConnection != null)
				httpURLConnection.disconnect();
		}
	}

	/**
	 * Builds one history row per entry in lv, reusing convertView when the list passes one in;
	 * getItem returns null and rows are identified only by position.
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
			if (convertView == null)
				convertView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.list_news_history_item, null);
			((TextView) convertView.findViewById(R.id.tv_news_history_content)).setText("消息内容："+lv.get(position).getContent());
			((TextView) convertView.findViewById(R.id.tv_news_history_createdate)).setText("发送时间："+lv.get(position).getSzmodifierDate());
			((TextView) convertView.findViewById(R.id.tv_news_history_state)).setText("消息类型："+lv.get(position).getState());

			return convertView;
		}
	}
	/**
	 * Shows one text row per popup menu label, using the same reuse pattern as MyApater.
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
			if (convertView == null)
				convertView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.list_task_clazz, null);
			((TextView) convertView.findViewById(R.id.item_task_clazz)).setText(lv_item.get(position));

			return convertView;
		}
	}
}
