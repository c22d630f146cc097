/*
 * Collects one material stock-in entry through three chained pickers for material level and a unit
 * picker, then posts it to the server. On create it requests the material type tree, whose raw
 * reply the handler stores under "type" in the "data" preferences, and the unit list, which fills
 * sp5 and code5. Each show method builds its PopupWindow on the first tap and toggles it on later
 * taps. A level-one pick filters level two by code prefix, and a level-two pick filters level
 * three the same way. The result fields hold the chosen codes and names, which the pickers, the
 * search screen's reply and the commit request all share.
 */
package com.elrador.weiyingji;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.elrador.base.BaseActivity;
import com.elrador.constants.Constant;
import com.elrador.internet.CallBackLinstener;
import com.elrador.internet.IntenetRequest;
import com.elrador.internet.Loading;
import com.elrador.utils.ToastUtil;
import com.elrador.utils.WeiboDialogUtils;
import com.lzy.okgo.model.HttpParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WuMaInstoreActivity extends BaseActivity {

    private EditText ed_spec,et_count,et_from,et_beizhu;
    private Button bt_commit;
    private PopupWindow mPopup_spec,mPopup_A,mPopup_B,mPopup_C;
    /**
     * The mInitPopup flags make each popup and its list get built only once. The mShowing flags
     * track whether a popup is open; each dismiss listener sets its flag back to false.
     */
    private boolean mInitPopup_spec, mShowing_spec,mInitPopup_A, mShowing_A,mInitPopup_B, mShowing_B,mInitPopup_C, mShowing_C;
    private ImageButton btn_spec,btn_search,btn_A,btn_B,btn_C;
    /**
     * sp5 holds the unit names shown in the list, and code5 holds the codes at the same indexes. A
     * pick reads both lists at one position, so they must stay the same length.
     */
    private ArrayList<String> sp5,code5;
    /**
     * sp1, sp2 and sp3 hold the names of levels one to three of the stored type tree. code1, code2
     * and code3 hold the matching codes at the same indexes.
     */
    private ArrayList<String> sp1,sp2,sp3;
    private ArrayList<String> code1,code2,code3;
    private ListView mListView_spec,mListView_A,mListView_B,mListView_C;
    private EditText ed_A,ed_B,ed_C;
    /**
     * result1, result2 and result3 are the chosen codes for levels one to three, and result11,
     * result22 and result33 are their names. The commit sends result1, result2 and result3, and
     * checks only result3 before sending.
     */
    private String result1,result11,result2,result22,result3,result33;
    /**
     * result5 is the chosen unit code, which is sent as "assistunit". result55 is its shown name.
     */
    private String result5,result55;
    /**
     * txt keeps the raw reply of the type query so the handler can cut the tree out of it for
     * message 2.
     */
    private String txt,txt1,count;
    /**
     * typeB and codeB hold the level-two entries whose codes start with the chosen level-one code.
     * typeC and codeC do the same for level three. The B and C adapters read these lists directly.
     */
    private List<String> typeB = new ArrayList<>();
    private List<String> typeC = new ArrayList<>();
    private List<String> codeB = new ArrayList<>();
    private List<String> codeC = new ArrayList<>();
    /**
     * The loading dialog shown during the commit. Both callbacks of the commit request close it.
     */
    private Dialog dialog = null;

    /**
     * 处理服务器返回数据
     */
    private Handler handler = new Handler() {
        // The messages come from queryMaterialType's callbacks: 1 means the query failed and 2
        // means it succeeded. Code 0 shows a network toast and disables the search button.
        @Override
        public void handleMessage(Message msg) {
            SharedPreferences sp = getSharedPreferences("data", MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            switch (msg.what) {
                case 0:
                    Toast.makeText(WuMaInstoreActivity.this,"\u8bf7\u68c0\u67e5\u7f51\u7edc\u8bbe\u7f6e\uff01",Toast.LENGTH_LONG).show();
                    btn_search.setEnabled(false);
                    break;//网络异常
                case 1:

                    Toast.makeText(WuMaInstoreActivity.this, "\u83b7\u53d6\u7269\u8d44\u79cd\u7c7b\u5931\u8d25\uff01", Toast.LENGTH_LONG).show();

                    break;//获取物资种类失败
                case 2:

                    // Keeps the text between the first "<res1>" and the next "</res1>". For
                    // example, a reply "...<res1>{X}</res1>..." stores "{X}". This case expects
                    // the reply to contain a "<res1>" section.
                    String type = txt.split("<res1>")[1].split("</res1>")[0];
                    editor.putString("type",type);
                    // commit() writes synchronously, so showA, showC and searchClazz see "type" as
                    // soon as this returns.
                    editor.commit();

                    break;//获取物资种类成功


            }

        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_wu_ma_instore);
        super.onCreate(savedInstanceState);
        // These lists are created before the two requests below start, because the request
        // callbacks and the show methods add to them.
        sp1 = new ArrayList<>();
        sp2 = new ArrayList<>();
        sp3 = new ArrayList<>();
        code1 = new ArrayList<>();
        code2 = new ArrayList<>();
        code3 = new ArrayList<>();
        ed_spec = (EditText) findViewById(R.id.ed_entry_spec);
        btn_spec = (ImageButton) findViewById(R.id.entry_spec);
        btn_search = (ImageButton) findViewById(R.id.entry_search);
        // Starts enabled. Only handler message 0 turns the search button off.
        btn_search.setEnabled(true);
        btn_A = (ImageButton) findViewById(R.id.entry_downA);
        btn_B = (ImageButton) findViewById(R.id.entry_downB);
        btn_C = (ImageButton) findViewById(R.id.entry_downC);
        ed_A = (EditText) findViewById(R.id.ed_entry_A);
        ed_B = (EditText) findViewById(R.id.ed_entry_B);
        ed_C = (EditText) findViewById(R.id.ed_entry_C);
        et_count = (EditText) findViewById(R.id.et_count);
        et_from = (EditText) findViewById(R.id.et_from);
        et_beizhu = (EditText) findViewById(R.id.et_beizhu);
        bt_commit = (Button) findViewById(R.id.bt_commit);
        sp5 = new ArrayList<>();
        code5 = new ArrayList<>();
        // Both requests run asynchronously. The pickers read what they load only when tapped, so a
        // tap before the replies arrive finds empty lists and falls back to the stored preferences
        // or does nothing.
        queryMaterialType();
        getParam();
        bt_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in this order so the count is parsed only after it is known to be
                // non-empty. A count that is not a decimal integer, or too large for an int, shows
                // a toast. result3 is the third-level code, set from the C list or the search
                // screen.
                try {
                    if(TextUtils.isEmpty(result3)){
                        Toast.makeText(WuMaInstoreActivity.this, "请选择入库物资品名", Toast.LENGTH_SHORT).show();
                    }else if(TextUtils.isEmpty(et_count.getText().toString().trim())){
                        Toast.makeText(WuMaInstoreActivity.this, "请输入入库数量", Toast.LENGTH_SHORT).show();
                    }else if(Integer.parseInt(et_count.getText().toString().trim())<1){
                        Toast.makeText(WuMaInstoreActivity.this, "入库数量不得小于1件", Toast.LENGTH_SHORT).show();
                    }else if(TextUtils.isEmpty(ed_spec.getText().toString().trim())){
                        Toast.makeText(WuMaInstoreActivity.this, "请选择入库单位", Toast.LENGTH_SHORT).show();
                    }else {
                        httpCommit();
                    }
                } catch (NumberFormatException e) {
                    Toast.makeText(WuMaInstoreActivity.this, "请输入正确的入库数量", Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    /**
     * Builds the form from the "user" preferences plus the current picks and field texts. The same
     * org id is sent as both "orgId" and "stationId".
     */
    private void httpCommit() {
        HttpParams params = new HttpParams();
        // The dialog is created before the request starts, so either callback has a dialog to
        // close.
        dialog = WeiboDialogUtils.createLoadingDialog(this, "入库中...");
        SharedPreferences sp = getSharedPreferences("user",MODE_PRIVATE);
        String userId = sp.getString("userId","");
        String orgId = sp.getString("selectOrgId","");
        String orgName = sp.getString("selectOrgName","");
        params.put("userId",userId);
        params.put("orgId",orgId);
        params.put("materialTypeA",result1);
        params.put("materialTypeB",result2);
        params.put("materialName",result3);
        params.put("materialCount",et_count.getText().toString());
        params.put("assistunit",result5);
        params.put("message",et_beizhu.getText().toString());
        params.put("stationId",orgId);
        params.put("orderFromAddress",et_from.getText().toString());
        IntenetRequest.getInstance().load(Loading.JSON_TEXT, this, Constant.addMaterialYqUrl, params, new CallBackLinstener() {
            @Override
            public void onsuccess(String result) {
                // The dialog is closed before parsing, so it goes away even if the reply is not
                // valid JSON.
                if (dialog != null) {
                    WeiboDialogUtils.closeDialog(dialog);
                }
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.has("state")) {
                        // State 1 closes this screen. Any other state shows the server's "message"
                        // text if there is one. A reply without "state" does nothing visible.
                        if (jsonObject.getInt("state") == 1) {
                            ToastUtil.showLongToast("入库成功");
                            finish();
                        } else {
                            if (jsonObject.has("message")) {
                                ToastUtil.showLongToast(jsonObject.getString("message"));
                            }
                        }
                    }
                } catch (JSONException e) {
                    // A malformed reply is only logged. The screen stays open with its entries
                    // intact, so the user can commit again.
                    e.printStackTrace();
                }
            }

            @Override
            public void onfail(String msg) {
                if (dialog != null) {
                    WeiboDialogUtils.closeDialog(dialog);
                }
            }
        });
    }

    //获取物资类型
    private void queryMaterialType() {
        // Sends the "user" preference user id and a serial from BizSeqForServiceUtil. The result
        // is handed to the main-thread handler through message codes rather than handled in the
        // callback.
        HttpParams params = new HttpParams();
        SharedPreferences sp = getSharedPreferences("user", MODE_PRIVATE);
        final String userId = sp.getString("userId", "");
        params.put("serialIn", BizSeqForServiceUtil.getNextSeq());
        params.put("userId", userId);
        IntenetRequest.getInstance().load(Loading.JSON_TEXT, this, Constant.queryMaterialTypeUrl, params, new CallBackLinstener() {
            @Override
            public void onsuccess(String s) {
                // Kept in a field because the handler reads it later to extract the "<res1>"
                // section.
                txt = s;

                // The status is the text between "<res>" and "</res" in the raw reply, and "0"
                // lets message 2 store the type tree. A reply without "<res>" sends message 1.
                if (txt.split("<res>").length > 1 && txt.split("<res>")[1].split("</res")[0].equals("0")) {
                    handler.sendEmptyMessage(2);//获取物资种类成功

                } else {
                    handler.sendEmptyMessage(1);//获取物资种类失败

                }
            }

            @Override
            public void onfail(String msg) {
                // Network failure gets the same message as a bad status, so the user sees one
                // failure toast either way.
                handler.sendEmptyMessage(1);//获取物资种类失败
            }
        });

    }

    /**
     * 获取入库单位
     */
    private void getParam() {
        // Sends no parameters. The reply is JSON with a "data" array of objects carrying
        // "paramValue" (the name) and "paramCode" (the code). Entries are appended to sp5 and
        // code5; this method is only called from onCreate, so they are filled once per screen.
        HttpParams params = new HttpParams();
        IntenetRequest.getInstance().load(Loading.JSON_TEXT, this, Constant.getYQunitUrl, params, new CallBackLinstener() {
            @Override
            public void onsuccess(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.has("data")) {
                        // getString returns the array's JSON text, which is then parsed again into
                        // an array.
                        JSONArray jsonArray = new JSONArray(jsonObject.getString("data"));
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = (JSONObject) jsonArray.get(i);
                            sp5.add(object.getString("paramValue"));
                            code5.add(object.getString("paramCode"));
                        }
                    }
                } catch (JSONException e) {
                    // A parse error stops the loop, so entries read before the bad element stay in
                    // the lists.
                    e.printStackTrace();
                }
            }

            @Override
            public void onfail(String msg) {

            }
        });
    }

    /**
     * 显示入库单位选择列表
     * @param v
     */
    public void showSpec(View v) {
        // When the unit list is still empty, it is filled from the "spec" preference instead. That
        // preference holds a "sizeParam" array of pname/pcode objects. With no stored value the
        // tap does nothing.
        if (sp5 == null || sp5.size() == 0) {
            SharedPreferences sp = getSharedPreferences("data", MODE_PRIVATE);
            String spec = sp.getString("spec", "");
            if (spec.equals("")) {
                return;
            }

            try {
                JSONObject object = new JSONObject(spec);
                JSONArray jsonArray = new JSONArray(object.getString("sizeParam"));
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                    sp5.add(jsonObject.getString("pname"));
                    code5.add(jsonObject.getString("pcode"));
                }

            } catch (JSONException e) {
            }
        }
        // The popup is built only when there are units to show. Its adapter reads sp5 directly, so
        // later additions still appear.
        if (sp5 != null && sp5.size() >0) {
            if (mInitPopup_spec == false) {
                mInitPopup_spec = true;
                mListView_spec = new ListView(WuMaInstoreActivity.this);
                mListView_spec.setAdapter(new MyApater2());
                mListView_spec.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        ed_spec.setText(sp5.get(position));
                        result5 = code5.get(position);
                        result55 = sp5.get(position);
                        mPopup_spec.dismiss();
                    }
                });
                // The popup width copies the field's width at the time it is first built.
                int width = ed_spec.getWidth();
                mPopup_spec = new PopupWindow(mListView_spec, width,
                        ViewGroup.LayoutParams.WRAP_CONTENT, true);
                initPopup2();
            }
        }
        // A first tap opens the popup and a second tap closes it. The dismiss listener clears
        // mShowing_spec, so the next tap opens it again.
        if (mPopup_spec != null) {
            if (!mShowing_spec) {
                mPopup_spec.showAsDropDown(ed_spec, 0, -5);
                btn_spec.setImageResource(R.drawable.gray_up);
                // Called on every show because it is what dims the window. Dismissing the popup
                // restores the window.
                initPopup2();
                mShowing_spec = true;
            } else {
                mPopup_spec.dismiss();

            }
        }
    }
    /**
     * 监听变化设置不同图标
     */
    private void initPopup2() {
        // Outside-touchable together with a background drawable lets a tap outside the popup
        // dismiss it.
        mPopup_spec.setOutsideTouchable(true);
        ColorDrawable cd = new ColorDrawable(0xFFF0F0F0);
        mPopup_spec.setBackgroundDrawable(cd);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // The window is dimmed to 70% opacity while the list is open. The dismiss listener sets it
        // back to full opacity.
        params.alpha = 0.7f;
        getWindow().setAttributes(params);
        mPopup_spec.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                mShowing_spec = false;
                btn_spec.setImageResource(R.drawable.gray_down);
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1f;
                getWindow().setAttributes(params);

            }
        });
    }
    
    /**
     * 显示大类选择列表
     * @param v
     */
    public void showA(View v) {
        // All three levels load from the stored "type" tree only while sp1 is empty. The tree uses
        // the keys "levle1", "levle2" and "levle3", each an array of mname/mcode objects. A parse
        // error stops loading, and nothing is reread once sp1 has entries.
        if (sp1 == null || sp1.size() == 0) {
            SharedPreferences sp = getSharedPreferences("data", MODE_PRIVATE);
            String type = sp.getString("type", "");
            if (type.equals("")) {
                return;
            }
            try {
                JSONObject object = new JSONObject(type);
                JSONArray jsonArray = new JSONArray(object.getString("levle1"));
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                    sp1.add(jsonObject.getString("mname"));
                    code1.add(jsonObject.getString("mcode"));

                }
                JSONArray jsonArray2 = new JSONArray(object.getString("levle2"));
                for (int i = 0; i < jsonArray2.length(); i++) {
                    JSONObject jsonObject = (JSONObject) jsonArray2.get(i);
                    sp2.add(jsonObject.getString("mname"));
                    code2.add(jsonObject.getString("mcode"));

                }
                JSONArray jsonArray3 = new JSONArray(object.getString("levle3"));
                for (int i = 0; i < jsonArray3.length(); i++) {
                    JSONObject jsonObject = (JSONObject) jsonArray3.get(i);
                    sp3.add(jsonObject.getString("mname"));
                    code3.add(jsonObject.getString("mcode"));

                }


            } catch (JSONException e) {

            }


        }
        if (sp1 != null && sp1.size() > 0) {
            if (mInitPopup_A == false) {
                mInitPopup_A = true;
                mListView_A = new ListView(WuMaInstoreActivity.this);
                mListView_A.setAdapter(new MyApater3());
                mListView_A.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        // Choosing a level one resets everything below it: the B and C lists, both
                        // fields, result2 and result3. This keeps a stale lower-level code from
                        // being committed under a new level one.
                        ed_A.setText(sp1.get(position));
                        result1 = code1.get(position);
                        result11 = sp1.get(position);
                        codeB.clear();
                        typeB.clear();
                        codeC.clear();
                        typeC.clear();
                        ed_B.setText("");
                        ed_C.setText("");
                        result2 = null;
                        result3 = null;
                        // Keeps the level-two entries whose code starts with the chosen level-one
                        // code. For example, code "12" keeps "1201" and "1203" but drops "1301".
                        for (int i = 0; i < sp2.size(); i++) {
                            if (code2.get(i).startsWith(code1.get(position))) {
                                codeB.add(code2.get(i));
                                typeB.add(sp2.get(i));
                            }
                        }
                        mPopup_A.dismiss();

                    }
                });
                int width = ed_A.getWidth();
                mPopup_A = new PopupWindow(mListView_A, width,
                        ViewGroup.LayoutParams.WRAP_CONTENT, true);
                initPopup3();

            }
        }
        // Same toggle as the unit list. The dismiss listener from initPopup3 resets mShowing_A.
        if (mPopup_A != null) {
            if (!mShowing_A) {
                mPopup_A.showAsDropDown(ed_A, 0, -5);
                btn_A.setImageResource(R.drawable.gray_up);
                initPopup3();
                mShowing_A = true;
            } else {
                mPopup_A.dismiss();

            }
        }
    }

    private void initPopup3() {
        mPopup_A.setOutsideTouchable(true);
        ColorDrawable cd = new ColorDrawable(0xFFF0F0F0);
        mPopup_A.setBackgroundDrawable(cd);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.7f;
        getWindow().setAttributes(params);
        mPopup_A.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                mShowing_A = false;
                btn_A.setImageResource(R.drawable.gray_down);
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1f;
                getWindow().setAttributes(params);

            }
        });
    }

    /**
     * 显示中级类列表
     * @param v
     */
    public void showB(View v) {

        // The list is built only once typeB has entries, which happens after a level-one pick or
        // after showC. Until then, tapping does nothing.
        if (typeB != null && typeB.size() > 0) {
            if (mInitPopup_B == false) {
                mInitPopup_B = true;
                mListView_B = new ListView(WuMaInstoreActivity.this);
                mListView_B.setAdapter(new MyApater4());
                mListView_B.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        // Choosing a level two clears the level-three choice. It then rebuilds
                        // codeC and typeC from the level-three codes that start with the chosen
                        // level-two code.
                        ed_B.setText(typeB.get(position));
                        codeC.clear();
                        typeC.clear();
                        ed_C.setText("");
                        result3 = null;
                        result2 = codeB.get(position);
                        result22 = typeB.get(position);
                        for (int i = 0; i < sp3.size(); i++) {
                            if (code3.get(i).startsWith(codeB.get(position))) {
                                codeC.add(code3.get(i));
                                typeC.add(sp3.get(i));
                            }
                        }

                        mPopup_B.dismiss();
                    }
                });
                int width = ed_B.getWidth();
                mPopup_B = new PopupWindow(mListView_B, width,
                        ViewGroup.LayoutParams.WRAP_CONTENT, true);
                initPopup4();
            }
        }
        if (mPopup_B != null) {
            if (!mShowing_B) {
                mPopup_B.showAsDropDown(ed_B, 0, -5);
                btn_B.setImageResource(R.drawable.gray_up);
                initPopup4();
                mShowing_B = true;
            } else {
                mPopup_B.dismiss();

            }
        }
    }

    private void initPopup4() {
        mPopup_B.setOutsideTouchable(true);
        ColorDrawable cd = new ColorDrawable(0xFFF0F0F0);
        mPopup_B.setBackgroundDrawable(cd);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.7f;
        getWindow().setAttributes(params);
        mPopup_B.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                mShowing_B = false;
                btn_B.setImageResource(R.drawable.gray_down);
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1f;
                getWindow().setAttributes(params);

            }
        });
    }

    /**
     * 显示小类列表
     * @param v
     */
    public void showC(View v) {
        // Loads the type tree the same way as showA when sp1 is empty, so level three can be
        // opened first.
        if (sp1 == null || sp1.size() == 0) {
            SharedPreferences sp = getSharedPreferences("data", MODE_PRIVATE);
            String type = sp.getString("type", "");
            if (type.equals("")) {
                return;
            }
            try {
                JSONObject object = new JSONObject(type);
                JSONArray jsonArray = new JSONArray(object.getString("levle1"));
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                    sp1.add(jsonObject.getString("mname"));
                    code1.add(jsonObject.getString("mcode"));

                }
                JSONArray jsonArray2 = new JSONArray(object.getString("levle2"));
                for (int i = 0; i < jsonArray2.length(); i++) {
                    JSONObject jsonObject = (JSONObject) jsonArray2.get(i);
                    sp2.add(jsonObject.getString("mname"));
                    code2.add(jsonObject.getString("mcode"));

                }
                JSONArray jsonArray3 = new JSONArray(object.getString("levle3"));
                for (int i = 0; i < jsonArray3.length(); i++) {
                    JSONObject jsonObject = (JSONObject) jsonArray3.get(i);
                    sp3.add(jsonObject.getString("mname"));
                    code3.add(jsonObject.getString("mcode"));

                }


            } catch (JSONException e) {

            }

        }
        codeB.clear();
        typeB.clear();
        codeC.clear();
        typeC.clear();
        // Opening level three always sets level one to the fixed code "17" and level two to
        // "1701", with fixed labels. It then rebuilds typeB and typeC from those prefixes,
        // whatever was picked before.
        ed_A.setText("补充物资");
        ed_B.setText("应急服务站");
        // A level-three pick survives only if it already falls under "1701". For example, "170105"
        // is kept but "120301" is cleared, along with its name and field.
        if (result3 != null && !result3.startsWith("1701")) {
            result3 = null;
            result33 = null;
            ed_C.setText("");
        }
        result1 = "17";
        result11 = "补充物资";
        for (int i = 0; i < sp2.size(); i++) {
            if (code2.get(i).startsWith("17")) {
                codeB.add(code2.get(i));
                typeB.add(sp2.get(i));
            }
        }
        result2 = "1701";
        result22 = "应急服务站";
        for (int i = 0; i < sp3.size(); i++) {
            if (code3.get(i).startsWith("1701")) {
                codeC.add(code3.get(i));
                typeC.add(sp3.get(i));
            }
        }
        // Built once, when the filtered level-three list is non-empty. Its adapter reads typeC
        // directly, so later rebuilds of typeC show up.
        if (typeC != null && typeC.size() > 0) {
            if (mInitPopup_C == false) {
                mInitPopup_C = true;
                mListView_C = new ListView(WuMaInstoreActivity.this);
                mListView_C.setAdapter(new MyApater5());
                mListView_C.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        // Only this pick or a search result sets result3, which the commit check
                        // requires.
                        ed_C.setText(typeC.get(position));
                        result3 = codeC.get(position);
                        result33 = typeC.get(position);

                        mPopup_C.dismiss();
                    }
                });
                int width = ed_C.getWidth();
                mPopup_C = new PopupWindow(mListView_C, width,
                        ViewGroup.LayoutParams.WRAP_CONTENT, true);
                initPopup5();
            }
        }
        if (mPopup_C != null) {
            if (!mShowing_C) {
                mPopup_C.showAsDropDown(ed_C, 0, -5);
                btn_C.setImageResource(R.drawable.gray_up);
                initPopup5();
                mShowing_C = true;
            } else {
                mPopup_C.dismiss();

            }
        }
    }

    private void initPopup5() {
        mPopup_C.setOutsideTouchable(true);
        ColorDrawable cd = new ColorDrawable(0xFFF0F0F0);
        mPopup_C.setBackgroundDrawable(cd);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.7f;
        getWindow().setAttributes(params);
        mPopup_C.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                mShowing_C = false;
                btn_C.setImageResource(R.drawable.gray_down);
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1f;
                getWindow().setAttributes(params);

            }
        });
    }

    /**
     * 显示搜索列表
     * @param v
     */
    public void searchClazz(View v) {
        // Search opens only after the type tree has been stored, since the search screen works
        // from the same tree data. Request code 1 is used.
        SharedPreferences sp = getSharedPreferences("data", MODE_PRIVATE);
        String search = sp.getString("type", "");
        if (search.equals("")) {
            return;
        }
        Intent intent = new Intent(WuMaInstoreActivity.this, SearchClazz.class);
        startActivityForResult(intent, 1);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any successful result, whatever the request code, replaces all six level codes and names
        // with the extras from name_1 through code_3. typeB and typeC are not rebuilt, so the B
        // and C lists keep their earlier contents.
        if (resultCode == RESULT_OK) {
            result11 = data.getExtras().getString("name_1");
            result1 = data.getExtras().getString("code_1");
            result22 = data.getExtras().getString("name_2");
            result2 = data.getExtras().getString("code_2");
            result33 = data.getExtras().getString("name_3");
            result3 = data.getExtras().getString("code_3");
            ed_A.setText(result11);
            ed_B.setText(result22);
            ed_C.setText(result33);

        }
    }
    /**
     * Closes the screen without sending anything.
     */
    public void back(View v){
        finish();
    }


    /**
     * Serves typeC to the level-three list, reading it on every call so the list follows rebuilds.
     * getItem returns null; click handlers index the parallel lists by position instead.
     */
    class MyApater5 extends BaseAdapter {

        @Override
        public int getCount() {
            return typeC.size();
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
            View v = convertView;
            if (v == null)

            {
                // A recycled row is reused, and a new one is inflated from list_ob only when
                // convertView is null.
                v = LayoutInflater.from(WuMaInstoreActivity.this.getApplicationContext()).inflate(R.layout.list_ob, null);
            }
            TextView type = (TextView) v.findViewById(R.id.item_ob);
            type.setText(typeC.get(position));
            return v;
        }
    }

    /**
     * Serves typeB to the level-two list in the same way. A row's position indexes codeB in the
     * click handler.
     */
    class MyApater4 extends BaseAdapter {

        @Override
        public int getCount() {
            return typeB.size();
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
            View v = convertView;
            if (v == null)

            {
                v = LayoutInflater.from(WuMaInstoreActivity.this.getApplicationContext()).inflate(R.layout.list_ob, null);
            }
            TextView type = (TextView) v.findViewById(R.id.item_ob);
            type.setText(typeB.get(position));
            return v;
        }
    }

    /**
     * Serves sp1, the full level-one list. It is never filtered, so positions match code1
     * directly.
     */
    class MyApater3 extends BaseAdapter {

        @Override
        public int getCount() {
            return sp1.size();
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
            View v = convertView;
            if (v == null)

            {
                v = LayoutInflater.from(WuMaInstoreActivity.this.getApplicationContext()).inflate(R.layout.list_ob, null);
            }
            TextView type = (TextView) v.findViewById(R.id.item_ob);
            type.setText(sp1.get(position));
            return v;
        }
    }

    /**
     * Serves sp5, the unit names. A row's position also indexes code5 in the click handler.
     */
    class MyApater2 extends BaseAdapter {

        @Override
        public int getCount() {
            return sp5.size();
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
            View v = convertView;
            if (v == null)

            {
                v = LayoutInflater.from(WuMaInstoreActivity.this.getApplicationContext()).inflate(R.layout.list_ob, null);
            }
            TextView spec = (TextView) v.findViewById(R.id.item_ob);
            // The row shows only the unit name. The code stays in code5 until the row is picked.
            spec.setText(sp5.get(position));
            return v;
        }
    }

}
