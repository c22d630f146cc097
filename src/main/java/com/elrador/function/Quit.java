/*
 * Looks up one material by the code from the launching intent and lets the user enter its
 * destination before confirming an outbound. queryMaterialInFor posts the request, and its
 * callbacks hand the raw reply to a main-thread Handler, message 0 for a reply and 1 for a network
 * failure. The handler fills the detail views, builds the summary in result and records the
 * material's stationId. report checks the destination and that the material belongs to the user's
 * selected station, then opens Confirm_out with the summary, destination and code.
 */
package com.elrador.function;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.elrador.base.BaseActivity;
import com.elrador.constants.Constant;
import com.elrador.constants.Variable;
import com.elrador.internet.CallBackLinstener;
import com.elrador.internet.IntenetRequest;
import com.elrador.internet.Loading;
import com.elrador.weiyingji.BizSeqForServiceUtil;
import com.elrador.weiyingji.R;
import com.lzy.okgo.model.HttpParams;

import org.json.JSONException;
import org.json.JSONObject;

public class Quit extends BaseActivity {
	private String mcode;
	private EditText ed;
	private String txt;
	/**
	 * Multi-line summary built from a successful reply and passed to Confirm_out as its info text.
	 */
	private String result;
	/**
	 * Station that holds the material. It stays null until a reply parses, so report refuses the
	 * outbound until then.
	 */
	private String stationId;
	/**
	 * Created on the UI thread, so handleMessage runs there and may touch views that the network
	 * callback cannot.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				TextView tv1 = (TextView) Quit.this.findViewById(R.id.tv_mcode);
				TextView tv2 = (TextView) Quit.this.findViewById(R.id.tv_mtype);
				TextView tv3 = (TextView) Quit.this.findViewById(R.id.tv_mspci);
				TextView tv4 = (TextView) Quit.this.findViewById(R.id.tv_mcount);
				TextView tv5 = (TextView) Quit.this.findViewById(R.id.tv_mdate);
				TextView tv7 = (TextView) Quit.this.findViewById(R.id.tv_mcycle);
				TextView tv8 = (TextView) Quit.this.findViewById(R.id.tv_mdes);
				TextView tv9 = (TextView) Quit.this.findViewById(R.id.tv_maddress);
				//设置，当前站点
				TextView orgId = (TextView) Quit.this.findViewById(R.id.tv_orgId);
				TextView orgName = (TextView) Quit.this.findViewById(R.id.tv_orgName);
				//获取
				SharedPreferences preferences = getSharedPreferences("user",
						MODE_PRIVATE);
				// The current station shown comes from preferences, not from the reply.
				orgName.setText(preferences.getString("selectOrgName", ""));
				orgId.setText(preferences.getString("selectOrgId", ""));

				// The reply must contain both tag pairs, e.g. "<res>0</res><res1>{...}</res1>"
				// gives code "0" and data "{...}". If a tag is missing, a failure message is shown.
				String[] codeParts = txt == null ? new String[0] : txt.split("<res>");
				String[] dataParts = txt == null ? new String[0] : txt.split("<res1>");
				if (codeParts.length < 2 || dataParts.length < 2) {
					Toast.makeText(Quit.this, "获取数据失败", Toast.LENGTH_LONG).show();
					break;
				}
				// Splitting on the prefix "</res" keeps only the value: "0</res><res1>..." gives
				// "0", and "{...}</res1>" gives "{...}".
				String code = codeParts[1].split("</res")[0];
				String data = dataParts[1].split("</res1")[0];
				// getString throws when any listed key is missing, so views filled before that key
				// keep their values and a failure toast appears.
				if (!data.equals("") && code.equals("0")) {
					try {
						JSONObject json = new JSONObject(data);
						tv1.setText(json.getString("materialCode"));
						tv2.setText(json.getString("materialTypeA") + "/" + json.getString("materialTypeB") + "/"
								+ json.getString("materialName"));
						tv3.setText(json.getString("materialSpecification"));
						tv4.setText(json.getString("materialCount"));
						tv5.setText(json.getString("materialProductDate"));
						tv7.setText(json.getString("materialMainCycle"));
						tv8.setText(json.getString("materialExpiration"));
						tv9.setText(json.getString("storeAddress"));
						stationId = json.getString("stationId");
						result = "该物资信息:\n\n物资编码："+json.getString("materialCode")+"\n物资种类/品名：\n"+json.getString("materialTypeA") + "/" + json.getString("materialTypeB") + "/"
								+ json.getString("materialName")+"\n单位："+json.getString("materialSpecification")
														+"\n数量："+json.getString("materialCount")+"\n生产日期："+json.getString("materialProductDate")
								+"\n固定保养周期："+json.getString("materialMainCycle")
									+"\n保质期："+json.getString("materialExpiration")+"\n存放位置："+json.getString("storeAddress");

					} catch (JSONException e) {
						Toast.makeText(Quit.this, "获取数据失败", Toast.LENGTH_LONG).show();
					}
				} else if(!code.equals("0")||!data.equals("")){
					Toast.makeText(Quit.this, "获取数据失败", Toast.LENGTH_LONG).show();
				}


				break;
			case 1:
				Toast.makeText(Quit.this, "请检查网络设置！", Toast.LENGTH_LONG).show();
				break;
			}
		};
	};
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.quit);
		Intent it = getIntent();
		mcode = it.getStringExtra("mcode");
		queryMaterialInFor();
		ed = (EditText) this.findViewById(R.id.et_go);
		// Refills the destination with the value Confirm_out last sent.
		if(!Variable.outSource.isEmpty())
		{
			ed.setText(Variable.outSource);
		}
	}
	
	public void report(View vw){
		String s = ed.getText().toString().trim();
		if (TextUtils.isEmpty(s)) {
			Toast.makeText(this, "请填写物资去向！", Toast.LENGTH_SHORT).show();
			ed.requestFocus();
			// The keyboard is hidden and then toggled back, so it reopens on the focused
			// destination field.
			InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			// 隐藏输入键盘
			if (getCurrentFocus() != null) {
				inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
			// 弹出输入键盘
			inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);


		}else{
			String go = "\n物资去向："+s;
			// The destination line is appended to the summary shown on the confirm screen.
			String info = result+go;
			//判断操作人当前物资所在站点
			String selectOrgId = "";
			SharedPreferences preferences = getSharedPreferences("user",
					MODE_PRIVATE);
			selectOrgId = preferences.getString("selectOrgId", "");
			// The station id from preferences is compared with the reply's stationId. If no reply
			// has parsed, stationId is null, the comparison fails and this toast is shown.
			if(!selectOrgId.equals(stationId)){
				Toast.makeText(this, "非选择站点物品不可以出库！", Toast.LENGTH_SHORT).show();
			}else {
				// Quit is not finished here. Confirm_out's CLEAR_TOP navigation later removes it
				// from the stack.
				Intent it = new Intent(Quit.this, Confirm_out.class);
				it.putExtra("info", info);
				it.putExtra("go", s);
				it.putExtra("mcode", mcode);
				startActivity(it);
			}
		}	
		
	}
	
	public void back(View vw){
		Quit.this.finish();
	}
	
	
	
	
    /*********************
     * 查询物资库存信息功能逻辑
     **************************/
	
	private void queryMaterialInFor(){
		// Login name and user id default to empty strings when not stored.
		HttpParams ps = new HttpParams();
		String quest_name = "";
		String userId = "";
		SharedPreferences preferences = getSharedPreferences("user",
				MODE_PRIVATE);
		quest_name = preferences.getString("loginName", "");

		userId = preferences.getString("userId", "");
		
		ps.put("serialIn", BizSeqForServiceUtil.getNextSeq());//流水号
		ps.put("materialCode", mcode);//物资编码
		ps.put("creator", quest_name);//制单人
		ps.put("materialFlag", "1");
		ps.put("userId", userId);//用户ID
		
		IntenetRequest.getInstance().load(Loading.JSON_TEXT, this,
				Constant.queryMaterialInForUrl, ps, new CallBackLinstener() {
					@Override
					public void onsuccess(String result) {
						// The reply is stored before the message is sent, so the handler reads
						// this reply and not an earlier one.
						txt = result;
						handler.sendEmptyMessage(0);
					}
					@Override
					public void onfail(String err) {
						handler.sendEmptyMessage(1);
					}
				});
	}


}
