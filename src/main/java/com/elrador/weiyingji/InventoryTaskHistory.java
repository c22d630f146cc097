/*
 * Shows the current user's inventory tasks fetched from a server and lets the user act on one of
 * them through a popup menu. onCreate builds both lists and starts a worker thread running get(),
 * which posts the user id, stores the reply body in responseObj and then sends handler message 0,
 * or 1 on failure. The handler, on the main thread, parses that JSON into lv and refreshes the
 * list; tapping a row records m_taskId and opens the popup. The popup either opens another screen
 * with the task id or, after confirmation, runs deleteTask() on a worker thread, whose message 2
 * either reports a refusal or reloads the list.
 */
package com.elrador.weiyingji;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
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
import com.elrador.hibernate.InventoryTask;
import com.elrador.utils.WeiboDialogUtils;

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

public class InventoryTaskHistory extends BaseActivity{

	/**
	 * Tasks from the last load; MyApater and the row click listener both index into it, and it is
	 * only changed inside the handler.
	 */
	private List<InventoryTask> lv;
	/**
	 * Popup menu labels; onItemClick branches on these exact strings, so renaming a label means
	 * changing the matching branch too.
	 */
	private List<String> lv_item;
	private ListView lv_inventoryTask;
	private ListView lv_task_item;
	private PopupWindow mPopup;
	/**
	 * Id of the last tapped task row, read later by the popup actions and by deleteTask().
	 */
	private String m_taskId;
	/**
	 * Loading dialog; set to null once closed so later messages skip closing it again.
	 */
	private Dialog mWeiboDialog;
	private Dialog mDialog;
	
