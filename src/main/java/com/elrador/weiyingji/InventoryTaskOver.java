/*
 * Shows the inventory results of one task, passed in as the "taskId" extra. A worker thread posts
 * the task id to the server and leaves the raw reply in responseObj, then signals the main-thread
 * handler with message 0 for success or 1 for failure. On success the handler parses the JSON
 * array into two parallel lists: lv holds one summary row per record for the main list, and
 * lv_item holds that record's labelled detail fields. Tapping a row points lv_Apateritem at the
 * matching detail list and shows it in a popup, dimming the window until the popup closes.
 */
package com.elrador.weiyingji;

import android.app.ActionBar;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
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
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.elrador.base.BaseActivity;
import com.elrador.constants.Constant;
import com.elrador.hibernate.InventoryResults;
import com.elrador.hibernate.PopWindowItem;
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

public class InventoryTaskOver extends BaseActivity {
	/**
	 * Dialog fields and m_orgId/m_orgName are declared here but never assigned or read in this
	 * class.
	 */
	private Dialog mWeiboDialog;
	private String m_orgId;
	private String m_taskId;
	private String m_orgName;
	private ListView lv_inventoryTaskResult;
	/**
	 * One InventoryResults per element of the server's JSON array, in array order; MyApater
	 * renders the main list from it.
	 */
	private List<InventoryResults> lv;
	private Dialog mDialog;
    private PopupWindow mPopup;
    private ListView lv_result_item;
    /**
     * Holds no data of its own; each row click replaces this reference with one of lv_item's
     * lists, and MyTaksItemApater reads whatever it points to at draw time.
     */
    private List<PopWindowItem> lv_Apateritem; // 放置到popupwindon 中的list的adapter
    /**
     * Kept index-aligned with lv: lv_item.get(i) holds the popup rows for lv.get(i), which the
     * click listener relies on.
     */
    private List<List<PopWindowItem>> lv_item;
    MyTaksItemApater myTaksItemApater ;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.inventory_material_over_list);
		Intent in = getIntent();
		Bundle data = in.getExtras();
		// Requires the launching intent to carry extras; getExtras() returning null would fail
		// here before any request starts.
		m_taskId = data.getString("taskId");
		lv = new ArrayList<InventoryResults>();
		lv_Apateritem = new ArrayList<PopWindowItem>();
		lv_item = new ArrayList<List<PopWindowItem>>();
		// The popup's content is a ListView built in code with its adapter attached once; later
		// clicks only swap the list the adapter reads and notify it.
		lv_result_item = new ListView(this);
		myTaksItemApater=new MyTaksItemApater();
		lv_result_item.setAdapter(myTaksItemApater);
		lv_Apateritem = new ArrayList<PopWindowItem>();
        // The last argument makes the popup focusable so it receives touches; its size wraps the
        // list's content.
        mPopup = new PopupWindow(lv_result_item, ActionBar.LayoutParams.WRAP_CONTENT,ActionBar.LayoutParams.WRAP_CONTENT, true);
		// The request runs on a background thread because Android does not allow network access on
		// the main thread; results come back through the handler.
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
	 * Runs on the worker thread. Posts the task id and leaves the raw body in responseObj. It
	 * sends message 0 on HTTP 200 and message 1 on any other status or an I/O or URL error.
	 */
	public void get() {
		// Reset before each request so a repeated call does not append a new body to the previous
		// one.
		responseObj = "";
		InventoryResults o = new InventoryResults();
		o.setTaskId(m_taskId);
		// serializeNulls sends every unset InventoryResults field as null instead of omitting it,
		// so the body carries all fields with only taskId filled.
		Gson gson = new GsonBuilder()
				.setLenient().enableComplexMapKeySerialization()
				.serializeNulls().setPrettyPrinting().disableHtmlEscaping()
				.create();
        String json = gson.toJson(o);
		String param = "param=" + json; // 请求的参数
		HttpURLConnection conn = null;
		try {
			URL url = new URL(Constant.inventoryTaskResults_listUrl);
			conn = (HttpURLConnection) url.openConnection();
			conn.setDoOutput(true);// 打开输出流，以便向服务器提交数据
			// 设置请求属性 post
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded");
			// The length header uses the UTF-8 byte count, not the string length, since a
			// non-ASCII character takes more than one byte.
			byte[] mydata = param.getBytes("UTF-8");// 将参数转换为字节数组
			conn.setRequestProperty("Content-Length", String.valueOf(mydata.length));// 设置请求头中的Content-Length属性
			OutputStream outStream = conn.getOutputStream();// 获得一个输出流，向服务器写数据
			outStream.write(mydata);// 将参数的字节数组数据写入到输出流中
			outStream.flush();// 刷新对象输出流，将任何字节都写入潜在的流中
			outStream.close();
			// Reading the status code completes the request; only 200 leads to reading the body.
			int code = conn.getResponseCode(); // 获取状态码
			if (code == HttpURLConnection.HTTP_OK) {
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(conn.getInputStream(), "utf8"));
				String line = null;
				// readLine drops line breaks, so a multi-line reply is joined into one string;
				// JSON parsing is unaffected by the lost whitespace.
				while ((line = reader.readLine()) != null) {
					responseObj += line;
				}
				reader.close();
				Log.e("11111", responseObj);
				 handler.sendEmptyMessage(0);
			} else {
				// The failure message is shown by the handler on the main thread.
				Log.e("==========333", "");
				handler.sendEmptyMessage(1);
			}
		} catch (MalformedURLException e) {
			handler.sendEmptyMessage(1);
		} catch (IOException e) { // IO异常
			handler.sendEmptyMessage(1);
		} finally {
			// Runs on success and on every caught error, releasing the connection either way.
			if (conn != null)
				conn.disconnect();
		}
	}
     /**
      * Written only by get() on the worker thread, which finishes writing before posting message
      * 0; the handler reads it only when handling that message.
      */
     private String responseObj = "";
	/**
	 * Built without a Looper argument, so it binds to the thread that constructs the activity, the
	 * main thread, which lets handleMessage touch views.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				try {
					// Both lists are cleared together so a re-run cannot leave their indexes out
					// of step.
					lv.clear();
					lv_item.clear();
					// The reply must be a top-level JSON array; any other body throws
					// JSONException and ends in the catch below.
					JSONArray jsonArray = new JSONArray(responseObj);
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObject = (JSONObject) jsonArray.get(i);
						// Missing keys leave these defaults in place; empty values are later
						// skipped when building popup rows.
						String materialId = "";
						String id = "";
						String materialTypeCode = "";
						String storeAddress = "";
						String materialCode = "";
						String materialName = "";
						String currentOrgId = "";
						String taskDesc = "";
						String currentStoreAddress = "";
						String currentMaterialCount = "";
						String assistunitcount = "";
						String materialCount = "name";
						String inventoryUserName = "";
						String currentMaterialState = "";
						String materialState = "";
						String orgId = "";
						String materialResult = "";
						String szinventoryDatetime="";
						if (jsonObject.has("id"))
							id = jsonObject.getString("id");
						if (jsonObject.has("materialId"))
							materialId = jsonObject.getString("materialId");
						if (jsonObject.has("materialCode"))
							materialCode = jsonObject.getString("materialCode");
						if (jsonObject.has("materialName"))
							materialName = jsonObject.getString("materialName");
						if (jsonObject.has("materialTypeCode"))
							materialTypeCode = jsonObject
									.getString("materialTypeCode");
						if (jsonObject.has("storeAddress"))
							storeAddress = jsonObject.getString("storeAddress");
						if (jsonObject.has("currentStoreAddress"))
							currentStoreAddress = jsonObject
									.getString("currentStoreAddress");
						// Numeric state codes 0 to 5 become display labels; any other value passes
						// through unchanged, so a code of "7" is shown as "7".
						if (jsonObject.has("materialState")) {
							materialState = jsonObject
									.getString("materialState");
							if (materialState.equals("0"))
								materialState="正常";
							else if (materialState.equals("1"))
								materialState="报废";
							else if (materialState.equals("2"))
								materialState="维修";
							else if (materialState.equals("3"))
								materialState="需保养";
							else if (materialState.equals("4"))
								materialState="丢失";
							else if (materialState.equals("5"))
								materialState="报损";	
						}
						
						if (jsonObject.has("currentMaterialState")) {
							currentMaterialState = jsonObject.getString("currentMaterialState");
							if (currentMaterialState.equals("0"))
								currentMaterialState="正常";
							else if (currentMaterialState.equals("1"))
								currentMaterialState="报废";
							else if (currentMaterialState.equals("2"))
								currentMaterialState="维修";
							else if (currentMaterialState.equals("3"))
								currentMaterialState="需保养";
							else if (currentMaterialState.equals("4"))
								currentMaterialState="丢失";
							else if (currentMaterialState.equals("5"))
								currentMaterialState="报损";	
						}
						if (jsonObject.has("materialCount"))
							materialCount = jsonObject.getString("materialCount");
						if (jsonObject.has("assistunitcount"))
							assistunitcount = jsonObject.getString("assistunitcount");
						if (jsonObject.has("materialName"))
							materialName = jsonObject.getString("materialName");
						if (jsonObject.has("materialCount"))
							materialCount = jsonObject.getString("materialCount");
						if (jsonObject.has("currentMaterialCount"))
							currentMaterialCount = jsonObject.getString("currentMaterialCount");
						if (jsonObject.has("inventoryUserName"))
							inventoryUserName = jsonObject.getString("inventoryUserName");
						if (jsonObject.has("taskDesc"))
							taskDesc = jsonObject.getString("taskDesc");
						// Result codes 0 to 3 become labels; other values are kept as received.
						if (jsonObject.has("materialResult")) {
							materialResult = jsonObject.getString("materialResult");
							if (materialResult.equals("0"))
								materialResult="一致";
							else if (materialResult.equals("1"))
								materialResult="不一致";
							else if (materialResult.equals("2"))
								materialResult="盘盈";
							else if (materialResult.equals("3"))
								materialResult="盘亏";
						}
						if (jsonObject.has("orgId"))
							orgId = jsonObject.getString("orgId");
						if (jsonObject.has("currentOrgId"))
							currentOrgId = jsonObject.getString("currentOrgId");
						if (jsonObject.has("szinventoryDatetime"))
							szinventoryDatetime = jsonObject.getString("szinventoryDatetime");
						// materialCount and assistunitcount are parsed but not stored on the row
						// object; assistunitcount is used only for the popup.
						InventoryResults inventoryResults = new InventoryResults();
						inventoryResults.setInventoryUserName(inventoryUserName);
						inventoryResults.setMaterialState(materialState);
						inventoryResults.setId(id);
						inventoryResults.setMaterialId(materialId);
						inventoryResults.setOrgId(orgId);
						inventoryResults.setStoreAddress(storeAddress);
						inventoryResults.setTaskDesc(taskDesc);
						inventoryResults.setCurrentMaterialCount(currentMaterialCount);
						inventoryResults.setCurrentMaterialState(currentMaterialState);
						inventoryResults.setCurrentOrgId(currentOrgId);
						inventoryResults.setMaterialCode(materialCode);
						inventoryResults.setMaterialName(materialName);
						inventoryResults.setMaterialResult(materialResult);
						inventoryResults.setCurrentStoreAddress(currentStoreAddress);
						inventoryResults.setSzinventoryDatetime(szinventoryDatetime);
						// Adding to lv here and to lv_item below, once per element, keeps the two
						// lists the same length.
						lv.add(inventoryResults);
						// Popup rows are added in a fixed order and only for non-empty fields; a
						// record with just materialCode and materialName gives a two-row popup.
						List<PopWindowItem> infromationPopWindowItem = new ArrayList<PopWindowItem>();
						// 盘点结果
						if (!materialResult.isEmpty()) {
							PopWindowItem popListItem_materialResult = new PopWindowItem();
							popListItem_materialResult.setTitle("盘点结果");
							popListItem_materialResult.setData(materialResult);
							infromationPopWindowItem.add(popListItem_materialResult);
						}
						// 物资编码
						if (!materialCode.isEmpty()) {
							PopWindowItem popListItem_materialCode = new PopWindowItem();
							popListItem_materialCode.setTitle("物资编码");
							popListItem_materialCode.setData(materialCode);
							infromationPopWindowItem.add(popListItem_materialCode);
						}
						// 物资品名
						if (!materialName.isEmpty()) {
							PopWindowItem popListItem_materialName = new PopWindowItem();
							popListItem_materialName.setTitle("物资品名");
							popListItem_materialName.setData(materialName);
							infromationPopWindowItem.add(popListItem_materialName);
						}
						//原有辅助单位
						if (!assistunitcount.isEmpty()) {
							PopWindowItem popListItem_assistunitcount = new PopWindowItem();
							popListItem_assistunitcount.setTitle("原有辅助单位数量");
							popListItem_assistunitcount.setData(assistunitcount);
							infromationPopWindowItem.add(popListItem_assistunitcount);
						}
						// currentMaterialCount is shown under the current assist-unit count label.
						if (!currentMaterialCount.isEmpty()) {
							// 目前辅助单位数量
							PopWindowItem popListItem_current_assistunitcount = new PopWindowItem();
							popListItem_current_assistunitcount.setTitle("目前辅助单位数量");
							popListItem_current_assistunitcount.setData(currentMaterialCount);
							infromationPopWindowItem.add(popListItem_current_assistunitcount);
						}
						// 原仓库名称
						if (!storeAddress.isEmpty()) {
							PopWindowItem popListItem_storeAddress = new PopWindowItem();
							popListItem_storeAddress.setTitle("存放原来位置");
							popListItem_storeAddress.setData(storeAddress);
							infromationPopWindowItem.add(popListItem_storeAddress);
						}
						// 现仓库名称
						if (!currentStoreAddress.isEmpty()) {
							PopWindowItem popListItem_currentStoreAddress = new PopWindowItem();
							popListItem_currentStoreAddress.setTitle("存放目前位置");
							popListItem_currentStoreAddress.setData(currentStoreAddress);
							infromationPopWindowItem.add(popListItem_currentStoreAddress);
						}
						//原状态
						if (!materialState.isEmpty()) {
							PopWindowItem popListItem_materialState = new PopWindowItem();
							popListItem_materialState.setTitle("物资原来状态");
							popListItem_materialState.setData(materialState);
							infromationPopWindowItem.add(popListItem_materialState);
						}
						//现在状态
						if (!currentMaterialState.isEmpty()) {
							PopWindowItem popListItem_currentMaterialState = new PopWindowItem();
							popListItem_currentMaterialState.setTitle("物资目前状态");
							popListItem_currentMaterialState.setData(currentMaterialState);
							infromationPopWindowItem.add(popListItem_currentMaterialState);
						}
						// 原所属站点
						if (!orgId.isEmpty()) {
							PopWindowItem popListItem_orgId = new PopWindowItem();
							popListItem_orgId.setTitle("存放原来站点");
							popListItem_orgId.setData(orgId);
							infromationPopWindowItem.add(popListItem_orgId);
						}
						// 现在所属站点
						if (!currentOrgId.isEmpty()) {
							PopWindowItem popListItem_currenorgId = new PopWindowItem();
							popListItem_currenorgId.setTitle("存放目前站点");
							popListItem_currenorgId.setData(currentOrgId);
							infromationPopWindowItem.add(popListItem_currenorgId);
						}
						// 盘点人员
						if (!inventoryUserName.isEmpty()) {
							PopWindowItem popListItem_inventoryUserName = new PopWindowItem();
							popListItem_inventoryUserName.setTitle("盘点人员");
							popListItem_inventoryUserName.setData(inventoryUserName);
							infromationPopWindowItem.add(popListItem_inventoryUserName);
						}
						// 说明
						if (!taskDesc.isEmpty()) {
							PopWindowItem popListItem_taskDesc = new PopWindowItem();
							popListItem_taskDesc.setTitle("说明");
							popListItem_taskDesc.setData(taskDesc);
							infromationPopWindowItem.add(popListItem_taskDesc);
						}
						// 盘点 时间
						if (!szinventoryDatetime.isEmpty()) {
							PopWindowItem popListItem_szinventoryDatetime = new PopWindowItem();
							popListItem_szinventoryDatetime.setTitle("盘点时间");
							popListItem_szinventoryDatetime.setData(szinventoryDatetime);
							infromationPopWindowItem.add(popListItem_szinventoryDatetime);
						}
							
						lv_item.add(infromationPopWindowItem);
					}

					// A new adapter and click listener are attached after every successful parse,
					// so the list reflects the latest reply.
					lv_inventoryTaskResult = (ListView) findViewById(R.id.lv_inventory_over);
					lv_inventoryTaskResult.setAdapter(new MyApater());
					lv_inventoryTaskResult
							.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								@Override
								public void onItemClick(
										AdapterView<?> parent,
										View view, int position, long id)
								{
									// Assigns the reference without copying; the notify call below
									// makes the popup list re-read its count and rows.
									lv_Apateritem = lv_item.get(position);
									myTaksItemApater.notifyDataSetChanged();
									if (mPopup != null) {
										// Outside touches close the popup; the background drawable
										// is set along with it so that dismissal works.
										mPopup.setOutsideTouchable(true);
										ColorDrawable cd = new ColorDrawable(0xfff0f0f0);
										mPopup.setBackgroundDrawable(cd);
										WindowManager.LayoutParams lp =getWindow().getAttributes();
										// Dims the activity window to 80% while the popup is open;
										// the dismiss listener restores full opacity.
										lp.alpha = 0.8f;
										getWindow().setAttributes(lp);
										mPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
												@Override
												public void onDismiss() {
													WindowManager.LayoutParams lp =getWindow().getAttributes();
													lp.alpha = 1f;
													getWindow().setAttributes(lp);
												}
											});

										TextView lv_inventory_over_title = (TextView) findViewById(R.id.lv_inventory_over_title);
										// Anchors the popup under the title view, shifted up by 5
										// pixels.
										mPopup.showAsDropDown(lv_inventory_over_title,0, -5);
									}

								}
							});
				} catch (JSONException e) {
					// A parse error returns quietly: no message is shown, and a failure partway
					// through leaves both lists partly filled with the previous adapter, if any,
					// still attached.
					return;
				}
				break;
			case 1:
				// Shown on the main thread for a non-200 status, a bad URL or an I/O error.
				Toast.makeText(getApplicationContext(), "连接服务失败！",Toast.LENGTH_LONG).show();
				break;
			}

		}
	};

	/**
	 * Adapter for the main result list; every row reads lv by position.
	 */
	class MyApater extends BaseAdapter {

		@Override
		public int getCount() {
			return lv.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns null because rows read lv directly; nothing here calls getItem.
			return null;
		}

		@Override
		public long getItemId(int position) { // 得到这个条目对应的id
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = null;
			// Inflates only when there is no recycled view, then refills all four fields so a
			// reused row shows no stale text.
			if (convertView == null) { // 需要补充一次布局 如果没有复用
				v = LayoutInflater.from(getApplicationContext()).inflate(
						R.layout.list_inventory_over_item, null);
			} else {
				v = convertView;
			}
			TextView tv_inventory_over＿result = (TextView) v.findViewById(R.id.tv_inventory_over＿result);
			tv_inventory_over＿result.setText(lv.get(position).getMaterialResult());
			TextView tv_inventory_over＿code = (TextView) v.findViewById(R.id.tv_inventory_over＿code);
			tv_inventory_over＿code.setText(lv.get(position).getMaterialCode());
			TextView tv_inventory_over＿name = (TextView) v.findViewById(R.id.tv_inventory_over＿name);
			tv_inventory_over＿name.setText(lv.get(position).getMaterialName());
			TextView tv_inventory_over＿szinventoryDatetime = (TextView) v.findViewById(R.id.tv_inventory_over＿szinventoryDatetime);
			tv_inventory_over＿szinventoryDatetime.setText(lv.get(position).getSzinventoryDatetime());
			return v;
		}
	}

	/**
	 * Adapter for the popup list; shows title/value pairs from lv_Apateritem.
	 */
	class MyTaksItemApater extends BaseAdapter {

		@Override
		public int getCount() {
			// Zero until the first row click, because lv_Apateritem starts as an empty list.
			return lv_Apateritem.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) { // 得到这个条目对应的id
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			View v = null;
			if (convertView == null) { // 需要补充一次布局 如果没有复用
				v = LayoutInflater.from(getApplicationContext()).inflate(
						R.layout.list_radio_list, null);
			} else {
				v = convertView;
			}

			// tv_station_list gets the field label and tv_station_dis gets its value.
			TextView tv_station_list = (TextView) v.findViewById(R.id.tv_station_list);
			TextView tv_station_dis = (TextView) v.findViewById(R.id.tv_station_dis);
			PopWindowItem o_item = lv_Apateritem.get(position);
			tv_station_dis.setText(o_item.getData());
			tv_station_list.setText(o_item.getTitle());
			return v;
		}
	}
}
