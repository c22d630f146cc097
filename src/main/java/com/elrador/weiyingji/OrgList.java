/*
 * Shows organisations fetched from the server in a searchable list and acts on the one tapped,
 * according to the action given by the launching intent. onCreate starts getWithOkGo, whose
 * callback fills allList with every organisation and searchList with those matching the search
 * box. The adapter draws searchList, so every filter or reload rewrites that list in place and
 * then calls notifyDataSetChanged. A tap saves the chosen organisation to the "user" preferences
 * and then does one of three things: it opens StationUser, returns the id and name to the caller,
 * or shows the stock-in/stock-out dialog, which leads through optStore to a scanner screen. get()
 * and the Handler form a second loading path: it fetches with HttpURLConnection and hands the
 * outcome to the main thread as message 0 or 1.
 */
package com.elrador.weiyingji;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elrador.adapter.OrgListAdapter;
import com.elrador.base.BaseActivity;
import com.elrador.constants.Constant;
import com.elrador.constants.Variable;
import com.elrador.hibernate.UaOrg;
import com.elrador.scan.MipcaActivityCapture;
import com.elrador.scan.ScanCode;
import com.elrador.utils.ActivityUtil;
import com.elrador.utils.WeiboDialogUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.GetRequest;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 组织列表
 *
 */
public class OrgList extends BaseActivity {

    /**
     * Login name. It comes from the intent extras, or from the "user" preferences when the
     * activity starts without extras. Only get() sends it to the server.
     */
    private String m_username;
    /**
     * Decides what a tapped row does: "materialList", "StationUser", "inStore", "outStore" or
     * "fabupandian". Without extras it defaults to "fabupandian".
     */
    private String m_action;
    private ListView lv_org;
    private EditText et_search;

    /**
     * Rows on screen. The adapter holds this same list, so it is cleared and refilled in place
     * rather than replaced, and click positions index into it.
     */
    private List<UaOrg> searchList;
    /**
     * Every organisation from the last load. The search filter reads from it and never changes it.
     */
    private List<UaOrg> allList;

    /**
     * Used only by optStore, where it points at the "orderId" preferences.
     */
    private SharedPreferences spf;

    /**
     * Body text collected by get() and parsed by handler case 0. It is reset to empty at the start
     * of each get() call.
     */
    private String responseObj = "";
    private OrgListAdapter adapter = null;
    /**
     * Empty-state view, shown when allList is empty after a load.
     */
    private RelativeLayout layout_no_content;

