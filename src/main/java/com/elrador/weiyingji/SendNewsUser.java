/*
 * Shows one news item with the users attached to it, and lets the viewer remove one of those
 * users. onCreate builds the user list and a one-entry popup menu, then starts a worker thread
 * that runs get(), which POSTs the news id and collects the reply text in responseObj. Tapping a
 * user records myId and myUserName and opens the popup; confirming the removal dialog runs
 * deleteUser() on another thread. Both requests signal the handler with 0 on HTTP 200 and 1 on
 * failure. The handler then parses responseObj into the header views and lv on the main thread, or
 * shows a toast.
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
import com.elrador.hibernate.UaNews;
import com.elrador.hibernate.UaUser;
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

public class SendNewsUser extends BaseActivity{
	/**
	 * The click listener matches these labels by their text, so the string added here and the one
	 * it checks must stay identical.
	 */
	private List<String> lv_item;// popwindow的子条目值 
	private ListView lv_user_item; // 弹出的窗口
	private PopupWindow mPopup; // 新建一个popupWindows 对象 
	private String newsId;
	/**
	 * Set on each tap in lv_user and read later by the dialog text and deleteUser, so both act on
	 * the last user tapped.
	 */
	private String myId=null;//选中用户的id
	private String myUserName=null;//选中用户的姓名
	/**
	 * Written by get or deleteUser on a worker thread and read by the handler only after message
	 * 0.
	 */
	private String responseObj="";
	/**
	 * Backs MyApater row by row and is rebuilt only inside the handler.
	 */
	private List<UaUser> lv;
	private ListView lv_user;
	private TextView news_user_newscontent;
	private TextView news_user_newscreatedate;
	private TextView news_user_newsstate;
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_user_list);
		// Sent as the request body by get and stored as the UaNews id by deleteUser.
		newsId=getIntent().getStringExtra("newsId");
		news_user_newscontent=(TextView)findViewById(R.id.news_user_newscontent);
		news_user_newscreatedate=(TextView)findViewById(R.id.news_user_newscreatedate);
		news_user_newsstate=(TextView)findViewById(R.id.news_user_newsstate);
		lv=new ArrayList<UaUser>();
		lv_user=(ListView)findViewById(R.id.news_user_list);
		myAdapter =new MyApater();
		lv_user.setAdapter(myAdapter);//用户列表
		lv_item = new ArrayList<String>();
		// This list view is built in code rather than inflated, and MyTaksItemApater reads
		// lv_item, so the label added just after setAdapter still appears.
		lv_user_item = new ListView(this);
		lv_user_item.setAdapter(new MyTaksItemApater());
		lv_item.add("移除用户");//弹出菜单的移除用户选项
		
		// The last argument makes the popup focusable, so it receives touches and key events while
		// it is shown.
		mPopup = new PopupWindow(lv_user_item, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		lv_user_item.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				if(lv_item.get(position).equals("移除用户")){
					android.app.AlertDialog alertDialog =new android.app.AlertDialog.Builder(SendNewsUser.this).create();
					alertDialog.setTitle("移除提示");
					alertDialog.setMessage("确定要移除"+myUserName+"吗？"); 
					// Both buttons share one listener, which tells them apart by the button
					// constant.
					alertDialog.setButton("确定", listener);
					alertDialog.setButton2("取消", listener);
					alertDialog.show();
				}
				// The popup is dismissed whichever entry was tapped, and that runs the dismiss
				// listener that restores the window alpha.
				mPopup.dismiss();
			}
		});
		lv_user.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position,
					long id) {
				// The row position indexes lv directly because MyApater draws row i from
				// lv.get(i).
				myId = lv.get(position).getUserId();
				myUserName= lv.get(position).getUserName();
				if (mPopup != null) {
					mPopup.setOutsideTouchable(true);
					// 设置popupWindow外部区域是否可触摸
					ColorDrawable cd = new ColorDrawable(0xfff0f0f0); 
					mPopup.setBackgroundDrawable(cd);
					WindowManager.LayoutParams lp = getWindow().getAttributes();
					// Dims the whole activity to 70% while the popup is open; onDismiss sets it
					// back to 1.
					lp.alpha = 0.7f; // 0.0-1.0
					getWindow().setAttributes(lp);
					// A new dismiss listener is set on every tap and replaces the previous one.
					mPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
						@Override
						public void onDismiss() {
							// popWindow消失的时候恢复成原来的透明度
							WindowManager.LayoutParams lp = getWindow()
									.getAttributes();
							lp.alpha = 1f;
							getWindow().setAttributes(lp);
						}
					});
					TextView title = (TextView)SendNewsUser.this.findViewById(R.id.news_user_newstitle);
					// Anchors the popup under the title view, shifted up 5 pixels.
					mPopup.showAsDropDown(title, 0, -5);
				}
			}
		});
		// The request runs off the main thread because Android rejects network calls on the UI
		// thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				get();
			}
		}).start();
	}
	DialogInterface.OnClickListener listener =new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			switch(which){
			// The button set with setButton ("确定") reports BUTTON_POSITIVE, the one set with
			// setButton2 ("取消") BUTTON_NEGATIVE. Only the confirm button starts a
			// removal.
			case DialogInterface.BUTTON_POSITIVE:
				new Thread(new Runnable() {
					@Override
					public void run() {
						deleteUser();
					}
				}).start();
				break;
			case DialogInterface.BUTTON_NEGATIVE:
				break;
			
			default:
				break;
			}
					
		}
	};
	public void deleteUser() {
		// Clearing the buffer keeps an earlier reply from being prefixed to this one.
		responseObj="";
		UaNews news=new UaNews();
		news.setId(newsId);
		news.setUserId(myId);
		// serializeNulls writes unset UaNews fields as null instead of dropping them, so the
		// server gets the full object shape.
		String content = new GsonBuilder()
			.setLenient()
			.enableComplexMapKeySerialization()
			.serializeNulls()
			.setPrettyPrinting()
			.disableHtmlEscaping()
			.create().toJson(news);
		// The JSON is sent as the single form field param, e.g. param={ "id": ..., "userId": ...
		// }.
		String param="param="+content;
		URL url;
		HttpURLConnection connection = null;
		try {
			url = new URL(Constant.news_user_delUrl);
			connection = (HttpURLConnection) url.openConnection();
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded");
			// Content-Length must count UTF-8 bytes, not chars: a Chinese character takes 3 bytes.
			byte[] bypes = param.getBytes("UTF-8");
			connection.setRequestProperty("Content-Length",
					String.valueOf(bypes.length));
			OutputStream os = connection.getOutputStream();
			os.write(bypes);
			os.flush();
			os.close();
			// Only HTTP 200 reads the body; other codes and any exception send message 1.
			if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
				BufferedReader in = new BufferedReader(new InputStreamReader(
						connection.getInputStream(), "utf8"));
				String retData = null;
				System.out.println("Output from Server:\n");
				while ((retData = in.readLine()) != null) {
					System.out.println(retData);
					responseObj += retData;
				}
				in.close();
				// Success reuses the get parsing path, so this reply is read as uaNews plus
				// userLst and redraws the list without the removed user.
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
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {//返回结果成功
			case 0:
				// Clearing first makes each reply replace the list rather than append to it.
				lv.clear();
				try {
					JSONObject res = new JSONObject(responseObj);//解析返回的新闻和用户数据
					// getString returns the nested object and array as JSON text, which is then
					// parsed again on its own.
					String uaNews=res.getString("uaNews");
					String userLst=res.getString("userLst");
					JSONArray users = new JSONArray(userLst);
					JSONObject res1 = new JSONObject(uaNews);
					String content=res1.getString("content");
					String createDate=res1.getString("szmodifierDate");
					String newsState=res1.getString("state");
					// Only state "0" maps to 系统消息; any other value shows 用户消息.
					String state=newsState.equals("0")?"系统消息":"用户消息";
					news_user_newscontent.setText(content);
					news_user_newscreatedate.setText(createDate);
					news_user_newsstate.setText(state);
					for(int i=0;i<users.length();i++){
						JSONObject obj = (JSONObject)users.get(i);
						UaUser user=new UaUser();
						String userName=obj.getString("userName");
						String position=obj.getString("position");
						String id=obj.getString("userId");
						user.setPosition(position);
						user.setUserName(userName);
						user.setUserId(id);
						lv.add(user);
					}
					myAdapter.notifyDataSetChanged();
				} catch (JSONException e) {
					myAdapter.notifyDataSetChanged();
					handler.sendEmptyMessage(1);
				}
				break;
			case 1:
				Toast.makeText(getApplicationContext(), "连接服务失败！", Toast.LENGTH_LONG).show();
				break;
			}
		}
	};
	/**
	 * Takes a View so it can serve as a click handler; it just closes the activity.
	 */
	public void back(View v){
		finish();
	}
	public void get() {
		responseObj="";
		// The raw news id is the whole field value, e.g. newsId 12 gives the body param=12.
		String param="param="+newsId;
		URL url;
		HttpURLConnection connection = null;
		try {
			url = new URL(Constant.news_userUrl);
			connection = (HttpURLConnection) url.openConnection();
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded");
			byte[] bypes = param.getBytes("UTF-8");
			connection.setRequestProperty("Content-Length",
					String.valueOf(bypes.length));
			OutputStream os = connection.getOutputStream();
			os.write(bypes);
			os.flush();
			os.close();
			if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
				BufferedReader in = new BufferedReader(new InputStreamReader(
						connection.getInputStream(), "utf8"));
				String retData = null;
				while ((retData = in.readLine()) != null) {
					responseObj += retData;
				}
				in.close();
				handler.sendEmptyMessage(0);
			} else {
				handler.sendEmptyMessage(1);
			}
		} catch (MalformedURLException e) {
			handler.sendEmptyMessage(1);
		} catch (IOException e) {
			handler.sendEmptyMessage(1);
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
	MyApater myAdapter;
	class MyApater extends BaseAdapter{
		@Override
		public int getCount() {
			// Row count follows lv; getItem returns null, so callers must read lv by position
			// instead.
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			if(convertView==null){
				// Views are inflated only when none is recycled; recycled rows are overwritten
				// with the current user's name and position.
				convertView =LayoutInflater.from(getApplicationContext()).inflate(R.layout.list_news_man, null);
			}
			TextView tv_station_list=(TextView) convertView.findViewById(R.id.tv_station_list);
			tv_station_list.setText(lv.get(position).getUserName());
			TextView tv_station_dis=(TextView) convertView.findViewById(R.id.tv_station_dis);
			tv_station_dis.setText(lv.get(position).getPosition());
			return convertView;
		}
		
	}
	/**
	 * 子条目 在listview中 设置item
	 */
	class MyTaksItemApater extends BaseAdapter {
		@Override
		public int getCount() {
			// One row per menu label, so the popup currently shows a single entry.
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
			TextView group_tv = (TextView) convertView.findViewById(R.id.item_task_clazz);
			group_tv.setText(lv_item.get(position));
			return convertView;
		}
	}
}
