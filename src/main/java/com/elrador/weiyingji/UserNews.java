/*
 * Shows the signed-in user's messages in a list with three tabs, each of which reloads the list
 * from the server with a state code of "1", "2" or "3". The network methods get and changeStatus
 * run on new threads and report back to handler with a message code. Codes 0 and 5 parse the JSON
 * array into UaNews rows in lv and refresh the adapter, and code 1 shows a toast. On the unread
 * tab, tapping a row sends a status change to "2" for that message. On the other two tabs, tapping
 * a row opens a popup whose one entry starts ReplyActivity for the row's creator. The fields myId,
 * myNewsStatus and selectedPosition carry the tapped row into the background request, the popup
 * and the handler, so they must be set before those run.
 */
package com.elrador.weiyingji;

import android.content.Context;
import android.content.Intent;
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
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.elrador.base.BaseActivity;
import com.elrador.constants.Constant;
import com.elrador.hibernate.UaNews;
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

/**
 * 我的消息
 */
public class UserNews extends BaseActivity {

	MyApater myAdapter;
	private ListView lv_news;
	/**
	 * Rows backing myAdapter; they are replaced wholesale on each list response, so a row's index
	 * is only valid until the next reload.
	 */
	private List<UaNews> lv;
	
	/**
	 * Message id and target state for changeStatus, written by the row click listener just before
	 * the worker thread starts.
	 */
	private String myId = null;
	private String myNewsStatus = null;
	
	MyNewsItemApater myNewsItemApater;
	private ListView lv_news_item;
	/**
	 * Entries of the popup menu; only "回复" is added, and the popup click handler acts on that
	 * exact text.
	 */
	private List<String> lv_item;
	
	private PopupWindow mPopup;//回复的弹窗item弹出窗口
	private LinearLayout bt_showNoRead;
	private LinearLayout bt_showRead;
	private ImageButton bt_showDelete;
	private TextView txt_showNoRead;
	private TextView txt_showRead;
	private TextView txt_showDelete;
	
	/**
	 * True on the read and delete tabs. It decides whether a row tap opens the reply popup (true)
	 * or marks the message read (false).
	 */
	private boolean hasRead = false;

