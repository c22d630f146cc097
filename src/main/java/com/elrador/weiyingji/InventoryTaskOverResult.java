/*
 * Fetches the inventory results for one task and one material-result value from a server, lists
 * them, and opens a popup with a row's details when the row is tapped. onCreate reads both values
 * from the intent extras, builds the popup and its adapter, and starts a worker thread that runs
 * get(). get() POSTs the request, collects the body into responseObj and sends message 0 on
 * success or 1 on failure to the handler. On message 0 the handler parses the JSON array into two
 * lists, lv and lv_item, that run in step by index, then attaches the list adapter and the click
 * listener. A click copies one lv_item entry into lv_Apateritem, which the popup adapter reads.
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

public class InventoryTaskOverResult extends BaseActivity {
	
	/**
	 * Looked up and given its adapter only after a successful response has been parsed, not in
	 * onCreate.
	 */
	private ListView lv_inventoryTaskResult;
	/**
	 * One entry per element of the response array. Index i here matches index i of lv_item,
	 * because both lists get their entry in the same loop pass.
	 */
	private List<InventoryResults> lv;
	private Dialog mWeiboDialog;
	private Dialog mDialog;
	/**
	 * Filled by get() on the worker thread and read by the handler only after message 0, which is
	 * sent once the whole body has been read. get() resets it to empty first.
	 */
	private String responseObj="";
	private String m_taskId;
	private String m_materialResult;
	
	
	/**
	 * The rows the popup shows. The click listener points this field at one element of lv_item,
	 * then notifies the popup adapter.
	 */
	private List<PopWindowItem> lv_Apateritem;
	/**
	 * Detail rows for each main-list row, with the same index as lv.
	 */
	private List<List<PopWindowItem>> lv_item;
	private PopupWindow mPopup;
	private ListView lv_result_item;
	/**
	 * Kept as a field so the click listener can call notifyDataSetChanged after swapping
	 * lv_Apateritem.
	 */
	MyTaksItemApater myTaksItemApater;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.inventory_material_over_list);
		Intent intent = getIntent();

		// The intent must carry extras. getExtras() returns null without them, and the next line
		// would then throw.
		Bundle bundle = intent.getExtras();
		m_taskId = bundle.getString("taskId");
		m_materialResult = bundle.getString("materialResult");
		
		
		
		lv = new ArrayList<InventoryResults>();
		
		lv_Apateritem = new ArrayList<PopWindowItem>();
		
		lv_item = new ArrayList<List<PopWindowItem>>();
		
		
		
		 //弹出菜单
	     lv_result_item = new ListView(InventoryTaskOverResult.this);
		 myTaksItemApater=new MyTaksItemApater();
		 lv_result_item.setAdapter(myTaksItemApater);
		 // Replaces the list made above. An empty list keeps the popup's row count at zero until a
		 // row is clicked.
		 lv_Apateritem=new ArrayList<PopWindowItem>();
		 // The last argument makes the popup focusable. Its size wraps the ListView's content.
		 mPopup=new PopupWindow(lv_result_item, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);

		
		
		// Network I/O may not run on Android's main thread. The work runs here instead, and the
		// results come back through handler.
		new Thread(new Runnable() {
			@Override
			public void run() {
				get();
			}
		}).start();

	}
	
	public void back(View v) {
		this.finish();
	}
	
	/**
	 * Runs on the worker thread and never touches views. Every outcome ends in exactly one handler
	 * message: 0 after the full body is read, or 1 on a non-200 code or an I/O failure.
	 */
	public void get() {
		responseObj = "";
		// With setPrettyPrinting the JSON has line breaks and indentation. serializeNulls writes
		// unset fields as JSON null instead of leaving them out.
		Gson gson = new GsonBuilder()
				.setLenient()
				.enableComplexMapKeySerialization()
				.serializeNulls()
				.setPrettyPrinting()
				.disableHtmlEscaping()
				.create();
		
		
		InventoryResults inventoryResults=new InventoryResults();
	
		inventoryResults.setTaskId(m_taskId);
		inventoryResults.setMaterialResult(m_materialResult);
		
		String param = gson.toJson(inventoryResults);// 将对象转换为JSON字符串
		// The form body is "param=" followed by the JSON text as it stands, e.g. param={ "taskId":
		// "42", ... } with its line breaks kept.
		param = "param=" + param;
		String urlpath =Constant.inventoryTaskOverResults_listUrl;
		HttpURLConnection conn = null;
		try {
			URL url = new URL(urlpath);
			// 打开连接
			conn = (HttpURLConnection) url.openConnection();
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded");
			// 得到请求的输出流对象
			byte[] data = param.getBytes("UTF-8");
			conn.setRequestProperty("Content-Length",
					String.valueOf(data.length));
			OutputStream outputStream = conn.getOutputStream();
			outputStream.write(data);
			outputStream.flush();
			outputStream.close();
			// Sends the request if it has not gone yet, then blocks until the status line arrives.
			int responseCode = conn.getResponseCode();
			// Only HTTP 200 reads a body and sends message 0. Other codes send message 1, which
			// shows a toast.
			if (responseCode == HttpURLConnection.HTTP_OK) {
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(conn.getInputStream(),"utf8"));
				String line;
				while ((line = reader.readLine()) != null) {
					// readLine drops line breaks, so the lines are joined without separators. This
					// does not change how the JSON parses.
					responseObj += line;
				}
				reader.close();
				handler.sendEmptyMessage(0);
			} else {
				// The toast is shown by the handler on the UI thread.
				handler.sendEmptyMessage(1);
			}
		} catch (MalformedURLException e) {
			// A malformed URL constant and network errors give the same toast as a non-200
			// response.
			handler.sendEmptyMessage(1);
		} catch (IOException e) {
			handler.sendEmptyMessage(1);
		} finally {
			if (conn != null) {
				// Runs on every path, including the exception paths, so the connection is always
				// released.
				conn.disconnect();
			}
		}

	}
	
	/**
	 * Built during activity construction on the main thread, so handleMessage runs there and may
	 * update views.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				try {
					// Cleared first so that a repeated message 0 rebuilds both lists instead of
					// appending duplicate rows.
					lv.clear();
					lv_item.clear();
					// A body that is not a JSON array throws JSONException and shows the same
					// toast as a network failure. Rows parsed before a failure stay in lv, but no
					// adapter is attached on that path.
					JSONArray jsonarr1 = new JSONArray(responseObj);
					for (int i = 0; i < jsonarr1.length(); i++) {
						JSONObject job = jsonarr1.getJSONObject(i);

						// Each field stays an empty string when its key is missing. The popup
						// later skips empty fields.
						String id = "";
						if (job.has("id"))
							id = job.getString("id");
						String materialId = "";
						if (job.has("materialId"))
							materialId = job.getString("materialId");
						String materialCode = "";
						if (job.has("materialCode"))
							materialCode = job.getString("materialCode");
						String materialName = "";
						if (job.has("materialName"))
							materialName = job.getString("materialName");
						String materialTypeCode = "";
						if (job.has("materialTypeCode"))
							materialTypeCode = job.getString("materialTypeCode");
						String storeAddress = "";
						if (job.has("storeAddress"))
							storeAddress = job.getString("storeAddress");
						String currentStoreAddress = "";
						if (job.has("currentStoreAddress"))
							currentStoreAddress = job.getString("currentStoreAddress");
						
						
						String materialState = "";
						// Codes "0" to "5" are replaced by display labels. Any other value is kept
						// as received.
						if (job.has("materialState")){
							materialState = job.getString("materialState");
							
							if(materialState.equals("0"))
								materialState="正常";
							else if(materialState.equals("1"))
								materialState="报废";
							else if(materialState.equals("2"))
								materialState="维修";
							else if(materialState.equals("3"))
								materialState="需保养";
							else if(materialState.equals("4"))
								materialState="丢失";
							else if(materialState.equals("5"))
								materialState="报损";
						}						
						
						String currentMaterialState = "";
						if (job.has("currentMaterialState")){
							currentMaterialState = job.getString("currentMaterialState");
							
							if(currentMaterialState.equals("0"))
								currentMaterialState="正常";
							else if(currentMaterialState.equals("1"))
								currentMaterialState="报废";
							else if(currentMaterialState.equals("2"))
								currentMaterialState="维修";
							else if(currentMaterialState.equals("3"))
								currentMaterialState="需保养";
							else if(currentMaterialState.equals("4"))
								currentMaterialState="丢失";
							else if(currentMaterialState.equals("5"))
								currentMaterialState="报损";
						}
						
						String materialCount = "";
						if (job.has("materialCount"))
							materialCount = job.getString("materialCount");
						
						// Read only for the popup. It is never stored on the InventoryResults
						// object.
						String assistunitcount="";
						if (job.has("assistunitcount")){
							assistunitcount = job.getString("assistunitcount");
						}
							
						
						// Reads the same keys again, so materialName and materialCount keep the
						// values they already had.
						if (job.has("materialName"))
							materialName = job.getString("materialName");
						
						if (job.has("materialCount"))
							materialCount = job.getString("materialCount");
						
						String currentMaterialCount = "";
						if (job.has("currentMaterialCount"))
							currentMaterialCount = job.getString("currentMaterialCount");
						
						String inventoryUserName = "";
						if (job.has("inventoryUserName"))
							inventoryUserName = job.getString("inventoryUserName");
					
						String taskDesc = "";
						if (job.has("taskDesc"))
							taskDesc = job.getString("taskDesc");
						
						String materialResult = "";
						// Codes "0" to "3" become result labels, and any other value passes
						// through unchanged. This label is what the main list shows in its result
						// column.
						if (job.has("materialResult")){
							materialResult = job.getString("materialResult");
							
							if(materialResult.equals("0"))
								materialResult="一致";
							else if(materialResult.equals("1"))
								materialResult="不一致";
							else if(materialResult.equals("2"))
								materialResult="盘盈";
							else if(materialResult.equals("3"))
								materialResult="盘亏";
						}
												
						
						
						String orgId = "";
						if (job.has("orgId"))
							orgId = job.getString("orgId");
						
						String currentOrgId = "";
						if (job.has("currentOrgId"))
							currentOrgId = job.getString("currentOrgId");
						
						String szinventoryDatetime="";
						if (job.has("szinventoryDatetime")){
							szinventoryDatetime = job.getString("szinventoryDatetime");
							
						}							
						
						// materialCount and assistunitcount are not set on this object. Only the
						// fields below reach the main list row.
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
						
						
						
						
						lv.add(inventoryResults);
						// Popup rows are added in a fixed order, one for each non-empty field. For
						// example, an element with only materialCode and materialName gets two
						// rows, the code row first.
						List<PopWindowItem> List_item =new ArrayList<PopWindowItem>();
						if(!materialResult.isEmpty())
						{
							PopWindowItem item = new PopWindowItem();
							item.setTitle("盘点结果");
							item.setData(materialResult);
							List_item.add(item);
						}
						
						if(!materialCode.isEmpty())
						{
							PopWindowItem item = new PopWindowItem();
							item.setTitle("物资编码");
							item.setData(materialCode);
							List_item.add(item);
						}						
						if(!materialName.isEmpty())
						{
							PopWindowItem item = new PopWindowItem();
							item.setTitle("物资品名");
							item.setData(materialName);
							List_item.add(item);
						}
						
						if(!assistunitcount.isEmpty())
						{
							PopWindowItem item = new PopWindowItem();
							item.setTitle("原有辅助单位数量");
							item.setData(assistunitcount);
							List_item.add(item);
						}
						
						// currentMaterialCount is shown under the current assist-unit quantity
						// title, beside assistunitcount under the original one.
						if(!currentMaterialCount.isEmpty())
						{
							PopWindowItem item = new PopWindowItem();
							item.setTitle("目前辅助单位数量");
							item.setData(currentMaterialCount);
							List_item.add(item);
						}
						if(!storeAddress.isEmpty())
						{
							PopWindowItem item = new PopWindowItem();
							item.setTitle("存放原来位置");
							item.setData(storeAddress);
							List_item.add(item);
						}
						
						if(!currentStoreAddress.isEmpty())
						{
							PopWindowItem item = new PopWindowItem();
							item.setTitle("存放目前位置");
							item.setData(currentStoreAddress);
							List_item.add(item);
						}
						
						if(!materialState.isEmpty())
						{
							PopWindowItem item = new PopWindowItem();
							item.setTitle("物资原来状态");
							item.setData(materialState);
							List_item.add(item);
						}
						if(!currentMaterialState.isEmpty())
						{
							PopWindowItem item = new PopWindowItem();
							item.setTitle("物资目前状态");
							item.setData(currentMaterialState);
							List_item.add(item);
						}
						
						if(!orgId.isEmpty())
						{
							PopWindowItem item = new PopWindowItem();
							item.setTitle("存放原来站点");
							item.setData(orgId);
							List_item.add(item);
						}
						
						if(!currentOrgId.isEmpty())
						{
							PopWindowItem item = new PopWindowItem();
							item.setTitle("存放目前站点");
							item.setData(currentOrgId);
							List_item.add(item);
						}
						

						if(!inventoryUserName.isEmpty())
						{
							PopWindowItem item = new PopWindowItem();
							item.setTitle("盘点人员");
							item.setData(inventoryUserName);
							List_item.add(item);
						}
						
						if(!taskDesc.isEmpty())
						{
							PopWindowItem item = new PopWindowItem();
							item.setTitle("说明");
							item.setData(taskDesc);
							List_item.add(item);
						}
						               
						
						
						if(!szinventoryDatetime.isEmpty())
						{
							PopWindowItem item = new PopWindowItem();
							item.setTitle("盘点时间");
							item.setData(szinventoryDatetime);
							List_item.add(item);
						}
						lv_item.add(List_item);
					}

					// 加载适配器
					 lv_inventoryTaskResult = (ListView) findViewById(R.id.lv_inventory_over);
					
					lv_inventoryTaskResult.setAdapter(new MyApater());
					lv_inventoryTaskResult.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							// position indexes lv_item directly, which holds because lv_item was
							// filled in step with lv.
							lv_Apateritem=lv_item.get(position);
							myTaksItemApater.notifyDataSetChanged();
			                if(mPopup!=null) {
			                    // A background drawable is also set below, which is what lets
			                    // touches outside the popup dismiss it.
			                    mPopup.setOutsideTouchable(true);//可以点击外面时取消
			                    ColorDrawable dw = new ColorDrawable(0xfff0f0f0);
			                    mPopup.setBackgroundDrawable(dw);
			                    WindowManager.LayoutParams lp = getWindow().getAttributes();
			                    // Dims the activity window to 70% while the popup is open. The
			                    // dismiss listener sets alpha back to 1.
			                    lp.alpha = 0.7f;
			                    getWindow().setAttributes(lp);
			                    // Set on each click, replacing the previous listener, so only one
			                    // restore runs per dismissal.
			                    mPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
			                        @Override
			                        public void onDismiss() {
			                            WindowManager.LayoutParams lp = getWindow().getAttributes();
			                            lp.alpha = 1f;
			                            getWindow().setAttributes(lp);
			                        }
			                    });
			                    	
			                    TextView title = (TextView) findViewById(R.id.lv_inventory_over_title);
			                    // Anchors the popup below the title view, raised by 5 pixels.
			                    mPopup.showAsDropDown(title, 0, -5);
			                }
						}
					});
					

				} catch (JSONException e) {
					Toast.makeText(getApplicationContext(), "连接服务失败！",
							Toast.LENGTH_LONG).show();
				}
				break;
			case 1:
				Toast.makeText(getApplicationContext(), "连接服务失败！",
						Toast.LENGTH_LONG).show();
				break;
			}
		}
	};
	
	
	

	/**
	 * Rows of the main list. Every call reads lv directly, so the list shows whatever lv holds at
	 * that moment.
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
			// The row position doubles as its id, which is the position passed to onItemClick.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// A recycled view is reused and a new one is inflated only when none is given. All
			// four texts are reset every time, so old data never shows through.
			if(convertView==null){
				convertView=LayoutInflater.from(getApplicationContext()).inflate(R.layout.list_inventory_over_item, null);
				
			}
			
			TextView tv_inventory_over_result=(TextView)convertView.findViewById(R.id.tv_inventory_over＿result);
			// Shows the mapped label, not the raw code, because the handler stored the label.
			tv_inventory_over_result.setText(lv.get(position).getMaterialResult());
			
			TextView tv_inventory_over_code=(TextView)convertView.findViewById(R.id.tv_inventory_over＿code);
			tv_inventory_over_code.setText(lv.get(position).getMaterialCode());
			
			TextView tv_inventory_over_name=(TextView)convertView.findViewById(R.id.tv_inventory_over＿name);
			tv_inventory_over_name.setText(lv.get(position).getMaterialName());
			
			
			TextView tv_inventory_over_szinventoryDatetime=(TextView)convertView.findViewById(R.id.tv_inventory_over＿szinventoryDatetime);
			tv_inventory_over_szinventoryDatetime.setText(lv.get(position).getSzinventoryDatetime());
			
			
			return convertView;
		}

	}
	
	// 弹出菜单中的明细项
		class MyTaksItemApater extends BaseAdapter {

			@Override
			public int getCount() {
				return lv_Apateritem.size();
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
					convertView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.list_radio_list, null);
				}

				TextView statusShow = (TextView) convertView.findViewById(R.id.tv_station_list);
				TextView statusData = (TextView) convertView.findViewById(R.id.tv_station_dis);

				// position is within range because getCount returns the size of this same list.
				PopWindowItem item = lv_Apateritem.get(position);
				// The value goes in the second text view and the title in the first, one title and
				// value pair per popup row.
				statusData.setText(item.getData());
				statusShow.setText(item.getTitle());

				return convertView;
			}
		}

}
