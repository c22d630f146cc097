/*
 * Shows one scrapped material's details and lets the user send it out as scrapped. On creation a
 * worker thread posts the material id, stores the reply text in responseObj and signals the
 * main-thread handler, which fills the views and keeps the material code and station. Confirming
 * the dialog sends an outbound request through IntenetRequest. If the reply header's errormsg is
 * "true", handler message 3 starts another worker that posts a maintenance record with state 2. An
 * HTTP 200 reply to that record sends message 4, which closes the screen with RESULT_OK.
 */
package com.elrador.weiyingji;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.elrador.base.BaseActivity;
import com.elrador.constants.Constant;
import com.elrador.hibernate.UaMaterialMaintainRecord;
import com.elrador.internet.CallBackLinstener;
import com.elrador.internet.IntenetRequest;
import com.elrador.utils.ToastUtil;
import com.elrador.utils.WeiboDialogUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lzy.okgo.model.HttpParams;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class MaterialScrapDetail extends BaseActivity {

    private String materialId;
    private String responseObj = "";
    /**
     * mcode is set only when detail message 0 parses fully, and the outbound and record requests
     * both send it. selectOrgName and selectOrgId stay null unless the detail reply has
     * stationName and stationId.
     */
    private String mcode,selectOrgName,selectOrgId;
    /**
     * go is sent as materialTo in httpConfirm.
     */
    private String go,txt,txt1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.material_scrap_detail);
        // getExtras() must hold a "materialId" string, because it is read before any request is
        // built.
        materialId = getIntent().getExtras().getString("materialId");
        go = "报废出库";
        // The network call runs off the main thread, and results come back through handler
        // messages.
        new Thread(new Runnable(){
            public void run(){
                get();
            }
        }).start();
    }

    // 0: detail loaded, 1: connection failed, 3: outbound accepted, 4: scrap recorded, 6: already out
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    try {
                        JSONObject obj = new JSONObject(responseObj);
                        ((TextView)findViewById(R.id.mt_scrap_mcode)).setText(obj.getString("materialCode"));
                        ((TextView)findViewById(R.id.mt_scrap_name)).setText(obj.getString("materialTypeName"));
                        ((TextView)findViewById(R.id.mt_scrap_count)).setText(obj.getString("materialCount"));
                        ((TextView)findViewById(R.id.mt_scrap_unit)).setText(obj.getString("unit"));
                        ((TextView)findViewById(R.id.mt_scrap_spec)).setText(obj.getString("materialSpecification"));
                        ((TextView)findViewById(R.id.mt_scrap_assistunit)).setText(obj.getString("assistunit"));
                        ((TextView)findViewById(R.id.mt_scrap_assistunitCount)).setText(obj.getString("assistunitcount"));
                        // This searches the whole serialized object for the text, not just its
                        // keys. When the text is absent, the view keeps its layout text instead of
                        // getString throwing.
                        if (obj.toString().contains("assistunitspecification")) {
                            ((TextView)findViewById(R.id.mt_scrap_assistunitSpecification)).setText(obj.getString("assistunitspecification"));
                        }
                        ((TextView)findViewById(R.id.mt_scrap_manyunitCount)).setText(obj.getString("manyunitcount"));
                        ((TextView)findViewById(R.id.mt_scrap_date)).setText(obj.getString("szmaterialProductDate"));
                        ((TextView)findViewById(R.id.mt_scrap_main)).setText(obj.getString("materialMainCycle"));
                        ((TextView)findViewById(R.id.mt_scrap_des)).setText(obj.getString("materialExpiration"));
                        ((TextView)findViewById(R.id.mt_scrap_storeaddress)).setText(obj.getString("storeAddress"));
                        ((TextView)findViewById(R.id.mt_scrap_source)).setText(obj.getString("materialSource"));
                        if (obj.has("stationName")) selectOrgName=obj.getString("stationName");
                        if (obj.has("stationId")) selectOrgId=obj.getString("stationId");
                        ((TextView)findViewById(R.id.mt_scrap_stationname)).setText(selectOrgName);
                        // mcode is read last, so a JSONException on any earlier field leaves it
                        // unset (null on the first load).
                        mcode = obj.getString("materialCode");
                    }catch (JSONException e){
                        Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                    break;
                case 1:
                    Toast.makeText(getApplicationContext(), "连接服务失败！", Toast.LENGTH_LONG).show();

                    break;
                case 3:
                    // report does blocking network I/O, so it is moved off the main thread, like
                    // get.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // Passing an Integer selects the record-posting overload, not
                            // report(View), and 2 becomes the record's maintain state.
                            report(Integer.valueOf(2));
                        }
                    }).start();
                    break;
                case 4:
                    Toast.makeText(MaterialScrapDetail.this, "出库完毕", Toast.LENGTH_LONG).show();
                    // RESULT_OK without data tells the caller the scrap outbound finished.
                    setResult(RESULT_OK,null);
                    finish();
                    break;
                case 6:
                    Toast toast = Toast.makeText(MaterialScrapDetail.this, "已出库物资，不能再次出库！", Toast.LENGTH_LONG);
                    toast.show();
                    break;
            }
        }

    };

    public void get(){
        // get runs once from onCreate and appends to responseObj, which starts as "".
        String surl = Constant.materialUrl;
        // materialId is sent as is, with no URL encoding, unlike the JSON body in report(Integer).
        String param = "param=" + materialId;
        URL url;
        HttpURLConnection conn = null;

        try {
            url = new URL(surl);
            conn = (HttpURLConnection) url.openConnection();

            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

            // Content-Length must count UTF-8 bytes, not chars. "param=" plus a 3-character
            // Chinese id is 6 + 9 = 15 bytes, not 9.
            byte[] postData = param.getBytes("UTF-8");
            int postDataLength = postData.length;
            conn.setRequestProperty("Content-Length", String.valueOf(postDataLength));

            OutputStream os = conn.getOutputStream();
            os.write(postData);
            os.flush();
            os.close();
            // getResponseCode sends the request and waits, so any status but 200 is reported like
            // a connection failure.
            var code  = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                // This is a worker thread, so the failure toast is shown through message 1.
                handler.sendEmptyMessage(1);
                return;
            }
            var in = new BufferedReader(
                    new InputStreamReader(conn.getInputStream(), "utf8"));
            String inputLine;

            System.out.println("Output from Server:\n" );
            while ((inputLine = in.readLine()) != null)
            {
                System.out.println(inputLine);
                // Lines are joined without separators, which still leaves a JSON reply parseable
                // in case 0.
                responseObj += inputLine;
            }
            in.close();
            handler.sendEmptyMessage(0);
        } catch (MalformedURLException e) {
            handler.sendEmptyMessage(1);
        } catch (IOException e) {
            handler.sendEmptyMessage(1);
        } finally {
            // The finally block runs on the non-200 early return too, so the connection is
            // released on every path.
            if (conn != null) conn.disconnect();
        }
    }

    /**
     * Both dialog buttons share this listener. Only the positive one sends the request, and cancel
     * just lets the dialog dismiss.
     */
    DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
            if(which == DialogInterface.BUTTON_POSITIVE) {
                httpConfirm();
            }
        }
    };

    public void back(View view){
        finish();
    }

    public void report(View view){
        var normalDialog = new AlertDialog.Builder(this).create();
        normalDialog.setTitle("出库提示");
        normalDialog.setMessage("确定要把报废物资进行出库处理吗？");
        // The deprecated setButton sets the positive button, and setButton2 sets the negative one.
        normalDialog.setButton("确定", listener);
        normalDialog.setButton2("取消", listener);
        normalDialog.show();
    }

    private Dialog mDlgLogin;
    public void httpConfirm() {
        HttpParams params = new HttpParams();

        // orderId and the user fields default to "" when the stored preference has no such key.
        SharedPreferences preferences = getSharedPreferences("orderId", Context.MODE_PRIVATE);
        String orderId = preferences.getString("id", "");
        SharedPreferences preferences2 = getSharedPreferences("user", Context.MODE_PRIVATE);
        String creator = preferences2.getString("loginName", "");
        preferences2.getString("selectOrgId", "");
        preferences2.getString("selectOrgName", "");
        String userId = preferences2.getString("userId", "");


        params.put("serialIn", BizSeqForServiceUtil.getNextSeq());
        params.put("orderId", orderId);
        params.put("materialCode", mcode);
        params.put("materialTo", go);
        params.put("creator", creator);
        params.put("userId", userId);
        // The station id and name from the detail reply are sent as both the org and the station.
        params.put("orgId",selectOrgId);
        params.put("orgName",selectOrgName);
        params.put("stationId",selectOrgId);
        params.put("stationName",selectOrgName);

        // The loading dialog stays up until onsuccess or onfail closes it.
        this.mWeiboDialog = WeiboDialogUtils.createLoadingDialog(this, "请稍后...");

        IntenetRequest.getInstance().load(
                4, this, Constant.outboundMaterialUrl,
                params, new CallBackLinstener() {

                    @Override
                    public void onsuccess(String result) {
                        if (mWeiboDialog!=null){
                            WeiboDialogUtils.closeDialog(mWeiboDialog);
                        }
                        JSONObject json = null;
                        JSONObject objectJson = null;
                        try {
                            json = new JSONObject(result);
                        } catch (JSONException e) {
                        }
                        // The raw text is checked for "header" before parsing it. Any JSON error
                        // is swallowed, so a malformed reply only closes the dialog.
                        if (json != null && result.contains("header")) {
                            try {
                                objectJson = json
                                        .getJSONObject("header");
                            } catch (JSONException e) {
                            }
                            if (objectJson != null && result.contains("errormsg")) {
                                try {
                                    String ret = objectJson.getString("errormsg");
                                    // Only "true" continues to the scrap record through message 3.
                                    // "1" and "0" show their toasts, and any other value does
                                    // nothing.
                                    switch (ret) {
                                        case "true":
                                            handler.sendEmptyMessage(3);
                                            break;
                                        case "1":
                                            ToastUtil.showLongToast("该物资已出库");
                                            break;
                                        case "0":
                                            ToastUtil.showLongToast("二维码不合法或已损坏");
                                            break;
                                    }
                                } catch (JSONException e) {
                                }
                            }
                        }
                    }

                    @Override
                    public void onfail(String msg) {
                        // A failed request only closes the dialog and shows nothing to the user.
                        if (mWeiboDialog!=null){
                            WeiboDialogUtils.closeDialog(mWeiboDialog);
                        }

                    }
                });
    }

    /**
     * Declared after httpConfirm but set by it, so it stays null until the first confirm.
     */
    private Dialog mWeiboDialog = null;

    public void report(Integer state){
        // responseObj still holds the detail JSON, so it is cleared before this reply is appended.
        // Its content is never parsed, and any 200 reply counts as success.
        responseObj = "";
        SharedPreferences preferences = getSharedPreferences("user", Context.MODE_PRIVATE);
        String userId = preferences.getString("userId", "");
        String userName = preferences.getString("userName", "");
        // A fresh sequence value becomes the record id, separate from the serialIn sent in
        // httpConfirm.
        String id = BizSeqForServiceUtil.getNextSeq();

        var maintain = new UaMaterialMaintainRecord();
        maintain.setId(id);
        maintain.setMaterialCode(mcode);
        maintain.setMaintainState(state);
        maintain.setMaintainUserId(userId);
        maintain.setMaintainUserName(userName);
        maintain.setMaintainDesc("报废");
        // serializeNulls keeps null fields such as a missing mcode in the JSON as null.
        // disableHtmlEscaping leaves characters like < and = unescaped before the URL encoding
        // below.
        final Gson gson = new GsonBuilder().setLenient()
                .enableComplexMapKeySerialization().serializeNulls()
                .setPrettyPrinting().disableHtmlEscaping().create();
        String jsonStr = gson.toJson(maintain);

        String surl = Constant.material_scrapUrl;
        String param;
        URL url;
        HttpURLConnection conn = null;

        try {
            // The JSON contains characters like braces, quotes and "=", so it must be URL-encoded
            // to fit one form field ("{" becomes "%7B").
            param = "param=" + URLEncoder.encode(jsonStr, "UTF-8");
            url = new URL(surl);
            conn = (HttpURLConnection) url.openConnection();

            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

            byte[] postData = param.getBytes("UTF-8");
            int postDataLength = postData.length;
            conn.setRequestProperty("Content-Length", String.valueOf(postDataLength));

            OutputStream os = conn.getOutputStream();
            os.write(postData);
            os.flush();
            os.close();
            var code  = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                handler.sendEmptyMessage(1);
                return;
            }
            var in = new BufferedReader(
                    new InputStreamReader(conn.getInputStream(), "utf8"));
            String inputLine;

            System.out.println("Output from Server:\n" );
            while ((inputLine = in.readLine()) != null)
            {
                System.out.println(inputLine);
                responseObj += inputLine;
            }
            in.close();
            // Message 4 shows the done toast and finishes the activity.
            handler.sendEmptyMessage(4);
        } catch (MalformedURLException e) {
            // Errors here reuse the connection-failed toast, and the screen stays open so the user
            // can try again.
            handler.sendEmptyMessage(1);
        } catch (IOException e) {
            handler.sendEmptyMessage(1);
        } finally {
            if (conn != null) conn.disconnect();
        }
    }
}
