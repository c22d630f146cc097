/*
 * Runs one step of an inventory check: it fetches a scanned material's record from the server and
 * shows it as title/value rows. The user can then correct the count, storage address and state and
 * post the check, or end the whole task. Each network call (get, savecheck, over) runs on a new
 * worker thread, fills responseObj and posts a code to the handler, which updates views, closes
 * that request's loading dialog and opens the next screen. m_InventoryResults is the shared
 * record: handler case 0 fills it from the loaded data, next adds the user's entries, and
 * savecheck serializes it.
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
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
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
import com.elrador.utils.WeiboDialogUtils;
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
 * Expects the extras taskId, orgName and orgId, plus an optional int id and mcode; a non-zero id
 * means a code was scanned and its record is fetched as soon as the screen opens.
 */
public class InventoryTaskCheck extends BaseActivity {

    /**
     * Title/value rows for the result list, cleared and rebuilt in handler case 0 and read by
     * MyApater; onCreate creates it before starting the worker, so it exists when case 0 runs.
     */
    private List<PopWindowItem> lv;
    private ListView lv_inventory_results;
    /**
     * Record later sent by savecheck; it starts with only currentOrgId, gains the server's fields
     * in case 0 and the user's entries in next.
     */
    private InventoryResults m_InventoryResults;
    /**
     * Raw response body: each worker resets it to empty and appends the lines it reads, and only
     * case 0 parses it.
     */
    private String responseObj = "";
    private String m_taskId;
    private String m_orgName;
    /**
     * Scanned material code; it stays null unless the activity was started with a non-zero id, and
     * next refuses to save while it is empty.
     */
    private String m_mcode;
    private String m_orgId;
    TextView ed_check_currentMaterialState;
    EditText ed_check_currentMaterialCount;
    EditText et_check_address1;
    EditText et_check_address2;
    TextView tv_check_currentStation;
    LinearLayout bt_inventory_group;
    LinearLayout lv_inventory_info;
    /**
     * The six state labels offered in the popup; their order matches codes 0 to 5 as used in case
     * 0 and in next.
     */
    private List<String> lv_item;
    private ListView lv_check_item;
    /**
     * Focusable popup holding lv_check_item; show opens it and picking an item closes it.
     */
    private PopupWindow mPopup;

    /**
     * One loading dialog per kind of request (over, savecheck, get), so case 3 can close whichever
     * ones have been created.
     */
    private Dialog mWeiboOverDialog;
    private Dialog mWeiboSaveDialog;
    private Dialog mWeiboDisDialog;

