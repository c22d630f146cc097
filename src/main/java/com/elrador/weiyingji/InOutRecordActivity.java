/*
 * Shows one visitor's record fetched from the server and lets the user approve the visitor or
 * register them going out or coming in. onCreate reads the weiXinId extra and calls httpPersonMsg,
 * whose reply fills the text views, loads the two ID photos and picks which panel to show. Clicks
 * arrive at onViewClicked, which opens the visitor's history list, enlarges a photo, or starts
 * httpShenHe or httpCheck. All three requests send orgId from the "user" preferences, share the
 * dialog field for their loading spinner and handle the JSON reply in a callback.
 */
package com.elrador.weiyingji;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elrador.base.BaseActivity;
import com.elrador.clazz.Visiter;
import com.elrador.constants.Constant;
import com.elrador.internet.CallBackLinstener;
import com.elrador.internet.IntenetRequest;
import com.elrador.internet.Loading;
import com.elrador.utils.ActivityUtil;
import com.elrador.utils.KeyValuePair;
import com.elrador.utils.ToastUtil;
import com.elrador.utils.WeiboDialogUtils;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.lzy.okgo.model.HttpParams;

import org.json.JSONException;
import org.json.JSONObject;

public class InOutRecordActivity extends BaseActivity {

    /**
     * Filled by ButterKnife.bind in onCreate; these fields stay null until then.
     */
    @Bind(R.id.search)
    TextView search;
    @Bind(R.id.tv_name)
    TextView tvName;
    @Bind(R.id.tv_sex)
    TextView tvSex;
    @Bind(R.id.tv_ic_card)
    TextView tvIcCard;
    @Bind(R.id.tv_hukou)
    TextView tvHukou;
    @Bind(R.id.tv_phone)
    TextView tvPhone;
    @Bind(R.id.tv_now_address)
    TextView tvNowAddress;
    @Bind(R.id.tv_house_type)
    TextView tvHouseType;
    @Bind(R.id.tv_car_number)
    TextView tvCarNumber;
    /**
     * Temperature entry: it must be non-blank before a coming-in registration is sent, and its raw
     * text goes out as the text parameter.
     */
    @Bind(R.id.tv_tiwen)
    EditText tvTiwen;
    @Bind(R.id.btn_out)
    TextView btnOut;
    @Bind(R.id.btn_in)
    TextView btnIn;
    @Bind(R.id.ll_btnall)
    LinearLayout llBtnall;
    /**
     * Free-text remark, sent unchanged as the message parameter of httpCheck.
     */
    @Bind(R.id.tv_beizhu)
    EditText tvBeizhu;
    @Bind(R.id.iv_photo1)
    ImageView ivPhoto1;
    @Bind(R.id.iv_photo2)
    ImageView ivPhoto2;
    @Bind(R.id.ll_photo)
    LinearLayout llPhoto;
    @Bind(R.id.iv_shenhe)
    ImageView ivShenhe;
    @Bind(R.id.iv_weishenhe)
    ImageView ivWeishenhe;
    @Bind(R.id.btn_agree)
    TextView btnAgree;
    @Bind(R.id.btn_refused)
    TextView btnRefused;
    @Bind(R.id.ll_shenhe)
    LinearLayout llShenhe;

