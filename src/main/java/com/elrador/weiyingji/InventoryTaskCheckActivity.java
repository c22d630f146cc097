/*
 * Runs the stock-check screen for one task at one site. The task id, site name and site id arrive
 * as intent extras. When the screen opens with a nonzero id and an mcode, it fetches that
 * material's record on a worker thread. get, savecheck and over each POST a form field named
 * param, holding Gson JSON, to an endpoint from Constant. Each collects the reply into the shared
 * responseObj and posts a what code to handler: 0 fills the detail list and form, 1 shows the
 * success dialog, 2 opens the task-over screen, 3 reports failure. next validates the form, fills
 * the shared m_InventoryResults from it and starts savecheck, so a record must be fetched before
 * saving.
 */
package com.elrador.weiyingji;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.elrador.base.BaseActivity;
import com.elrador.constants.Constant;
import com.elrador.hibernate.InventoryResults;
import com.elrador.hibernate.PopWindowItem;
import com.elrador.hibernate.UaMaterial;
import com.elrador.scan.MipcaActivityCapture;
import com.elrador.utils.ToastUtil;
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
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *功能:库存得盘点视图 
 */
public class InventoryTaskCheckActivity extends BaseActivity {

	/**
	 * Sets up the state popup, the three buttons and the site label, then loads the scanned
	 * material if one came in. The launching intent must carry an extras bundle, since
	 * bundle.getString is called on it directly.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.inventory_task_check_activity);
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		m_taskId = bundle.getString("taskId");
		m_orgName = bundle.getString("orgName");
		m_orgId = bundle.getString("orgId");
		// One results object per activity instance: handler case 0 copies the fetched record into
		// it, and next adds the user's entries before savecheck serializes it.
		m_InventoryResults = new InventoryResults();
		m_InventoryResults.setCurrentOrgId(m_orgId);
		lv_item = new ArrayList<String>();
		lv_check_item = new ListView(this);
		lv_check_item.setAdapter(new MyTaksItemApater());
		// The order of these six labels matters. onItemClick reads the label by its list position,
		// and both next and handler case 0 map the labels to codes "0" to "5" in this same order;
		// for example the third label is code "2".
		lv_item.add("正常");
		lv_item.add("报废");
		lv_item.add("维修");
		lv_item.add("需保养");
		lv_item.add("丢失");
		lv_item.add("报损");
		// Focusable is true, so the popup takes touches and the back key while open; show()
		// supplies its background, dimming and anchor.
		mPopup = new PopupWindow(lv_check_item,
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT, true);// 下拉框
		ed_check_currentMaterialState = (TextView) this
				.findViewById(R.id.ed_check_currentMaterialState);
		lv_check_item.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The field gets the label text exactly as listed, which is what next compares
				// against when turning it into a code.
				String text = InventoryTaskCheckActivity.this.lv_item
						.get(position);
				ed_check_currentMaterialState.setText(text);
				mPopup.dismiss();
			}
		});
		ed_check_currentMaterialState.setFocusable(true);
		ed_check_currentMaterialCount = (EditText) this
				.findViewById(R.id.ed_check_currentMaterialCount);
		et_check_address1 = (EditText) this
				.findViewById(R.id.et_check_address1);
		et_check_address2 = (EditText) this
				.findViewById(R.id.et_check_address2);
		tv_check_currentStation = (TextView) this
				.findViewById(R.id.tv_check_currentStation);
		tv_check_currentStation.setText(m_orgName);
		lv = new ArrayList<PopWindowItem>();
		mDlgLogin = new Dialog(this);
		mDlgLogin.requestWindowFeature(Window.FEATURE_NO_TITLE);

		bt_inventory_group = (LinearLayout) this
				.findViewById(R.id.bt_inventory_group);
		lv_inventory_info = (LinearLayout) this
				.findViewById(R.id.lv_inventory_info);
		Button bt_showCheckScan = (Button) this
				.findViewById(R.id.bt_showCheckScan);
		bt_showCheckScan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the scanner with id 4 and the same three task extras this screen received,
				// so the scan stays tied to this task and site.
				Intent intent = new Intent(
						InventoryTaskCheckActivity.this,
						MipcaActivityCapture.class);
				intent.putExtra("id", 4);
				intent.putExtra("taskId", m_taskId);
				intent.putExtra("orgName", m_orgName);
				intent.putExtra("orgId", m_orgId);
				startActivity(intent);
			}
		});
		Button bt_showCheckOver = (Button) this
				.findViewById(R.id.bt_showCheckOver);
		bt_showCheckOver.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AlertDialog alertDialog = new AlertDialog.Builder(
						InventoryTaskCheckActivity.this)
						.create();
				alertDialog.setTitle("系统提示");
				alertDialog.setMessage("结束盘点将不能继续这个盘点任务，确定要结束吗");
				// Both buttons share one listener, which tells them apart by the which value; only
				// the positive button acts.
				alertDialog.setButton("确定", listener);
				alertDialog.setButton2("取消", listener);
				alertDialog.show();
			}
		});
		Button bt_showCheckBack = (Button) this
				.findViewById(R.id.bt_showCheckBack);
		bt_showCheckBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				InventoryTaskCheckActivity.this.finish();
			}
		});
		// A nonzero id extra means this launch carries a scanned code in mcode. Without one,
		// m_mcode stays null and next refuses to save until a scan happens.
		int id = intent.getIntExtra("id", 0);
		if (id != 0) {
			m_mcode = intent.getStringExtra("mcode");
			bt_inventory_group.setVisibility(View.VISIBLE);
			lv_inventory_info.setVisibility(View.VISIBLE);
			// The loading dialog is created on the main thread before the worker starts; handler
			// case 0 or case 3 closes it.
			mWeiboDisDialog = WeiboDialogUtils.createLoadingDialog(this,
					"加载中...");
			new Thread(new Runnable() {
				@Override
				public void run() {
					get();
				}
			}).start();
		} else {
			// Both branches show the same two views; only the first one also starts a fetch.
			bt_inventory_group.setVisibility(View.VISIBLE);
			lv_inventory_info.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Each loading dialog pairs with one request: Dis with get, Save with savecheck, Over with
	 * over.
	 */
	private Dialog mWeiboDisDialog;
	private Dialog mWeiboSaveDialog;
	private Dialog mWeiboOverDialog;
	private Dialog mDlgLogin;
	LinearLayout bt_inventory_group;
	LinearLayout lv_inventory_info;
	/**
	 * Title/data rows shown by MyApater; handler case 0 clears and rebuilds this list on each
	 * fetch.
	 */
	private List<PopWindowItem> lv;
	private PopupWindow mPopup; // 下拉菜单popupwindow实例
	TextView tv_check_currentStation;
	EditText et_check_address1;
	EditText et_check_address2;
	EditText ed_check_currentMaterialCount;
	TextView ed_check_currentMaterialState;
	private ListView lv_inventory_results;
	private ListView lv_check_item;
	private List<String> lv_item;// 下拉菜单数据源