	private MyApater myApater;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.inventory_list);
		lv = new ArrayList<InventoryTask>();
		lv_item = new ArrayList<String>();
		// The adapter is attached before lv_item is filled, but the list is only laid out when the
		// popup is shown, by which time the three labels below are present.
		lv_task_item=new ListView(InventoryTaskHistory.this);
		lv_task_item.setAdapter(new MyTaksItemApater());
		lv_item.add("删除安排");
		lv_item.add("接收用户");
		lv_item.add("盘点物资");
		// The last argument makes the popup focusable, so it takes input while open.
		mPopup=new PopupWindow(lv_task_item, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		lv_task_item.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int index,
					long arg3) {
				// index is a position in lv_item, so the branches below pick the action by its
				// label text.
				String value=lv_item.get(index);
				if(value.equals("删除安排"))
				{
					AlertDialog mdialog = new AlertDialog.Builder(InventoryTaskHistory.this).create();
					mdialog.setTitle("删除提示");
					mdialog.setMessage("确定要删除这项安排吗？");
					mdialog.setButton("确定", listener);
					mdialog.setButton2("取消", listener);
					mdialog.show();
				}else if(value.equals("接收用户"))
				{
					Intent mintent=new Intent(InventoryTaskHistory.this,InventoryUser.class);
					mintent.putExtra("taskId", m_taskId);
					startActivity(mintent);
				}else if(value.equals("盘点物资"))
				{
					Intent mintent=new Intent(InventoryTaskHistory.this,InventoryMaterial.class);
					mintent.putExtra("taskId", m_taskId);
					startActivity(mintent);
				}
				// Dismissing after any choice also runs the dismiss listener set in the handler,
				// which restores the window alpha.
				mPopup.dismiss();
			}
		});
		myApater = new MyApater();
		lv_inventoryTask = (ListView) findViewById(R.id.lv_inventory);
		lv_inventoryTask.setAdapter(myApater);
		mWeiboDialog = WeiboDialogUtils.createLoadingDialog(this, "加载数据...");
		new Thread(new Runnable() {
			@Override
			public void run() {
				get();
			}
		}).start();
	}
	
	/**
	 * Only the positive button acts; deleteTask() does network I/O, so it runs on a new thread and
	 * reports back through the handler.
	 */
	DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
		    switch(which)
		    {
		        case AlertDialog.BUTTON_POSITIVE:
		        	new Thread(new Runnable() {
						@Override
						public void run() {
							deleteTask();
						}
					}).start();
		            break;
		        case AlertDialog.BUTTON_NEGATIVE:
		            break;
		    default:
		    	break;
		    }
		}
	};
	
	/**
	 * Shared between worker threads and the handler: get() and deleteTask() reset and fill it,
	 * then send a message, and the handler reads it.
	 */
	private String responseObj = "";
	/**
	 * Message codes: 0 means the list arrived, 1 means the request failed, 2 means the delete
	 * request was answered.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				try {
					lv.clear();
					// lv was cleared first, so a body that is not a JSON array leaves the list
					// empty, and a failure partway leaves the tasks parsed before it.
					JSONArray tasks = new JSONArray(responseObj);
					for (int i = 0; i < tasks.length(); i++) {
						JSONObject o = (JSONObject) tasks.get(i);
						// Each field defaults to "" when its key is absent, so every setter
						// receives a string.
						String id = "";
						if (o.has("id")) {
							id = o.getString("id");
						}
						String taskName = "";
						if (o.has("taskName")) {
							taskName = o.getString("taskName");
						}
						String taskDesc = "";
						if (o.has("taskDesc")) {
							taskDesc = o.getString("taskDesc");
						}
						String creator = "";
						if (o.has("creator")) {
							creator = o.getString("creator");
						}
						String orgId = "";
						if (o.has("orgId")) {
							orgId = o.getString("orgId");
						}
						String orgName = "";
						if (o.has("orgName")) {
							orgName = o.getString("orgName");
						}
						String szcreateDate = "";
						if (o.has("szcreateDate")) {
							szcreateDate = o.getString("szcreateDate");
						}
						String szstartDate = "";
						if (o.has("szstartDate")) {
							szstartDate = o.getString("szstartDate");
						}
						String szendDate = "";
						if (o.has("szendDate")) {
							szendDate = o.getString("szendDate");
						}
						InventoryTask inventoryTask = new InventoryTask();
						inventoryTask.setId(id);
						inventoryTask.setOrgId(orgId);
						inventoryTask.setOrgName(orgName);
						inventoryTask.setSzcreateDate(szcreateDate);
						inventoryTask.setCreator(creator);
						inventoryTask.setSzendDate(szendDate);
						inventoryTask.setSzstartDate(szstartDate);
						inventoryTask.setTaskDesc(taskDesc);
						inventoryTask.setTaskName(taskName);
						lv.add(inventoryTask);
					}
					myApater.notifyDataSetChanged();
					// The row listener is replaced on every successful parse.
					lv_inventoryTask.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						public void onItemClick(AdapterView<?> arg0, View arg1, int index, long arg3) {
							
							// Row positions map straight onto lv, because MyApater uses the
							// position as index.
							m_taskId=lv.get(index).getId();
							if (mPopup != null) {
								mPopup.setOutsideTouchable(true);
								// Opaque light grey background for the popup.
								ColorDrawable dw = new ColorDrawable(0xfff0f0f0);
								mPopup.setBackgroundDrawable(dw);
								// dim the window while the popup is shown
								WindowManager.LayoutParams lp = getWindow().getAttributes();
								lp.alpha = 0.7f;
								getWindow().setAttributes(lp);
								mPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
									@Override
									public void onDismiss() {
										WindowManager.LayoutParams lp = getWindow().getAttributes();
										lp.alpha = 1f;
										getWindow().setAttributes(lp);
									}
								});
								TextView txt_inventoryTask_more=(TextView) findViewById(R.id.txt_inventory__title);
								// Anchored under the title text view, shifted 5 pixels upward.
								mPopup.showAsDropDown(txt_inventoryTask_more, 0, -5);
							}
						}
					});
				} catch (JSONException e) {
					// Refreshes the list so it shows the cleared or partly filled lv.
					myApater.notifyDataSetChanged();

				}
				// Runs after both a successful parse and a JSON error.
				if (mWeiboDialog != null) {
					 WeiboDialogUtils.closeDialog(mWeiboDialog);
					 mWeiboDialog = null;
				}
				break;
			case 1:
				
				 if (mWeiboDialog != null) {
					 WeiboDialogUtils.closeDialog(mWeiboDialog);
					 mWeiboDialog = null;
				 }
				Toast.makeText(getApplicationContext(), "连接服务失败！", Toast.LENGTH_LONG).show();
				break;
			case 2:
				// The body is compared whole: readLine drops line breaks, so a reply of "false"
				// plus a newline still matches; any other body counts as a successful delete.
				if(responseObj.equals("false"))
					{
						 Toast.makeText(getApplicationContext(), "盘点已被进行，无法移除！", Toast.LENGTH_LONG).show();
						 if (mWeiboDialog != null) {
							 WeiboDialogUtils.closeDialog(mWeiboDialog);
							 mWeiboDialog = null;
						 }
					}
					else
					{
						 if (mWeiboDialog != null) {
							 WeiboDialogUtils.closeDialog(mWeiboDialog);
							 mWeiboDialog = null;
						 }
						// A fresh loading dialog covers the reload; get() then sends 0 or 1, and
						// either branch closes it.
						mWeiboDialog = WeiboDialogUtils.createLoadingDialog(InventoryTaskHistory.this, "加载数据...");
						new Thread(new Runnable() {
							@Override
							public void run() {
								get();
							}
						}).start();
				}
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * Posts m_taskId as the form field "param"; sends message 2 for any HTTP 200 reply whatever
	 * its body, and 1 for other codes or I/O errors.
	 */
	public void deleteTask() {
		responseObj = "";
		String postDatas = "param="+m_taskId;
		try {
			java.net.URL url = new java.net.URL(Constant.inventoryTask_delUrl);
			HttpURLConnection con = (HttpURLConnection) url.openConnection();
			con.setDoOutput(true);
			con.setRequestMethod("POST");
			con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			byte[] bypes = postDatas.getBytes("UTF-8");
			// Content-Length is the UTF-8 byte count; for an id of "42" the body "param=42" is 8
			// bytes.
			con.setRequestProperty("Content-Length",String.valueOf(bypes.length));
			OutputStream outStream = con.getOutputStream();
			outStream.write(bypes);
			outStream.flush();
			outStream.close();
			if (con.getResponseCode() == HttpURLConnection.HTTP_OK) {
				BufferedReader reader = new BufferedReader(new InputStreamReader(con.getInputStream(), "utf8"));
				String lines;
				while ((lines = reader.readLine()) != null) {
					System.out.println(lines);
					// Lines are joined with no separator.
					responseObj += lines;
				}
				reader.close();
				handler.sendEmptyMessage(2);
			} else {
				// Reports the failure through message 1, as a connection error does.
				handler.sendEmptyMessage(1);
			}
			con.disconnect();
		} catch (MalformedURLException e) {
			handler.sendEmptyMessage(1);
		} catch (IOException e) {
			handler.sendEmptyMessage(1);
		}
	}
	
	/**
	 * Reads userId from the "user" preferences, defaulting to "", and posts it even when empty.
	 */
	public void get() {
		responseObj = "";
		SharedPreferences sp=getSharedPreferences("user", Context.MODE_PRIVATE);
		String userId = sp.getString("userId","");
		String postDatas = "param="+userId;
		try {
			java.net.URL url = new java.net.URL(Constant.inventoryTaskHistory_listUrl);
			HttpURLConnection con = (HttpURLConnection) url.openConnection();
			con.setDoOutput(true);
			con.setRequestMethod("POST");
			con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			byte[] bypes = postDatas.getBytes("UTF-8");
			con.setRequestProperty("Content-Length",String.valueOf(bypes.length));
			OutputStream outStream = con.getOutputStream();
			outStream.write(bypes);
			outStream.flush();
			outStream.close();
			if (con.getResponseCode() == HttpURLConnection.HTTP_OK) {
				BufferedReader reader = new BufferedReader(new InputStreamReader(con.getInputStream(), "utf8"));
				String lines;
				while ((lines = reader.readLine()) != null) {
					responseObj += lines;
				}
				reader.close();
				handler.sendEmptyMessage(0);
			} else {
				handler.sendEmptyMessage(1);
			}
			con.disconnect();
		} catch (MalformedURLException e) {
			handler.sendEmptyMessage(1);
		} catch (IOException e) {
			handler.sendEmptyMessage(1);
		}
	}
	
	/**
	 * Feeds the popup menu from lv_item; getItem returns null, so callers read lv_item by position
	 * instead.
	 */
	class MyTaksItemApater extends BaseAdapter{

		@Override
		public int getCount() {
			return lv_item.size();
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
		public View getView(int index, View view, ViewGroup arg2) {
			if (view == null) {
				view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.list_task_clazz, null);
			}
			TextView clazzName=(TextView)view.findViewById(R.id.item_task_clazz);
			clazzName.setText(lv_item.get(index));
			return view;
		}
		
	}
	
	/**
	 * Maps each task in lv to one row; the position doubles as item id.
	 */
	class MyApater extends BaseAdapter {

		@Override
		public int getCount() {
			return lv.size();
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int index, View view, ViewGroup arg2) {
			// A recycled row is reused; every text field is overwritten below, so no text from an
			// earlier task remains.
			if (view == null) {
				view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.list_inventory_item, null);
			}
			TextView tv_inventory_taskname=(TextView)view.findViewById(R.id.tv_inventory_taskname);
			tv_inventory_taskname.setText(lv.get(index).getTaskName());
			
			TextView tv_inventory_taskdesc=(TextView)view.findViewById(R.id.tv_inventory_taskdesc);
			tv_inventory_taskdesc.setText(lv.get(index).getTaskDesc());
			
			TextView tv_inventory_orgId=(TextView)view.findViewById(R.id.tv_inventory_orgId);
			tv_inventory_orgId.setText(lv.get(index).getOrgName());
			
			TextView tv_inventory_startdate=(TextView)view.findViewById(R.id.tv_inventory_startdate);
			tv_inventory_startdate.setText(lv.get(index).getSzstartDate());
			
			TextView tv_inventory_enddate=(TextView)view.findViewById(R.id.tv_inventory_enddate);
			tv_inventory_enddate.setText(lv.get(index).getSzendDate());
			
			TextView tv_inventory_createdate=(TextView)view.findViewById(R.id.tv_inventory_createdate);
			tv_inventory_createdate.setText(lv.get(index).getSzcreateDate());
			
			TextView tv_inventory_creator=(TextView)view.findViewById(R.id.tv_inventory_creator);
			tv_inventory_creator.setText(lv.get(index).getCreator());
			return view;
		}
		
	}
	
	/**
	 * Takes a View so it can serve as a click handler; it only finishes this activity.
	 */
	public void back(View view)
	{
		InventoryTaskHistory.this.finish();
	}
}