    /**
     * Holds the loading dialog of the most recent request; each callback closes whatever dialog
     * this field references when its reply arrives.
     */
    private Dialog dialog = null;
    /**
     * Filled from the data object of httpPersonMsg. The photo clicks read its photo paths, so it
     * is null until that reply has been parsed.
     */
    private Visiter visiter;
    /**
     * Id passed in by the caller. It is sent as VisitId when loading, as volunId when approving
     * and as userId when registering, and it is forwarded to the history list.
     */
    private String weiXinId = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Layout is set and views bound before super.onCreate, so the fields are already assigned
        // when the base class's onCreate runs.
        setContentView(R.layout.activity_in_out_record);
        ButterKnife.bind(this);
        super.onCreate(savedInstanceState);
        // Keeps the keyboard closed on entry even though the screen has two EditTexts.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        weiXinId = getIntent().getStringExtra("weiXinId");
        // The request starts from onCreate, so the fields stay empty until the reply arrives.
        httpPersonMsg();
    }

    public void back(View v) {
        finish();
    }

    /**
     * orgId falls back to an empty string when none has been stored, and is sent as is.
     */
    private void httpPersonMsg() {
        dialog = WeiboDialogUtils.createLoadingDialog(InOutRecordActivity.this, "请求中...");
        HttpParams params = new HttpParams();
        SharedPreferences preferences = getSharedPreferences("user", MODE_PRIVATE);
        String orgId = preferences.getString("orgId", "");
        params.put("orgId", orgId);
        params.put("VisitId", weiXinId);

        IntenetRequest.getInstance().load(Loading.JSON_TEXT, InOutRecordActivity.this, Constant.getVisitInfoUrl, params, new CallBackLinstener() {
            @Override
            public void onsuccess(String o) {
                // Closed before parsing, so the spinner goes away even when the reply is malformed
                // or has no data.
                if (dialog != null) {
                    WeiboDialogUtils.closeDialog(dialog);
                }
                Gson gson = new Gson();
                try {
                    JSONObject object = new JSONObject(o);
                    // Without a data key nothing is filled and the screen keeps its empty fields.
                    // A data value that parses to null is treated as a missing person: a toast is
                    // shown and the activity closes.
                    if (object.has("data")){
                        visiter = gson.fromJson(object.getString("data") ,Visiter.class);

                        if (visiter != null){
                            tvName.setText(visiter.getVolunteer_name());
                            // Only "0" maps to male; any other value, null included, shows female.
                            if ("0".equals(visiter.getGender())){
                                tvSex.setText("男");
                            }else {
                                tvSex.setText("女");
                            }
                            tvIcCard.setText(visiter.getIdNumber());
                            tvHukou.setText(visiter.getCensusegRister());
                            tvPhone.setText(visiter.getTel());
                            tvNowAddress.setText(visiter.getAddress());

                            // Null shows unknown; "0", "1" and "2" map to owner, tenant and
                            // visitor, and any other value leaves the text as it was.
                            if (visiter.getUserType() == null){
                                tvHouseType.setText("未知");
                            }else {
                                switch (visiter.getUserType()){
                                    case "0":
                                        tvHouseType.setText("业主");
                                        break;
                                    case "1":
                                        tvHouseType.setText("租户");
                                        break;
                                    case "2":
                                        tvHouseType.setText("访客");
                                        break;
                                }
                            }
                            tvCarNumber.setText(visiter.getCarNumber());
                            if (visiter.getIdcardPhoto1() == null){
                                llPhoto.setVisibility(View.GONE);
                            }else {
                                llPhoto.setVisibility(View.VISIBLE);
                                Glide.with(InOutRecordActivity.this).load("http://" + visiter.getIdcardPhoto1()).into(ivPhoto1);
                                Glide.with(InOutRecordActivity.this).load("http://" + visiter.getIdcardPhoto2()).into(ivPhoto2);
                            }

                            // Null and "0" both count as not yet audited: the unaudited mark and
                            // the agree/refuse row show and the in/out buttons hide. Any other
                            // value shows the audited mark and the in/out buttons, the same state
                            // httpShenHe switches to on success.
                            if (visiter.getAudit() == null){
                                ivWeishenhe.setVisibility(View.VISIBLE);
                                ivShenhe.setVisibility(View.GONE);

                                llShenhe.setVisibility(View.VISIBLE);
                                llBtnall.setVisibility(View.GONE);
                            }else {
                                if ("0".equals(visiter.getAudit())){
                                    ivWeishenhe.setVisibility(View.VISIBLE);
                                    ivShenhe.setVisibility(View.GONE);

                                    llShenhe.setVisibility(View.VISIBLE);
                                    llBtnall.setVisibility(View.GONE);
                                }else {
                                    ivShenhe.setVisibility(View.VISIBLE);
                                    ivWeishenhe.setVisibility(View.GONE);

                                    llShenhe.setVisibility(View.GONE);
                                    llBtnall.setVisibility(View.VISIBLE);
                                }
                            }

                        }else {
                            ToastUtil.showLongToast("未获取到人员信息");
                            finish();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onfail(String o) {
                // A failed request only removes the spinner; no message is shown and the activity
                // stays open with empty fields.
                if (dialog != null) {
                    WeiboDialogUtils.closeDialog(dialog);
                }
            }
        });
    }

    /**
     * One handler serves all seven clickable views, dispatched on the view id.
     */
    @OnClick({R.id.search, R.id.btn_out, R.id.btn_in, R.id.iv_photo1, R.id.iv_photo2, R.id.btn_agree, R.id.btn_refused})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.search:
                // Opens the history list for the same person, passing weiXinId under the key
                // InOutRecordPersonActivity reads.
                ActivityUtil.start(InOutRecordActivity.this, InOutRecordPersonActivity.class, new KeyValuePair("weiXinId",weiXinId));
                break;
            case R.id.btn_out:
                // Going out needs no temperature, so status "0" is sent straight away.
                httpCheck("0");
                break;
            case R.id.btn_in:
                // Whitespace-only input counts as empty: "  " is rejected with a toast and no
                // request is made, while accepted input is sent untrimmed.
                if (tvTiwen.getText().toString().trim().isEmpty()){
                    ToastUtil.showLongToast("请输入体温");
                    return;
                }
                httpCheck("1");
                break;
            case R.id.iv_photo1:
                Intent intent = new Intent(InOutRecordActivity.this, FillImageUrlActivity.class);
                intent.putExtra("data", "http://" + visiter.getIdcardPhoto1());
                startActivity(intent);
                break;
            case R.id.iv_photo2:
                Intent intent2 = new Intent(InOutRecordActivity.this, FillImageUrlActivity.class);
                intent2.putExtra("data", "http://" + visiter.getIdcardPhoto2());
                startActivity(intent2);
                break;
            case R.id.btn_agree:
                httpShenHe();
                break;
            case R.id.btn_refused:
                // Refusing sends nothing to the server; it only closes the screen.
                finish();
                break;
        }
    }

    private void httpShenHe(){
        dialog = WeiboDialogUtils.createLoadingDialog(InOutRecordActivity.this, "审批中...");
        HttpParams params = new HttpParams();
        SharedPreferences preferences = getSharedPreferences("user", MODE_PRIVATE);
        String orgId = preferences.getString("orgId", "");
        params.put("orgId", orgId);
        // The approval is keyed by weiXinId as volunId; the reply's state field decides the
        // outcome.
        params.put("volunId", weiXinId);

        IntenetRequest.getInstance().load(Loading.JSON_TEXT, InOutRecordActivity.this, Constant.addVolunteerCarUrl, params, new CallBackLinstener() {
            @Override
            public void onsuccess(String o) {
                if (dialog != null) {
                    WeiboDialogUtils.closeDialog(dialog);
                }
                try {
                    JSONObject object = new JSONObject(o);
                    if (object.has("state")){
                        // State 1 switches the panels exactly as a non-"0" audit value does in
                        // httpPersonMsg, so the user can go on to register in or out without
                        // reloading.
                        if (object.getInt("state") == 1){
                            ToastUtil.showLongToast("审核成功");
                            ivShenhe.setVisibility(View.VISIBLE);
                            ivWeishenhe.setVisibility(View.GONE);

                            llShenhe.setVisibility(View.GONE);
                            llBtnall.setVisibility(View.VISIBLE);
                        }else {
                            // Any other state shows the server's message if present. A reply
                            // without state does nothing beyond closing the spinner.
                            if (object.has("message")){
                                ToastUtil.showLongToast(object.getString("message"));
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onfail(String o) {
                if (dialog != null) {
                    WeiboDialogUtils.closeDialog(dialog);
                }
            }
        });
    }

    /**
     * @param s 0 是出门 1 是入门
     */
    private void httpCheck(String s) {
        dialog = WeiboDialogUtils.createLoadingDialog(InOutRecordActivity.this, "请求中...");
        HttpParams params = new HttpParams();
        SharedPreferences preferences = getSharedPreferences("user", MODE_PRIVATE);
        String orgId = preferences.getString("orgId", "");
        // Two different ids go out: the visitor's weiXinId as userId and the logged-in user's
        // stored userId as creator. The stored one falls back to an empty string.
        String userId = preferences.getString("userId", "");
        params.put("userId", weiXinId);
        params.put("status", s);
        params.put("orgId", orgId);
        params.put("creator", userId);
        params.put("message", tvBeizhu.getText().toString());
        params.put("text", tvTiwen.getText().toString());

        IntenetRequest.getInstance().load(Loading.JSON_TEXT, InOutRecordActivity.this, Constant.addUserInOutUrl, params, new CallBackLinstener() {
            @Override
            public void onsuccess(String o) {
                if (dialog != null) {
                    WeiboDialogUtils.closeDialog(dialog);
                }
                try {
                    JSONObject object = new JSONObject(o);
                    if (object.has("state")){
                        // Only state 1 closes the screen; on any other state the user stays and
                        // can press again.
                        if (object.getInt("state") == 1){
                            ToastUtil.showLongToast("登记成功");
                            finish();
                        }else {
                            if (object.has("message")){
                                ToastUtil.showLongToast(object.getString("message"));
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onfail(String o) {
                // On failure the screen stays open with all input kept.
                if (dialog != null) {
                    WeiboDialogUtils.closeDialog(dialog);
                }
            }
        });
    }
}
