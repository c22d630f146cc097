/*
 * Lets the user apply to join the organization tied to a station. onCreate reads stationId from
 * the launching intent and queries the server for that station's organization; a successful reply
 * fills orgName and orgId and shows the name. The apply button then sends orgId, the user ID from
 * the user preferences and the typed reason, and a reply state of 1 closes the screen.
 */
package com.elrador.weiyingji;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.elrador.base.BaseActivity;
import com.elrador.constants.Constant;
import com.elrador.internet.CallBackLinstener;
import com.elrador.internet.IntenetRequest;
import com.elrador.internet.Loading;
import com.elrador.utils.ToastUtil;
import com.elrador.utils.WeiboDialogUtils;
import com.lzy.okgo.model.HttpParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 申请添加组织
 */
public class AddOrgActivity extends BaseActivity {
    private String orgName, orgId;
    /**
     * Replaced in onCreate by the intent's stationId extra.
     */
    private String stationId="";
    private Dialog mWeiboDialog = null;
    TextView tvOrgName;
    EditText edReason;
    Button btApply;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_add_org);
        ButterKnife.bind(this);
        super.onCreate(savedInstanceState);
        stationId=getIntent().getStringExtra("stationId");
        httpOrgByStation();
    }

    /**
     * 根据站点ID查询组织
     */
    private void httpOrgByStation() {
        mWeiboDialog = WeiboDialogUtils.createLoadingDialog(this, "加载中...");
        HttpParams params = new HttpParams();
        params.put("stationId", stationId);
        IntenetRequest.getInstance().load(Loading.JSON_TEXT, this,
                Constant.getOrgByStationUrl, params,
                new CallBackLinstener() {

                    @Override
                    public void onsuccess(String result) {
                        // The loading dialog is closed before parsing, so a malformed reply still
                        // ends the loading state; a JSONException is only printed.
                        if (mWeiboDialog != null) {
                            WeiboDialogUtils.closeDialog(mWeiboDialog);
                        }
                        try {
                            JSONObject object = new JSONObject(result);
                            if (object.has("data")) {
                                // getString renders a JSON null as the text null, so a reply like
                                // {"data":null,"message":"..."} shows the message and closes the
                                // screen.
                                if (object.getString("data")==null||"null".equals(object.getString("data"))){
                                    ToastUtil.showLongToast(object.getString("message"));
                                    finish();
                                }else {
                                    // Only this branch sets orgId; if data is absent the screen
                                    // stays open with no organization and the apply button does
                                    // nothing.
                                    JSONObject Jobj = object.getJSONObject("data");
                                    orgName = Jobj.getString("orgName");
                                    orgId = Jobj.getString("orgId");
                                    tvOrgName.setText(orgName);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onfail(String result) {
                        if (mWeiboDialog != null) {
                            WeiboDialogUtils.closeDialog(mWeiboDialog);
                        }
                    }
                });
    }

    public void back(View v) {
        finish();
    }

    public void onViewClicked() {
        // orgId is null until the station lookup succeeds, so taps before then, or after a failed
        // lookup, are ignored.
        if (orgId == null) {
            return;
        }
        httpAddOrgApply();
    }
    /**
     * 申请加入组织
     */
    private void httpAddOrgApply() {
        mWeiboDialog = WeiboDialogUtils.createLoadingDialog(this, "申请中...");
        // An empty user ID is sent when none is stored in the user preferences.
        String userId = getSharedPreferences("user", MODE_PRIVATE).getString("userId", "");
        HttpParams params = new HttpParams();
        params.put("userId", userId);
        params.put("text", "1");
        params.put("addOrg", orgId);
        // The reason is sent as typed and may be empty.
        params.put("message", edReason.getText().toString());
        IntenetRequest.getInstance().load(Loading.JSON_TEXT, this,
                Constant.userAddOrgUrl, params,
                new CallBackLinstener() {

                    @Override
                    public void onsuccess(String result) {
                        if (mWeiboDialog != null) {
                            WeiboDialogUtils.closeDialog(mWeiboDialog);
                        }
                        try {
                            JSONObject object = new JSONObject(result);
                            if (object.has("state")) {
                                // State 1 means the application went through: toast and close. Any
                                // other state shows the server message if there is one and keeps
                                // the screen open for another try; a reply without state does
                                // nothing.
                                if (object.getInt("state")==1) {
                                    ToastUtil.showLongToast("申请已发送");
                                    finish();
                                } else {
                                    if (object.has("message")){
                                        ToastUtil.showLongToast(object.getString("message"));
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // A network failure only closes the dialog; no message is shown.
                    @Override
                    public void onfail(String result) {
                        if (mWeiboDialog != null) {
                            WeiboDialogUtils.closeDialog(mWeiboDialog);
                        }
                    }
                });
    }
}