    /**
     * Loading dialog created in onCreate; each load outcome closes it.
     */
    private Dialog mWeiboDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.org_list);

        // Keeps the keyboard hidden on entry even though the screen has a search box.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        Bundle extras = getIntent().getExtras();
        // Without extras the screen is in pick-and-return mode: the login name comes from saved
        // preferences, and a tap sends the organisation back through setResult.
        if (extras ==null) {
            SharedPreferences spf = getSharedPreferences("user", MODE_PRIVATE);
            m_username = spf.getString("loginName", "");
            m_action = "fabupandian";
        }else {
            m_username = extras.getString("loginName");
            m_action = extras.getString("action");
        }

        TextView orgTitle = (TextView) findViewById(R.id.org_tile);

        et_search = (EditText) findViewById(R.id.et_search);
        searchList = new ArrayList<>();
        allList = new ArrayList<>();
        layout_no_content = (RelativeLayout) findViewById(R.id.layout_no_content);

        mWeiboDialog = WeiboDialogUtils.createLoadingDialog(OrgList.this, "加载中...");

        // The request is asynchronous; rows appear only when its callback fills the lists.
        getWithOkGo();

        lv_org = (ListView) findViewById(R.id.lv_org);
        // Bound to searchList, not allList, so the visible rows are whatever the filter left.
        adapter = new OrgListAdapter(this,searchList);
        lv_org.setAdapter(adapter);
        lv_org.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // position indexes the filtered searchList, so a tap while searching picks the
                // organisation actually shown at that row.
                UaOrg org = searchList.get(position);

                // The choice is saved for every action, including one that matches no branch
                // below, so later screens can read selectOrgId and selectOrgName.
                SharedPreferences spf = getSharedPreferences("user", MODE_PRIVATE);
                SharedPreferences.Editor editor = spf.edit();
                //存入数据
                editor.putString("selectOrgName", org.getOrgName());
                editor.putString("selectOrgId", org.getOrgId());
                //提交修改
                editor.commit();

                // Launchers that pass extras must include "action", because each comparison here
                // calls equals on it.
                if (m_action.equals("materialList")) {
                    Intent intent = new Intent(OrgList.this, StationUser.class);
                    // UaOrg goes in as a Serializable extra, so it must stay Serializable.
                    intent.putExtra("uaOrg", searchList.get(position));
                    startActivity(intent);
                } else if (m_action.equals("StationUser")) {

                    // Same destination and extra as the materialList branch.
                    Intent intent = new Intent(OrgList.this, StationUser.class);
                    intent.putExtra("uaOrg", searchList.get(position));
                    startActivity(intent);

                } else if (m_action.equals("inStore")) {//物资入库
                    showChoiceDialog(0);
                } else if (m_action.equals("outStore")) {//物资出库
                    showChoiceDialog(1);
                } else if (m_action.equals("fabupandian")) {
                    // Pick-and-return mode: a caller that started this screen for a result
                    // receives orgId and orgName, and this screen closes.
                    UaOrg uaOrg = searchList.get(position);
                    String orgName = uaOrg.getOrgName();
                    String orgId = uaOrg.getOrgId();

                    Intent mIntent = new Intent();
                    mIntent.putExtra("orgId", orgId);
                    mIntent.putExtra("orgName", orgName);
                    //设置返回数据
                    OrgList.this.setResult(RESULT_OK, mIntent);
                    //关闭Activity
                    OrgList.this.finish();
                }

            }
        });

        //为输入框添加监听
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke rebuilds searchList from allList, so filters never stack.
                // Matching is a case-sensitive substring test: typing "Sta" keeps "Station 3" but
                // not "station 3". An empty box shows every row.
                searchList.clear();
                if(s.toString().length() >0){
                    for(int i=0;i<allList.size();i++){
                        //搜索
                        if(allList.get(i).getOrgName().contains(s.toString())){
                            searchList.add(allList.get(i));
                        }
                    }
                }else{
                    searchList.addAll(allList);
                }
                //刷新列表
                adapter.notifyDataSetChanged();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Loads organisations for the saved orgId with an OkGo GET that carries the id in the query
     * string. The request is tagged with this activity and stored under the cache key
     * "orglistUrl".
     */
    public void getWithOkGo(){
        SharedPreferences mSharedPreference = getSharedPreferences("user", MODE_PRIVATE);
        // An empty string is sent as param when no orgId is saved.
        String rootOrgId = mSharedPreference.getString("orgId", "");
        GetRequest request = OkGo.get(Constant.orglistUrl + "?param="+ rootOrgId + "&compressType=gzip")
                .tag(this)
                .cacheKey("orglistUrl")
                .cacheMode(CacheMode.DEFAULT);
        request.execute(new StringCallback(){
            @Override
            public void onSuccess(String response, Call call, Response okresponse) {
                Gson gson = new Gson();
                // Gson maps the JSON array onto UaOrg objects. An empty body yields null, which
                // the check below handles like an empty list.
                List<UaOrg> orgList = gson.fromJson(response, new TypeToken<List<UaOrg>>(){}.getType());

                // Both lists are cleared even when nothing comes back, so a reload with no rows
                // empties the screen.
                allList.clear();
                searchList.clear();
                if(orgList != null && orgList.size() > 0){
                    allList.addAll(orgList);//所有的数据
                    for (UaOrg org : orgList) {
                        // Applies whatever is already typed, so a reload keeps the current filter
                        // instead of showing every row.
                        if (et_search.getText().length() == 0 || org.getOrgName().contains(et_search.getText().toString())) {
                            searchList.add(org);
                        }
                    }
                }
                adapter.notifyDataSetChanged();

                // The empty view follows allList, so it stays hidden when rows exist but the
                // filter matches none.
                if(allList.size() > 0){
                    layout_no_content.setVisibility(View.GONE);
                }else{
                    layout_no_content.setVisibility(View.VISIBLE);
                }

                if (mWeiboDialog != null) {
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // Only the dialog is closed. The lists and the empty view keep their earlier
                // state, and no message is shown.
                super.onError(call, response, e);
                if (mWeiboDialog != null) {
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                }

            }
        });
    }

    /**
     * Created on the main thread without an explicit Looper, so messages are handled there; this
     * is where get() results reach the views. what 0 means a 200 response is in responseObj; what
     * 1 means any failure.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0 :
                    if (mWeiboDialog != null) {
                        WeiboDialogUtils.closeDialog(mWeiboDialog);
                    }

                    try {
                        // Unlike the OkGo path, this refill ignores the search box and shows every
                        // row.
                        searchList.clear();
                        allList.clear();
                        //ListView数据填充
                        JSONArray jsonArray = new JSONArray(responseObj);
                        //循环遍历数据
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject mJsonObject = (JSONObject) jsonArray.get(i);

                            // getString throws on a missing key. That jumps to the catch and
                            // leaves the lists holding the rows parsed before the bad one, which
                            // are still displayed.
                            String orgName = mJsonObject.getString("orgName");
                            String orgId   = mJsonObject.getString("orgId");
                            String orgParentId = mJsonObject.getString("orgParentId");
                            String orgCode = mJsonObject.getString("orgCode");
                            String orgType = mJsonObject.getString("orgType");
                            String orgLevel = mJsonObject.getString("orgLevel");
                            String orgStatus = mJsonObject.getString("orgStatus");

                            UaOrg mUaOrg = new UaOrg();
                            mUaOrg.setOrgName(orgName);
                            mUaOrg.setOrgCode(orgCode);
                            mUaOrg.setOrgId(orgId);
                            mUaOrg.setOrgLevel(orgLevel);
                            mUaOrg.setOrgParentId(orgParentId);
                            mUaOrg.setOrgType(orgType);
                            mUaOrg.setOrgStatus(orgStatus);
                            allList.add(mUaOrg);
                            searchList.add(mUaOrg);
                        }

                    } catch (JSONException e) {
                        //json数据异常
                    }

                   adapter.notifyDataSetChanged();
                   if(allList.size() > 0){
                       layout_no_content.setVisibility(View.GONE);
                   }else{
                       layout_no_content.setVisibility(View.VISIBLE);
                   }
                    break;
                // A failure keeps any rows already loaded, so the empty view appears only if
                // nothing was loaded before.
                case 1:
                    if (mWeiboDialog != null) {
                        WeiboDialogUtils.closeDialog(mWeiboDialog);
                    }
                    if(allList.size() > 0){
                        layout_no_content.setVisibility(View.GONE);
                    }else{
                        layout_no_content.setVisibility(View.VISIBLE);
                    }
                    Toast.makeText(getApplicationContext(), "连接服务失败！",Toast.LENGTH_LONG).show();
                    break;
            }

        }
    };


    /**
     * Blocking fetch keyed by m_username rather than the saved orgId. It must run off the main
     * thread, and it reports back only through handler messages. The parameters travel in the
     * request body with a matching Content-Length, not in the URL.
     */
    public void get(){
        responseObj = "";

        String param = "param="+ m_username + "&compressType=gzip";
        try {
            URL url = new URL(Constant.orglistUrl);
            //创建连接对象(此时还未建立Socket连接)
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            try {
            conn.setDoOutput(true);
            conn.setRequestMethod("GET");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            // The length is counted in UTF-8 bytes, the same bytes written below, not in
            // characters.
            byte[]mydata = param.getBytes("UTF-8");
            conn.setRequestProperty("Content-Length", String.valueOf(mydata.length));

            OutputStream os = conn.getOutputStream();
            try {
                os.write(mydata);//写数据
                os.flush();
            } finally {
                os.close();
            }
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK){
                BufferedReader reader=new BufferedReader(new InputStreamReader(conn.getInputStream(),"utf8"));
                try {
                String line="";
                // readLine drops line breaks, so the body is stored as one joined string.
                while ((line=reader.readLine())!=null){
                    responseObj += line;
                }
                } finally {
                    reader.close();
                }

                // Sent only after the reader is fully drained, so case 0 sees the whole body.
                handler.sendEmptyMessage(0);
            }else {
                handler.sendEmptyMessage(1);
            }
            } finally {
                // Placed in a finally so the connection is released on the success, non-200 and
                // exception paths alike.
                conn.disconnect();
            }

        } catch (MalformedURLException e) {
            //此异常为url异常
            handler.sendEmptyMessage(1);
        } catch (IOException e) {
            // Any I/O failure, such as a refused connection or a read error, becomes the same
            // message 1 as a non-200 status.
            handler.sendEmptyMessage(1);
        }
    }

    /**
     * Closes the screen without setting a result. The View parameter matches the click-handler
     * signature.
     */
    public void back(View view) {
        finish();
    }

    /**
     * Starts a stock scan. It creates an order id, saves it under "id" in the "orderId"
     * preferences, and opens a scanner chosen by device brand. ruku is passed through unchanged as
     * the "id" extra; showChoiceDialog sends 0 for stock-in and 1 for stock-out, and the two
     * branches differ only in that value.
     */
    private void optStore(int ruku) {

        // A date string plus a random four-digit suffix. (random*9+1)*1000 lies in [1000, 10000),
        // so the int cast gives 1000 to 9999; for example, random 0.5 gives (4.5+1)*1000 = 5500.
        String orderId = BizSeqForServiceUtil.convertDateToStringYYYYMMDD(new java.sql.Date(System.currentTimeMillis())) + String.valueOf((int)((Math.random() * 9 + 1) * 1000));
        spf = getSharedPreferences("orderId", MODE_PRIVATE);
        SharedPreferences.Editor editor = spf.edit();
        editor.putString("id", orderId);
        // commit writes synchronously, so the id is stored before the scan screen starts.
        editor.commit();
        if (ruku == 1) {
            // conquest-S10 and H1 devices use ScanCode, and every other brand uses
            // MipcaActivityCapture. Variable.isSaler is set true only for alps and false for the
            // remaining brands, always before the screen starts.
            if ("conquest-S10".equals(Variable.deviceBrand)) {
                Intent intent = new Intent(OrgList.this, ScanCode.class);
                intent.putExtra("id", 1);
                startActivity(intent);
            } else if("H1".equals(Variable.deviceBrand)){

                Intent intent = new Intent(OrgList.this, ScanCode.class);
                intent.putExtra("id", 1);
                startActivity(intent);

            } else if ("alps".equals(Variable.deviceBrand)) {
                Variable.isSaler = true;
                Intent intent = new Intent(OrgList.this, MipcaActivityCapture.class);
                intent.putExtra("id", 1);
                startActivity(intent);
            } else {
                Variable.isSaler = false;
                Intent intent = new Intent(OrgList.this, MipcaActivityCapture.class);
                intent.putExtra("id", 1);
                startActivity(intent);
            }
        } else {
            if ("conquest-S10".equals(Variable.deviceBrand)) {
                Intent intent = new Intent(OrgList.this, ScanCode.class);
                intent.putExtra("id", 0);
                startActivity(intent);
            } else if("H1".equals(Variable.deviceBrand)){

                Intent intent = new Intent(OrgList.this, ScanCode.class);
                intent.putExtra("id", 0);
                startActivity(intent);

            } else if ("alps".equals(Variable.deviceBrand)) {
                Variable.isSaler = true;
                Intent intent = new Intent(OrgList.this, MipcaActivityCapture.class);
                intent.putExtra("id", 0);
                startActivity(intent);
            } else {
                Variable.isSaler = false;
                Intent intent = new Intent(OrgList.this, MipcaActivityCapture.class);
                intent.putExtra("id", 0);
                startActivity(intent);
            }
        }
    }

    /**
     * 选择出入库方式：有码、无码、RFID
     * @param flag 0 入库
     *             其他 出库
     */
    private void showChoiceDialog(int flag){
        // Built fresh on each call, with no reference kept. It spans the full screen width and is
        // anchored to the bottom edge.
        final Dialog bottomDialog = new Dialog(this, R.style.BottomDialog);
        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_churuku, null);

        bottomDialog.setCancelable(true);
        bottomDialog.setContentView(contentView);
        // Read after setContentView, which attaches the view with layout params. A view inflated
        // with a null parent has none before that, so reading them earlier would give null.
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        layoutParams.width = getResources().getDisplayMetrics().widthPixels;
        contentView.setLayoutParams(layoutParams);
        bottomDialog.getWindow().setGravity(Gravity.BOTTOM);
        bottomDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        bottomDialog.setCancelable(true);
        bottomDialog.setCanceledOnTouchOutside(true);

        Button btn_cancle = (Button) contentView.findViewById(R.id.btn_cancle);
        Button btn_you_ma = (Button) contentView.findViewById(R.id.btn_you_ma);
        Button btn_wu_ma = (Button) contentView.findViewById(R.id.btn_wu_ma);
        Button btn_rfid = (Button) contentView.findViewById(R.id.btn_rfid);

        // Only the labels depend on flag here; each listener checks the same flag again to choose
        // its action.
        if (flag == 0) {
            btn_you_ma.setText("有码入库");
            btn_wu_ma.setText("无码入库");
            btn_rfid.setText("RFID入库");
        } else {
            btn_you_ma.setText("有码出库");
            btn_wu_ma.setText("无码出库");
            btn_rfid.setText("RFID出库");
        }

        //显示
        bottomDialog.show();
        //取消按钮
        btn_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomDialog.cancel();
            }
        });
        //有码操作
        btn_you_ma.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes first. Then flag 0 maps to optStore(0) and any other value to
                // optStore(1).
                bottomDialog.cancel();
                if (flag == 0) {//有码入库
                    optStore(0);
                } else {//有码出库
                    optStore(1);
                }
            }
        });

        //无码操作 入库、出库
        btn_wu_ma.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The no-code path skips optStore, so no order id is generated or stored.
                if (flag == 0) {
                    //入库操作
                    ActivityUtil.start(OrgList.this, WuMaInstoreActivity.class);
                } else {
                    //出库操作
                    ActivityUtil.start(OrgList.this, WuMaOutStoreListActivity.class);
                }
                bottomDialog.cancel();
            }
        });
        //rfid
        btn_rfid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // RFID only closes the dialog; no screen opens for either direction.
                bottomDialog.cancel();
            }
        });
    }
}
