/*
 * Shows the materials of one inventory task and lets the user open a detail popup for each
 * material or move on to scanning. onCreate reads the task id, org name and org id from the
 * intent, builds the popup and its list, then starts a worker thread that runs get(). get() posts
 * the task id to the server, gathers the reply into responseObj and signals the main-thread
 * handler. The handler parses the reply into lv and lv_item, whose entries share indices, then
 * installs the list adapter, the button and the row click listener. A row tap points the popup
 * adapter at that row's detail list and shows the popup.
 */
package com.elrador.weiyingji;

import android.app.Dialog;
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
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.elrador.base.BaseActivity;
import com.elrador.constants.Constant;
import com.elrador.hibernate.InventoryTaskMaterial;
import com.elrador.hibernate.PopWindowItem;
import com.elrador.scan.MipcaActivityCapture;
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

public class InventoryTaskMaterialList extends BaseActivity {
	/**
	 * Written by the worker thread in get() and read by the handler only after message 0 arrives;
	 * get() resets it so a new request does not append to an old reply.
	 */
	private String responseObj = "";
	private Dialog mWeiboDialog;
	private Dialog mDialog;
	private ListView lv_inventoryTaskMaterial;
	/**
	 * One entry per object in the JSON reply; lv_item is filled in the same loop, so lv.get(i) and
	 * lv_item.get(i) describe the same material.
	 */
	private List<InventoryTaskMaterial> lv;
	// 顶部悬浮窗口
	private PopupWindow mPopup;
	private ListView lv_material_item;
	/**
	 * Reads lv_Apateritem on every getCount and getView, so replacing that field and calling
	 * notifyDataSetChanged is enough to show another row's details.
	 */
	MyTaksItemApater myTaksItemApater;
	/**
	 * Popup detail rows for each material, indexed like lv.
	 */
	private List<List<PopWindowItem>> lv_item;
	private List<PopWindowItem> lv_Apateritem;
	private String m_taskId;
	private String m_orgName;
	private String m_orgId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.inventory_material_list);
		Bundle bundleExtra = getIntent().getExtras();
		m_taskId = bundleExtra.getString("taskId");
		m_orgName = bundleExtra.getString("orgName");
		m_orgId = bundleExtra.getString("orgId");
		lv = new ArrayList<InventoryTaskMaterial>();
		lv_Apateritem = new ArrayList<PopWindowItem>();
		lv_item = new ArrayList<List<PopWindowItem>>();

		// A list view built in code is the popup's whole content; passing true makes the popup
		// focusable.
		lv_material_item = new ListView(this);
		myTaksItemApater = new MyTaksItemApater();
		lv_material_item.setAdapter(myTaksItemApater);
		lv_Apateritem = new ArrayList<PopWindowItem>();
		// 实例化popupWindow
		mPopup = new PopupWindow(lv_material_item,
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, true);
		// The request runs on its own thread because Android does not allow network I/O on the
		// main thread; results come back only through the handler.
		new Thread(new Runnable() {
			@Override
			public void run() {
				get();
			}

		}).start();
	}

	public void get() {
		responseObj = "";
		InventoryTaskMaterial inventoryTaskMaterial = new InventoryTaskMaterial();
		inventoryTaskMaterial.setTaskId(m_taskId);

		// 修改gson创建方式，使可以传递NULL值
		Gson gson = new GsonBuilder().setLenient()
				.enableComplexMapKeySerialization().serializeNulls()
				.setPrettyPrinting().disableHtmlEscaping().create();

		// 使用gson解析实体对象
		String strJson = gson.toJson(inventoryTaskMaterial);
		// 加入param参数名
		strJson = "param=" + strJson;

		// 拼装请求url
		URL url;
		HttpURLConnection conn = null;
		try {
			url = new URL(Constant.inventoryTaskMaterial_listUrl);
			conn = (HttpURLConnection) url.openConnection();
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded");

			// The length is taken from the UTF-8 bytes, not the string length, because a Chinese
			// character takes three bytes; for example a 10-character body with two such
			// characters is 14 bytes.
			byte[] data = strJson.getBytes("UTF-8");
			conn.setRequestProperty("Content-Length",
					String.valueOf(data.length));
			OutputStream outputStream = conn.getOutputStream();
			outputStream.write(data);
			outputStream.flush();
			outputStream.close();
			// Any status other than 200, including other 2xx codes, is reported as a connection
			// failure and nothing is read.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {

				// A Toast needs a Looper, so the main thread handler shows the message.
				handler.sendEmptyMessage(1);
				return;// 请求出错
			}
			// 从服务器获得一个输入流
			BufferedReader br = new BufferedReader(new InputStreamReader(
					conn.getInputStream(), "utf8"));// 转换为字符输入流
			String line = "";

			// readLine drops the line breaks, so a multi-line reply is joined into one string;
			// JSON parsing does not need them.
			while ((line = br.readLine()) != null)

				responseObj += line;
			br.close();
			// 使用Handler来处理服务器返回的结果情况
			handler.sendEmptyMessage(0);

		} catch (MalformedURLException e) {
			handler.sendEmptyMessage(1);
		} catch (IOException e) {
			handler.sendEmptyMessage(1);
		} finally {
			// Runs on every path, including the early return on a bad status.
			if (conn != null) {
				conn.disconnect();
			}
		}

	}

	/**
	 * Created while the activity is constructed on the main thread, so handleMessage runs on the
	 * UI thread. The worker thread sends what 0 when the response is read and what 1 on a non-200
	 * reply or a URL or I/O failure.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				try {
					// Cleared first so a repeated message 0 rebuilds the lists instead of
					// appending duplicates.
					lv.clear();
					lv_item.clear();

					// 解析JSON，获取值
					JSONArray returnedJson = new JSONArray(responseObj);

					for (int i = 0; i < returnedJson.length(); ++i) {
						JSONObject obj = (JSONObject) returnedJson.get(i);
						// Missing keys keep these empty strings, which later leaves the matching
						// popup row out.
						String id = "";
						String taskId = "";
						String orgId = "";
						String assistunitcount = "";
						String inventoryUserId = "";
						String materialCode = "";
						String materialCount = "";
						String materialName = "";
						String materialId = "";
						String materialState = "";
						String szstate = "";
						String storeAddress = "";

						if (obj.has("id")) {
							id = obj.getString("id");
						}
						if (obj.has("taskId")) {
							taskId = obj.getString("taskId");
						}
						if (obj.has("materialId")) {
							materialId = obj.getString("materialId");
						}
						if (obj.has("materialCode")) {
							materialCode = obj.getString("materialCode");
						}
						if (obj.has("orgId")) {
							orgId = obj.getString("orgId");
						}
						if (obj.has("materialName")) {
							materialName = obj.getString("materialName");
						}
						if (obj.has("materialCount")) {
							materialCount = obj.getString("materialCount");
						}

						if (obj.has("assistunitcount")) {
							assistunitcount = obj.getString("assistunitcount");
						}

						if (obj.has("materialState")) {
							// Codes 0 to 5 become readable labels, for example "3" becomes 需保养;
							// any other value is kept as the raw text.
							materialState = obj.getString("materialState");

							if (materialState.equals("0")) {
								materialState = "正常";
							} else if (materialState.equals("1")) {
								materialState = "报废";
							} else if (materialState.equals("2")) {
								materialState = "维修";
							} else if (materialState.equals("3")) {
								materialState = "需保养";
							} else if (materialState.equals("4")) {
								materialState = "丢失";
							} else if (materialState.equals("5")) {
								materialState = "报损";
							}
						}

						if (obj.has("storeAddress")) {
							storeAddress = obj.getString("storeAddress");
						}

						if (obj.has("inventoryUserId")) {
							inventoryUserId = obj.getString("inventoryUserId");
						}
						if (obj.has("state")) {
							// The label, not the raw code, is stored and compared later, so the
							// inventory-user row depends on this mapping to 已盘.
							szstate = obj.getString("state");
							if (szstate.equals("0")) {
								szstate = "未盘";
							} else if (szstate.equals("1")) {
								szstate = "已盘";
							}
						}

						InventoryTaskMaterial inventoryTaskMaterial = new InventoryTaskMaterial();
						inventoryTaskMaterial.setId(id);
						inventoryTaskMaterial.setTaskId(taskId);
						inventoryTaskMaterial.setOrgId(orgId);
						inventoryTaskMaterial.setAssistunitcount(assistunitcount);
						inventoryTaskMaterial.setInventoryUserId(inventoryUserId);
						inventoryTaskMaterial.setMaterialCode(materialCode);
						inventoryTaskMaterial.setMaterialCount(materialCount);
						inventoryTaskMaterial.setMaterialName(materialName);
						inventoryTaskMaterial.setMaterialId(materialId);
						inventoryTaskMaterial.setMaterialState(materialState);
						inventoryTaskMaterial.setSzstate(szstate);
						inventoryTaskMaterial.setStoreAddress(storeAddress);

						// Added in step with lv_item.add below so both lists keep the same index
						// per material.
						lv.add(inventoryTaskMaterial);
						List<PopWindowItem> popItems = new ArrayList<PopWindowItem>();

						// Popup rows appear in this fixed order and only for non-empty values:
						// code, name, auxiliary count, location, state, org id, inventory user,
						// count state.
						if (!materialCode.isEmpty()) {
							PopWindowItem popItem = new PopWindowItem();
							popItem.setTitle("物资编码");
							popItem.setData(materialCode);
							popItems.add(popItem);
						}

						if (!materialName.isEmpty()) {
							PopWindowItem popItem = new PopWindowItem();
							popItem.setTitle("物资品名");
							popItem.setData(materialName);
							popItems.add(popItem);
						}

						if (!assistunitcount.isEmpty()) {
							PopWindowItem popItem = new PopWindowItem();
							popItem.setTitle("辅助单位数量");
							popItem.setData(assistunitcount);
							popItems.add(popItem);
						}

						if (!storeAddress.isEmpty()) {
							PopWindowItem popItem = new PopWindowItem();
							popItem.setTitle("存放位置");
							popItem.setData(storeAddress);
							popItems.add(popItem);
						}

						if (!materialState.isEmpty()) {
							PopWindowItem popItem = new PopWindowItem();
							popItem.setTitle("物资状态");
							popItem.setData(materialState);
							popItems.add(popItem);
						}

						if (!orgId.isEmpty()) {
							PopWindowItem popItem = new PopWindowItem();
							popItem.setTitle("存放站点");
							popItem.setData(orgId);
							popItems.add(popItem);
						}

						// The inventory user is shown only for materials whose state mapped to 已盘
						// and that have a user id.
						if (!szstate.isEmpty()&&szstate.equals("已盘")) {
							if(!inventoryUserId.isEmpty()){
								PopWindowItem popItem = new PopWindowItem();
								popItem.setTitle("盘点人员");
								popItem.setData(inventoryUserId);
								popItems.add(popItem);
							}
						}
						if (!szstate.isEmpty()) {
							PopWindowItem popItem = new PopWindowItem();
							popItem.setTitle("盘点状态");
							popItem.setData(szstate);
							popItems.add(popItem);
						}
						lv_item.add(popItems);
					}

					// 设置listview
					lv_inventoryTaskMaterial = (ListView) findViewById(R.id.lv_inventory_material);
					MyApater myApater = new MyApater();
					lv_inventoryTaskMaterial.setAdapter(myApater);

					Button bt_goinventory = (Button) findViewById(R.id.bt_goinventory);
					bt_goinventory.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							Intent intent = new Intent(
									InventoryTaskMaterialList.this,
									MipcaActivityCapture.class);
							// 传递路由ID
							intent.putExtra("id", 4);
							intent.putExtra("taskId", m_taskId);
							intent.putExtra("orgName", m_orgName);
							intent.putExtra("orgId", m_orgId);
							// finish() closes this list so leaving the scanner does not return to
							// it.
							startActivity(intent);
							finish();
						}
					});

					// 点击事件
					lv_inventoryTaskMaterial
							.setOnItemClickListener(new AdapterView.OnItemClickListener() {

								@Override
								public void onItemClick(AdapterView<?> arg0,
										View arg1, int arg2, long arg3) {

									// arg2 is the tapped row position, used directly as the index
									// into lv_item.
									lv_Apateritem = lv_item.get(arg2);
									myTaksItemApater.notifyDataSetChanged();

									if (mPopup != null) {
										// 设置点击窗口外边窗口消失
										mPopup.setOutsideTouchable(true);
										ColorDrawable dw = new ColorDrawable(
												0xfff0f0f0);
										mPopup.setBackgroundDrawable(dw);
										WindowManager.LayoutParams lp = getWindow()
												.getAttributes();
										// Dims this window to 70 percent while the popup is open;
										// the dismiss listener sets it back to 1.
										lp.alpha = 0.7f;
										getWindow().setAttributes(lp);

										// 当popupwindow取消时，让背景恢复1.0f。
										mPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
											@Override
											public void onDismiss() {
												WindowManager.LayoutParams lp = getWindow()
														.getAttributes();
												lp.alpha = 1f;
												getWindow().setAttributes(lp);

											}
										});

										// 设置layout在PopupWindow中显示的位置
										TextView tv_task_barCode = (TextView) findViewById(R.id.lv_inventory_material_title);
										// Anchors the popup under the title view, shifted 5 pixels
										// up.
										mPopup.showAsDropDown(tv_task_barCode,
												0, -5);
									}
								}
							});

				} catch (JSONException ex) {
					// 返回结果解析错误
					System.out.println(ex.getMessage());
				}
				break;
			case 1:
				// 无法连接后台
				Toast.makeText(getApplicationContext(), "连接服务失败！",
						Toast.LENGTH_LONG).show();

				break;
			}
		}
	};

	/**
	 * Rows come from lv by position; getItem returns null, so callers must use the position and
	 * not the item.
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
			// Reuses a recycled row view when given one and inflates a new one only when
			// convertView is null.
			if (convertView == null) {
				convertView = LayoutInflater.from(getApplicationContext())
						.inflate(R.layout.list_inventory_material_item, null);
			}
			// These ids contain a full-width underscore character and must match the layout ids
			// exactly.
			TextView tv_inventory_material＿code = (TextView) convertView
					.findViewById(R.id.tv_inventory_material＿code);
			tv_inventory_material＿code.setText(lv.get(position)
					.getMaterialCode());

			TextView tv_inventory_material＿name = (TextView) convertView
					.findViewById(R.id.tv_inventory_material＿name);
			tv_inventory_material＿name.setText(lv.get(position)
					.getMaterialName());

			TextView tv_inventory_material_count = (TextView) convertView
					.findViewById(R.id.tv_inventory_material_count);
			tv_inventory_material_count.setText("数量：" + lv.get(position).getMaterialCount());

			TextView tv_inventory_task_state = (TextView) convertView
					.findViewById(R.id.tv_inventory_task_state);
			tv_inventory_task_state.setText(lv.get(position).getSzstate());
			return convertView;
		}

	}

	/**
	 * Takes a View so it fits the signature an onClick attribute in a layout requires.
	 */
	public void back(View arg0) {
		finish();
	}

	/**
	 * Backs the popup list, showing each PopWindowItem as a title and value pair.
	 */
	class MyTaksItemApater extends BaseAdapter {

		@Override
		public int getCount() {
			return lv_Apateritem.size();
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(int arg0, View arg1, ViewGroup arg2) {
			if (arg1 == null) {
				arg1 = LayoutInflater.from(getApplicationContext()).inflate(
						R.layout.list_radio_list, null);
			}
			TextView tv_station_list = (TextView) arg1
					.findViewById(R.id.tv_station_list);

			TextView tv_dis = (TextView) arg1.findViewById(R.id.tv_station_dis);

			// The title goes into tv_station_list and the value into tv_station_dis.
			PopWindowItem data = lv_Apateritem.get(arg0);
			tv_dis.setText(data.getData());
			tv_station_list.setText(data.getTitle());
			return arg1;
		}

	}
}
