/*
 * Shows the current user's saved trainings as a list of titles and lets a tapped row be played or
 * removed from the saved list through a small popup menu. get() and delete() each POST on a worker
 * thread, store the reply in responseObj and post message 0 or 1 to handler; on message 0 the
 * handler parses the reply as a JSON array that replaces the rows. Tapping a row stores it in
 * m_ZbVoTrain and opens the popup. The popup's actions read that field, so a row must be tapped
 * before either action runs.
 */
package com.elrador.weiyingji;

import android.content.Intent;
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
import com.elrador.hibernate.ZbVoTrain;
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

public class TrainSaveList extends BaseActivity {

	private ListView lv_train;
	private ListView lv_task_item;
	/**
	 * Row last tapped in lv_train. It is set before the popup is shown and read by both popup
	 * actions, including by delete() on its worker thread.
	 */
	private ZbVoTrain m_ZbVoTrain;

	MyApater myAdapter;

	private PopupWindow mPopup;
	/**
	 * Popup menu labels. The click handler matches on these exact strings, so changing a label
	 * means changing its comparison too.
	 */
	private List<String> lv_item;
	/**
	 * Reply body shared by get() and delete(). Each resets it before its request, and the handler
	 * parses whichever reply arrived last.
	 */
	private String responseObj = "";
	/**
	 * Rows of the main list, read live by MyApater and replaced on each parsed reply.
	 */
	private List<ZbVoTrain> lv;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.train);

		lv = new ArrayList<ZbVoTrain>();
		lv_item = new ArrayList<String>();
		lv_task_item = new ListView(this);
		lv_task_item.setAdapter(new MyTaksItemApater());
		lv_item.add("播放");
		lv_item.add("取消收藏");
		// The last argument makes the popup focusable, so it takes touches and the back key while
		// open.
		mPopup = new PopupWindow(lv_task_item, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);

		lv_train = (ListView) findViewById(R.id.lv_train);

		myAdapter = new MyApater();
		lv_train.setAdapter(myAdapter);
		lv_task_item.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				String action = lv_item.get(position);
				if(action.equals("播放")){
					Intent intent = new Intent(TrainSaveList.this,TrainVedioWebView.class);
					intent.putExtra("id", m_ZbVoTrain.getTrainId());
					intent.putExtra("type", m_ZbVoTrain.getType());
					startActivity(intent);
				}else if(action.equals("取消收藏")){
					// delete() does network I/O, so it runs on its own thread; its reply comes
					// back through handler like a list reply.
					new Thread(new Runnable() {
						public void run() {
							delete();
						}
					}).start();
				}
				// The popup closes after any choice, and its dismiss listener then restores the
				// window's full opacity.
				mPopup.dismiss();
			}
		});
		
		new Thread(new Runnable() {
			public void run() {
				get();
			}
		}).start();
	}

	public void get() {

		// Cleared first because the read loop below appends to it.
		responseObj = "";
		
		// With no stored "userId" the body is just "param=".
		String volunteerId = 
				getSharedPreferences("user", MODE_PRIVATE).getString("userId", "");
		String param = "param=" + volunteerId;

		HttpURLConnection connection = null;
		try {
			URL url = new URL(Constant.save_train_listUrl);
			connection = (HttpURLConnection) url
					.openConnection();
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded");
			byte[] postData = param.getBytes("UTF-8");
			connection.setRequestProperty("Content-Length",
					String.valueOf(postData.length));
			OutputStream connOut = connection.getOutputStream();
			connOut.write(postData);
			connOut.flush();
			connOut.close();
			if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
				// 获得服务器返回输入流并转化成字符串
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(connection.getInputStream(),
								"utf8"));

				String output;
				while ((output = reader.readLine()) != null) {
					responseObj = responseObj + output;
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
			if (connection != null) {
				connection.disconnect();
			}
		}

	}
	
	public void delete() {
		String volunteerId = 
				getSharedPreferences("user", MODE_PRIVATE).getString("userId", "");
		
		responseObj="";
		// Only the train id and the user id are filled in; with serializeNulls, any other field
		// left null is still written out as null.
		ZbVoTrain vt =new ZbVoTrain ();
		vt.setTrainId(m_ZbVoTrain.getTrainId());
		vt.setVolunteerId(volunteerId);
		
		// setPrettyPrinting makes the JSON span several indented lines, and disableHtmlEscaping
		// leaves characters such as < and = unescaped; the string is placed in the form body as it
		// is.
		Gson gson = new GsonBuilder().setLenient().// json宽松
				// setPrettyPrinting()使输出的字符串带缩进
				enableComplexMapKeySerialization().serializeNulls()
				.setPrettyPrinting().disableHtmlEscaping().create();
		
		String param = "param=" + gson.toJson(vt);
		
		HttpURLConnection connection = null;
		try {
			URL url = new URL(Constant.save_train_deleteUrl);  
			connection = (HttpURLConnection) url.openConnection();
			
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			
			byte[] postData = param.getBytes("UTF-8");
			connection.setRequestProperty("Content-Length",String.valueOf(postData.length));
			
			OutputStream connOut = connection.getOutputStream();
			connOut.write(postData); 
			connOut.flush();
			connOut.close();
			
			if(connection.getResponseCode() == HttpURLConnection.HTTP_OK){
				// 获得服务器返回输入流并转化成字符串			
				BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "utf8"));
				String output;
				while((output = reader.readLine()) != null) {
					responseObj=responseObj+output;
				}
				reader.close();

				// The delete reply reaches the same message 0 as a list reply, so the handler
				// parses it as a JSON array that replaces the rows; a reply that is not an array
				// ends in the failure toast.
				handler.sendEmptyMessage(0);
			} else{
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

	/**
	 * 在主线程处理请求结果：0为成功，1为连接失败
	 */
	Handler handler = new Handler() {
		// Runs on the main thread, where the Handler was created, so it can update the list and
		// show the popup.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:		
				try {
					JSONArray jsonArray = new JSONArray(responseObj);
					// The list is cleared once the reply has parsed so each reply replaces the
					// rows rather than adding to them.
					lv.clear();
					for (int j = 0; j < jsonArray.length(); j++) {
						JSONObject jsonObject = (JSONObject) jsonArray.get(j);
						String id;
						String volunteerId;
						String trainId;
						String type;
						String title;

						if (jsonObject.has("id")) {
							id = jsonObject.getString("id");
						} else {
							id = "";
						}
						if (jsonObject.has("volunteerId")) {
							volunteerId = jsonObject.getString("volunteerId");
						} else {
							volunteerId = "";
						}
						if (jsonObject.has("trainId")) {
							trainId = jsonObject.getString("trainId");
						} else {
							trainId = "";
						}
						if (jsonObject.has("title")) {
							title = jsonObject.getString("title");
						} else {
							title = "";
						}
						if (jsonObject.has("type")) {
							type = jsonObject.getString("type");
						} else {
							type = "";
						}

						// Each row keeps the train id and type, which the play action passes on,
						// and the title that the list shows.
						ZbVoTrain vt = new ZbVoTrain();
						vt.setVolunteerId(volunteerId);
						vt.setTrainId(trainId);
						vt.setTitle(title);
						vt.setType(type);
						lv.add(vt);
					}

					// MyApater reads lv directly, so lv is only changed here on the main thread,
					// right before this redraw.
					myAdapter.notifyDataSetChanged();

					// The row listener is set again on every message 0, and each setting replaces
					// the previous one.
					lv_train.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							m_ZbVoTrain = lv.get(position);
							if (mPopup != null) {

								mPopup.setOutsideTouchable(true);
								ColorDrawable drawable = new ColorDrawable(
										0xfff0f0f0);
								mPopup.setBackgroundDrawable(drawable);
								WindowManager.LayoutParams lp = TrainSaveList.this
										.getWindow().getAttributes();
								// Dims this activity's window to 70% opacity while the popup is
								// open.
								lp.alpha = 0.7f;
								TrainSaveList.this.getWindow().setAttributes(lp);
								mPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

									@Override
									public void onDismiss() {
										WindowManager.LayoutParams lp = TrainSaveList.this
												.getWindow().getAttributes();
										lp.alpha = 1f;
										TrainSaveList.this.getWindow()
												.setAttributes(lp);
									}
								});

								// The popup drops down under the title view, shifted 5 px up.
								TextView tv = (TextView) findViewById(R.id.train_tile);
								// 在标题下方显示弹框
								mPopup.showAsDropDown(tv, 0, -5);
							}
						}
					});
				} catch (JSONException e) {
					// After a parse failure the list is redrawn from the rows lv still holds, and
					// message 1 is posted to show the failure toast.
					myAdapter.notifyDataSetChanged();
					handler.sendEmptyMessage(1);
				}
				break;
			case 1:
				Toast.makeText(getApplicationContext(), "连接服务失败！",
						Toast.LENGTH_LONG).show();
				break;

			default:
				break;
			}
		};
	};

	class MyApater extends BaseAdapter {

		@Override
		public int getCount() {
			// The count is read live from lv, which is why notifyDataSetChanged follows each
			// rebuild.
			return lv.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int id) {
			// The position doubles as the id.
			return id;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {			
			// A recycled row view is reused, and only a null one is inflated.
			if (view == null)
				//转化后的VIEW可以生成一个缓存，之后如果是缓存中有的就不需要进行第一个步骤了，可以直接调用findviewbyid
				view = LayoutInflater.from(getApplicationContext()).inflate(
						R.layout.list_list, null);

			TextView tv_title = (TextView) view.findViewById(R.id.tv_reob_list);

			String s = lv.get(position).getTitle();
			tv_title.setText(s);
			return view;
		}
	}

	class MyTaksItemApater extends BaseAdapter {

		@Override
		public int getCount() {
			// Two entries, play first and remove second, in the order onCreate adds them.
			return lv_item.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int id) {
			return id;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {

			if (view == null)
				// 转化后的VIEW可以生成一个缓存，之后如果是缓存中有的就不需要进行第一个步骤了，可以直接调用findviewbyid
				view = LayoutInflater.from(getApplicationContext()).inflate(
						R.layout.list_task_clazz, null);

			TextView tv_title = (TextView) view
					.findViewById(R.id.item_task_clazz);

			String s = lv_item.get(position);
			tv_title.setText(s);
			return view;
		}
	}

	/**
	 * Takes a View to match the layout click-handler signature; it ignores the view and finishes
	 * the activity.
	 */
	public void back(View view) {
		finish();
	}
}
