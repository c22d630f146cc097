/*
 * Lists the volunteers who still hold unreturned material at one station, shows a chosen
 * volunteer's outstanding items in a popup, and lets the user return any of them. Three methods
 * run on worker threads, and each one POSTs a form field named param to its own URL from Constant
 * and collects the whole body into the shared responseObj. Each then posts a message to handler:
 * get() sends 0, getM() sends 2, returnM() sends 3, and a non-200 status or IO failure sends 1.
 * The handler parses responseObj and refreshes lv or lv_item through their adapters. The calls
 * happen in order: onCreate starts get(), a volunteer row click starts getM(), and a popup row's
 * button starts returnM().
 */
package com.elrador.weiyingji;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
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
import com.elrador.hibernate.ZbGetmaterial;
import com.elrador.utils.WeiboDialogUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NoReturnUserMaterialList extends BaseActivity {
	private ListView lv_material;
	private String m_stationId;
	private PopupWindow mPopup;
	private ListView lv_material_item;
	
	/**
	 * Items of the volunteer last clicked, filled in case 2; it backs MyMaterialApater and
	 * therefore the popup list.
	 */
	private List<ZbGetmaterial> lv_item;
	
	/**
	 * Volunteer summaries filled in case 0; MyApater reads it directly by position.
	 */
	private ArrayList<ZbGetmaterial> lv;
	/**
	 * Written by whichever worker thread is running and read by the handler only after that thread
	 * posts its message; every request resets it to "" before appending.
	 */
	private String responseObj = "";
	private Dialog mDialog;
	
	MyApater myAdapter;
	/**
	 * The volunteer row last clicked; getM serializes this whole object as the request.
	 */
	ZbGetmaterial m_zbGetmaterial;
	MyMaterialApater myMaterialApater;
	/**
	 * Loading dialog shown while getM runs; closed by case 1 or case 2.
	 */
	private Dialog mWeiboDialog;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.material_noreturn_list);
		m_stationId=getIntent().getStringExtra("stationId");
		 
		lv=new ArrayList<ZbGetmaterial>();
		lv_material=(ListView)findViewById(R.id.lv_material_noreturn);
		
		myAdapter=new MyApater();
		lv_material.setAdapter(myAdapter);
		
		lv_item=new ArrayList<ZbGetmaterial>();
		myMaterialApater=new MyMaterialApater();
		// Built in code rather than inflated, and reused as the content of every popup created in
		// case 2.
		lv_material_item = new ListView(NoReturnUserMaterialList.this);
		lv_material_item.setAdapter(myMaterialApater);
		
		// Network calls must stay off the main thread, so the first request runs here and reports
		// back through handler.
		new Thread(new Runnable() {
			public void run() {
				get();
			}
		}).start();
	}
	
	public void getM(){
		responseObj = "";

		Gson gson = new GsonBuilder().setLenient()// json宽松 
				.enableComplexMapKeySerialization() //支持Map的key为复杂对象的形式
				.serializeNulls() //智能null
				.setPrettyPrinting()// 调教格式
				.disableHtmlEscaping() //默认是GSON把HTML 转义的
				.create();
		// Carries every field case 0 set on the row (ids, names, tel, count); with serializeNulls,
		// unset fields are written as null instead of being left out.
		String json=gson.toJson(m_zbGetmaterial);
		
		String urlParams = "param=";
		
		try {
		    // Encoding is required because the pretty-printed JSON holds braces, quotes, spaces
		    // and newlines, e.g. "{" becomes "%7B".
		    urlParams = urlParams + URLEncoder.encode(json, "UTF-8");
		    // 创建connection实例
		    java.net.URL url = new java.net.URL(Constant.material_noreturn_user_listUrl);
		    HttpURLConnection conn = (HttpURLConnection) url.openConnection(); 
		    conn.setDoOutput(true); //是否往缓冲区写
		    conn.setRequestMethod("POST");
		    conn.setRequestProperty("Content-Type",
		            "application/x-www-form-urlencoded");
		 
		    // Content-Length must count bytes, not chars. "param=" is 6 bytes, and each
		    // encoded Chinese character adds 9.
		    byte[] content = urlParams.getBytes("UTF-8");
		    conn.setRequestProperty("Content-Length", String.valueOf(content.length));
		    
		    OutputStream outStream = conn.getOutputStream();
		    outStream.write(content);
		    outStream.flush();
		    
		    if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
		    	// Reported through message 1 on the main looper, which also closes the loading
		    	// dialog.
		    	outStream.close();
		    	conn.disconnect();
		    	handler.sendEmptyMessage(1);
		        return;
		    }
		    
		    BufferedReader reader = new BufferedReader(new InputStreamReader(
		            conn.getInputStream(), "utf8"));
		  
		    String line;
		    // readLine strips line breaks, so a multi-line body is joined without separators; JSON
		    // text still parses the same way.
		    while ((line = reader.readLine()) != null) {
		     responseObj = responseObj + line;
		    }
		    
		    reader.close();
		    outStream.close();
		    conn.disconnect();
		    Log.e("guihuai===2",responseObj);
		    handler.sendEmptyMessage(2);
		}catch (MalformedURLException e) {
			handler.sendEmptyMessage(1);
		}catch (IOException e) {
			handler.sendEmptyMessage(1);
		}
	}

	/**
	 * Bound at construction to the looper of the thread that creates the activity, so every case
	 * runs there and may touch views.
	 */
	private Handler handler=new Handler(){
		public void handleMessage(Message msg) {
			switch(msg.what){
				case 0:
					// Cleared before parsing. If parsing throws, no listeners are set.
					lv.clear();
					try
					{
						// The body must be a top-level array; an object, an empty body or HTML
						// throws JSONException and leads to the toast below.
						JSONArray jsonArray = new JSONArray(responseObj);
			
						for (int i = 0; i < jsonArray.length(); i++)
						{
							JSONObject jsonobject = (JSONObject) jsonArray.get(i);
							// A missing key leaves the field as ""; Android's getString returns
							// numbers as their text, so a numeric materialCount still displays.
							String stationId="";if(jsonobject.has("stationId")){stationId=jsonobject.getString("stationId");}
							String volunteerId="";if(jsonobject.has("volunteerId")){volunteerId=jsonobject.getString("volunteerId");}
							String stationName="";if(jsonobject.has("stationName")){stationName=jsonobject.getString("stationName");}
							String volunteerName="";if(jsonobject.has("volunteerName")){volunteerName=jsonobject.getString("volunteerName");}
							String volunteerTel="";if(jsonobject.has("volunteerTel")){volunteerTel=jsonobject.getString("volunteerTel");}
							String materialCount="";if(jsonobject.has("materialCount")){materialCount=jsonobject.getString("materialCount");}
							ZbGetmaterial zbGetmaterial=new ZbGetmaterial();
							zbGetmaterial.setStationName(stationName);
							zbGetmaterial.setVolunteerName(volunteerName);
							zbGetmaterial.setVolunteerTel(volunteerTel);
							zbGetmaterial.setMaterialCount(materialCount);
							zbGetmaterial.setVolunteerId(volunteerId);
							zbGetmaterial.setStationId(stationId);
							
							lv.add(zbGetmaterial);
						}
						
						myAdapter.notifyDataSetChanged();
						
						lv_material.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
						         // The adapter maps positions one-to-one onto lv, so position
						         // indexes lv directly.
						         m_zbGetmaterial=lv.get(position);
						         mWeiboDialog = WeiboDialogUtils.createLoadingDialog(NoReturnUserMaterialList.this, "加载中...");
						         new Thread(new Runnable() {
										public void run() {
											getM();
										}
								 }).start();
							}
						});
						
						lv_material.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

							@Override
							public boolean onItemLongClick(AdapterView<?> parent,
									View view, int position, long id) {

						         m_zbGetmaterial=lv.get(position);
						         
						         Intent intent = new Intent("android.intent.action.DIAL",
											Uri.parse("tel:" + m_zbGetmaterial.getVolunteerTel()));
									intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									startActivity(intent);
									// Returning true consumes the long press, so the short-click
									// listener does not also start getM.
									return true;
							}
						});
					}
					catch (JSONException e)
					{
						// lv was already cleared, so this shows an empty list rather than stale
						// rows.
						myAdapter.notifyDataSetChanged();
						Toast.makeText(getApplicationContext(), "数据解析失败！",Toast.LENGTH_LONG).show();
					}
				break;
				case 1:
					Toast.makeText(getApplicationContext(), "连接服务失败！",Toast.LENGTH_LONG).show();
					if(mWeiboDialog!=null){WeiboDialogUtils.closeDialog(mWeiboDialog);}
				break;
				case 2:	
					
					try
					{
						lv_item.clear();
						
						JSONArray jsonArray = new JSONArray(responseObj);
						Gson gson=new Gson();
			
						for (int i = 0; i < jsonArray.length(); i++)
						{
							JSONObject jsonobject = (JSONObject) jsonArray.get(i);
							String materialId="";if(jsonobject.has("materialId")){materialId=jsonobject.getString("materialId");}
							String materialName="";if(jsonobject.has("materialName")){materialName=jsonobject.getString("materialName");}
							String szcreateDate="";if(jsonobject.has("szcreateDate")){szcreateDate=jsonobject.getString("szcreateDate");}
							String stationId="";if(jsonobject.has("stationId")){stationId=jsonobject.getString("stationId");}
							String volunteerId="";if(jsonobject.has("volunteerId")){volunteerId=jsonobject.getString("volunteerId");}
							String addDate="";if(jsonobject.has("addDate")){addDate=jsonobject.getString("addDate");}
							 
							int id=0;
							// id and status default to 0 when absent; a non-numeric value makes
							// getInt throw, which skips the popup but still reaches the dialog
							// close below.
							if(jsonobject.has("id")){id=jsonobject.getInt("id");}
							
							int status=0;
							if(jsonobject.has("status")){status=jsonobject.getInt("status");}
							
							ZbGetmaterial zbGetmaterial=new ZbGetmaterial();
							zbGetmaterial.setId(id);
							zbGetmaterial.setVolunteerId(volunteerId);
							zbGetmaterial.setStatus(status);
							zbGetmaterial.setStationId(stationId);
							zbGetmaterial.setMaterialId(materialId);
							zbGetmaterial.setMaterialName(materialName);
							zbGetmaterial.setSzcreateDate(szcreateDate);
							lv_item.add(zbGetmaterial);
						}
						
						myMaterialApater.notifyDataSetChanged();
						// A new popup is made for each load; the final true makes it focusable, so
						// it takes touches and the back key.
						mPopup=new PopupWindow(lv_material_item,ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT,true);
						
						if(mPopup != null){
							mPopup.setOutsideTouchable(true);	
							ColorDrawable dw = new ColorDrawable(0xfff0f0f0);
							mPopup.setBackgroundDrawable(dw);
							// Dims the activity to 70% opacity while the popup is open; the
							// dismiss listener restores it to 1.
							WindowManager.LayoutParams params=NoReturnUserMaterialList.this.getWindow().getAttributes();
							params.alpha=0.7f;
							NoReturnUserMaterialList.this.getWindow().setAttributes(params);
							mPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {					
								@Override
								public void onDismiss() {
									WindowManager.LayoutParams params=NoReturnUserMaterialList.this.getWindow().getAttributes();
									params.alpha=1f;
									NoReturnUserMaterialList.this.getWindow().setAttributes(params);
								}
							});
							TextView title = (TextView)findViewById(R.id.material_return_title);
							// Anchors the popup under the title view, shifted up by 5 pixels.
							mPopup.showAsDropDown(title, 0, -5);						
						}
					}catch (JSONException e){
					}
					
					// Sits outside the try so the loading dialog closes whether parsing succeeded
					// or failed.
					WeiboDialogUtils.closeDialog(mWeiboDialog);
				break;
				case 3:
					Toast.makeText(getApplicationContext(), "退还成功！",Toast.LENGTH_LONG).show();
					
					// Reads "" when no loginName was saved; Auth receives it along with action
					// "open".
					SharedPreferences preferences= getSharedPreferences("user", MODE_PRIVATE);
					String loginName=preferences.getString("loginName", "");
					Intent i=new Intent(NoReturnUserMaterialList.this,Auth.class);
					i.putExtra("loginName", loginName);
					i.putExtra("action", "open");
					startActivity(i);
					// Dismissed before finish so the popup window is not left attached to a
					// finishing activity.
					if(mPopup!=null){mPopup.dismiss();}
					finish();
				break;
			}
		}	
	};
	
	/**
	 * Sends the station id as is, without URL encoding, so the server gets the raw value, e.g.
	 * "S01" gives "param=S01", 9 bytes; a null id is sent as the text "null".
	 */
	public void get(){
		responseObj = "";

		String urlParams = "param="+
		        m_stationId;
		
		try {
		    // 创建connection实例
		    java.net.URL url = new java.net.URL(Constant.material_noreturn_user_list_countUrl);
		    HttpURLConnection conn = (HttpURLConnection) url.openConnection(); 
		    conn.setDoOutput(true); //是否往缓冲区写
		    conn.setRequestMethod("POST");
		    conn.setRequestProperty("Content-Type",
		            "application/x-www-form-urlencoded");
		 
		    byte[] content = urlParams.getBytes("UTF-8");
		    conn.setRequestProperty("Content-Length", String.valueOf(content.length));
		    
		    OutputStream outStream = conn.getOutputStream();
		    outStream.write(content);
		    outStream.flush();
		    
		    if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
		    	outStream.close();
		    	conn.disconnect();
		    	handler.sendEmptyMessage(1);
		        return;
		    }
		    
		    BufferedReader reader = new BufferedReader(new InputStreamReader(
		            conn.getInputStream(), "utf8"));
		  
		    String line;
		    while ((line = reader.readLine()) != null) {
		     responseObj = responseObj + line;
		    }
		    
		    reader.close();
		    outStream.close();
		    conn.disconnect();
		    // Message 0 makes the handler fill lv and attach the row listeners.
		    handler.sendEmptyMessage(0);
		}catch (MalformedURLException e) {
			handler.sendEmptyMessage(1);
		}catch (IOException e) {
			handler.sendEmptyMessage(1);
		}
	}
	
	/**
	 * Binds lv to the volunteer rows; getItemId just echoes the position.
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
			 // A view is inflated only when none is recycled, and all four text fields are set on
			 // every call so a reused row never shows another volunteer's data.
			 convertView=LayoutInflater.from(getApplicationContext()).inflate(R.layout.list_material_return_item, null);
		 }
		 ((TextView)convertView.findViewById(R.id.tv_return_volunttername)).setText(lv.get(position).getVolunteerName());
		 ((TextView)convertView.findViewById(R.id.tv_return_volunttertel)).setText(lv.get(position).getVolunteerTel());
		 ((TextView)convertView.findViewById(R.id.tv_return_stationname)).setText(lv.get(position).getStationName());
		 ((TextView)convertView.findViewById(R.id.tv_return_materialcount)).setText(lv.get(position).getMaterialCount());
		 
		 
		 return convertView;
	    }
	}
	
	/**
	 * Binds lv_item to the popup rows, each carrying a return button.
	 */
	class MyMaterialApater extends BaseAdapter{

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
		public View getView(final int position, View convertView, ViewGroup parent) {
		 if(convertView==null){
			 convertView=LayoutInflater.from(getApplicationContext()).inflate(R.layout.list_maintain_material_item, null);
		 }
		 TextView materialId=(TextView)convertView.findViewById(R.id.tv_maintain_material_materialId);
		 TextView materialName=(TextView)convertView.findViewById(R.id.tv_maintain_material_materialName);
		 TextView szcreateDate=(TextView)convertView.findViewById(R.id.tv_maintain_material_createdate);
		 Button btn=(Button)convertView.findViewById(R.id.btn_return);
			
		 materialId.setText(lv_item.get(position).getMaterialId());
		 materialName.setText(lv_item.get(position).getMaterialName());
		 szcreateDate.setText(lv_item.get(position).getSzcreateDate());
		 
		 // The listener is replaced on every bind, so a recycled row's button always refers to the
		 // position it currently shows.
		 btn.setOnClickListener(new View.OnClickListener() {
			 
				@Override
				public void onClick(View arg0) {
					 new Thread(new Runnable() {
						public void run() {
							 
							// lv_item is read when the worker thread runs, not when the button is
							// pressed.
							returnM(lv_item.get(position));
						}
				 }).start();
				}
		 });
		 
		 return convertView;
	    }
	}
	
	/**
	 * Opens the dialer pre-filled with the number given at construction; ACTION_DIAL does not
	 * place the call itself.
	 */
	class MyClickListener implements View.OnClickListener 
	{ 
        private String userMobile ; 
        public MyClickListener(String userMobile2) { 
            userMobile = userMobile2; 
        } 
        @Override 
        public void onClick(View v) {  
            Intent intent = new Intent("android.intent.action.DIAL", 
                            Uri.parse("tel:" + userMobile));  
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
            startActivity(intent); 
        } 
	}
	
	public void back(View view){
		finish();
	}
	
	/**
	 * Builds the return request for one item and reports through message 3, or message 1 on
	 * failure.
	 */
	public void returnM(ZbGetmaterial item){				
		 // Only the three ids are copied from item, so its name and date are not sent; the user
		 // fields are added below.
		 ZbGetmaterial zbGetmaterial=new ZbGetmaterial();
		 zbGetmaterial.setVolunteerId(item.getVolunteerId());
		 zbGetmaterial.setStationId(item.getStationId());
		 zbGetmaterial.setMaterialId(item.getMaterialId());
		 
		 Log.e("sss===", item.getVolunteerId()+"=="+item.getStationId()+"=="+item.getMaterialId());
		 
		 responseObj = "";
		 SharedPreferences preferences;
		 preferences = getSharedPreferences("user", MODE_PRIVATE);
		 // userId and loginName come from the "user" preferences, and each defaults to "" when
		 // absent.
		 String userId=preferences.getString("userId", "");
		 String loginName=preferences.getString("loginName", "");
		 
		 zbGetmaterial.setUserId(userId);
		 zbGetmaterial.setLoginName(loginName);
		 
		 Gson gson = new GsonBuilder().setLenient()// json宽松 
					.enableComplexMapKeySerialization() //支持Map的key为复杂对象的形式
					.serializeNulls() //智能null
					.setPrettyPrinting()// 调教格式
					.disableHtmlEscaping() //默认是GSON把HTML 转义的
					.create();
			String json=gson.toJson(zbGetmaterial);
			
			Log.e("sss===", json);
			String urlParams = "param=";
		 
			 try {
					urlParams = urlParams + URLEncoder.encode(json, "UTF-8");
					// 创建connection实例
					java.net.URL url = new java.net.URL(Constant.material_return_byMaterialIdUrl);
					HttpURLConnection conn = (HttpURLConnection) url.openConnection(); 
					conn.setDoOutput(true); //是否往缓冲区写
					conn.setRequestMethod("POST");
					conn.setRequestProperty("Content-Type",
					        "application/x-www-form-urlencoded");
					 
					byte[] content = urlParams.getBytes("UTF-8");
					conn.setRequestProperty("Content-Length", String.valueOf(content.length));
					    
					OutputStream outStream = conn.getOutputStream();
					outStream.write(content);
					outStream.flush();
					    
					 if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
					    	outStream.close();
					    	conn.disconnect();
					    	handler.sendEmptyMessage(1);
					        return;
					 }
					    
				    BufferedReader reader = new BufferedReader(new InputStreamReader(
					            conn.getInputStream(), "utf8"));
					  
				   String line="";
					 while ((line = reader.readLine()) != null) {
					     responseObj = responseObj + line;
					 }
					 
					 reader.close();
					 outStream.close();
					 conn.disconnect();
					 Log.e("guihuai===3",responseObj);
					 // Any 200 response counts as success: the body is only logged, and case 3
					 // shows the toast and leaves the screen.
					 handler.sendEmptyMessage(3);
					 	 
			}catch (MalformedURLException e) {
				handler.sendEmptyMessage(1);
			}catch (IOException e) {
				handler.sendEmptyMessage(1);
			}
	}
}