	private InventoryResults m_InventoryResults;
	private String m_mcode;
	/**
	 * Written by whichever worker thread is running and read by handler case 0 on the main thread;
	 * each request resets it to "" first.
	 */
	private String responseObj = "";
	private String m_taskId;
	private String m_orgName;
	private String m_orgId;

	/**
	 * Dims the whole window to 0.7 alpha while the state popup is open. The dismiss listener puts
	 * it back to 1.0, whether the popup closes by a pick or by an outside touch.
	 */
	public void show(View v) {
		if (mPopup != null) {
			mPopup.setOutsideTouchable(true);
			ColorDrawable dw = new ColorDrawable(0xfff0f0f0);
			mPopup.setBackgroundDrawable(dw);
			WindowManager.LayoutParams lp = getWindow().getAttributes();
			lp.alpha = 0.7f;
			getWindow().setAttributes(lp);
			mPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					WindowManager.LayoutParams lp = getWindow().getAttributes();
					lp.alpha = 1.0f;
					getWindow().setAttributes(lp);
				}
			});
			ImageButton bt = (ImageButton) findViewById(R.id.currentMaterialState_down);
			// Anchors the popup under the state drop-down button, shifted up 5 pixels so it sits
			// against the button.
			mPopup.showAsDropDown(bt, 0, -5);
		}
	}

	public void back(View v) {
		InventoryTaskCheckActivity.this.finish();
	}

	// 提交任务
	public void next(View v) {
		// Missing keys give "", which is then sent as the user id or name.
		SharedPreferences sp = getSharedPreferences("user", MODE_PRIVATE);
		String user_id = sp.getString("userId", "");
		String user_name = sp.getString("loginName", "");
		String addr1 = et_check_address1.getText().toString().trim();
		String addr2 = et_check_address2.getText().toString().trim();
		String count = ed_check_currentMaterialCount.getText().toString()
				.trim();
		String mstate = ed_check_currentMaterialState.getText().toString()
				.trim();
		// The checks run in order, and the first one that fails shows its toast and returns
		// without saving.
		if (TextUtils.isEmpty(m_mcode)) {
			Toast.makeText(this, "请先扫码！", Toast.LENGTH_SHORT).show();
			return;
		}
		if (TextUtils.isEmpty(addr1)) {
			Toast.makeText(this, "请完善物资(位)信息！", Toast.LENGTH_SHORT).show();
			return;
		}
		if (TextUtils.isEmpty(addr2)) {
			Toast.makeText(this, "请完善物资(道)信息！", Toast.LENGTH_SHORT).show();
			return;
		}
		if (TextUtils.isEmpty(count)) {
			Toast.makeText(this, "请完善物资数量信息！", Toast.LENGTH_SHORT).show();
			return;
		}
		if (TextUtils.isEmpty(mstate)) {
			Toast.makeText(this, "请完善物资状态信息！", Toast.LENGTH_SHORT).show();
			return;
		}
		// taskDesc is set by handler case 0 from the fetched record. A description containing the
		// not-found text blocks the save and asks the user to scan again.
		if(m_InventoryResults.getTaskDesc().contains("物资不存在")){
			ToastUtil.showLongToast("物资不存在，请重新扫码");
			return;
		}
		// Joins the two address parts with a dash, for example "3" and "12" become "3-12", the
		// same shape handler case 0 splits apart.
		String addr = addr1 + "-" + addr2;
		// Turns the state label into its code in popup order. Text that matches none of the six
		// labels is sent as typed.
		if (mstate.equals("正常")) {
			mstate = "0";
		} else if (mstate.equals("报废")) {
			mstate = "1";
		} else if (mstate.equals("维修")) {
			mstate = "2";
		} else if (mstate.equals("需保养")) {
			mstate = "3";
		} else if (mstate.equals("丢失")) {
			mstate = "4";
		} else if (mstate.equals("报损")) {
			mstate = "5";
		}
		// These set only the current-* and user fields. The record fields stored by handler case 0
		// stay in place, so the posted JSON carries both the fetched and the checked values.
		m_InventoryResults.setInventoryUserId(user_id);
		m_InventoryResults.setInventoryUserName(user_name);
		m_InventoryResults.setTaskId(m_taskId);
		m_InventoryResults.setCurrentOrgId(m_orgId);
		m_InventoryResults.setMaterialCode(m_mcode);
		m_InventoryResults.setCurrentMaterialCount(count);
		m_InventoryResults.setCurrentMaterialState(mstate);
		m_InventoryResults.setCurrentStoreAddress(addr);
		// Created on the main thread before the worker runs; handler case 1 or case 3 closes it.
		mWeiboSaveDialog = WeiboDialogUtils.createLoadingDialog(this, "加载中...");
		new Thread(new Runnable() {
			@Override
			public void run() {
				savecheck();
			}
		}).start();
	}

	/**
	 * Created with the activity on the main thread, so every handleMessage runs there even though
	 * the messages come from worker threads.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Each key in the reply is optional; a missing string key becomes "".
			case 0:
				lv.clear();
				try {
					JSONObject _obj = new JSONObject(responseObj);
					String materialId = "";
					if (_obj.has("materialId")) {
						materialId = _obj.getString("materialId");
					}
					String materialName = "";
					if (_obj.has("materialName")) {
						materialName = _obj.getString("materialName");
					}
					String materialTypeCode = "";
					if (_obj.has("materialTypeCode")) {
						materialTypeCode = _obj.getString("materialTypeCode");
					}
					String materialCode = "";
					if (_obj.has("materialCode")) {
						materialCode = _obj.getString("materialCode");
					}
					String materialCount = "";
					if (_obj.has("materialCount")) {
						materialCount = _obj.getString("materialCount");
					}
					String assistunitcount = "";
					if (_obj.has("assistunitcount")) {
						assistunitcount = _obj.getString("assistunitcount");
					}
					// Prefills the editable count with assistunitcount, not materialCount; both
					// values are stored below.
					ed_check_currentMaterialCount.setText(assistunitcount);
					String storeAddress = "";
					if (_obj.has("storeAddress")) {
						storeAddress = _obj.getString("storeAddress");
					}
					// These five fields are copied only when present, so an absent key leaves
					// whatever value m_InventoryResults already held.
					if (_obj.has("materialProductDate")) {
						String materialProductDate = _obj
								.getString("materialProductDate");
						m_InventoryResults
								.setMaterialProductDate(materialProductDate);
					}
					if (_obj.has("materialMainCycle")) {
						String materialMainCycle = _obj
								.getString("materialMainCycle");
						m_InventoryResults
								.setMaterialMainCycle(materialMainCycle);
					}
					if (_obj.has("materialLastKeepDate")) {
						String materialLastKeepDate = _obj
								.getString("materialLastKeepDate");
						m_InventoryResults
								.setMaterialLastKeepDate(materialLastKeepDate);
					}
					if (_obj.has("materialSource")) {
						String materialSource = _obj
								.getString("materialSource");
						m_InventoryResults.setMaterialSource(materialSource);
					}
					if (_obj.has("materialExpiration")) {
						String materialExpiration = _obj
								.getString("materialExpiration");
						m_InventoryResults
								.setMaterialExpiration(materialExpiration);
					}
					String materialState = "";
					String _state = "";
					// Reverses the label-to-code mapping used in next. An unknown code leaves the
					// label empty, which clears the state field and adds no state row, while the
					// raw code is still stored.
					if (_obj.has("materialState")) {
						_state = _obj.getString("materialState");
						if (_state.equals("0")) {
							materialState = "正常";
						} else if (_state.equals("1")) {
							materialState = "报废";
						} else if (_state.equals("2")) {
							materialState = "维修";
						} else if (_state.equals("3")) {
							materialState = "需保养";
						} else if (_state.equals("4")) {
							materialState = "丢失";
						} else if (_state.equals("5")) {
							materialState = "报损";
						}
					}
					ed_check_currentMaterialState.setText(materialState);
					String orgId = "";
					if (_obj.has("orgId")) {
						orgId = _obj.getString("orgId");
					}
					String orgName = "";
					if (_obj.has("orgName")) {
						orgName = _obj.getString("orgName");
					}
					String materialResult = "";
					if (_obj.has("materialResult")) {
						materialResult = _obj.getString("materialResult");
					}
					String taskDesc = "";
					if (_obj.has("taskDesc")) {
						taskDesc = _obj.getString("taskDesc");						
					}
					// Rows are added only for non-empty values, in a fixed order: code, name,
					// assist count, address, state, site, description.
					if (!materialCode.isEmpty()) {
						PopWindowItem m = new PopWindowItem();
						m.setTitle("物资编码");
						m.setData(materialCode);
						lv.add(m);
					}
					if (!materialName.isEmpty()) {
						PopWindowItem m = new PopWindowItem();
						m.setTitle("品名");
						m.setData(materialName);
						lv.add(m);
					}
					if (!assistunitcount.isEmpty()) {
						PopWindowItem m = new PopWindowItem();
						m.setTitle("辅助单位数量");
						m.setData(assistunitcount);
						lv.add(m);
					}
					if (!storeAddress.isEmpty()) {
						PopWindowItem m = new PopWindowItem();
						m.setTitle("存贮位置");
						m.setData(storeAddress);
						lv.add(m);
						// 存贮位置格式为 "位-道"
						String[] addr = storeAddress.split("-");
						if (addr.length > 1) {
							String addr1 = addr[0];
							String addr2 = addr[1];
							et_check_address1.setText(addr[0]);
							et_check_address2.setText(addr[1]);
						}
					}
					if (!materialState.isEmpty()) {
						PopWindowItem m = new PopWindowItem();
						m.setTitle("物资状态");
						m.setData(materialState);
						lv.add(m);
					}
					if (!orgName.isEmpty()) {
						PopWindowItem m = new PopWindowItem();
						m.setTitle("站点");
						m.setData(orgName);
						lv.add(m);
					}
					if (!taskDesc.isEmpty()) {
						PopWindowItem m = new PopWindowItem();
						m.setTitle("说明");
						m.setData(taskDesc);
						lv.add(m);
					}
					m_InventoryResults.setStoreAddress(storeAddress);
					m_InventoryResults.setMaterialState(_state);
					m_InventoryResults.setMaterialCount(materialCount);
					m_InventoryResults.setAssistunitcount(assistunitcount);
					m_InventoryResults.setOrgId(orgId);
					m_InventoryResults.setMaterialName(materialName);
					m_InventoryResults.setMaterialId(materialId);
					m_InventoryResults.setMaterialTypeCode(materialTypeCode);
					m_InventoryResults.setTaskDesc(taskDesc);
					m_InventoryResults.setMaterialResult(materialResult);
					// A new adapter is set on each fetch over the same lv list, which is how the
					// rebuilt rows reach the screen.
					lv_inventory_results = (ListView) findViewById(R.id.lv_inventory_check);
					lv_inventory_results.setAdapter(new MyApater());
					// Asks for the soft keyboard to stay hidden after the form is prefilled.
					getWindow().setSoftInputMode(
							WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
				} catch (JSONException e) {
					// A reply that is not a JSON object, such as an empty body, clears m_mcode so
					// next will ask for a fresh scan.
					m_mcode = null;
					Toast.makeText(
							InventoryTaskCheckActivity.this.getApplicationContext(),
							"连接服务失败！", Toast.LENGTH_LONG).show();
				}
				// Sits after the try/catch, so the fetch dialog closes whether parsing worked or
				// failed.
				WeiboDialogUtils.closeDialog(mWeiboDisDialog);
				break;
			// Any HTTP 200 from savecheck reaches here; the reply body is not inspected. The
			// dialog is not cancelable, so only one of its two buttons closes it.
			case 1:
				WeiboDialogUtils.closeDialog(mWeiboSaveDialog);
				mDlgLogin.setCancelable(false);
				mDlgLogin.setContentView(R.layout.dialog);
				ImageView diaicon = (ImageView) mDlgLogin
						.findViewById(R.id.dia_icon);
				diaicon.setImageResource(R.drawable.dia_succx);
				Button ydcomd = (Button) mDlgLogin.findViewById(R.id.dia_no);
				ydcomd.setText("继续盘点");
				TextView diamsg = (TextView) mDlgLogin
						.findViewById(R.id.dia_msg);
				diamsg.setText("盘点成功");
				Button ydfail = (Button) mDlgLogin.findViewById(R.id.dia_yes);
				ydfail.setText("盘点结束");
				// Opens the scanner again with the same extras as the scan button, leaving this
				// screen open underneath.
				ydcomd.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mDlgLogin.dismiss();
						Intent intent = new Intent(
								InventoryTaskCheckActivity.this,
								MipcaActivityCapture.class);
						intent.putExtra("id", 4);
						intent.putExtra("taskId", m_taskId);
						intent.putExtra("orgName", m_orgName);
						intent.putExtra("orgId", m_orgId);
						startActivity(intent);
					}
				});
				// Ends the task the same way the confirm dialog's positive button does: a loading
				// dialog, then over on a worker thread.
				ydfail.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mDlgLogin.dismiss();
						mWeiboOverDialog = WeiboDialogUtils.createLoadingDialog(
								InventoryTaskCheckActivity.this, "加载中...");
						new Thread(new Runnable() {
							@Override
							public void run() {
								over();
							}
						}).start();
					}
				});
				mDlgLogin.show();
				break;

			// Reached after over gets HTTP 200. Opens the task-over screen with the task id and
			// closes this one, so back does not return here.
			case 2:
				Toast toast = Toast.makeText(
						InventoryTaskCheckActivity.this.getApplicationContext(),
						"任务完成！", Toast.LENGTH_LONG);
				toast.show();
				WeiboDialogUtils.closeDialog(mWeiboOverDialog);
				Intent intent = new Intent(InventoryTaskCheckActivity.this,
						InventoryTaskOver.class);
				intent.putExtra("taskId", m_taskId);
				InventoryTaskCheckActivity.this.startActivity(intent);
				InventoryTaskCheckActivity.this.finish();

				break;
			// Closes all three loading dialogs, since a failure message does not say which request
			// sent it.
			case 3:
				WeiboDialogUtils.closeDialog(mWeiboSaveDialog);
				WeiboDialogUtils.closeDialog(mWeiboDisDialog);
				WeiboDialogUtils.closeDialog(mWeiboOverDialog);
				Toast toast1 = Toast.makeText(
						InventoryTaskCheckActivity.this.getApplicationContext(),
						"连接服务失败！", Toast.LENGTH_LONG);
				toast1.show();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Answers the end-task confirmation; cancel only closes the dialog.
	 */
	DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
			switch (which) {
			case AlertDialog.BUTTON_POSITIVE:
				mWeiboOverDialog = WeiboDialogUtils.createLoadingDialog(
						InventoryTaskCheckActivity.this, "加载中...");
				new Thread(new Runnable() {
					@Override
					public void run() {
						over();
					}
				}).start();
				break;
			case AlertDialog.BUTTON_NEGATIVE:
				break;
			}
		}
	};

	/**
	 * Sends only the task id and user fields in a new InventoryResults. Because serializeNulls is
	 * on, every other field goes out as null. The JSON is appended after param= without URL
	 * encoding, unlike savecheck.
	 */
	public void over() {
		responseObj = "";
		SharedPreferences sp = getSharedPreferences("user", MODE_PRIVATE);
		String user_id = sp.getString("userId", "");
		String user_name = sp.getString("loginName", "");
		InventoryResults data = new InventoryResults();
		data.setTaskId(m_taskId);
		data.setInventoryUserId(user_id);
		data.setInventoryUserName(user_name);
		Gson gson = new GsonBuilder()
		.setLenient()
		.enableComplexMapKeySerialization()
		.serializeNulls()
		.setPrettyPrinting()
		.disableHtmlEscaping()
		.create();
		String strJson = gson.toJson(data);
		strJson = "param=" + strJson;
		HttpURLConnection connection;
		try {
			URL url = new URL(Constant.inventory_overUrl);
			connection = (HttpURLConnection) url.openConnection();
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded");
			// Content-Length uses the UTF-8 byte count, not the character count; each Chinese
			// character, for example, takes 3 bytes.
			byte[] bytes = strJson.getBytes("UTF-8");
			connection.setRequestProperty("Content-Length",
					String.valueOf(bytes.length));
			OutputStream outputStream = connection.getOutputStream();
			outputStream.write(bytes);
			outputStream.flush();
			// getResponseCode sends the request and blocks this worker thread until the server
			// answers.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				// Case 3 closes the end-task loading dialog and shows the failure toast.
				Log.e("=========777", "");
				handler.sendEmptyMessage(3);
				return;
			}
			BufferedReader buffer = new BufferedReader(new InputStreamReader(
					connection.getInputStream(), "utf8"));
			String rs = null;
			while ((rs = buffer.readLine()) != null) {
				responseObj += rs;
			}
			// The body is collected, but case 2 does not read responseObj.
			handler.sendEmptyMessage(2);
		} catch (MalformedURLException e) {
			handler.sendEmptyMessage(3);
		} catch (IOException e) {
			handler.sendEmptyMessage(3);
		}
	}

	/**
	 * Serializes the shared m_InventoryResults that next just filled and posts it to the check
	 * endpoint; the result goes to handler case 1 or case 3.
	 */
	public void savecheck() {
		responseObj = "";
		Gson gson = new GsonBuilder()
		.setLenient()
		.enableComplexMapKeySerialization()
		.serializeNulls()
		.setPrettyPrinting()
		.disableHtmlEscaping()
		.create();
		String strJson = gson.toJson(m_InventoryResults);
		try {
			// URL-encodes the JSON, so characters such as & and = inside values cannot split the
			// form field.
			strJson = "param=" + URLEncoder.encode(strJson, "UTF-8");
			URL url = new URL(Constant.inventory_checkUrl);
			HttpURLConnection connection = (HttpURLConnection) url
					.openConnection();
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded");
			byte[] bytes = strJson.getBytes("UTF-8");
			connection.setRequestProperty("Content-Length",
					String.valueOf(bytes.length));
			OutputStream outputStream = connection.getOutputStream();
			outputStream.write(bytes);
			outputStream.flush();
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				Log.e("=========10", "");
				handler.sendEmptyMessage(3);
				return;
			}
			BufferedReader buffer = new BufferedReader(new InputStreamReader(
					connection.getInputStream(), "utf8"));
			String rs = null;
			while ((rs = buffer.readLine()) != null) {
				responseObj += rs;
			}
			handler.sendEmptyMessage(1);
		} catch (MalformedURLException e) {
			handler.sendEmptyMessage(3);
		} catch (IOException e) {
			handler.sendEmptyMessage(3);
		}
	}

	/**
	 * Looks up the record for m_mcode by sending a UaMaterial with only its code set. The reply is
	 * left in responseObj for handler case 0.
	 */
	public void get() {
		responseObj = "";
		UaMaterial data = new UaMaterial();
		data.setMaterialCode(m_mcode);
		Gson gson = new GsonBuilder()
		.setLenient()
		.enableComplexMapKeySerialization()
		.serializeNulls()
		.setPrettyPrinting()
		.disableHtmlEscaping()
		.create();
		String strJson = gson.toJson(data);
		strJson = "param=" + strJson;
		try {
			URL url = new URL(Constant.inventory_infoUrl);
			HttpURLConnection connection = (HttpURLConnection) url
					.openConnection();
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded");
			byte[] bytes = strJson.getBytes("UTF-8");
			connection.setRequestProperty("Content-Length",
					String.valueOf(bytes.length));
			OutputStream outputStream = connection.getOutputStream();
			outputStream.write(bytes);
			outputStream.flush();
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				handler.sendEmptyMessage(3);
				return;
			}
			BufferedReader buffer = new BufferedReader(new InputStreamReader(
					connection.getInputStream(), "utf8"));
			String rs = null;
			while ((rs = buffer.readLine()) != null) {
				responseObj += rs;
			}
			// Sent after the whole body is read, so case 0 parses the complete text.
			handler.sendEmptyMessage(0);
			Log.e("111", responseObj);
		} catch (MalformedURLException e) {
			handler.sendEmptyMessage(3);
		} catch (IOException e) {
			handler.sendEmptyMessage(3);
		}
	}

	/**
	 * Shows lv as title/data rows, reusing a recycled row view when one is passed in. The item id
	 * is simply the position.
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
			if (convertView == null) {
				convertView = LayoutInflater.from(
						InventoryTaskCheckActivity.this
								.getApplicationContext()).inflate(
						R.layout.list_radio_list, null);
			}
			TextView tatle = (TextView) convertView
					.findViewById(R.id.tv_station_list);
			TextView data = (TextView) convertView
					.findViewById(R.id.tv_station_dis);
			PopWindowItem o = lv.get(position);
			data.setText(o.getData());
			tatle.setText(o.getTitle());
			return convertView;
		}
	}

	// 下拉框的适配器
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

		/**
		 * Inflates a row if none is recycled and shows the label at that position in lv_item, so
		 * the popup rows keep the order the state codes depend on.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(
						InventoryTaskCheckActivity.this
								.getApplicationContext()).inflate(
						R.layout.list_task_clazz, null);
			}
			TextView data = (TextView) convertView
					.findViewById(R.id.item_task_clazz);
			data.setText(lv_item.get(position));
			return convertView;
		}
	}

}
