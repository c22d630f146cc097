/*
 * Lists patrol records in two tabs and opens the tapped one in Details. The internal tab is shown
 * first. It is fetched on a worker thread with an HttpURLConnection POST whose reply lands in
 * responseObj, and a Handler then parses it on the main thread. The external tab goes through
 * IntenetRequest with a status taken from a two-option popup selector. Both paths fill the shared
 * patrollList that MyApater2 renders, and a DangerChange event from EventBus removes the row that
 * was last opened.
 */
package com.elrador.weiyingji;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import com.elrador.base.BaseActivity;
import com.elrador.constants.Constant;
import com.elrador.eventbus.DangerChange;
import com.elrador.hibernate.Patroll;
import com.elrador.hibernate.UaPatroll;
import com.elrador.internet.CallBackLinstener;
import com.elrador.internet.IntenetRequest;
import com.elrador.internet.Loading;
import com.elrador.utils.WeiboDialogUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lzy.okgo.model.HttpParams;

import de.greenrobot.event.EventBus;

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

public class DangerCheckActivity extends BaseActivity {

    /**
     * Assigned by DangerCheckActivity$$ViewBinder, so these stay null until ButterKnife.bind runs
     * in onCreate.
     */
    TextView btnNei;
    TextView btnWai;
    TextView tvIsAccept;
    RelativeLayout llChoiceAccept;
    ListView lvDanger;
    View view;

