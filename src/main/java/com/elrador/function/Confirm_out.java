/*
 * Lets the user confirm a material outbound that was prepared on the previous screen, then acts on
 * the server's verdict. onCreate shows the summary passed in the launching intent and keeps the
 * material code and destination. report starts httpConfirm, which sends those values to the
 * outbound endpoint with the order id and the user's station data from shared preferences. The
 * reply's header errormsg picks one of three result dialogs, all shown in the same reused dialog.
 * Each dialog either returns to a scanner chosen by device brand or goes to the home screen, and
 * finishes this screen either way.
 */
package com.elrador.function;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrador.base.BaseActivity;
import com.elrador.constants.Constant;
import com.elrador.constants.Variable;
import com.elrador.internet.CallBackLinstener;
import com.elrador.internet.IntenetRequest;
import com.elrador.internet.Loading;
import com.elrador.newfragment.NewHomeActivity;
import com.elrador.scan.MipcaActivityCapture;
import com.elrador.scan.ScanCode;
import com.elrador.utils.WeiboDialogUtils;
import com.elrador.weiyingji.BizSeqForServiceUtil;
import com.elrador.weiyingji.R;
import com.lzy.okgo.model.HttpParams;

import org.json.JSONException;
import org.json.JSONObject;

public class Confirm_out extends BaseActivity {
	private String mcode;
	/**
	 * Destination typed on the previous screen. It is sent as materialTo and also copied into
	 * Variable.outSource, so the entry screen can refill its field next time.
	 */
	private String go;
	/**
	 * Single result dialog created once in onCreate. Its content view is replaced on each
	 * successful reply, so its buttons always belong to the latest result.
	 */
	private Dialog mDlgLogin;
	/**
	 * Loading dialog shown while the request runs. Both callbacks close it, so it never outlives
	 * the request.
	 */
	private Dialog mWeiboDialog = null;
	
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		mDlgLogin = new Dialog(this);
		// Dropping the title has to happen before the dialog gets content, which only happens
		// later in the response handler.
		mDlgLogin.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.confirm_out);
		Intent it = getIntent();
		String info = it.getStringExtra("info");
		go = it.getStringExtra("go");
		mcode = it.getStringExtra("mcode");
		// Shows the ready-made summary text as passed in, without parsing it.
		TextView tv1 = (TextView) this.findViewById(R.id.tv_infoma);
		tv1.setText(info);
		
	}
	
	public void report(View vw){
		// The view argument is ignored. Each tap sends a new request with a fresh serial number.
		httpConfirm();
	}
	
	public void back(View vw){
		Confirm_out.this.finish();
	}

    /*********************
     * 出库确认信息功能逻辑
     **************************/
	
	public void httpConfirm(){
		// The order id comes from the "orderId" preferences under key "id" and is sent as an empty
		// string when nothing is stored.
		HttpParams ps = new HttpParams();
		String quest_orderId = "";
		SharedPreferences preferences = getSharedPreferences("orderId",
				MODE_PRIVATE);
		quest_orderId = preferences.getString("id", "");
		String quest_name = "";
		String userId = "";
		String selectOrgId = "";
		String selectOrgName = "";
		// Every user field defaults to an empty string, so missing login data still produces a
		// request, just with blank values.
		preferences = getSharedPreferences("user", MODE_PRIVATE);
		{
			quest_name = preferences.getString("loginName", "");
			selectOrgId = preferences.getString("selectOrgId", "");
			selectOrgName = preferences.getString("selectOrgName", "");
			userId = preferences.getString("userId", "");
			}
		ps.put("serialIn", BizSeqForServiceUtil.getNextSeq());//流水号
		ps.put("orderId", quest_orderId);//订单号
		ps.put("materialCode", mcode);//物资编码
		ps.put("materialTo", go);//物资流向
		ps.put("creator", quest_name);//制单人
		ps.put("userId", userId);//用户ID

		//收取新参数
		ps.put("creator", quest_name);//制单人
		ps.put("materialTo", go);//选择的站点
		ps.put("orgId", selectOrgId);//当前站点
		ps.put("userId", userId);//userId
		ps.put("orgName", selectOrgName);//当前站点
		ps.put("stationId", selectOrgId);//当前站点ID
		ps.put("stationName", selectOrgName);//当前站点
		// Set before the request is sent, so the destination is remembered even if the call fails.
		Variable.outSource = go;
		
		// The loading dialog is opened before load so the user cannot see the screen idle while
		// waiting.
		mWeiboDialog = WeiboDialogUtils.createLoadingDialog(this, "请稍后...");
		IntenetRequest.getInstance().load(Loading.JSON_TEXT, this,
				Constant.outboundMaterialUrl, ps, new CallBackLinstener() {
					@Override
					public void onsuccess(String result) {
						// Every early return below leaves the screen as it is, with the spinner
						// already closed and no message shown.
						if (mWeiboDialog != null) {
							WeiboDialogUtils.closeDialog(mWeiboDialog);
						}		
						JSONObject json = null;
						try {
							json = new JSONObject(result);
						} catch (JSONException e) {
						}						
						if (json == null) {
							return;
						}					
						// Substring checks on the raw text run before the JSON lookups, so a reply
						// without these words quietly ends here.
						if (!result.contains("header"))
							return;	
						JSONObject header = null;
						try {
							header = json.getJSONObject("header");
						} catch (JSONException e) {
						}						
						if (header == null || !result.contains("errormsg"))
							return;	
						try {
							// Only the values "0", "1" and "true" produce a dialog; any other
							// value shows nothing. For example, {"header":{"errormsg":"1"}} opens
							// the already-outbound dialog. A JSONException thrown here is
							// swallowed.
							switch (header.getString("errormsg")) {
							// Server says the material does not exist: a failure icon, with the
							// same two buttons as the other results.
							case "0":
								Confirm_out.this.mDlgLogin.setCancelable(true);
								Confirm_out.this.mDlgLogin
										.setContentView(R.layout.dialog);
								ImageView image = (ImageView) Confirm_out.this.mDlgLogin
										.findViewById(R.id.dia_icon);
								image.setImageResource(R.drawable.dai_fail);
								Button active_btn_no = (Button) Confirm_out.this.mDlgLogin
										.findViewById(R.id.dia_no);
								active_btn_no.setText("继续出库");
								TextView tv = (TextView) Confirm_out.this.mDlgLogin
										.findViewById(R.id.dia_msg);
								tv.setText("物资不存在");
								Button active_btn_yes = (Button) Confirm_out.this.mDlgLogin
										.findViewById(R.id.dia_yes);

								active_btn_yes.setText("出库完毕");
								active_btn_no
										.setOnClickListener(new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												// Continue-scanning routing: the first two brand
												// strings open ScanCode, "alps" opens
												// MipcaActivityCapture with isSaler true, and any
												// other brand opens it with isSaler false. Every
												// branch passes id 1, uses CLEAR_TOP and finishes
												// this screen, so the confirm page is not left on
												// the back stack.
												Confirm_out.this.mDlgLogin
														.dismiss();
												if ("conquest-S10"
														.equals(Variable.deviceBrand)) {
													Intent it = new Intent(
															Confirm_out.this,
															ScanCode.class);
													it.putExtra("id", 1);
													it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
													startActivity(it);
													Confirm_out.this.finish();
												} else if ("H1"
														.equals(Variable.deviceBrand)) {
													Intent it = new Intent(
															Confirm_out.this,
															ScanCode.class);
													it.putExtra("id", 1);
													it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
													startActivity(it);
													Confirm_out.this.finish();
												} else if ("alps"
														.equals(Variable.deviceBrand)) {
													Variable.isSaler = true;
													Intent it = new Intent(
															Confirm_out.this,
															MipcaActivityCapture.class);
													it.putExtra("id", 1);
													it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
													startActivity(it);
													Confirm_out.this.finish();
												} else {
													Variable.isSaler = false;
													Intent it = new Intent(
															Confirm_out.this,
															MipcaActivityCapture.class);
													it.putExtra("id", 1);
													it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
													startActivity(it);
													Confirm_out.this.finish();
												}
											}
										});
								active_btn_yes
										.setOnClickListener(new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												// Finish button: CLEAR_TOP brings an existing home
												// screen forward and removes the screens above it.
												// This screen is also finished.
												Confirm_out.this.mDlgLogin
														.dismiss();
												Intent intent = new Intent(
														Confirm_out.this,
														NewHomeActivity.class);
												intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
												startActivity(intent);
												Confirm_out.this.finish();
											}
										});
								// The dialog is cancelable, so backing out of it leaves the user
								// on this screen with the report button still available.
								mDlgLogin.show();
								break;
							// Material already shipped: same layout and buttons as "0", with only
							// the message text changed.
							case "1":
								Confirm_out.this.mDlgLogin.setCancelable(true);
								Confirm_out.this.mDlgLogin
										.setContentView(R.layout.dialog);
								ImageView image1 = (ImageView) Confirm_out.this.mDlgLogin.findViewById(R.id.dia_icon);
								image1.setImageResource(R.drawable.dai_fail);
								Button active_btn_no1 = (Button) Confirm_out.this.mDlgLogin.findViewById(R.id.dia_no);
								active_btn_no1.setText("继续出库");
								TextView tv1 = (TextView) Confirm_out.this.mDlgLogin.findViewById(R.id.dia_msg);
								tv1.setText("该物资已出库");
								Button active_btn_yes1 = (Button) Confirm_out.this.mDlgLogin.findViewById(R.id.dia_yes);
								active_btn_yes1.setText("出库完毕");
								active_btn_no1.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										Confirm_out.this.mDlgLogin.dismiss();
										// 继续扫描
										if ("conquest-S10".equals(Variable.deviceBrand)) {
											Intent it = new Intent(Confirm_out.this, ScanCode.class);
											it.putExtra("id", 1);
											it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
											startActivity(it);
											Confirm_out.this.finish();
										} else if ("H1".equals(Variable.deviceBrand)) {
											Intent it = new Intent(Confirm_out.this, ScanCode.class);
											it.putExtra("id", 1);
											it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
											startActivity(it);
											Confirm_out.this.finish();
										} else if ("alps".equals(Variable.deviceBrand)) {
											Variable.isSaler = true;
											Intent it = new Intent(Confirm_out.this, MipcaActivityCapture.class);
											it.putExtra("id", 1);
											it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
											startActivity(it);
											Confirm_out.this.finish();
										} else {
											Variable.isSaler = false;
											Intent it = new Intent(Confirm_out.this, MipcaActivityCapture.class);
											it.putExtra("id", 1);
											it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
											startActivity(it);
											Confirm_out.this.finish();
										}
									}
								});
								active_btn_yes1.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										Confirm_out.this.mDlgLogin.dismiss();
										Intent intent = new Intent(Confirm_out.this,
												NewHomeActivity.class);
										intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
										startActivity(intent);
										Confirm_out.this.finish();
									}
								});
								mDlgLogin.show();
								break;
							// Success: the only branch that uses the success icon. Its buttons
							// route exactly like the failure cases.
							case "true":
								Confirm_out.this.mDlgLogin.setCancelable(true);
								Confirm_out.this.mDlgLogin.setContentView(R.layout.dialog);
								ImageView image2 = (ImageView) Confirm_out.this.mDlgLogin.findViewById(R.id.dia_icon);
								image2.setImageResource(R.drawable.dia_succx);
								Button next = (Button) Confirm_out.this.mDlgLogin.findViewById(R.id.dia_no);
								next.setText("继续出库");
								TextView tv2 = (TextView) Confirm_out.this.mDlgLogin.findViewById(R.id.dia_msg);
								tv2.setText("出库成功");
								Button end = (Button) Confirm_out.this.mDlgLogin.findViewById(R.id.dia_yes);
								end.setText("出库完毕");
								next.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										Confirm_out.this.mDlgLogin.dismiss();
										// 继续扫描
										if ("conquest-S10".equals(Variable.deviceBrand)) {
											Intent it = new Intent(Confirm_out.this, ScanCode.class);
											it.putExtra("id", 1);
											it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
											startActivity(it);
											Confirm_out.this.finish();
										} else if ("H1".equals(Variable.deviceBrand)) {
											Intent it = new Intent(Confirm_out.this, ScanCode.class);
											it.putExtra("id", 1);
											it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
											startActivity(it);
											Confirm_out.this.finish();
										} else if ("alps".equals(Variable.deviceBrand)) {
											Variable.isSaler = true;
											Intent it = new Intent(Confirm_out.this, MipcaActivityCapture.class);
											it.putExtra("id", 1);
											it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
											startActivity(it);
											Confirm_out.this.finish();
										} else {
											Variable.isSaler = false;
											Intent it = new Intent(Confirm_out.this, MipcaActivityCapture.class);
											it.putExtra("id", 1);
											it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
											startActivity(it);
											Confirm_out.this.finish();
										}
									}
								});
								end.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										Confirm_out.this.mDlgLogin.dismiss();
										Intent intent = new Intent(Confirm_out.this,
												NewHomeActivity.class);
										intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
										startActivity(intent);
										Confirm_out.this.finish();
									}
								});
								mDlgLogin.show();
								break;
							}
						} catch (JSONException e) {
						}	
					}					
					@Override
					public void onfail(String err) {
						// Failure only closes the spinner, shows no message and stays here, so
						// report can be tapped again.
						if (mWeiboDialog != null) {
							WeiboDialogUtils.closeDialog(mWeiboDialog);
						}
					}
				});
		}


}