	/**
	 * Index into lv of the last tapped row; the reply popup and handler code 2 both read it later.
	 */
	private int selectedPosition = 0;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.usernews_list);
		
		lv = new ArrayList<UaNews>();
		lv_news = (ListView) findViewById(R.id.lv_usernews);
		lv_news.setAdapter(new MyApater());
		myAdapter = new MyApater();
		lv_news.setAdapter(myAdapter);

		bt_showNoRead = (LinearLayout) findViewById(R.id.bt_showNoRead);
		bt_showRead = (LinearLayout) findViewById(R.id.bt_showRead);
		bt_showDelete = (ImageButton) findViewById(R.id.bt_showDelete);

		txt_showNoRead = (TextView) findViewById(R.id.txt_showNoRead);
		txt_showRead = (TextView) findViewById(R.id.txt_showRead);
		txt_showDelete = (TextView) findViewById(R.id.txt_showDelete);
		// Reset all three tab labels to black before onCreate highlights the unread tab, which is
		// loaded first.
		intTextColor();
		
		lv_item = new ArrayList<String>();
		lv_news_item = new ListView(this);
		myNewsItemApater = new MyNewsItemApater();
		lv_news_item.setAdapter(myNewsItemApater);

		lv_item.add("回复");
		//设置PopupWindow弹出窗体的宽度
		mPopup = new PopupWindow(lv_news_item, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);

		lv_news_item.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
				if(lv_item.get(position).equals("回复")){
					Intent intent = new Intent(UserNews.this, ReplyActivity.class);
					UaUser u = new UaUser();
					// Uses the row remembered at tap time, because the popup's own position refers
					// to lv_item, not lv.
					UaNews un = lv.get(selectedPosition);
					u.setUserId(un.getCreatorId());
					u.setUserName(un.getCreatorName());
					Bundle mbundle = new Bundle();
					// The UaUser goes inside a Bundle stored under "data", and that Bundle is
					// itself an extra named "data", so the receiver has to unwrap it twice.
					mbundle.putSerializable("data",u);
					intent.putExtra("data",mbundle);
					startActivity(intent);
				}
				mPopup.dismiss();
			}
		});

		// Initial load asks for state "1"; the result arrives as handler code 0 on the thread that
		// created the activity.
		new Thread(new Runnable() {
			@Override
			public void run() {
				get("1");
			}
		}).start();
		txt_showNoRead.setTextColor(Color.parseColor("#fd6c1d"));

		bt_showNoRead.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Unread tab: clearing hasRead makes later row taps mark messages read instead of
				// opening the popup.
				hasRead = false;
				intTextColor();
				txt_showNoRead.setTextColor(Color.parseColor("#fd6c1d"));

				new Thread(new Runnable() {
					@Override
					public void run() {
						get("1");
					}
				}).start();
			}
		});

		bt_showRead.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hasRead = true;
				intTextColor();
				txt_showRead.setTextColor(Color.parseColor("#fd6c1d"));
				new Thread(new Runnable() {
					@Override
					public void run() {
						get("2");
					}
				}).start();
			}
		});

		bt_showDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The delete tab behaves like the read tab for taps (popup) but requests state
				// "3".
				hasRead = true;
				intTextColor();
				txt_showDelete.setTextColor(Color.parseColor("#fd6c1d"));
				new Thread(new Runnable() {
					@Override
					public void run() {
						get("3");
					}
				}).start();
			}
		});

		lv_news.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				//当前点击item序号
				selectedPosition = position;
				//未读消息状态点击项目
				myId = lv.get(position).getUsernews_id();

				// Read and delete tabs show the reply popup; the unread tab instead posts a status
				// change for myId.
				if(hasRead){
					if (mPopup != null) {
						mPopup.setOutsideTouchable(true);
						//gray颜色灰色背景
						ColorDrawable gray = new ColorDrawable(0xfff0f0f0);
						mPopup.setBackgroundDrawable(gray);
						//popupWindow弹出时背景半透明
						WindowManager.LayoutParams lp = getWindow().getAttributes();
						// Dims the activity window to 70% opacity while the popup is open;
						// onDismiss sets it back to 1.
						lp.alpha = 0.7f;
						getWindow().setAttributes(lp);
						//popupWindow消失时背景恢复
						mPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
							@Override
							public void onDismiss() {
								WindowManager.LayoutParams lp = getWindow().getAttributes();
								lp.alpha = 1f;
								getWindow().setAttributes(lp);
							}
						});
						mPopup.showAsDropDown(bt_showNoRead, 0, -5);
					}
				}else{
					// Marking read: changeStatus sends state "2", and its reply comes back as code
					// 5, which reloads the list and switches the highlight to the read tab.
					myNewsStatus = "2";
					new Thread(new Runnable() {
						@Override
						public void run() {
							changeStatus();
						}
					}).start();
				}
			}
		});
	}

	//重置tab文字颜色
	private void intTextColor(){
		txt_showNoRead.setTextColor(Color.parseColor("#000000"));
		txt_showRead.setTextColor(Color.parseColor("#000000"));
		txt_showDelete.setTextColor(Color.parseColor("#000000"));
	}

	/**
	 * Runs on the looper of the thread that built the activity, so the worker threads hand results
	 * here before they touch lv or the views.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0://消息列表
					// Clearing first means that if parsing fails halfway, the list keeps only the
					// rows parsed before the error.
					lv.clear();
					try {
						JSONArray responseArray = new JSONArray((String) msg.obj);
						for (int i = 0; i < responseArray.length(); i++) {
							JSONObject obj = (JSONObject) responseArray.get(i);
							UaNews item = new UaNews();
							// getString throws JSONException when a key is missing. That ends the
							// loop and falls into the catch, which still refreshes the adapter and
							// then shows a parse-failure toast.
							String usernews_id = obj.getString("usernews_id");
							String content = obj.getString("content");
							String szmodifierDate = obj.getString("szmodifierDate");
							String creatorName = obj.getString("creatorName");
							String state = obj.getString("state");
							String creatorId = obj.getString("creatorId");
							String createOrgName = obj.getString("createOrgName");
							// Server codes "1" and "2" become display text; any other value is
							// shown as sent.
							if(state.equals("1")){
								state = "未读";
							}else if(state.equals("2")){
								state = "已读";
							}
							item.setCreatorId(creatorId);
							item.setUsernews_id(usernews_id);
							item.setContent(content);
							item.setSzmodifierDate(szmodifierDate);
							item.setCreatorName(creatorName);
							item.setState(state);
							item.setCreateOrgName(createOrgName);
							lv.add(item);

						}
						myAdapter.notifyDataSetChanged();
					} catch (JSONException e1) {
						myAdapter.notifyDataSetChanged();
						Toast.makeText(getApplicationContext(), "数据解析失败！", Toast.LENGTH_LONG).show();
					}

					break;
				case 1://服务无法连接
					Toast.makeText(getApplicationContext(), "连接服务失败！",
							Toast.LENGTH_LONG).show();

					break;
				case 2://删除后
					// Removes the row at selectedPosition, so it relies on the list not having
					// been reloaded since that row was tapped.
					lv.remove(selectedPosition);
					myAdapter.notifyDataSetChanged();

					break;
				case 5://已读
					// Same parse as code 0, but createOrgName is not read. Afterwards the read tab
					// is highlighted and hasRead is set, matching the list now shown.
					lv.clear();
					try {
						JSONArray responseArray = new JSONArray((String) msg.obj);
						for (int i = 0; i < responseArray.length(); i++) {
							JSONObject obj = (JSONObject) responseArray.get(i);
							UaNews item = new UaNews();
							String usernews_id = obj.getString("usernews_id");
							String content = obj.getString("content");
							String szmodifierDate = obj.getString("szmodifierDate");
							String creatorName = obj.getString("creatorName");
							String state = obj.getString("state");
							String creatorId = obj.getString("creatorId");
							if(state.equals("1")){
								state = "未读";
							}else if(state.equals("2")){
								state = "已读";
							}
							item.setCreatorId(creatorId);
							item.setUsernews_id(usernews_id);
							item.setContent(content);
							item.setSzmodifierDate(szmodifierDate);
							item.setCreatorName(creatorName);
							item.setState(state);
							lv.add(item);

						}
						intTextColor();
						txt_showRead.setTextColor(Color.parseColor("#fd6c1d"));
						hasRead = true;
						myAdapter.notifyDataSetChanged();
					} catch (JSONException e1) {
						myAdapter.notifyDataSetChanged();
						Toast.makeText(getApplicationContext(), "数据解析失败！", Toast.LENGTH_LONG).show();
					}

					break;
			}

		}
	};

	/**
	 * Binds each lv row to the list_usernews_item layout; getItem returns null, so callers go to
	 * lv directly by position.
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

			if (convertView == null) {
				convertView = LayoutInflater.from(getApplicationContext())
						.inflate(R.layout.list_usernews_item, null);
			}

			TextView tv_news_content = (TextView) convertView.findViewById(R.id.tv_news_content);
			tv_news_content.setText("消息内容：" + lv.get(position).getContent());

			TextView tv_news_creator = (TextView) convertView.findViewById(R.id.tv_news_creator);
			// With no organisation name the sender is shown alone; otherwise the name is followed
			// by the organisation in parentheses.
			if(lv.get(position).getCreateOrgName() == null){
				tv_news_creator.setText("发送人员：" + lv.get(position).getCreatorName() );
			}else {
				tv_news_creator.setText("发送人员：" + lv.get(position).getCreatorName() + "(" + lv.get(position).getCreateOrgName() + ")");
			}

			TextView tv_news_createdate = (TextView) convertView.findViewById(R.id.tv_news_createdate);
			tv_news_createdate.setText("发送时间：" + lv.get(position).getSzmodifierDate() );

			TextView tv_news_status = (TextView) convertView.findViewById(R.id.tv_news_status);
			tv_news_status.setText("消息状态：" + lv.get(position).getState() );

			return convertView;
		}

	}

	/**
	 * Runs on a worker thread. It POSTs the user id and the state filter and posts either code 0
	 * with the raw response text or code 1 on any failure.
	 */
	public void get(String state) {
		String responseObj = "";
		
		//获取sharedPreferences
		SharedPreferences sharedPreferences = getSharedPreferences("user",
				Context.MODE_PRIVATE);
		//得到userId的值
		String userId = sharedPreferences.getString("userId", "");
		
		// The userId comes from the "user" preferences and falls back to "" when none is stored;
		// the request is still sent in that case.
		UaNews uan = new UaNews();
		uan.setUserId(userId);
		uan.setState(state);
		// 请求的参数转换为json格式
		Gson gson = new GsonBuilder().setLenient()
				.enableComplexMapKeySerialization().serializeNulls()
				.setPrettyPrinting().disableHtmlEscaping().create();
		// serializeNulls keeps unset UaNews fields in the JSON as null, and pretty printing adds
		// line breaks, all of which go into the form body.
		String str_json = gson.toJson(uan);

		// 访问服务器
		String urlStr = Constant.usernewsUrl;
		String param = "param=" + str_json;
		HttpURLConnection conn = null;
		try {
			URL url;
			url = new URL(urlStr);
			// 创建链接
			conn = (HttpURLConnection) url.openConnection();
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");

			// 设置http协议头的访问类型
			conn.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded");
			// 将要上传的内容做为POST数据
			byte[] data = param.getBytes("UTF-8");
			// The length is counted in UTF-8 bytes, not characters. For example, "param=" plus a
			// JSON containing one Chinese character counts that character as 3 bytes.
			conn.setRequestProperty("Content-Length",
					String.valueOf(data.length));
			OutputStream outStream = conn.getOutputStream();
			outStream.write(data);
			outStream.flush();
			outStream.close();

			// 响应客户端
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				// 获取响应的输入流对象

				BufferedReader reader = new BufferedReader(
						new InputStreamReader(conn.getInputStream(),"utf8"));
				String line = null;
				while ((line = reader.readLine()) != null) {
					System.out.println(line);
					// readLine drops the line breaks, so a multi-line reply is joined into one
					// string before JSONArray parses it.
					responseObj = responseObj + line;
				}
				reader.close();
				System.out.println("Output from Server:\n");
			} else {
				// Any status other than 200 reports code 1 and returns; the finally block still
				// disconnects.
				handler.sendEmptyMessage(1);// 访问错误，给出提示！
				return;
			}

			handler.sendMessage(handler.obtainMessage(0, responseObj));// 访问成功

		} catch (MalformedURLException e) {
			handler.sendEmptyMessage(1);// 访问错误，给出提示！
		} catch (IOException e) {
			handler.sendEmptyMessage(1);// 访问错误，给出提示！
		} finally {
			if (conn != null)
				conn.disconnect();
		}

	}
	
	/**
	 * Same POST pattern as get, but it sends myId and myNewsStatus to the status URL. A state of
	 * "3" leads to code 2 (drop the tapped row); anything else leads to code 5 with the response
	 * parsed as the new list.
	 */
	public void changeStatus() {
		String responseObj = "";
		
		//获取sharedPreferences
		SharedPreferences sharedPreferences = getSharedPreferences("user",
				Context.MODE_PRIVATE);
		//得到userId的值
		String userId = sharedPreferences.getString("userId", "");
		
		UaNews uan = new UaNews();
		uan.setUserId(userId);
		uan.setState(myNewsStatus);
		uan.setUsernews_id(myId);
		// 请求的参数转换为json格式
		Gson gson = new GsonBuilder().setLenient()
				.enableComplexMapKeySerialization().serializeNulls()
				.setPrettyPrinting().disableHtmlEscaping().create();
		String str_json = gson.toJson(uan);

		// 访问服务器
		String urlStr = Constant.news_statusUrl;
		String param = "param=" + str_json;
		HttpURLConnection conn = null;
		try {
			URL url;
			url = new URL(urlStr);
			// 创建链接
			conn = (HttpURLConnection) url.openConnection();
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");

			// 设置http协议头的访问类型
			conn.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded");
			// 将要上传的内容做为POST数据
			byte[] data = param.getBytes("UTF-8");
			conn.setRequestProperty("Content-Length",
					String.valueOf(data.length));
			OutputStream outStream = conn.getOutputStream();
			outStream.write(data);
			outStream.flush();
			outStream.close();

			// 响应客户端
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				// 获取响应的输入流对象

				BufferedReader reader = new BufferedReader(
						new InputStreamReader(conn.getInputStream(),"utf8"));
				String line = null;
				while ((line = reader.readLine()) != null) {
					responseObj = responseObj + line;
				}
				reader.close();
			} else {
				handler.sendEmptyMessage(1);// 访问错误，给出提示！
				return;
			}
			//删除标签
			if("3".equals(myNewsStatus)){
				handler.sendEmptyMessage(2);// 访问成功
			}else{
				handler.sendMessage(handler.obtainMessage(5, responseObj));// 访问成功
			}

		} catch (MalformedURLException e) {
			handler.sendEmptyMessage(1);// 访问错误，给出提示！
		} catch (IOException e) {
			handler.sendEmptyMessage(1);// 访问错误，给出提示！
		} finally {
			if (conn != null)
				conn.disconnect();
		}

	}

	public void back(View view) {
		finish();
	}

	/**
	 * Fills the popup's ListView with the lv_item strings, one list_task_clazz row each.
	 */
	class MyNewsItemApater extends BaseAdapter {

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
				convertView = LayoutInflater.from(getApplicationContext())
						.inflate(R.layout.list_task_clazz, null);
			}

			TextView item_task_clazz = (TextView) convertView
					.findViewById(R.id.item_task_clazz);
			item_task_clazz.setText(lv_item.get(position));

			return convertView;
		}

	}
}