    private List<String> isAcceptList;
    private PopupWindow popwindow;
    private ListView isAcceptListview;
    private MyApater2 apater2;
    /**
     * Index of the row last opened in Details; onEventMainThread removes the row at this index.
     */
    private int selectedPosition=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_danger_check);
		// Binding comes before initView and the colour calls below, which all dereference the
		// bound fields.
		ButterKnife.bind(this);
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        initView();

        // The internal tab is active at start, matching isNei's initial true, so it gets the
        // highlight colour.
        btnNei.setTextColor(getResources().getColor(R.color.myYellow));
        btnWai.setTextColor(getResources().getColor(R.color.myBlack));

        // The Handler closes this dialog when the internal load reports success or failure.
        mWeiboDialog = WeiboDialogUtils.createLoadingDialog(this, "加载数据...");

        // Requests all three permissions together if any one is missing; the load thread below
        // starts without waiting for the answer.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED||ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA,Manifest.permission.RECORD_AUDIO,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    1);
        }
        // The connection in httpNeiData blocks, so it runs off the main thread, and its results
        // come back through handler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                httpNeiData();
            }
        }).start();
    }



    /**
     * With EventBus's MainThread naming this is delivered on the UI thread, so it may touch the
     * list and adapter. It removes the row whose index the item click listener saved before
     * opening Details.
     */
    public void onEventMainThread(DangerChange change) {
        patrollList.remove(selectedPosition);
        apater2.notifyDataSetChanged();
    }

    /**
     * 隐患列表
     */
    private List<Patroll> patrollList;
    /**
     * Runs after binding because it uses lvDanger. The adapter reads patrollList directly, so the
     * list is created before the adapter is attached.
     */
    private void initView() {
        patrollList = new ArrayList<>();

        apater2 = new MyApater2();
        lvDanger.setAdapter(apater2);

        lvDanger.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent=new Intent(DangerCheckActivity.this,Details.class);
                intent.putExtra("patroll", patrollList.get(i));
                intent.putExtra("stype","0");
                // Internal rows always open as received. External rows follow the selector label
                // and send 'no' only when it reads 未接收的.
                if (isNei) {
                    intent.putExtra("isAccept","yes");
                } else {
                    if (tvIsAccept.getText().toString().equals("未接收的")) {
                        intent.putExtra("isAccept","no");
                    } else {
                        intent.putExtra("isAccept","yes");
                    }
                }
                // Saved before leaving so that a later DangerChange removes this same row.
                selectedPosition=i;
                startActivity(intent);
            }
        });
    }



    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void back(View view) {
        finish();
    }


    /**
     * Dispatches the three views bound to this handler by their id. Switching to the external tab
     * reloads using the label's current choice, so the chosen status is kept across tab switches.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_nei:
                // The item click listener reads isNei to decide the isAccept extra.
                isNei=true;
                // The status selector only applies to the external list, so it is hidden here and
                // shown in the external case.
                llChoiceAccept.setVisibility(View.GONE);
                btnNei.setTextColor(getResources().getColor(R.color.myYellow));
                btnWai.setTextColor(getResources().getColor(R.color.myBlack));
                mWeiboDialog = WeiboDialogUtils.createLoadingDialog(this, "加载数据...");
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        httpNeiData();
                    }
                }).start();
                break;
            case R.id.btn_wai:
                isNei=false;
                llChoiceAccept.setVisibility(View.VISIBLE);
                btnNei.setTextColor(getResources().getColor(R.color.myBlack));
                btnWai.setTextColor(getResources().getColor(R.color.myYellow));
                // Status '0' is sent for the 未接收的 label and '1' for any other text.
                if (tvIsAccept.getText().toString().equals("未接收的")) {
                    httpData("0");
                } else {
                    httpData("1");
                }

                break;
            case R.id.tv_isAccept:
                showListViewDialog();
                break;
        }
    }

    /**
     * Loads the external list. It empties patrollList at once and refills it in the callback. The
     * adapter is notified only in the callback, on both success and failure, so a failed load
     * leaves the list empty on screen.
     */
    private void httpData(String status) {
        patrollList.clear();
        mWeiboDialog = WeiboDialogUtils.createLoadingDialog(this, "加载数据...");
        SharedPreferences preferences = getSharedPreferences("user", MODE_PRIVATE);
        String userId=preferences.getString("userId","");
        String orgId=preferences.getString("orgId","");
        HttpParams params=new HttpParams();
        params.put("orgid",orgId);
        params.put("status",status);
        IntenetRequest.getInstance().load(Loading.JSON_TEXT, this, Constant.PeripheryHiddenDangerListUrl, params, new CallBackLinstener() {
            @Override
            public void onsuccess(String result) {
                try {
                    JSONObject jsonObject=new JSONObject(result);
                    // The text check only guards the lookup. If 'data' appears in the body but not
                    // as an array key, getJSONArray throws and the catch keeps whatever rows were
                    // added so far.
                    if (result.contains("data")) {
                        JSONArray jsonArray=jsonObject.getJSONArray("data");
                        // An empty array serializes as '[]', which is 2 characters, so the loop is
                        // skipped; an array holding a real record is longer than 5.
                        if (jsonArray.toString().length()>5) {
                            for (int i=0;i<jsonArray.length();i++) {
                                JSONObject object=(JSONObject)jsonArray.get(i);
                                // getString throws when a key is missing, which stops the loop at
                                // that record; earlier records stay in the list.
                                String szCreateDate=object.getString("szcreateDate");
                                String patrollId=object.getString("patrollId");
                                String patrollDesc=object.getString("patrollDesc");
                                // The type id is stored as the type name and selects the row
                                // colour in MyApater2.
                                String patrollTypeId=object.getString("patrollTypeId");
                                Patroll patroll=new Patroll();
                                patroll.setCommitDate(szCreateDate);
                                patroll.setPatrollId(patrollId);
                                patroll.setPatrollDesc(patrollDesc);
                                patroll.setPatrollTypeName(patrollTypeId);
                                patrollList.add(patroll);
                            }
                        }
                    }
                } catch (JSONException e) {
                }
                // The dialog is closed and the adapter notified even when parsing failed, so the
                // view shows whatever was added.
                if (mWeiboDialog != null) {
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                }
                apater2.notifyDataSetChanged();
            }

            @Override
            public void onfail(String error) {
                if (mWeiboDialog != null) {
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                }
                apater2.notifyDataSetChanged();
            }
        });
    }

    private String responseObj = "";
    /**
     * 获取内部隐患检查
     */
    private boolean isNei=true;
    /**
     * Runs on a worker thread. It builds the request body, posts it and accumulates the reply into
     * responseObj. It then signals handler with what 0 for an HTTP 200 reply, or with 1 for any
     * other status or an I/O error. It touches no views and leaves all UI work to handler.
     */
    private void httpNeiData() {
        // Cleared so that a new reply is not appended to the previous one.
        responseObj="";
        SharedPreferences preferences=this.getSharedPreferences("user", MODE_PRIVATE);
        String orgId=preferences.getString("orgId","");
        UaPatroll uapatrol=new UaPatroll();
        uapatrol.setOrgId(orgId);
        uapatrol.setStype("0");

        Gson gson = new GsonBuilder()
                .setLenient()// json宽松
                .enableComplexMapKeySerialization()//支持Map的key为复杂对象的形式
                .serializeNulls() //序列化null
                .setPrettyPrinting()// 格式化输出
                .disableHtmlEscaping() //默认是GSON把HTML 转义的
                .create();
        String jsonstr = gson.toJson(uapatrol); // 序列化

        // The body is one form field, param, holding the JSON text exactly as produced,
        // pretty-printing line breaks included.
        String param="param="+jsonstr;
        HttpURLConnection conn = null;
        try {
            URL url = new URL(Constant.patrol_type_listUrl);
            conn = (HttpURLConnection) url.openConnection();
            conn.setDoOutput(true);// 设置允许输出

            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type",
                    "application/x-www-form-urlencoded");// 设置发送数据的格式

            // Content-Length counts UTF-8 bytes, not characters. Each Chinese character takes 3
            // bytes, so 'param=' followed by one such character is 9.
            byte[] bytes = param.getBytes("UTF-8");// 把数据转换成byte数组
            conn.setRequestProperty("Content-Length", String.valueOf(bytes.length));// 设置长度
            OutputStream os = conn.getOutputStream();
            os.write(bytes);
            os.flush();
            os.close();
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                BufferedReader reader = new BufferedReader(
                        new InputStreamReader(conn.getInputStream(), "utf8"));
                String line = null;
                // readLine strips line terminators, so the reply's lines are joined without
                // newlines.
                while ((line = reader.readLine()) != null) {
                    responseObj += line;
                }
                reader.close();

                // responseObj is fully written before this message is queued, and the handler
                // reads it only after receiving the message.
                handler.sendEmptyMessage(0);

            } else {
                // The handler shows the failure toast on the main thread.
                handler.sendEmptyMessage(1);
            }
        } catch (MalformedURLException e) {
            handler.sendEmptyMessage(1);
        } catch (IOException e) {
            handler.sendEmptyMessage(1);
        } finally {
            // Disconnecting in finally releases the connection on the success path and on both
            // error paths.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }


    /**
     * Created with the no-argument constructor while the activity is being constructed, so it uses
     * the main thread's looper and handleMessage runs there.
     */
    private Handler handler=new Handler(){

        @Override
        public void handleMessage(Message msg) {
            // For what 0, the reply must be a top-level JSON array, unlike the external list,
            // whose records sit under a 'data' key.
            if (msg.what == 0) {
                // The list is cleared here rather than before the request, so the old rows stay
                // visible while the internal load runs.
                patrollList.clear();
                JSONArray jsonArray = null;
                try {
                    jsonArray = new JSONArray(responseObj);

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject obj = (JSONObject) jsonArray.get(i);
                        String patrollId="";
                        String patrollDesc="";
                        String commitDate="";
                        String patrollTypeId="";
                        String address="";
                        String patrollTypeCode="";
                        String majorCustomers="";
                        String creator="";

                        // Each key is optional: a missing one leaves an empty string instead of
                        // aborting the record. For example, {"patrollId":"7"} gives a row with id
                        // 7, all other texts empty, and the default colour in MyApater2.
                        if (obj.has("patrollId")) {
                            patrollId=obj.getString("patrollId");
                        }
                        if (obj.has("patrollDesc")) {
                            patrollDesc=obj.getString("patrollDesc");
                        }
                        if (obj.has("szcreateDate")) {
                            commitDate=obj.getString("szcreateDate");
                        }
                        if (obj.has("patrollTypeId")) {
                            patrollTypeId=obj.getString("patrollTypeId");
                        }
                        if (obj.has("address")) {
                            address=obj.getString("address");
                        }
                        if (obj.has("patrollTypeCode")) {
                            patrollTypeCode=obj.getString("patrollTypeCode");
                        }
                        if (obj.has("majorCustomers")) {
                            majorCustomers=obj.getString("majorCustomers");
                        }
                        if (obj.has("creator")) {
                            creator=obj.getString("creator");
                        }

                        Patroll patroll=new Patroll();
                        patroll.setCommitDate(commitDate);
                        patroll.setPatrollDesc(patrollDesc);
                        patroll.setPatrollId(patrollId);
                        patroll.setPatrollTypeName(patrollTypeId);
                        patroll.setPatrollTypeCode(patrollTypeCode);
                        patroll.setAddress(address);
                        patroll.setMajorCustomers(majorCustomers);
                        patroll.setCreator(creator);
                        patrollList.add(patroll);

                    }
                } catch (JSONException e) {
                }
                // Notified even if parsing stopped part-way, so rows parsed before the error are
                // shown.
                apater2.notifyDataSetChanged();
                if (mWeiboDialog != null) {
                    WeiboDialogUtils.closeDialog(mWeiboDialog);

                }

            } else if (msg.what == 1) {
                // what 1 covers non-200 replies and I/O errors; the list keeps its previous rows.
                Toast.makeText(DangerCheckActivity.this, "连接服务失败！", Toast.LENGTH_LONG).show();
                if (mWeiboDialog != null) {
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                }
            }
        }
    };

    private Dialog mWeiboDialog=null;
    /**
     * Builds a fresh two-option list each time it opens. Through the label text, index 0 leads to
     * status '1' and index 1 to status '0'.
     */
    private void showListViewDialog() {
        isAcceptList = new ArrayList<>();
        isAcceptList.clear();
        isAcceptList.add("已接收的");
        isAcceptList.add("未接收的");

        isAcceptListview = new ListView(this);
        MyApater myApater = new MyApater();
        isAcceptListview.setAdapter(myApater);
        isAcceptListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The label is set first because both the status choice below and MyApater's
                // highlighting read it back.
                tvIsAccept.setText(isAcceptList.get(position));
                if (tvIsAccept.getText().toString().equals("未接收的")) {
                    httpData("0");
                } else {
                    httpData("1");
                }
                popwindow.dismiss();
            }
        });


        int aa = tvIsAccept.getWidth();
        // The popup is as wide as the selector row and focusable, so it takes input until it is
        // dismissed.
        popwindow = new PopupWindow(isAcceptListview, llChoiceAccept.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popwindow.setOutsideTouchable(true);
        ColorDrawable dw = new ColorDrawable(0xfff0f0f0);
        // A background drawable is set so that outside touches can dismiss the popup on older
        // Android versions.
        popwindow.setBackgroundDrawable(dw);
        //设置背景透明度
        darkenBackground(1f);
        popwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                //恢复透明度
                darkenBackground(1f);
            }
        });

        // Anchored under the bound plain view field, not under tvIsAccept.
        popwindow.showAsDropDown(view, 0, 0);
    }

    /**
     * Sets the alpha of the whole activity window and turns on FLAG_DIM_BEHIND; a value below 1
     * would make the window translucent.
     */
    private void darkenBackground(Float bgcolor) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgcolor;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(lp);
    }

    /**
     * Adapter for the popup options, reading isAcceptList by position.
     */
    class MyApater extends BaseAdapter {

        @Override
        public int getCount() {
            return isAcceptList.size();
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
        public View getView(int position, View view, ViewGroup parent) {
            if (view == null) {
                view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.list_ob, null);
            }
            TextView tv_ob =  view.findViewById(R.id.item_ob);
            tv_ob.setText(isAcceptList.get(position));
            // Highlights the option that matches the label. With the label at 未接收的, position 1
            // gets myYellow and position 0 black; otherwise position 0 gets myYellow.
            if (tvIsAccept.getText().toString().equals("未接收的")) {
                if (position == 1) {
                    tv_ob.setTextColor(getResources().getColor(R.color.myYellow));
                } else {
                    tv_ob.setTextColor(getResources().getColor(R.color.black));
                }
            } else {
                if (position == 0) {
                    tv_ob.setTextColor(getResources().getColor(R.color.myYellow));
                } else {
                    tv_ob.setTextColor(getResources().getColor(R.color.black));
                }
            }
            return view;
        }
    }



    /**
     * Renders patrollList and reads it again for each row, so list changes appear once
     * notifyDataSetChanged is called.
     */
    class MyApater2 extends BaseAdapter {

        @Override
        public int getCount() {
            return patrollList.size();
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
        public View getView(int position, View view, ViewGroup parent) {
            // Rows are recycled, and each view property below is set on every branch, so a reused
            // row never keeps a previous row's state.
            if (view == null) {
                view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.danger_item, null);
            }
            TextView tvTitle =  view.findViewById(R.id.tv_title);
            TextView tvDate =  view.findViewById(R.id.tv_date);
            TextView tvContent =  view.findViewById(R.id.tv_content);
            TextView tvMan =  view.findViewById(R.id.tv_man);
            // userId is read again from preferences for each row.
            SharedPreferences preferences=getSharedPreferences(
                    "user", MODE_PRIVATE);
            String userId=preferences.getString("userId", "");

            View viewColor =  view.findViewById(R.id.flag_color);
            // tvMan shows when majorCustomers contains the user id as a substring, for example
            // '12,34' with user id '34'.
            if (patrollList.get(position).getMajorCustomers()!=null&&patrollList.get(position).getMajorCustomers().contains(userId)) {
                tvMan.setVisibility(View.VISIBLE);
            } else {
                tvMan.setVisibility(View.GONE);
            }

            // A String switch needs a non-null value, and both loaders set the type name from
            // getString or from an empty-string default. Names not listed here get the default
            // colour.
            switch (patrollList.get(position).getPatrollTypeName()) {
                case "治安":
                    viewColor.setBackgroundColor(Color.parseColor("#FFFF66"));
                    break;
                case "消防":
                    viewColor.setBackgroundColor(Color.parseColor("#FF3E3E"));
                    break;
                case "环境":
                    viewColor.setBackgroundColor(Color.parseColor("#66CC66"));
                    break;
                case "其他":
                    viewColor.setBackgroundColor(Color.parseColor("#6666FF"));
                    break;
                default:
                    viewColor.setBackgroundColor(Color.parseColor("#FF6600"));
                    break;
            }
            tvTitle.setText(patrollList.get(position).getPatrollTypeName());
            tvDate.setText(patrollList.get(position).getCommitDate());
            tvContent.setText(patrollList.get(position).getPatrollDesc());
            return view;
        }
    }

}