    /**
     * Created on the main thread, so handleMessage runs on the UI thread and may touch views. The
     * codes are: 0 means the record for m_mcode was loaded, 1 means the check was saved, 2 means
     * the task was ended, and 3 means the request failed. responseObj is filled by the worker
     * before it sends the code.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // Rows are rebuilt from scratch for each response, so rows from a previous
                    // response are dropped.
                    lv.clear();
                    try {
                        // 将响应的结果转换成json的JSONObject类型
                        JSONObject obj = new JSONObject(responseObj);
                        // Each field defaults to an empty string when its key is missing; an empty
                        // value later hides its row but is still copied into m_InventoryResults.
                        String materialId = "";
                        if(obj.has("materialId"))
                            materialId = obj.getString("materialId");
                        String materialName = "";
                        if(obj.has("materialName"))
                             materialName = obj.getString("materialName");
                        String materialTypeCode= "";
                        if(obj.has("materialTypeCode"))
                            materialTypeCode = obj.getString("materialTypeCode");
                        String materialCode= "";
                        if(obj.has("materialCode"))
                            materialCode = obj.getString("materialCode");
                        String materialCount = "";
                        if(obj.has("materialCount"))
                            materialCount = obj.getString("materialCount");
                        String assistunitcount = "";
                        if(obj.has("assistunitcount"))
                            assistunitcount = obj.getString("assistunitcount");
                        // The editable count is prefilled from assistunitcount, not materialCount;
                        // materialCount is only stored in the record.
                        ed_check_currentMaterialCount.setText(assistunitcount);
                        String storeAddress = "";
                        if(obj.has("storeAddress"))
                            storeAddress = obj.getString("storeAddress");
                        // These five values are written only when their key is present, so a
                        // missing key leaves whatever value the record already held.
                        if(obj.has("materialProductDate"))
                            m_InventoryResults.setMaterialProductDate(obj.getString("materialProductDate"));
                        if(obj.has("materialMainCycle"))
                            m_InventoryResults.setMaterialMainCycle(obj.getString("materialMainCycle"));
                        if(obj.has("materialLastKeepDate"))
                            m_InventoryResults.setMaterialLastKeepDate(obj.getString("materialLastKeepDate"));
                        if(obj.has("materialSource"))
                            m_InventoryResults.setMaterialSource(obj.getString("materialSource"));
                        if(obj.has("materialExpiration"))
                            m_InventoryResults.setMaterialExpiration(obj.getString("materialExpiration"));
                        String materialState = "";
                        String stateCode = "";
                        // The numeric code is turned into its label for display. A code outside 0
                        // to 5 leaves the label empty, which hides the state row and blanks the
                        // state field so next asks for a choice, while the raw code is still
                        // stored by setMaterialState.
                        if(obj.has("materialState")) {
                            stateCode = obj.getString("materialState");
                            if(stateCode .equals("0"))
                                materialState = "正常";
                            else if(stateCode.equals("1"))
                                materialState = "报废";
                            else if(stateCode.equals("2"))
                                materialState = "维修";
                            else if(stateCode.equals("3"))
                                materialState = "需保养";
                            else if(stateCode.equals("4"))
                                materialState = "丢失";
                            else if(stateCode.equals("5"))
                                materialState = "报损";
                        }
                        ed_check_currentMaterialState.setText(materialState);
                        String orgId = "";
                        if(obj.has("orgId"))
                            orgId = obj.getString("orgId");
                        String orgName = "";
                        if(obj.has("orgName"))
                           orgName = obj.getString("orgName");
                        String materialResult = "";
                        if(obj.has("materialResult"))
                            materialResult = obj.getString("materialResult");
                        String taskDesc = "";
                        if(obj.has("taskDesc"))
                            taskDesc = obj.getString("taskDesc");


                        //物资编码
                        if(!materialCode.isEmpty()) {
                            PopWindowItem t1 = new PopWindowItem();
                            t1.setTitle("物资编码");
                            t1.setData(materialCode);
                            lv.add(t1);
                        }
                        //物资名称
                        if(!materialName.isEmpty()) {
                            PopWindowItem t2 = new PopWindowItem();
                            t2.setTitle("品名");
                            t2.setData(materialName);
                            lv.add(t2);
                        }
                        //辅助单位数量
                        if(!assistunitcount.isEmpty()) {
                            PopWindowItem t3 = new PopWindowItem();
                            t3.setTitle("辅助单位数量");
                            t3.setData(assistunitcount);
                            lv.add(t3);
                        }
                        //存贮位置
                        if(!storeAddress.isEmpty()) {
                            PopWindowItem t8 = new PopWindowItem();
                            t8.setTitle("存贮位置");
                            t8.setData(storeAddress);
                            lv.add(t8);
                            // The address is split at dashes into the two edit fields: "A3-12"
                            // gives "A3" and "12", "A3" gives "A3" and an empty second field, and
                            // "A-B-C" gives "A" and "B" with the rest dropped. next joins the two
                            // fields back with one dash.
                            String[] strs = storeAddress.split("-");
                            String address1 = strs[0];
                            String address2 = strs.length > 1 ? strs[1] : "";
                            et_check_address1.setText(address1);
                            et_check_address2.setText(address2);
                        }
                        //物资状态
                        if(!materialState.isEmpty()) {
                            PopWindowItem t7 = new PopWindowItem();
                            t7.setTitle("物资状态");
                            t7.setData(materialState);
                            lv.add(t7);
                        }
                        //站点
                        if(!orgName.isEmpty()) {
                            PopWindowItem t9 = new PopWindowItem();
                            t9.setTitle("站点");
                            t9.setData(orgName);
                            lv.add(t9);
                        }
                        //说明
                        if(!taskDesc.isEmpty()) {
                            PopWindowItem t10 = new PopWindowItem();
                            t10.setTitle("说明");
                            t10.setData(taskDesc);
                            lv.add(t10);
                        }

                        // Stores the code, not the label, for the state, so the record keeps the
                        // server's form.
                        m_InventoryResults.setStoreAddress(storeAddress);
                        m_InventoryResults.setMaterialState( stateCode );
                        m_InventoryResults.setMaterialCount(materialCount);
                        m_InventoryResults.setAssistunitcount(assistunitcount);
                        m_InventoryResults.setOrgId(orgId);
                        m_InventoryResults.setMaterialName(materialName);
                        m_InventoryResults.setMaterialId(materialId);
                        m_InventoryResults.setMaterialTypeCode(materialTypeCode);
                        m_InventoryResults.setTaskDesc(taskDesc);
                        m_InventoryResults.setMaterialResult(materialResult);
                        // A new adapter is set on every load, which redraws the list from lv
                        // without a notify call.
                        lv_inventory_results = (ListView)findViewById(R.id.lv_inventory_check);
                        lv_inventory_results.setAdapter(new MyApater());

                    } catch (JSONException e1) {
                    }
                    // Reached after the try and also after a JSONException, so the loading dialog
                    // closes whether or not the body could be parsed.
                    WeiboDialogUtils.closeDialog(mWeiboDisDialog);
                    break;

                // Save succeeded: the scanner is opened again with id 4 and the same task and site
                // extras as the scan button, so the next item can be checked; this activity is not
                // finished.
                case 1:
                    WeiboDialogUtils.closeDialog(mWeiboSaveDialog);
                    Intent inten = new Intent(InventoryTaskCheck.this, MipcaActivityCapture.class);
                    inten.putExtra("id", 4);
                    inten.putExtra("taskId", m_taskId);
                    inten.putExtra("orgName", m_orgName);
                    inten.putExtra("orgId", m_orgId);
                    startActivity(inten);
                    break;
                // Task ended: InventoryTaskOver receives only the taskId, and this activity
                // finishes so Back does not return to it.
                case 2:
                    Toast.makeText(getApplicationContext(), "任务完成！",
                            Toast.LENGTH_LONG).show();
                    WeiboDialogUtils.closeDialog(mWeiboOverDialog);
                    Intent inten0 = new Intent(InventoryTaskCheck.this, InventoryTaskOver.class);
                    inten0.putExtra("taskId", m_taskId);
                    startActivity(inten0);
                    finish();
                    break;
                // Every failed request ends up here; the null checks are needed because only the
                // dialogs of requests already started have been created.
                case 3:
                    Toast.makeText(getApplicationContext(), "连接服务失败！",
                            Toast.LENGTH_LONG).show();
                    if (mWeiboDisDialog != null)
                        WeiboDialogUtils.closeDialog(mWeiboDisDialog);
                    if (mWeiboSaveDialog != null)
                        WeiboDialogUtils.closeDialog(mWeiboSaveDialog);
                    if (mWeiboOverDialog != null)
                        WeiboDialogUtils.closeDialog(mWeiboOverDialog);
                    break;

                default:
                    break;
            }

        };
    };

    /**
     * Shared by both dialog buttons. BUTTON_POSITIVE is the "确定" button set
     * with setButton, so only that button ends the task. "取消" just closes the dialog.
     */
    DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // The dialog is created on the UI thread before the worker starts, so case 2 or case 3
            // always has it to close.
            if (which == DialogInterface.BUTTON_POSITIVE) {
                mWeiboOverDialog = WeiboDialogUtils.createLoadingDialog(InventoryTaskCheck.this, "加载中...");
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        over();
                    }
                }).start();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.inventory_task_check);
        // getExtras is used directly, so the activity relies on being started with extras.
        Intent data = getIntent();
        Bundle bundle = data.getExtras();
        m_taskId = bundle.getString("taskId");
        m_orgName = bundle.getString("orgName");
        m_orgId = bundle.getString("orgId");

        // m_orgId is set here and again in next, so the current site is in the record even when no
        // record was loaded.
        m_InventoryResults = new InventoryResults();
        m_InventoryResults.setCurrentOrgId(m_orgId);
        lv_item = new ArrayList<String>();
        // The popup's list is built in code rather than taken from the layout; its adapter reads
        // lv_item each time it draws, so filling the labels after setAdapter is fine before the
        // popup is shown.
        lv_check_item = new ListView(this);
        lv_check_item.setAdapter(new MyTaksItemApater());
        lv_item.add("正常");
        lv_item.add("报废");
        lv_item.add("维修");
        lv_item.add("需保养");
        lv_item.add("丢失");
        lv_item.add("报损");
        mPopup = new PopupWindow(lv_check_item, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);// 创建PopupWindow对象，其中：// 第一个参数是用于PopupWindow中的View，第二个参数是PopupWindow的宽度// 第三个参数是PopupWindow的高度，第四个参数指定PopupWindow能否获得焦点
        // Picking a label writes it into the state field, which is looked up further down in
        // onCreate; that works because item clicks only arrive after onCreate returns.
        lv_check_item.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                String item = lv_item.get(position);
                ed_check_currentMaterialState.setText(item);
                mPopup.dismiss();
            }
        });

        ed_check_currentMaterialState = (TextView)findViewById(R.id.ed_check_currentMaterialState);
        ed_check_currentMaterialCount = (EditText)findViewById(R.id.ed_check_currentMaterialCount);
        et_check_address1 = (EditText)findViewById(R.id.et_check_address1);
        et_check_address2 = (EditText)findViewById(R.id.et_check_address2);
        tv_check_currentStation = (TextView)findViewById(R.id.tv_check_currentStation);
        // The station line simply shows the orgName extra and is not changed by a loaded record.
        tv_check_currentStation.setText(m_orgName);
        lv = new ArrayList<PopWindowItem>();

        bt_inventory_group = (LinearLayout)findViewById(R.id.bt_inventory_group);
        lv_inventory_info =(LinearLayout)findViewById(R.id. lv_inventory_info);

        Button bt_showCheckScan = (Button)findViewById(R.id.bt_showCheckScan);
        // Opens the scanner with id 4 and the same extras that case 1 uses after a save.
        bt_showCheckScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(InventoryTaskCheck.this, MipcaActivityCapture.class);
                intent.putExtra("id", 4);
                intent.putExtra("taskId", m_taskId);
                intent.putExtra("orgName", m_orgName);
                intent.putExtra("orgId", m_orgId);
                startActivity(intent);
            }
        });

        Button bt_showCheckOver = (Button)findViewById(R.id.bt_showCheckOver);
        bt_showCheckOver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks for confirmation before ending the task; the shared listener decides by
                // which button was pressed.
                AlertDialog alert = new AlertDialog.Builder(InventoryTaskCheck.this).create();
                alert.setTitle("系统提示");
                alert.setMessage("结束盘点将不能继续这个盘点任务，确定要结束吗");
                alert.setButton("确定", listener);
                alert.setButton2("取消", listener);
                alert.show();
            }
        });

        Button bt_showCheckBack = (Button)findViewById(R.id.bt_showCheckBack);
        bt_showCheckBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // A non-zero id marks a launch carrying a scanned code in mcode; the record is then
        // fetched on a worker thread while a loading dialog shows. Both branches show the same two
        // panels.
        int id = data.getIntExtra("id", 0);

        if(id != 0){
            m_mcode = data.getStringExtra("mcode");
            bt_inventory_group.setVisibility(View.VISIBLE);
            lv_inventory_info.setVisibility(View.VISIBLE);
            mWeiboDisDialog = WeiboDialogUtils.createLoadingDialog(InventoryTaskCheck.this, "加载中...");
            new Thread(new Runnable() {
                @Override
                public void run() {
                    get();
                }
            }).start();
        }else
        {
            bt_inventory_group.setVisibility(View.VISIBLE);
            lv_inventory_info.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Takes a View, so it can be bound as a click handler from the layout; it dims the whole
     * window to 0.7 alpha while the state popup is open, and the dismiss listener restores 1.
     */
    public void show(View view) {
        if (mPopup != null) {
            // A background drawable is set along with outside-touchable so that a tap outside the
            // popup dismisses it.
            mPopup.setOutsideTouchable(true);
            ColorDrawable dw = new ColorDrawable(0xfff0f0f0);
            mPopup.setBackgroundDrawable(dw);
            // 设置背景半透明
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.alpha = 0.7f;
            getWindow().setAttributes(params);
            // 当PopupWindow消失时，恢复成原来透明
            mPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                public void onDismiss() {
                    WindowManager.LayoutParams params = getWindow()
                            .getAttributes();
                    params.alpha = 1f;
                    getWindow().setAttributes(params);
                }
            });
            ImageButton downimg = (ImageButton) findViewById(R.id.currentMaterialState_down);

            // Anchored below the down-arrow button and shifted up by 5 pixels.
            mPopup.showAsDropDown(downimg, 0, -5);
        }
    }

    public void back(View view) {
        finish();
    }

    /**
     * Layout click handler. It checks, in this order, the scanned code, the first address part,
     * the second part, the count and the state, and stops with a toast at the first empty one. It
     * then fills m_InventoryResults and posts it from a worker thread.
     */
    public void next(View view) {
        // User id and login name come from the "user" preferences and default to empty strings
        // when absent.
        SharedPreferences shared = getSharedPreferences("user", Context.MODE_PRIVATE);
        String userId = shared.getString("userId","");
        String loginName =shared.getString("loginName" ,"");

        String address1 =  et_check_address1.getText().toString().trim();
        String address2 =  et_check_address2.getText().toString().trim();
        String count =  ed_check_currentMaterialCount.getText().toString().trim();
        String state =  ed_check_currentMaterialState.getText().toString().trim();

        if(TextUtils.isEmpty(m_mcode)){
            Toast.makeText(InventoryTaskCheck.this, "请先扫码！", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(address1)) {
            Toast.makeText(InventoryTaskCheck.this, "请完善物资(位)信息！", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(address2)) {
            Toast.makeText(InventoryTaskCheck.this, "请完善物资(道)信息！", Toast.LENGTH_SHORT).show();
            return;
        }

        if (TextUtils.isEmpty(count)) {
            Toast.makeText(InventoryTaskCheck.this, "请完善物资数量信息！", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(state)) {
            Toast.makeText(InventoryTaskCheck.this, "请完善物资状态信息！", Toast.LENGTH_SHORT).show();
            return;
        }

        // For example "A3" and "12" become "A3-12", the same form that case 0 splits.
        String address = address1 +"-"+address2;
        // Label back to code, the inverse of case 0: "维修" becomes "2"; any other text is sent
        // unchanged.
        if(state.equals("正常"))
            state = "0";
        else if(state.equals("报废"))
            state = "1";
        else if(state.equals("维修"))
            state = "2";
        else if(state.equals("需保养"))
            state = "3";
        else if(state.equals("丢失"))
            state = "4";
        else if(state.equals("报损"))
            state = "5";

        m_InventoryResults.setInventoryUserId(userId);
        m_InventoryResults.setInventoryUserName(loginName);
        m_InventoryResults.setTaskId(m_taskId);
        m_InventoryResults.setCurrentOrgId(m_orgId);
        m_InventoryResults.setMaterialCode(m_mcode);
        m_InventoryResults.setCurrentMaterialCount(count);
        m_InventoryResults.setCurrentMaterialState(state);
        m_InventoryResults.setCurrentStoreAddress(address);
        // Created before the worker starts so that case 1 or case 3 can close it.
        mWeiboSaveDialog = WeiboDialogUtils.createLoadingDialog(InventoryTaskCheck.this, "加载中...");
        new Thread(new Runnable() {
            @Override
            public void run() {
                savecheck();
            }
        }).start();
    }

    /**
     * Runs on a worker thread and posts only the task id and the current user; because of
     * serializeNulls, every other field of the new InventoryResults goes out as an explicit null.
     * Sends code 2 after an HTTP 200 and a full read, otherwise code 3.
     */
    public void over(){
        responseObj = "";

        SharedPreferences shared = this.getSharedPreferences("user", Context.MODE_PRIVATE);
        String userId = shared.getString("userId", "");
        String loginName = shared.getString("loginName", "");

        InventoryResults results = new InventoryResults();
        results.setTaskId(m_taskId);
        results.setInventoryUserId(userId);
        results.setInventoryUserName(loginName);

        // Pretty printing puts line breaks and spaces into the JSON, and all of them are
        // percent-encoded with the rest below.
        String jsonString = new GsonBuilder().setLenient().
                enableComplexMapKeySerialization()
                .serializeNulls().setPrettyPrinting()
                .disableHtmlEscaping()
                .create().toJson(results);
        String param = "param=" + jsonString;
        try {
            URL url = new URL(Constant.inventory_overUrl);
            HttpURLConnection conn = (HttpURLConnection) url
                    .openConnection();
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type",
                    "application/x-www-form-urlencoded");

            // The body is a single form field; URL-encoding the JSON as UTF-8 keeps any & or =
            // inside it from splitting the field.
            param = "param=" + URLEncoder.encode(jsonString, "UTF-8");
            byte[] bs = param.getBytes("UTF-8");
            // The length must be in bytes, not characters. For example, "param=" adds 6 bytes, and
            // each Chinese character adds 9 bytes once percent-encoded.
            conn.setRequestProperty("Content-Length", String.valueOf(bs.length));

            // The whole body is written and the stream closed before getResponseCode waits for the
            // server's reply.
            OutputStream outputStream = conn.getOutputStream();
            outputStream.write(bs);
            outputStream.flush();
            outputStream.close();

            // Only 200 counts as success. Any other status is reported through case 3.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                Log.e("=========777", "");
                conn.disconnect();
                handler.sendEmptyMessage(3);
                return;
            }

            // Lines are joined without their line breaks; the handler does not read responseObj
            // for code 2.
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    conn.getInputStream(), "utf8"));

            String line = null;
            while ((line = reader.readLine()) != null) {
                responseObj += line;
            }
            reader.close();
            conn.disconnect();
            // Posted only after the whole body has been read, so the handler never acts on a
            // partial response.
            handler.sendEmptyMessage(2);
        } catch (MalformedURLException e) {
            handler.sendEmptyMessage(3);
        } catch (IOException e) {
            handler.sendEmptyMessage(3);
        }
    }

    /**
     * Same request steps as over, but it sends the whole m_InventoryResults built by case 0 and
     * next to the check URL and posts code 1 on success. If the record was never loaded, only the
     * fields set in onCreate and next are filled.
     */
    public void savecheck() {
        responseObj = "";

        String jsonString = new GsonBuilder().setLenient().
                enableComplexMapKeySerialization()
                .serializeNulls().setPrettyPrinting()
                .disableHtmlEscaping()
                .create().toJson(m_InventoryResults);
        String param = "param=" + jsonString;
        try {
            URL url = new URL(Constant.inventory_checkUrl);
            HttpURLConnection conn = (HttpURLConnection) url
                    .openConnection();
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type",
                    "application/x-www-form-urlencoded");

            param = "param=" + URLEncoder.encode(jsonString, "UTF-8");
            byte[] bs = param.getBytes("UTF-8");
            conn.setRequestProperty("Content-Length", String.valueOf(bs.length));

            OutputStream outputStream = conn.getOutputStream();
            outputStream.write(bs);
            outputStream.flush();
            outputStream.close();

            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                Log.e("=========10", "");
                conn.disconnect();
                handler.sendEmptyMessage(3);
                return;
            }

            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    conn.getInputStream(), "utf8"));

            String line = null;
            while ((line = reader.readLine()) != null) {
                responseObj += line;
            }
            reader.close();
            conn.disconnect();
            handler.sendEmptyMessage(1);
        } catch (MalformedURLException e) {
            handler.sendEmptyMessage(3);
        } catch (IOException e) {
            handler.sendEmptyMessage(3);
        }
    }


    /**
     * Requests the record for m_mcode from the info URL by sending a UaMaterial whose only set
     * field is materialCode; on success code 0 makes the handler parse responseObj.
     */
    public void get() {
        responseObj = "";
        UaMaterial entity = new UaMaterial();
        entity.setMaterialCode(m_mcode);

        String jsonString = new GsonBuilder().setLenient().
                enableComplexMapKeySerialization()
                .serializeNulls().setPrettyPrinting()
                .disableHtmlEscaping()
                .create().toJson(entity);
        String param = "param=" + jsonString;
        try {
            URL url = new URL(Constant.inventory_infoUrl);
            HttpURLConnection conn = (HttpURLConnection) url
                    .openConnection();
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type",
                    "application/x-www-form-urlencoded");

            param = "param=" + URLEncoder.encode(jsonString, "UTF-8");
            byte[] bs = param.getBytes("UTF-8");
            conn.setRequestProperty("Content-Length", String.valueOf(bs.length));

            OutputStream outputStream = conn.getOutputStream();
            outputStream.write(bs);
            outputStream.flush();
            outputStream.close();

            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                conn.disconnect();
                handler.sendEmptyMessage(3);
                return;
            }

            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    conn.getInputStream(), "utf8"));

            String line = null;
            while ((line = reader.readLine()) != null) {
                responseObj += line;
            }
            reader.close();
            conn.disconnect();
            // The message is posted before the body is logged, but responseObj is already complete
            // at that point.
            handler.sendEmptyMessage(0);
            Log.e("111", responseObj);
        } catch (MalformedURLException e) {
            handler.sendEmptyMessage(3);
        } catch (IOException e) {
            handler.sendEmptyMessage(3);
        }
    }

    /**
     * 适配器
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
            // Inflates only when no recycled row is passed in; the two text views are then
            // refreshed on every call, so a reused row never keeps old text.
            if (convertView == null) {
                convertView = LayoutInflater.from(getApplicationContext())
                        .inflate(R.layout.list_radio_list, null);
            }
            TextView tv_station_list = (TextView) convertView
                    .findViewById(R.id.tv_station_list);
            TextView tv_station_dis = (TextView) convertView
                    .findViewById(R.id.tv_station_dis);
            PopWindowItem item = lv.get(position);
            tv_station_dis.setText(item.getData());
            tv_station_list.setText(item.getTitle());
            return convertView;
        }

    }

    /**
     * Supplies the popup rows, one label per lv_item entry; the row position is the same index the
     * item click listener reads from lv_item.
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
            if (convertView == null) {
                convertView = LayoutInflater.from(getApplicationContext())
                        .inflate(R.layout.list_task_clazz, null);
            }
            TextView tv_task_clazz = (TextView) convertView
                    .findViewById(R.id.item_task_clazz);
            String item = lv_item.get(position);
            tv_task_clazz.setText(item);

            return convertView;
        }

    }

}
