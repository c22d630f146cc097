/*
 * Shows one material record, identified by the "mcode" extra, and lets the user edit or delete it.
 * onResume queries the server and hands the raw reply to the handler, which parses it into
 * uaMaterialHistory, fills the text view and shows or hides both buttons. The update button first
 * checks the stored position locally, then asks the server for permission before opening the edit
 * screen with the parsed record. The delete button opens a confirmation dialog whose OK action
 * sends the delete request and closes this screen on success.
 */
package com.elrador.function;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.elrador.base.BaseActivity;
import com.elrador.constants.Constant;
import com.elrador.hibernate.UpdateMaterialHistory;
import com.elrador.internet.CallBackLinstener;
import com.elrador.internet.IntenetRequest;
import com.elrador.internet.Loading;
import com.elrador.utils.ToastUtil;
import com.elrador.utils.WeiboDialogUtils;
import com.elrador.weiyingji.BizSeqForServiceUtil;
import com.elrador.weiyingji.InputRecordDetailActivity;
import com.elrador.weiyingji.R;
import com.google.gson.Gson;
import com.lzy.okgo.model.HttpParams;

import org.json.JSONException;
import org.json.JSONObject;

public class info extends BaseActivity{

    private TextView tv_info;
    /**
     * txt holds the raw query reply for the handler to parse, result holds the formatted text
     * shown in tv_info, and mcode is the material code every request sends.
     */
    private String mcode, txt, result;
    private Button btnDelete, btnUpdate;
    private Dialog mWeiboDialog = null;
    private String tvDoor = "";
    /**
     * Set only when a query reply parses into a record; httpPower passes it to the edit screen as
     * it stands at that moment.
     */
    private UpdateMaterialHistory uaMaterialHistory = null;
    View inflate;
    Dialog dialog;
    TextView meg;
    TextView cancle;
    TextView ok;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.information);
        tv_info = (TextView) findViewById(R.id.tv_info);
        btnDelete = (Button) findViewById(R.id.btn_delete);
        btnUpdate = (Button) findViewById(R.id.btn_update);

        // Every request on this screen uses this code, so the screen expects the caller to supply
        // the "mcode" extra.
        mcode = getIntent().getStringExtra("mcode");

        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog();
            }
        });

        btnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences sp = getSharedPreferences("user", MODE_PRIVATE);
                String position = sp.getString("position", "");
                // Only the stored position values "1", "5" and "4" reach the server permission
                // check; any other value, including the empty default, only shows a toast.
                if (position.equals("1")||position.equals("5")||position.equals("4")){
                    httpPower();
                }else {
                    Toast.makeText(info.this, "\u4ec5\u7ad9\u957f\u548c\u7ba1\u7406\u5458\u53ef\u4ee5\u4fee\u6539\u7269\u8d44", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * 删除物资提醒对话框
     */
    public void showDialog() {
        // The Dialog object is created once and reused, but its content view is inflated again on
        // each call, so meg, cancle and ok always point at the views currently shown.
        if(dialog == null) {
            dialog = new Dialog(this, R.style.ActionSheetDialogStyle);
        }
        inflate = LayoutInflater.from(this).inflate(R.layout.layout_dialog_confirm, null);
        meg = (TextView) inflate.findViewById(R.id.tv_confirm_message);
        cancle = (TextView) inflate.findViewById(R.id.btn_cancel);
        ok = (TextView) inflate.findViewById(R.id.btn_ok);
        dialog.setContentView(inflate);
        meg.setText("\u786e\u5b9a\u5220\u9664\u8be5\u7269\u8d44\u5417\uff1f");
        dialog.show();

        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed before the request starts, so a second OK tap on the
                // same dialog cannot send another delete.
                dialog.dismiss();
                deleteMateria();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The query runs on every resume, not only on create, so the record shown here refreshes
        // after returning from the edit screen.
        queryMaterialInFor();
    }

    private void httpPower() {
        //判断当前账号是否有修改数据的权限
        //orgId
        //MaterialId //物资编码
        SharedPreferences sp = getSharedPreferences("user", MODE_PRIVATE);
        String orgId = sp.getString("orgId", "");
        HttpParams params = new HttpParams();
        params.put("orgId", orgId);
        params.put("MaterialId", mcode);
        IntenetRequest.getInstance().load(Loading.JSON_TEXT, info.this, Constant.getMaterialPermissionsUrl, params, new CallBackLinstener() {
            @Override
            public void onsuccess(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    int state = jsonObject.getInt("state");
                    // A state of 1 opens the edit screen with the record wrapped in a Bundle under
                    // "data"; any other state shows a denial toast, and a reply that is not JSON
                    // or has no "state" key is only logged.
                    if (state == 1) {
                        //说明有修改该物资的权限
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("data", uaMaterialHistory);
                        Intent intent = new Intent(info.this, InputRecordDetailActivity.class);
                        intent.putExtra("data", bundle);
                        startActivity(intent);
                    } else {
                        ToastUtil.showLongToast("\u4ec5\u8be5\u7ad9\u7ad9\u957f\u53ca\u4ee5\u4e0a\u6743\u9650\u53ef\u4fee\u6539\u7269\u8d44");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onfail(String s) {

            }
        });
    }

    public void back(View view) {
        this.finish();
    }

    private void queryMaterialInFor() {
        HttpParams params = new HttpParams();
        SharedPreferences sp = getSharedPreferences("user", MODE_PRIVATE);
        String loginName = sp.getString("loginName", "");
        String userId = sp.getString("userId", "");
        // Each query sends a new sequence number from BizSeqForServiceUtil together with the
        // material code and user identity from the "user" preferences.
        params.put("serialIn", BizSeqForServiceUtil.getNextSeq());
        params.put("materialCode", mcode);
        params.put("creator", loginName);
        params.put("materialFlag", "1");
        params.put("userId", userId);
        IntenetRequest.getInstance().load(Loading.JSON_TEXT, this, Constant.queryMaterialInForUrl, params, new CallBackLinstener() {
            @Override
            public void onsuccess(String result) {
                // The reply is stored in txt before the message is sent, because the handler reads
                // the text from this field and not from the message.
                txt = result;
                handler.sendEmptyMessage(0);
            }

            @Override
            public void onfail(String result) {
                handler.sendEmptyMessage(1);
            }
        });
    }
    /**
     * What 0 means is a successful reply waiting in txt, and 1 means a failed request; both
     * outcomes end with the buttons visible only when a record was parsed.
     */
    private android.os.Handler handler = new android.os.Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // For a reply "<res>0</res><res1>{...}</res1>", splitting on "<res>" gives
                    // ["", "0</res><res1>{...}</res1>"] and then "</res" keeps "0"; splitting on
                    // "<res1>" gives ["<res>0</res>", "{...}</res1>"] and then "</res1" keeps
                    // "{...}".
                    String[] resParts = txt.split("<res>");
                    String[] exParts = txt.split("<res1>");
                    // When either tag is missing the split leaves one part, so both buttons are
                    // hidden instead of indexing past the end of the array.
                    if (resParts.length < 2 || exParts.length < 2) {
                        btnDelete.setVisibility(View.GONE);
                        btnUpdate.setVisibility(View.GONE);
                        break;
                    }
                    String res = resParts[1].split("</res")[0];
                    String ex = exParts[1].split("</res1")[0];
                    // A record is shown only when res is "0" and the res1 body is non-empty; that
                    // body is parsed with Gson as an UpdateMaterialHistory.
                    if(!ex.equals("")&&res.equals("0")) {
                        Log.e("ex===" , ex);
                        Gson gson = new Gson();
                        uaMaterialHistory = gson.fromJson(ex, UpdateMaterialHistory.class);
                        String tvDoor1 = "";
                        String materialLocation = uaMaterialHistory.getMaterialLocation();
                        // A null location is mapped to "null" first, because a switch on a null
                        // String throws NullPointerException. Codes "1" to "8" give a door label
                        // built around the same digit; "000", null and every other value share one
                        // fallback label.
                        switch (materialLocation == null ? "null" : materialLocation) {
                            case "1":
                                tvDoor1 = "1\u53f7\u95e8";
                                break;
                            case "2":
                                tvDoor1 = "2\u53f7\u95e8";
                                break;
                            case "3":
                                tvDoor1 = "3\u53f7\u95e8";
                                break;
                            case "4":
                                tvDoor1 = "4\u53f7\u95e8";
                                break;
                            case "5":
                                tvDoor1 = "5\u53f7\u95e8";
                                break;
                            case "6":
                                tvDoor1 = "6\u53f7\u95e8";
                                break;
                            case "7":
                                tvDoor1 = "7\u53f7\u95e8";
                                break;
                            case "8":
                                tvDoor1 = "8\u53f7\u95e8";
                                break;
                            case "000":
                                tvDoor1 = "\u65e0";
                                break;
                            case "null":
                                tvDoor1 = "\u65e0";
                                break;
                            default:
                                tvDoor1 = "\u65e0";
                                break;
                        }
                        tvDoor = tvDoor1;


                        // Each line is a fixed label followed by a getter result, so a null field
                        // appears as the text "null". The type, subtype and name are joined with
                        // backslashes on a line of their own.
                        result = "\u7269\u8d44\u7f16\u7801\uff1a" + uaMaterialHistory.getMaterialCode() + "\n"
                                + "\u7269\u8d44\u79cd\u7c7b\\\u54c1\u540d\uff1a" + "\n" + uaMaterialHistory.getMaterialTypeA() + "\\" +
                                uaMaterialHistory.getMaterialTypeB() +
                                "\\" + uaMaterialHistory.getMaterialName() + "\n"
                                + "\u89c4\u683c\uff1a" + uaMaterialHistory.getMaterialSpecification() + "\n"
                                + "\u6570\u91cf\uff1a" + uaMaterialHistory.getMaterialCount() + "\n"
                                + "\u95e8\u9501\u53f7\uff1a" + tvDoor + "\n"
                                + "\u751f\u4ea7\u65e5\u671f\uff1a" + uaMaterialHistory.getMaterialProductDate() + "\n"
                                + "\u56fa\u5b9a\u4fdd\u517b\u5468\u671f\uff1a" + uaMaterialHistory.getMaterialMainCycle() + "\n"
                                + "\u4fdd\u8d28\u671f\uff1a" + uaMaterialHistory.getMaterialExpiration() + "\n"
                                + "\u7269\u8d44\u6765\u6e90\uff1a" + uaMaterialHistory.getMaterialSource() + "\n"
                                + "\u5b58\u653e\u4f4d\u7f6e\uff1a" + uaMaterialHistory.getStoreAddress() + "\n"
                                + "\u7ad9\u70b9\u540d\u79f0\uff1a" + uaMaterialHistory.getStationName();
                        tv_info.setText(result);
                        tv_info.setVisibility(View.VISIBLE);
                        btnDelete.setVisibility(View.VISIBLE);
                        btnUpdate.setVisibility(View.VISIBLE);
                    } else if (res.equals("0")&&ex.equals("")) {//该物资不在站中
                        btnDelete.setVisibility(View.GONE);
                        btnUpdate.setVisibility(View.GONE);
                        Toast.makeText(info.this, "\u8be5\u7269\u8d44\u4e0d\u5728\u7ad9\u4e2d\uff01", Toast.LENGTH_LONG).show();
                    }else {
                        btnDelete.setVisibility(View.GONE);
                        btnUpdate.setVisibility(View.GONE);
                    }
                    break;
                case 1:
                    btnDelete.setVisibility(View.GONE);
                    btnUpdate.setVisibility(View.GONE);
                    Toast.makeText(info.this, "\u8bf7\u68c0\u67e5\u7f51\u7edc\u8bbe\u7f6e\uff01", Toast.LENGTH_LONG).show();
                    break;
            }
        }
    };

    private void deleteMateria() {
        // The loading dialog is closed on both success and failure, so it cannot stay on screen
        // after the request finishes.
        mWeiboDialog = WeiboDialogUtils.createLoadingDialog(this, "\u5220\u9664\u4e2d...");

        SharedPreferences sp = getSharedPreferences("user", MODE_PRIVATE);
        String loginName = sp.getString("loginName", "");
        String userId = sp.getString("userId", "");
        String orgId = sp.getString("orgId", "");
        String userName = sp.getString("userName", "");
        //materialCode 物资编码
        //userName 姓名
        //loginName 用户名
        //userId 用户ID
        //userOrgId 组织ID
        HttpParams params = new HttpParams();
        // The server receives the material code along with the user's login name, id, display name
        // and organisation id, all read from the "user" preferences with empty strings as
        // defaults.
        params.put("materialCode", mcode);
        params.put("loginName", loginName);
        params.put("userId", userId);
        params.put("userName", userName);
        params.put("userOrgId", orgId);
        IntenetRequest.getInstance().load(Loading.JSON_TEXT, this, Constant.deleteMaterialUrl, params, new CallBackLinstener() {
            @Override
            public void onsuccess(String result) {
                if (mWeiboDialog != null) {
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                }
                // The reply is tested with plain substring checks, "true" first: a reply
                // containing both words counts as success and closes the screen, and a reply
                // containing neither gives no message.
                if (result.contains("true")) {
                    ToastUtil.showLongToast("\u5220\u9664\u6210\u529f");
                    info.this.finish();
                } else if (result.contains("false")) {
                    ToastUtil.showLongToast("\u5220\u9664\u5931\u8d25\uff0c\u4ec5\u8be5\u7ad9\u7ad9\u957f\u53ef\u5220\u9664\u7269\u8d44");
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

}
