/*
 * Shows the current organization's material maintenance records as a list. onCreate starts a
 * worker thread that runs get(), which posts the saved orgId to the list URL and buffers the reply
 * text in responseObj. The worker then signals the main-thread handler with what 0 for success or
 * 1 for any failure. The handler parses the JSON array into UaMaterial objects in lv, binds a
 * fresh MyApater to the ListView, and shows or hides the empty-state layout. Tapping a row opens
 * the detail screen for a result, and a RESULT_OK return repeats the same fetch-and-parse cycle.
 */
package com.elrador.weiyingji;

import android.app.Activity;
import android.app.Dialog;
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
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elrador.base.BaseActivity;
import com.elrador.constants.Constant;
import com.elrador.hibernate.UaMaterial;
import com.elrador.utils.WeiboDialogUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MaterialMaintainList extends BaseActivity{

	/**
	 * Backing list for the adapter and the row click listener; it is cleared and refilled only
	 * inside handleMessage, so it changes only on the main thread.
	 */
	private ArrayList<UaMaterial> lv;
	private ListView lv_material;
	private RelativeLayout layout_no_content;
	private PopupWindow pwMyPopWindow;
	
	//适配器
	MyApater myAdapter;
	
	/**
	 * Raw response body shared between threads: get() resets and fills it on the worker thread and
	 * sends the handler message only after the last line is appended, so the handler reads a
	 * complete body.
	 */
	private String responseObj ="";
	/**
	 * Loading dialog created once in onCreate; both handler branches close it.
	 */
	private  Dialog mWeiboDialog;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.material_maintain_list);
		// The list must exist before the worker starts, because the handler reads lv.size() even
		// when the request fails.
		lv = new ArrayList<UaMaterial>();
		//无内容标志
		this.layout_no_content = (RelativeLayout) this.findViewById(R.id.layout_no_content);
		
		//开启加载动画
		mWeiboDialog= WeiboDialogUtils.createLoadingDialog(this, "加载中...");
		
		//请求数据
		new Thread(new Runnable() {
			// The request runs off the main thread because Android disallows network I/O there;
			// get() reports back only through handler messages.
			@Override
			public void run() {
				get();
			}
		}).start();
	}
	
	
	//返回
	public void back(View v)
	{
		// Ends the screen without calling setResult, so a caller that started it for a result
		// receives RESULT_CANCELED.
		finish();
	}
	
	/**
	* 当startActivityForResult启动的activity调用到finish()的时候调用
	* requestCode 请求编码
	* resultCode 返回编码
	* data intent data
	*/
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	   //重新刷新
		if(resultCode == Activity.RESULT_OK){
			// Any request code qualifies, and only the detail screen is started for a result here
			// (code 1); only RESULT_OK triggers a reload, so a cancelled return keeps the current
			// list.
			new Thread(new Runnable() {
				@Override
				public void run() {
					get();
				}
			}).start();
		}
	}
	
	
	/**
	 * 获取物资维护列表
	 */
	public void get()
	{
		//获取orgId
		responseObj = "";
		// If no orgId was saved, the default empty string is still sent, as param= with no value.
		SharedPreferences sp = this.getSharedPreferences("user", MODE_PRIVATE);
		String orgId = sp.getString("orgId", "");
		
		
		// 请求参数
		String myData = "param=" + orgId;
		try {
			URL url = new URL(Constant.material_maintain_listUrl);
			HttpURLConnection con = (HttpURLConnection) url.openConnection();

			// setDoOutput(true) is needed before getOutputStream() can be used to send the form
			// body.
			con.setDoOutput(true);
			con.setRequestMethod("POST");
			
			// 以表单编码方式提交
			con.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded");

			// Content-Length is the UTF-8 byte count, not the character count; for example a
			// 3-character Chinese orgId takes 9 bytes, giving 15 bytes with the 6 bytes of param=.
			byte[] data = myData.getBytes("UTF-8");
			con.setRequestProperty("Content-Length", String.valueOf(data.length));

			// 得到一个输出流
			OutputStream out = con.getOutputStream();
			// 写数据
			out.write(data);
			out.flush();
			out.close();
			
			// Calling getResponseCode() after the body is written sends the request and waits for
			// the status; any code other than 200 is treated as failure and the body is not read.
			if (con.getResponseCode() == HttpURLConnection.HTTP_OK) {
				BufferedReader reader = null;
				reader = new BufferedReader(new InputStreamReader(con.getInputStream(),"utf8"));
				String line = null;
				// readLine() strips line breaks, so a multi-line body is joined into one string;
				// JSON parsing is unaffected because newlines between tokens are only whitespace.
				while ((line = reader.readLine()) != null) {
					responseObj+= line;
				}
				reader.close();
				//加载数据
				handler.sendEmptyMessage(0);
			} else {
				// The failure is reported through the handler, which shows the toast on the
				// main thread.
				handler.sendEmptyMessage(1);
			}
			con.disconnect();
		} catch (MalformedURLException e) {
			// Both exception paths send the same message as a non-200 reply, so the handler cannot
			// tell the causes apart.
			handler.sendEmptyMessage(1);
		} catch (IOException e) {
			handler.sendEmptyMessage(1);
		}
	}
	
	
	//用来表示线程中哪些动作将被执行
		private Handler handler = new Handler() {
			// Handler() with no Looper argument binds to the looper of the thread that constructs
			// the activity, which is the main thread, so this code may touch views even though the
			// messages come from the worker.
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				// Success: rebuild lv from responseObj. Because lv is cleared before parsing, a
				// JSONException midway leaves only the objects parsed before it, and the adapter
				// binding below is skipped.
				case 0:
					if(mWeiboDialog!=null)
					{
						WeiboDialogUtils.closeDialog(mWeiboDialog);
					}
					//正常返回
					try {
						//清空原来保存的列表内容
						lv.clear();
						// An empty or non-array body throws here; lv stays empty and the
						// no-content layout is shown.
						JSONArray jsonArray = new JSONArray(responseObj);
						for (int i = 0; i < jsonArray.length(); i++) {
						// Every field starts as an empty string, so a key missing from the server
						// object becomes "" rather than null in UaMaterial.
						String materialName = "";
						String orgId = "";
						String storeAddress = "";
						String assistunit = "";
						String assistunitcount = "";
						String assistunitspecification = "";
						String creator = "";
						String equipmentType = "";
						String manyunitcount = "";
						String materialCount = "";
						String materialExpiration = "";
						String materialId = "";
						String materialMainCycle = "";
						String materialNumber = "";
						String materialStatus = "";
						String materialSource = "";
						String materialSpecification = "";
						String materialTo = "";
						String materialTypeA = "";
						String materialTypeB = "";
						String materialTypeName = "";
						String stationId = "";
						String szmaterialProductDate = "";
						String unit = "";
						String orgName="";
						String stationName="";
						String orderId="";
						String szmaterialLastKeepDate="";
						String materialCode="";
							// getString also turns numeric values into text, so a count sent as 5
							// is stored as "5".
							JSONObject jsonObject = (JSONObject) jsonArray.get(i);
							if(jsonObject.has("materialTypeName")){
								materialTypeName = jsonObject.getString("materialTypeName");
							}
							if(jsonObject.has("szmaterialProductDate")){
								szmaterialProductDate = jsonObject.getString("szmaterialProductDate");
							}
							if(jsonObject.has("szmaterialLastKeepDate")){
								szmaterialLastKeepDate = jsonObject.getString("szmaterialLastKeepDate");
							}
							if(jsonObject.has("materialId")){
								materialId = jsonObject.getString("materialId");
							}
							if(jsonObject.has("orderId")){
								orderId = jsonObject.getString("orderId");
							}
							if(jsonObject.has("orgId")){
								orgId = jsonObject.getString("orgId");
							}
							if(jsonObject.has("materialCode")){
								materialCode = jsonObject.getString("materialCode");
							}
							if(jsonObject.has("materialNumber")){
								materialNumber = jsonObject.getString("materialNumber");
							}
							if(jsonObject.has("materialName")){
								materialName = jsonObject.getString("materialName");
							}
							if(jsonObject.has("materialSpecification")){
								materialSpecification = jsonObject.getString("materialSpecification");
							}
							if(jsonObject.has("materialCount")){
								materialCount = jsonObject.getString("materialCount");
							}
							if(jsonObject.has("materialTypeA")){
								materialTypeA = jsonObject.getString("materialTypeA");
							}
							if(jsonObject.has("materialTypeB")){
								materialTypeB = jsonObject.getString("materialTypeB");
							}
							if(jsonObject.has("materialMainCycle")){
								materialMainCycle = jsonObject.getString("materialMainCycle");
							}
							if(jsonObject.has("materialStatus")){
								materialStatus = jsonObject.getString("materialStatus");
							}
							if(jsonObject.has("materialSource")){
								materialSource = jsonObject.getString("materialSource");
							}
							if(jsonObject.has("materialExpiration")){
								materialExpiration = jsonObject.getString("materialExpiration");
							}
							if(jsonObject.has("creator")){
								creator = jsonObject.getString("creator");
							}
							if(jsonObject.has("storeAddress")){
								storeAddress = jsonObject.getString("storeAddress");
							}
							if(jsonObject.has("materialTo")){
								materialTo = jsonObject.getString("materialTo");
							}
							if(jsonObject.has("orgName")){
								orgName = jsonObject.getString("orgName");
							}
							if(jsonObject.has("stationId")){
								stationId = jsonObject.getString("stationId");
							}
							if(jsonObject.has("stationName")){
								stationName = jsonObject.getString("stationName");
							}
							if(jsonObject.has("unit")){
								unit = jsonObject.getString("unit");
							}
							if(jsonObject.has("equipmentType")){
								equipmentType = jsonObject.getString("equipmentType");
							}
							if(jsonObject.has("assistunitcount")){
								assistunitcount = jsonObject.getString("assistunitcount");
							}
							if(jsonObject.has("assistunit")){
								assistunit = jsonObject.getString("assistunit");
							}
							
							if(jsonObject.has("assistunitspecification")){
								assistunitspecification = jsonObject.getString("assistunitspecification");
							}
							
							if(jsonObject.has("manyunitcount")){
								manyunitcount = jsonObject.getString("manyunitcount");
							}
							
							// Values are copied one-to-one into a new UaMaterial; nothing is
							// converted or validated.
							UaMaterial uaMaterial = new UaMaterial();
							uaMaterial.setMaterialCode(materialCode);
							
							uaMaterial.setMaterialName(materialName);
							uaMaterial.setOrgId(orgId);
							uaMaterial.setStoreAddress(storeAddress);
							uaMaterial.setAssistunit(assistunit);
							uaMaterial.setAssistunitcount(assistunitcount);
							uaMaterial.setAssistunitspecification(assistunitspecification);
							uaMaterial.setCreator(creator);
							uaMaterial.setEquipmentType(equipmentType);
							uaMaterial.setManyunitcount(manyunitcount);
							uaMaterial.setMaterialCount(materialCount);
							uaMaterial.setMaterialExpiration(materialExpiration);
							uaMaterial.setMaterialId(materialId);
							uaMaterial.setMaterialMainCycle(materialMainCycle);
							uaMaterial.setMaterialName(materialName);
							uaMaterial.setMaterialNumber(materialNumber);
							uaMaterial.setMaterialStatus(materialStatus);
							uaMaterial.setMaterialSource(materialSource);
							uaMaterial.setMaterialSpecification(materialSpecification);
							uaMaterial.setMaterialTo(materialTo);
							uaMaterial.setMaterialTypeA(materialTypeA);
							uaMaterial.setMaterialTypeB(materialTypeB);
							uaMaterial.setMaterialTypeName(materialTypeName);
							uaMaterial.setStationId(stationId);
							uaMaterial.setSzmaterialProductDate(szmaterialProductDate);
							uaMaterial.setUnit(unit);
							uaMaterial.setOrgName(orgName);
							uaMaterial.setStationName(stationName);
							uaMaterial.setOrderId(orderId);
							uaMaterial.setSzmaterialLastKeepDate(szmaterialLastKeepDate);

							
							
							lv.add(uaMaterial);
							
						}
			
						
						//绑定适配器
						lv_material = (ListView) findViewById(R.id.lv_material_maintain_list);
						// A new adapter is set on each successful load, so the ListView redraws
						// from the refilled lv.
						lv_material.setAdapter(new MyApater());
						
						lv_material.setOnItemClickListener(new AdapterView.OnItemClickListener()
						{
							@Override
							public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
								// position indexes lv directly, matching the adapter, which also
								// reads lv by position.
								UaMaterial material = lv.get(position);
								
								//查看物资维护详情
								Intent intent = new Intent(MaterialMaintainList.this,MaterialMaintainDetail.class);//启动一个新的Activity
								intent.putExtra("materialId",material.getMaterialId());
								// Request code 1 brings the detail screen's result back to
								// onActivityResult, which reloads the list on RESULT_OK.
								startActivityForResult(intent, 1); //startActivityForResult回传
							}
						});
			        } catch (JSONException e) {
						
					}
					// Runs after both a clean parse and a swallowed JSONException, so the
					// empty-state layout reflects whatever lv holds at that point.
					if(lv.size()>0){
						layout_no_content.setVisibility(View.GONE);
					}else{
						layout_no_content.setVisibility(View.VISIBLE);
					}
					break;
				// Failure: lv is left untouched, so a failed reload keeps the earlier rows and
				// shows the empty layout only if there were none.
				case 1:
					if(mWeiboDialog!=null)
					{
						WeiboDialogUtils.closeDialog(mWeiboDialog);
					}
					if(lv.size()>0){
						layout_no_content.setVisibility(View.GONE);
					}else{
						layout_no_content.setVisibility(View.VISIBLE);
					}
					Toast.makeText(getApplicationContext(), "连接服务失败！", Toast.LENGTH_LONG).show();
					break;
				}
			}
		};
		
		
		/**
		 * 适配器
		 */
		class MyApater extends BaseAdapter{

			@Override
			public int getCount() {
				// The row count follows lv at call time.
				return lv.size();
			}

			@Override
			public Object getItem(int position) {
				return null;
			}

			@Override
			public long getItemId(int position) {
				// Row ids are just the positions.
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Rows are recycled: a convertView is reused and only inflated on first use, so
				// every TextView must be set below to avoid showing a previous row's text.
				if(convertView==null){
					convertView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.list_material_maintain_item, null);
				}
				TextView tv_id = ((TextView) convertView.findViewById(R.id.tv_material_maintain_code));
				TextView tv_name = ((TextView) convertView.findViewById(R.id.tv_material_maintain_name));
				TextView tv_productDate = ((TextView) convertView.findViewById(R.id.tv_material_maintain_productdte));
				TextView tv_mainCycle = ((TextView) convertView.findViewById(R.id.tv_material_maintain_materialMainCycle));
				TextView tv_keepDate = ((TextView) convertView.findViewById(R.id.tv_material_maintain_materialLastKeepDate));
				TextView tv_station = ((TextView) convertView.findViewById(R.id.tv_material_maintain_stationname));
				
				tv_id.setText(lv.get(position).getMaterialCode());
				// The name column shows the material type name, not materialName.
				tv_name.setText(lv.get(position).getMaterialTypeName());
				tv_productDate.setText(lv.get(position).getSzmaterialProductDate());
				tv_mainCycle.setText(lv.get(position).getMaterialMainCycle());
				tv_keepDate.setText(lv.get(position).getSzmaterialLastKeepDate());
				tv_station.setText(lv.get(position).getStationName());
				return convertView;
			}
		}
		
}
