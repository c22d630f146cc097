/*
 * Loads the materials attached to one inventory task and lets the user remove one of them.
 * onCreate reads taskId from the intent, wires the material list and a one-entry popup menu, then
 * runs get() on a worker thread. get() POSTs the task id and posts message 0 to handler, which
 * parses the JSON into lv and the three header text views. Tapping a row stores myId and
 * myMaterialName and opens the popup; confirming the dialog runs deleteMaterial() on a worker
 * thread, whose message 2 either toasts a refusal or reloads through get(). Both requests write
 * responseObj, which handler reads once their message arrives, and network failures post message
 * 1.
 */
package com.elrador.weiyingji;

import android.app.AlertDialog;
import android.app.Dialog;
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
import com.elrador.hibernate.InventoryTaskMaterial;
import com.elrador.hibernate.UaMaterial;
import com.elrador.utils.WeiboDialogUtils;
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

public class InventoryMaterial extends BaseActivity {

	/**
	 * Materials shown in lv_user, in row order; message 0 rebuilds it, and MyApater and the row
	 * click both read it by position.
	 */
	private List<UaMaterial> lv;
	private TextView tv_inventory_user_taskname,tv_inventory_user_taskdesc,tv_inventory_user_orgId;
	private ListView lv_user;
	private Dialog mWeiboDialog = null;
	private String taskId;
	MyApater myAdapter;
	/**
	 * Set by the last row tapped before the popup opens; the confirmation text and
	 * deleteMaterial() read them later, so both refer to that row.
	 */
	private String myId = null;
	private String myMaterialName = null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.inventory_user_list);
		// Sent as the body of both requests; if the extra is missing it is null and get() sends
		// the text param=null.
		taskId = getIntent().getStringExtra("taskId");
		tv_inventory_user_taskname = (TextView) findViewById(R.id.tv_inventory_user_taskname);
		tv_inventory_user_taskdesc = (TextView)findViewById(R.id.tv_inventory_user_taskdesc);
		tv_inventory_user_orgId = (TextView)findViewById(R.id.tv_inventory_user_orgId);
		lv = new  ArrayList<UaMaterial>();
		lv_user = (ListView) findViewById(R.id.task_inventory_user_list);
		myAdapter = new MyApater();
		lv_user.setAdapter(myAdapter);
		// The popup lists lv_item; its click handler compares the label text with the same
		// literal, so both must stay identical.
		lv_item = new ArrayList<String>();
		lv_user_item = new ListView(InventoryMaterial.this);
		MyTaksItemApater myTaksItemApater = new MyTaksItemApater();
		lv_user_item.setAdapter(myTaksItemApater);
		lv_item.add("移除物资");
		// The fourth argument makes the popup focusable, so it takes touches until it is
		// dismissed.
		mPopup = new PopupWindow(lv_user_item,WindowManager.LayoutParams.WRAP_CONTENT,WindowManager.LayoutParams.WRAP_CONTENT,true);
		lv_user_item.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// arg2 indexes lv_item, because MyTaksItemApater draws lv_item in order.
				String label = lv_item.get(arg2);
				if(label.equals("移除物资")){
					AlertDialog dialog = new AlertDialog.Builder(InventoryMaterial.this).create();
					dialog.setTitle("移除提示");
					dialog.setMessage("确定要移除"+myMaterialName+"吗？");
					// setButton and setButton2 bind to BUTTON1 and BUTTON2, the two cases handled
					// in listener.
					dialog.setButton("确定", listener);
					dialog.setButton2("取消", listener);
					dialog.show();
				}
				// Dismissing also fires the dismiss listener set on each row click, which restores
				// the window alpha.
				mPopup.dismiss();
			}
		});
		lv_user.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// arg2 matches the index in lv because MyApater shows lv in order.
				myId = lv.get(arg2).getMaterialId();
				myMaterialName = lv.get(arg2).getMaterialTypeName();
				if (mPopup != null) {
					mPopup.setOutsideTouchable(true);
					ColorDrawable dw = new ColorDrawable(0xfff0f0f0);
					mPopup.setBackgroundDrawable(dw);
					WindowManager.LayoutParams lp = getWindow().getAttributes();
					// Dims the activity to 0.7 while the popup is up; the dismiss listener below
					// sets it back to 1.
					lp.alpha = 0.7f;
					getWindow().setAttributes(lp);
					mPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
						public void onDismiss() {
							WindowManager.LayoutParams lp = getWindow()
									.getAttributes();
							lp.alpha = 1f;
							getWindow().setAttributes(lp);
						}
					});
					// Always anchored under the org name view, 5 pixels up, whichever row was
					// tapped.
					mPopup.showAsDropDown(tv_inventory_user_orgId, 0, -5);
				}
			}
		});
		//loading
		mWeiboDialog = WeiboDialogUtils.createLoadingDialog(InventoryMaterial.this, "加载数据...");
		// The request does network I/O, so it runs here and returns its result through handler;
		// the loading dialog is closed by message 0 or 1.
		new Thread(new Runnable() {
			@Override
			public void run() {
		 get();
		}
		}).start();
	}
	/**
	 * Only BUTTON1 (confirm) acts; cancel and any other button just let the dialog close.
	 */
	DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
			switch (which) {
			case AlertDialog.BUTTON1:// "确定"按钮：移除物资
				// This dialog is closed by message 1 or by either branch of message 2.
				mWeiboDialog = WeiboDialogUtils.createLoadingDialog(InventoryMaterial.this, "加载数据...");
				new Thread(new Runnable() {
					@Override
					public void run() {
				deleteMaterial();
				}
				}).start();
				break;
			case AlertDialog.BUTTON2:// "取消"按钮
				break;
			default:
				break;
			}
		}
	};	
	private List<String> lv_item;
	private ListView lv_user_item;
	private PopupWindow mPopup;
	
	public void deleteMaterial() {
		// Reset so the response read below is appended onto an empty string.
		responseObj = "";
		InventoryTaskMaterial inventoryTaskMaterial = new InventoryTaskMaterial();
		inventoryTaskMaterial.setTaskId(taskId);
		inventoryTaskMaterial.setMaterialId(myId);
		// serializeNulls keeps a null myId or taskId in the JSON as a null field, and pretty
		// printing adds line breaks and spaces to the sent value.
		Gson gson = new GsonBuilder().setLenient().enableComplexMapKeySerialization().serializeNulls().setPrettyPrinting().disableHtmlEscaping().create();
		String str = "param=" + gson.toJson(inventoryTaskMaterial);
		HttpURLConnection urlConn = null;
		try {
			// 新建一个URL对象
			URL url = new URL(Constant.inventory_material_delUrl);
			// 打开一个HttpURLConnection连接
			urlConn = (HttpURLConnection) url.openConnection();
			urlConn.setDoOutput(true);
			urlConn.setRequestMethod("POST");
			urlConn.setRequestProperty("Content-Type","application/x-www-form-urlencoded");
			// Content-Length counts UTF-8 bytes, not characters, so it stays correct when the JSON
			// holds Chinese text.
			byte[] mydata = str.getBytes("UTF-8");
			urlConn.setRequestProperty("Content-Length",String.valueOf(mydata.length));
			OutputStream out = urlConn.getOutputStream();
			out.write(mydata);
			out.flush();
			out.close();
			// 判断请求Url是否成功
			if (urlConn.getResponseCode() != HttpURLConnection.HTTP_OK) {

				// Message 1 shows the failure toast on the main thread and closes the loading
				// dialog.
				handler.sendEmptyMessage(1);
				return;
			}
			// 获取返回的数据
			BufferedReader br = new BufferedReader(new InputStreamReader(
					urlConn.getInputStream(), "utf8"));
			String line = null;
			// readLine drops line breaks, so responseObj holds the body lines joined with nothing
			// between them.
			while ((line = br.readLine()) != null) { // 循环从流中读取

				responseObj += line;

			}
			br.close();
			// Message 2 leaves the outcome to handler, which judges it from the body text.
			handler.sendEmptyMessage(2);
		} catch (MalformedURLException e) {
			handler.sendEmptyMessage(1);
		} catch (IOException e) {
			handler.sendEmptyMessage(1);
		} finally {
			// Runs on every path, including the early return on a non-200 code.
			if (urlConn != null) {
				urlConn.disconnect();
			}
		}
	}	
	
	/**
	 * One text row per lv_item entry; getItem returns null, so callers work from the position.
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
				convertView = LayoutInflater.from(getApplicationContext()).inflate(
						R.layout.list_task_clazz, null);
			TextView clazz = (TextView) convertView.findViewById(R.id.item_task_clazz);
			clazz.setText(lv_item.get(position));
			return convertView;
		}
	}
	
	/**
	 * Written by whichever worker last ran get() or deleteMaterial(), and read by handler after
	 * that worker's message.
	 */
	private String responseObj = "";
	/**
	 * Created during construction on the main thread, so handleMessage runs there and may touch
	 * the views.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				lv.clear();
				try {
					// Expects an object whose inventoryTask holds taskName, taskDesc and orgName,
					// and whose materialLst is an array; e.g. one entry with materialCode "01" and
					// materialName "M" gives one row showing 01 and M.
					JSONObject jo = new JSONObject(responseObj);
					String js = jo.getString("inventoryTask");
					String lv_js = jo.getString("materialLst");
					JSONArray jarray = new JSONArray(lv_js);
					JSONObject json = new JSONObject(js);

					String taskname = json.getString("taskName");
					String taskdesc = json.getString("taskDesc");
					String orgName = json.getString("orgName");
					tv_inventory_user_taskname.setText(taskname);
					tv_inventory_user_taskdesc.setText(taskdesc);
					tv_inventory_user_orgId.setText(orgName);
					for (int i = 0; i < jarray.length(); i++) {
						JSONObject materialJson = (JSONObject) jarray.get(i);
						UaMaterial material = new UaMaterial();
						String materialName = materialJson.getString("materialName");
						String materialCode = materialJson.getString("materialCode");
						String materialId = materialJson.getString("materialId");
						
						material.setMaterialTypeName(materialName);
						material.setMaterialCode(materialCode);
						material.setMaterialId(materialId);
						lv.add(material);
					}
					myAdapter.notifyDataSetChanged();
				} catch (JSONException e) {
					myAdapter.notifyDataSetChanged();
				}
				if (mWeiboDialog != null) {
					WeiboDialogUtils.closeDialog(mWeiboDialog);
					mWeiboDialog = null;
				}
				break;
			case 1:
				Toast toast = Toast.makeText(getApplicationContext(), "连接服务失败！",
						Toast.LENGTH_LONG);
				toast.show();
				if (mWeiboDialog != null) {
					WeiboDialogUtils.closeDialog(mWeiboDialog);
					mWeiboDialog = null;
				}
				break;
			case 2:
				// Only a body that is exactly false counts as refused ("already counted, cannot be
				// removed"); any other body, including an empty one, is taken as success and
				// triggers a reload.
				if(responseObj.equals("false")){
					Toast toast1 = Toast.makeText(getApplicationContext(), "物资已被盘点，无法移除！",
							Toast.LENGTH_LONG);
					toast1.show();
					if (mWeiboDialog != null) {
						WeiboDialogUtils.closeDialog(mWeiboDialog);
						mWeiboDialog = null;
					}
				}else{
					if (mWeiboDialog != null) {
						WeiboDialogUtils.closeDialog(mWeiboDialog);
						mWeiboDialog = null;
					}
					// The reload reuses get(), whose message 0 rebuilds lv, so the removed
					// material disappears from the list.
					mWeiboDialog = WeiboDialogUtils.createLoadingDialog(InventoryMaterial.this, "加载数据...");
					new Thread(new Runnable() {
						@Override
						public void run() {
					get();
					}
					}).start();
				}
				break;
			}

		}
	};
	/**
	 * Takes a View so it can serve as a click handler, and closes this screen.
	 */
	public void back(View v){
		InventoryMaterial.this.finish();
	}

	/**
	 * Each row shows the material code and the material type name from lv.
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
				convertView = LayoutInflater.from(getApplicationContext())
						.inflate(R.layout.list_radio_list, null);
			TextView station_list = (TextView) convertView
					.findViewById(R.id.tv_station_list);
			station_list.setText(lv.get(position).getMaterialCode());

			TextView user_dis = (TextView) convertView
					.findViewById(R.id.tv_station_dis);
			user_dis.setText(lv.get(position).getMaterialTypeName());
			return convertView;
		}
	}

	/**
	 * Sends the form body param=<taskId>; e.g. taskId 12 sends param=12, a Content-Length of 8
	 * bytes.
	 */
	public void get() {
		responseObj = "";
		String parm = "param=" + taskId;
		HttpURLConnection urlConn = null;
		try {
			// 新建一个URL对象
			URL url = new URL(Constant.inventory_materialUrl);
			// 打开一个HttpURLConnection连接
			urlConn = (HttpURLConnection) url.openConnection();
			urlConn.setDoOutput(true);
			urlConn.setRequestMethod("POST");
			urlConn.setRequestProperty("Content-Type","application/x-www-form-urlencoded");
			byte[] mydata = parm.getBytes("UTF-8");
			urlConn.setRequestProperty("Content-Length",String.valueOf(mydata.length));
			OutputStream out = urlConn.getOutputStream();
			out.write(mydata);
			out.flush();
			out.close();
			// 判断请求Url是否成功
			if (urlConn.getResponseCode() != HttpURLConnection.HTTP_OK) {

				// The finally block still disconnects after this return.
				handler.sendEmptyMessage(1);
				return;
			}
			// 获取返回的数据
			BufferedReader br = new BufferedReader(new InputStreamReader(
					urlConn.getInputStream(), "utf8"));
			String line = null;
			while ((line = br.readLine()) != null) { // 循环从流中读取

				responseObj += line;

			}
			br.close();
			// Sent only after the whole body has been read into responseObj.
			handler.sendEmptyMessage(0);
		} catch (MalformedURLException e) {
			handler.sendEmptyMessage(1);
		} catch (IOException e) {
			handler.sendEmptyMessage(1);
		} finally {
			if (urlConn != null) {
				urlConn.disconnect();
			}
		}
	}
}
