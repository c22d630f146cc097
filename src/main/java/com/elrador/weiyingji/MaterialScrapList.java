/*
 * Shows the materials belonging to the organisation stored in the "user" preferences, loaded from
 * a server endpoint. onCreate starts a worker thread that runs get(). get() POSTs the orgId,
 * collects the reply body into responseObj, then posts message 0 on success or 1 on failure to
 * handler on the main thread. Message 0 parses responseObj as a JSON array into UaMaterial objects
 * in lv, attaches a MyApater to the ListView and opens MaterialScrapDetail when a row is tapped.
 * When that screen returns RESULT_OK, onActivityResult runs get() again, and the list is rebuilt
 * from the new reply.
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

public class MaterialScrapList extends BaseActivity{
	/**
	 * get() writes this on a worker thread and message 0 reads it; get() resets it to empty before
	 * each request, so a reload does not append to the previous body.
	 */
	private String responseObj = "";
	private PopupWindow pwMyPopWindow;
	/**
	 * Backs both the adapter and the click listener. It is created in onCreate and cleared and
	 * refilled on each successful reply, so a position reported by the ListView indexes straight
	 * into it.
	 */
	private ArrayList<UaMaterial> lv;
	private ListView lv_material;
	MyApater myAdapter;
	private RelativeLayout layout_no_content;
	/**
	 * Loading dialog created in onCreate; both handler messages close it.
	 */
	private Dialog mWeiboDialog;

	/**
	 * Built while the activity is constructed on the main thread, so handleMessage runs there and
	 * may touch views, while get() reaches it from worker threads through sendEmptyMessage.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				try {
					if (mWeiboDialog != null) {
						WeiboDialogUtils.closeDialog(mWeiboDialog);
					}
					// Clearing first makes a reload replace the list rather than append a second
					// copy of every item.
					lv.clear();
					//最外面是一个数组
					JSONArray jsonArray = new JSONArray(responseObj);
					
					//遍历数组
					for (int i = 0; i < jsonArray.length(); i++) {
						//获取数组元素
						JSONObject object = (JSONObject) jsonArray.get(i);
						// Every field starts as an empty string, so a key missing from the JSON
						// object leaves that UaMaterial property empty instead of null.
						String assistunit = "";
						String assistunitcount = "";
						String assistunitspecification = "";
						String creator = "";
						String equipmentType = "";
						String manyunitcount = "";
						String materialCode = "";
						String materialCount = "";
						String materialExpiration = "";
						String materialId = "";
						String materialMainCycle = "";
						String materialName = "";
						String materialNumber = "";
						String materialSource = "";
						String materialSpecification = "";
						String materialStatus = "";
						String materialTo = "";
						String materialTypeA = "";
						String materialTypeB = "";
						String materialTypeName = "";
						String orderId = "";
						String orgId = "";
						String orgName = "";
						String stationId = "";
						String stationName = "";
						String storeAddress = "";
						String szmaterialProductDate = "";
						String unit = "";
						//从数组元素中获取物资信息
						if (object.has("materialTypeName")) {
							// getString also returns non-string JSON values in text form, so a
							// numeric value such as 12 is stored as "12".
							materialTypeName = object.getString("materialTypeName");
						}
						if (object.has("szmaterialProductDate")) {
							szmaterialProductDate = object.getString("szmaterialProductDate");
						}
						if (object.has("materialId")) {
							materialId = object.getString("materialId");
						}
						if (object.has("orderId")) {
							orderId = object.getString("orderId");
						}
						if (object.has("orgId")) {
							orgId = object.getString("orgId");
						}
						if (object.has("materialCode")) {
							materialCode = object.getString("materialCode");
						}
						if (object.has("materialNumber")) {
							materialNumber = object.getString("materialNumber");
						}
						if (object.has("materialName")) {
							materialName = object.getString("materialName");
						}
						if (object.has("materialSpecification")) {
							materialSpecification = object.getString("materialSpecification");
						}
						if (object.has("materialCount")) {
							materialCount = object.getString("materialCount");
						}
						if (object.has("materialTypeA")) {
							materialTypeA = object.getString("materialTypeA");
						}
						if (object.has("materialTypeB")) {
							materialTypeB = object.getString("materialTypeB");
						}
						if (object.has("materialMainCycle")) {
							materialMainCycle = object.getString("materialMainCycle");
						}
						if (object.has("materialStatus")) {
							materialStatus = object.getString("materialStatus");
						}
						if (object.has("materialSource")) {
							materialSource = object.getString("materialSource");
						}
						if (object.has("materialExpiration")) {
							materialExpiration = object.getString("materialExpiration");
						}
						if (object.has("creator")) {
							creator = object.getString("creator");
						}
						if (object.has("storeAddress")) {
							storeAddress = object.getString("storeAddress");
						}
						if (object.has("materialTo")) {
							materialTo = object.getString("materialTo");
						}
						if (object.has("orgName")) {
							orgName = object.getString("orgName");
						}
						if (object.has("stationId")) {
							stationId = object.getString("stationId");
						}
						if (object.has("stationName")) {
							stationName = object.getString("stationName");
						}
						if (object.has("unit")) {
							unit = object.getString("unit");
						}
						if (object.has("equipmentType")) {
							equipmentType = object.getString("equipmentType");
						}
						if (object.has("assistunitcount")) {
							assistunitcount = object.getString("assistunitcount");
						}
						if (object.has("assistunit")) {
							assistunit = object.getString("assistunit");
						}
						if (object.has("assistunitspecification")) {
							assistunitspecification = object.getString("assistunitspecification");
						}
						if (object.has("manyunitcount")) {
							manyunitcount = object.getString("manyunitcount");
						}
						
						// The object is filled only after every key has been read, and it is added
						// to lv once per array element.
						UaMaterial material = new UaMaterial();
						
						material.setMaterialCode(materialCode);
						material.setMaterialName(materialName);
						material.setOrgId(orgId);
						material.setStoreAddress(storeAddress);
						material.setAssistunit(assistunit);
						material.setAssistunitcount(assistunitcount);
						material.setAssistunitspecification(assistunitspecification);
						material.setCreator(creator);
						material.setEquipmentType(equipmentType);
						material.setManyunitcount(manyunitcount);
						material.setMaterialCount(materialCount);
						material.setMaterialExpiration(materialExpiration);
						material.setMaterialId(materialId);
						material.setMaterialMainCycle(materialMainCycle);
						material.setMaterialName(materialName);
						material.setMaterialNumber(materialNumber);
						material.setMaterialStatus(materialStatus);
						material.setMaterialSource(materialSource);
						material.setMaterialSpecification(materialSpecification);
						material.setMaterialTo(materialTo);
						material.setMaterialTypeA(materialTypeA);
						material.setMaterialTypeB(materialTypeB);
						material.setMaterialTypeName(materialTypeName);
						material.setStationId(stationId);
						material.setSzmaterialProductDate(szmaterialProductDate);
						material.setUnit(unit);
						material.setOrgName(orgName);
						material.setStationName(stationName);
						material.setOrderId(orderId);
						
						lv.add(material);
					}
					// The ListView is looked up and given a new adapter on every successful reply,
					// so it shows the refilled lv without a separate change notification.
					lv_material = (ListView)findViewById(R.id.lv_material_scrap_list);
					
					lv_material.setAdapter(new MyApater());
					
					// Passes the tapped row's materialId to MaterialScrapDetail under request code
					// 1; a RESULT_OK reply comes back through onActivityResult, which reloads the
					// list.
					lv_material.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent, View view,
								int position, long id) {
							UaMaterial material = lv.get(position);
							Intent intent = new Intent(MaterialScrapList.this, MaterialScrapDetail.class);
							intent.putExtra("materialId", lv.get(position).getMaterialId());
							startActivityForResult(intent, 1);
						}
						
					});
				} catch (JSONException e) {
					// A reply body that is not a JSON array ends here with the same toast as a
					// network failure; items parsed before the exception stay in lv.
					Toast.makeText(getApplicationContext(), "连接服务失败！", Toast.LENGTH_LONG).show();
				}
				
				// Runs after both a successful parse and a parse failure, so the empty-state
				// layout shows whenever lv ends up empty, including for a reply of "[]".
				if (lv.size() > 0) {
					layout_no_content.setVisibility(View.GONE);
				}else {
					layout_no_content.setVisibility(View.VISIBLE);
				}
				
				break;
			// get() sends this for a non-OK status or an I/O exception; lv still holds the last
			// successful load, so the empty-state view reflects that earlier list.
			case 1:
				if (mWeiboDialog != null) {
					WeiboDialogUtils.closeDialog(mWeiboDialog);
				}
				if (lv.size() > 0) {
					layout_no_content.setVisibility(View.GONE);
				}else {
					layout_no_content.setVisibility(View.VISIBLE);
				}
				Toast.makeText(getApplicationContext(), "连接服务失败！", Toast.LENGTH_LONG).show();
				break;
				
			default:
				break;
			}
		};
	};
	
	/**
	 * lv, layout_no_content and the dialog are all set up before the thread starts, because the
	 * handler uses them as soon as a reply arrives.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.material_scrap_list);
		lv = new ArrayList<>();
		layout_no_content = (RelativeLayout) findViewById(R.id.layout_no_content);
		mWeiboDialog = WeiboDialogUtils.createLoadingDialog(this, "加载中...");
		
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				get();
			}
		}).start();
	}
	/**
	 * Finishes the activity; the public View parameter lets a layout click attribute call it.
	 */
	public void back(View view){
		finish();
	}
	/**
	 * Any RESULT_OK result reloads, whatever the request code; no new loading dialog is created
	 * for this reload.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					get();
				}
			}).start();
		}
	}
	
	/**
	 * Must run off the main thread because it blocks on network I/O. It sends the stored orgId as
	 * a form body; for example, orgId 42 gives "param=42". It finishes by sending exactly one
	 * handler message on every path.
	 */
	public void get() {
		responseObj = "";
		SharedPreferences sp = getSharedPreferences("user", Context.MODE_PRIVATE);
		String orgId = sp.getString("orgId", "");
		String param = "param="+orgId;
		HttpURLConnection conn = null;
		try {
			URL url = new URL(Constant.material_scrap_listUrl);
			
			conn = (HttpURLConnection) url.openConnection();
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			// Content-Length uses the UTF-8 byte count rather than the character count, so
			// non-ASCII characters in orgId are measured correctly.
			byte[] data = param.getBytes("UTF-8");
			conn.setRequestProperty("Content-Length", String.valueOf(data.length));
			
			OutputStream outputStream = conn.getOutputStream();
			outputStream.write(data);
			outputStream.flush();
			outputStream.close();
			
			// Blocks until the server answers; only a 200 status leads to reading the body.
			int responseCode = conn.getResponseCode();
			
			if (HttpURLConnection.HTTP_OK == responseCode) {
				// Lines are joined without their line breaks, which JSON parsing tolerates between
				// tokens.
				BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "utf8"));
				String line = "";
				while ((line = reader.readLine()) != null) {
					responseObj += line;
				}
				reader.close();
				// Message 0 is sent only after the whole body is in responseObj, so the handler
				// always parses a complete reply.
				handler.sendEmptyMessage(0);
			}else {
				// A non-OK status ends in message 1, which closes the dialog and shows the
				// failure toast on the main thread.
				handler.sendEmptyMessage(1);
			}
			
		} catch (MalformedURLException e) {
			handler.sendEmptyMessage(1);
		} catch (IOException e) {
			handler.sendEmptyMessage(1);
		} finally {
			// Disconnecting here covers the success, error-status and exception paths alike.
			if (conn != null) {
				conn.disconnect();
			}
		}
		
	}
	
	/**
	 * Adapter that reads directly from lv, so it must be set again or notified after lv changes.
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
			// The row position doubles as the id; onItemClick uses the position to index lv.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row is reused and a new one is inflated only when none is offered; the
			// five text views are still looked up on every call.
			if (convertView == null) {
				convertView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.list_material_scrap_item, null);
			}
			
			TextView tv_material_code = (TextView)convertView.findViewById(R.id.tv_material_scrap_code);
			tv_material_code.setText(lv.get(position).getMaterialCode());
			
			TextView tv_material_name = (TextView)convertView.findViewById(R.id.tv_material_scrap_name);
			tv_material_name.setText(lv.get(position).getMaterialTypeName());
			TextView szmaterialProductDate = (TextView)convertView.findViewById(R.id.tv_material_scrap_productdte);
			szmaterialProductDate.setText(lv.get(position).getSzmaterialProductDate());
			TextView materialExpiration = (TextView)convertView.findViewById(R.id.tv_material_scrap_materialExpiration);
			materialExpiration.setText(lv.get(position).getMaterialExpiration());
			TextView station = (TextView)convertView.findViewById(R.id.tv_material_scrap_stationname);
			station.setText(lv.get(position).getStationName());
			
			return convertView;
		}
		
	}
}
