/*
 * Shows an editable form for one stored material record passed in through the intent, refreshes it
 * from the server, and submits the edited values as an update. onCreate fills the form from the
 * intent and then starts two request chains: the material detail lookup, and the type lookup
 * followed by the specification lookup. The callbacks keep the raw response text in fields and
 * post message codes to the handler, which parses the text and updates the views on the activity's
 * thread. The category, name, specification and door pickers are popup lists backed by parallel
 * name and code lists, and a selection writes its code into the result fields that httpConfirm
 * sends. report copies the edit texts into fields, checks the required ones, and only then calls
 * httpConfirm.
 */
package com.elrador.weiyingji;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.elrador.base.BaseActivity;
import com.elrador.constants.Constant;
import com.elrador.hibernate.UpdateMaterialHistory;
import com.elrador.internet.CallBackLinstener;
import com.elrador.internet.IntenetRequest;
import com.elrador.internet.Loading;
import com.elrador.utils.ToastUtil;
import com.elrador.utils.WeiboDialogUtils;
import com.lzy.okgo.model.HttpParams;

import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @describe 编辑界面
 */
public class InputRecordDetailActivity extends BaseActivity {

    private EditText ed_date, ed_spec,ed_C ,ed_A;

    private TextView ed_count;// 物资数量
    private EditText ed_mcode,ed_mainfest,ed_des;//保养周期//报废年限
    private TextView ed_scode;//站点编号
    private TextView ed_sname;//站点名称
    private EditText ed_B, ed_unit, ed_assistunit, ed_assistunitCount, ed_assistunitSpecification, ed_manyunitCount,
            ed_adress1, ed_adress2, ed_sou;
    /**
     * Values either copied from the form by report or loaded by the handler, and read by
     * httpConfirm; count and address are set only in report.
     */
    private String count, date, manage, des, address, source;
    /**
     * Parallel name lists: sp1, sp2 and sp3 hold the three category levels, sp5 the specifications
     * and sp6 the door choices; index i of each list matches index i of the code list with the
     * same number.
     */
    private ArrayList<String> sp1, sp2, sp3, sp5,sp6;
    private ArrayList<String> code1, code2, code3, code5,code6;
    /**
     * Filtered subsets of sp2 and sp3 (paired with codeB and codeC) shown by the second-level and
     * name popups; they are cleared and refilled in place because the adapters read these same
     * list objects.
     */
    private List<String> typeB = new ArrayList<>();
    private List<String> typeC = new ArrayList<>();
    private List<String> codeB = new ArrayList<>();
    private List<String> codeC = new ArrayList<>();
    private ListView mListView_C, mListView_B, mListView_A, mListView_spec, mListView_door;
    private PopupWindow mPopup_C, mPopup_B, mPopup_A, mPopup_spec, mPopup_door;
    /**
     * True while the matching popup is visible; it is set after showAsDropDown and reset by the
     * dismiss listener, so a second tap on the same button closes the popup instead of reopening
     * it.
     */
    private boolean mShowing_C, mShowing_B, mShowing_A, mShowing_spec, mShowing_door;
    /**
     * Set once the popup and list for that picker are built so later taps reuse them; showDoor
     * never reads its flag and builds a new popup on each call.
     */
    private boolean mInitPopup_C, mInitPopup_B, mInitPopup_A, mInitPopup_spec, mInitPopup_door;
    /**
     * resultN holds the selected codes (1 first level, 2 second level, 3 name, 5 specification)
     * and resultNN the matching display names; httpConfirm sends only the codes.
     */
    private String result1, result2, result3, result5, result11, result22, result33, result55;
    /**
     * Raw response texts of the type, specification and material detail requests, kept so the
     * handler can parse them after the callback returns.
     */
    private String txt, txt1, txtI;
    /**
     * Filled by the generated view binder in onCreate, not by findViewById.
     */
    TextView tvDoor;
    ImageButton ivDoor;

    /**
     * Record passed in through the intent; initData sets it, and queryMaterialInFor and
     * httpConfirm read its code and station fields, so it must be set before either of them runs.
     */
    private UpdateMaterialHistory uaMaterialHistory = null;

    private Dialog mWeiboDialog = null;
    private Dialog mDlgLogin;

    private String unit,assistunit,assistunitCount,assistunitSpecification,manyunitCount;//主,副计量单位及系数,多单位表达式

    /**
     * doorCode is what httpConfirm sends; it is set by the detail response or by the door picker
     * and stays null if neither has run.
     */
    private String doorName,doorCode;//门锁属性

    /**
     * Created during construction, so it runs on the activity's main thread; the network callbacks
     * post codes here and all view updates happen in this method. 1 shows the failure toast, 2
     * parses the type and specification texts, 10 fills the form from the detail text, and 11
     * fills it from the saved material preferences.
     */
    private Handler handler = new Handler() {
        @SuppressWarnings("deprecation")
        @SuppressLint("CommitPrefEdits")
        @Override
        public void handleMessage(Message msg) {
            // The data preferences hold the raw type and specification JSON that showA, showC,
            // showSpec and searchClazz read later.
            SharedPreferences sp = getSharedPreferences("data", MODE_PRIVATE);
            Editor editor = sp.edit();
            switch (msg.what) {
                case 1:
                    Toast.makeText(InputRecordDetailActivity.this, "获取物资种类失败！", Toast.LENGTH_LONG).show();
                    break;
                case 2:
                    // 拿到参数，获取规格
                    String type = txt.split("<res1>")[1].split("</res1>")[0];
                    String spec = txt1.split("<res1>")[1].split("</res1>")[0];
                    editor.putString("type", type);
                    editor.putString("spec", spec);
                    // Saved so the pickers can rebuild their lists from it when they find them
                    // empty; searchClazz does nothing until type has been stored here.
                    editor.commit();
                    try {
                        JSONObject specJson = new JSONObject(spec);
                        JSONArray array = new JSONArray(specJson.getString("sizeParam"));
                        // Each sizeParam entry adds its pname to sp5 and its pcode to code5 at the
                        // same index; a parse error keeps the entries added before it.
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject jsonObject = (JSONObject) array.get(i);
                            sp5.add(jsonObject.getString("pname"));
                            code5.add(jsonObject.getString("pcode"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    //默认选第一项
                    if (result5 == null && sp5.size() > 0) {
                        ed_spec.setText(sp5.get(0));
                        result5 = code5.get(0);
                        result55 = sp5.get(0);
                    }
                    break;
                case 0:
                    Toast.makeText(InputRecordDetailActivity.this, "请检查网络设置！", Toast.LENGTH_LONG).show();
                    btn_search.setEnabled(false);
                    break;
                case 10:
                    try {
                        // Same tag extraction as message 2, but the end marker has no closing >;
                        // the split still cuts before it, so the JSON comes out the same.
                        String dataI = txtI.split("<res1>")[1].split("</res1")[0];
                        JSONObject data = new JSONObject(dataI);
                        // Server codes and names replace the values from the intent; a missing key
                        // throws JSONException, and filling stops at that field.
                        result1 = data.getString("materialTypeACode");
                        result2 = data.getString("materialTypeBCode");
                        result3 = data.getString("materialNameCode");
                        result5 = data.getString("materialSpecificationCode");
                        result11 = data.getString("materialTypeA");
                        ed_A.setText(result11);
                        result22 = data.getString("materialTypeB");
                        ed_B.setText(result22);
                        result33 = data.getString("materialName");
                        ed_C.setText(result33);
                        result55 = data.getString("materialSpecification");
                        ed_spec.setText(result55);
                        date = data.getString("materialProductDate");
                        ed_date.setText(date);
                        // The server appends 月 to the cycle and the expiration, and it is removed
                        // so the edit texts hold only the number, e.g. 12月 becomes 12.
                        manage = data.getString("materialMainCycle").replace("月","");
                        ed_mainfest.setText(manage);
                        des = data.getString("materialExpiration").replace("月","");
                        ed_des.setText(des);
                        doorCode = data.getString("materialLocation");
                        // Maps the stored location code to the same labels the door picker uses;
                        // 000, the literal text null and any unknown code all show 无.
                        switch (doorCode){
                            case "000":
                                tvDoor.setText("无");
                                break;
                            case "1":
                                tvDoor.setText("1号门");
                                break;
                            case "2":
                                tvDoor.setText("2号门");
                                break;
                            case "3":
                                tvDoor.setText("3号门");
                                break;
                            case "4":
                                tvDoor.setText("4号门");
                                break;
                            case "5":
                                tvDoor.setText("5号门");
                                break;
                            case "6":
                                tvDoor.setText("6号门");
                                break;
                            case "7":
                                tvDoor.setText("7号门");
                                break;
                            case "8":
                                tvDoor.setText("8号门");
                                break;
                            case "null":
                                tvDoor.setText("无");
                                break;
                            default:
                                tvDoor.setText("无");
                                break;
                        }

                         unit = data.getString("unit").trim();
                         assistunit = data.getString("assistunit").trim();
                         assistunitCount = data.getString("assistunitCount").trim();
                         assistunitSpecification = data.getString("assistunitSpecification").trim();
                         manyunitCount = data.getString("manyunitCount").trim();
                        // Setting the unit texts fires their TextWatchers, which can rewrite
                        // ed_manyunitCount; setting the expression last lets the server's value
                        // stay.
                        ed_unit.setText(unit);
                        ed_assistunit.setText(assistunit);
                        ed_assistunitCount.setText(assistunitCount);
                        ed_assistunitSpecification.setText(assistunitSpecification);
                        ed_manyunitCount.setText(manyunitCount);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 11:
                    // An empty first-level code means nothing was saved, and the form is left
                    // untouched.
                    SharedPreferences materialSp = getSharedPreferences("material", MODE_PRIVATE);
                    result1 = materialSp.getString("materialTypeACode", "");
                    if (result1.isEmpty()) {
                        return;
                    }
                    result2 = materialSp.getString("materialTypeBCode", "");
                    result3 = materialSp.getString("materialNameCode", "");
                    result5 = materialSp.getString("materialSpecificationCode", "");
                    result11 = materialSp.getString("materialTypeA", "");
                    ed_A.setText(result11);
                    result22 = materialSp.getString("materialTypeB", "");
                    ed_B.setText(result22);
                    result33 = materialSp.getString("materialName", "");
                    ed_C.setText(result33);
                    result55 = materialSp.getString("materialSpecification","");
                    ed_spec.setText(result55);

                    date = materialSp.getString("materialProductDate", "");
                    ed_date.setText(date);
                    manage = materialSp.getString("materialMainCycle", "");
                    ed_mainfest.setText(manage);
                    des = materialSp.getString("materialExpiration", "");
                    ed_des.setText(des);
                    source = materialSp.getString("source", "");
                    ed_sou.setText(source);

                    unit = materialSp.getString("unit", "");
                    ed_unit.setText(unit);
                    assistunit = materialSp.getString("assistunit", "");
                    ed_assistunit.setText(assistunit);
                    assistunitCount = materialSp.getString("assistunitCount", "");
                    ed_assistunitCount.setText(assistunitCount);
                    assistunitSpecification = materialSp.getString("assistunitSpecification", "");
                    ed_assistunitSpecification.setText(assistunitSpecification);
                    manyunitCount = materialSp.getString("manyunitCount", "");
                    ed_manyunitCount.setText(manyunitCount);

                    break;
                default:
                    break;
            }
        }
    };
    private ImageButton btn_search, btn_spec, btn_A, btn_B, btn_C;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_record_detail);
        // Binds tvDoor and ivDoor through the generated binder; they must be bound before the
        // handler or showDoor touches them.
        ButterKnife.bind(this);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        // 初始化
        sp1 = new ArrayList<String>();
        // All name and code lists are created here before any request starts, because message 2
        // and the pickers add to them directly.
        code1 = new ArrayList<String>();
        sp2 = new ArrayList<String>();
        code2 = new ArrayList<String>();
        sp3 = new ArrayList<String>();
        code3 = new ArrayList<String>();
        sp5 = new ArrayList<String>();
        code5 = new ArrayList<String>();
        sp6 = new ArrayList<String>();
        code6 = new ArrayList<String>();
        btn_search = (ImageButton) findViewById(R.id.entry_search);
        btn_search.setEnabled(true);
        ed_spec = (EditText) findViewById(R.id.ed_entry_spec);
        btn_spec = (ImageButton) findViewById(R.id.entry_spec);
        btn_A = (ImageButton) findViewById(R.id.entry_downA);
        btn_B = (ImageButton) findViewById(R.id.entry_downB);
        btn_C = (ImageButton) findViewById(R.id.entry_downC);
        ed_A = (EditText) findViewById(R.id.ed_entry_A);
        ed_B = (EditText) findViewById(R.id.ed_entry_B);
        ed_C = (EditText) findViewById(R.id.ed_entry_C);
        ed_unit = (EditText) findViewById(R.id.et_unit);
        ed_assistunit = (EditText) findViewById(R.id.et_assistunit);
        ed_assistunitCount = (EditText) findViewById(R.id.et_assistunitCount);
        ed_assistunitSpecification = (EditText) findViewById(R.id.et_assistunitSpecification);
        ed_manyunitCount = (EditText) findViewById(R.id.et_manyunitCount);

        mDlgLogin = new Dialog(this);
        //无标题栏
        mDlgLogin.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ed_count = (TextView) findViewById(R.id.et_count);
        ed_count.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Rebuilds the multi-unit expression as count, specification, =, assistant count,
        // assistant unit; e.g. count 1, spec box, 12 and pcs give 1box=12pcs. It runs only when
        // both assistant fields are filled.
        ed_spec.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                String unitCount = ed_assistunitCount.getText().toString().trim();
                String unit = ed_assistunit.getText().toString().trim();
                if(unitCount.isEmpty()||unit.isEmpty()){
                    return;
                }
                ed_manyunitCount.setText(ed_count.getText() + s.toString()+"="+unitCount+unit);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Same expression with the new assistant count; it is skipped only while the assistant
        // unit is empty, so an emptied count still writes e.g. 1box=pcs.
        ed_assistunitCount.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String unit = ed_assistunit.getText().toString().trim();
                String spec = ed_spec.getText().toString().trim();
                if(unit.isEmpty()){
                    return;
                }
                ed_manyunitCount.setText(ed_count.getText() + spec+"="+s.toString()+unit);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Same expression with the new assistant unit; it is skipped while the assistant count is
        // empty.
        ed_assistunit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String unitCount = ed_assistunitCount.getText().toString().trim();
                String spec = ed_spec.getText().toString().trim();
                if(unitCount.isEmpty()){
                    return;
                }
                ed_manyunitCount.setText(ed_count.getText() + spec+"="+unitCount+s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        ed_adress1 = (EditText) findViewById(R.id.et_address1);
        ed_adress2 = (EditText) findViewById(R.id.et_address2);
        ed_des = (EditText) findViewById(R.id.et_des);
        ed_mainfest = (EditText) findViewById(R.id.et_main);
        ed_sou = (EditText) findViewById(R.id.et_source);
        ed_scode = (TextView) findViewById(R.id.et_scode);
        ed_sname = (TextView) findViewById(R.id.et_sname);

        getSharedPreferences("user", MODE_PRIVATE);
        SharedPreferences sp = getSharedPreferences("data", MODE_PRIVATE);
        // 清空所有数据
        sp.edit().clear().commit();

        ed_date = (EditText) findViewById(R.id.et_date);
        ed_mcode = (EditText) findViewById(R.id.et_mcode);
        ed_mcode.setEnabled(false);
        ed_date.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // showDialog(0) goes through onCreateDialog, which builds the date picker from
                // mYear, mMonth and mDay.
                showDialog(0);
            }
        });

        // 获取当前时间，并显示
        Calendar c = Calendar.getInstance();
        // Seeds the picker with today's date; ed_date shows it only until initData and then the
        // detail response overwrite it.
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
        updateDisplay_2(0);

        // initData must run before queryMaterialInFor, which reads the material code from the
        // record that initData loads.
        initData();

        queryMaterialInFor();

        // The type request chains into the spec request and runs beside the detail request, so
        // messages 2 and 10 can arrive in either order.
        queryMaterialType();
    }

    private void initData(){

        // Expects a bundle extra named data that holds the serializable record, also under data;
        // getBundleExtra returns null when the extra is absent, so the next line then throws.
        Intent intent = getIntent();
        Bundle bundle = intent.getBundleExtra("data");
        uaMaterialHistory = (UpdateMaterialHistory) bundle.getSerializable("data");

        // Only fills the edit texts; the values httpConfirm sends are copied from them later by
        // report.
        ed_mcode.setText(uaMaterialHistory.getMaterialCode());
        ed_A.setText(uaMaterialHistory.getMaterialTypeA());
        ed_B.setText(uaMaterialHistory.getMaterialTypeB());
        ed_C.setText(uaMaterialHistory.getMaterialName());
        ed_count.setText(uaMaterialHistory.getMaterialCount());//物资数量
        ed_spec.setText(uaMaterialHistory.getEquipmentType());//物资规格
        ed_unit.setText(uaMaterialHistory.getUnit());//主计量单位
        ed_assistunitCount.setText(uaMaterialHistory.getAssistunitcount());//副计量单位个数
        ed_assistunit.setText(uaMaterialHistory.getAssistunit());//副计量单位
        ed_assistunitSpecification.setText(uaMaterialHistory.getAssistunitspecification());//副计量单位规格
        ed_manyunitCount.setText(uaMaterialHistory.getManyunitcount());//多单位表达式
        ed_date.setText(uaMaterialHistory.getMaterialProductDate());//生产日期
        ed_mainfest.setText(uaMaterialHistory.getMaterialMainCycle());//保养周期
        ed_des.setText(uaMaterialHistory.getMaterialExpiration());//报废年限
        String address = uaMaterialHistory.getStoreAddress();//存放位置
        // The address is stored as two parts joined by -, e.g. 3-12 fills 3 and 12; with no dash
        // both parts stay empty, and anything after a second dash is dropped.
        if(address.contains("-")){
            ed_adress1.setText(address.split("-")[0]);//地址前部分
            ed_adress2.setText(address.split("-")[1]);//地址后部分
        }
        ed_scode.setText(uaMaterialHistory.getStationId());//站点编号
        ed_sname.setText(uaMaterialHistory.getStationName());//站点名称
        ed_sou.setText(uaMaterialHistory.getMaterialSource());//物资来源
    }

    // 提交物资修改
    public void httpConfirm() {
        // Sends the fields prepared by report plus the record's code and station; called on its
        // own, count and address would be null or left from an earlier run.
        HttpParams httpParams = new HttpParams();
        // The order id comes from the orderId preferences under id, and the creator and user id
        // from the user preferences; a missing key sends an empty string.
        SharedPreferences orderIdInfo = getSharedPreferences("orderId", MODE_PRIVATE);
        String orderId = orderIdInfo.getString("id", "");
        SharedPreferences user = getSharedPreferences("user", MODE_PRIVATE);
        String creator = user.getString("loginName", "");
        String userId = user.getString("userId", "");
        httpParams.put("serialIn", BizSeqForServiceUtil.getNextSeq());
        httpParams.put("orderId", orderId);
        httpParams.put("materialCode", uaMaterialHistory.getMaterialCode());
        // The selected codes, not the display names, go under the materialType and materialName
        // keys.
        httpParams.put("materialTypeA", result1);
        httpParams.put("materialTypeB", result2);
        httpParams.put("materialName", result3);
        httpParams.put("materialSpecification", result5);
        httpParams.put("materialCount", count);
        httpParams.put("materialProductDate", date);
        httpParams.put("materialMainCycle", manage);
        httpParams.put("materialExpiration", des);
        // orgId and stationId both carry the record's station id.
        httpParams.put("orgId", uaMaterialHistory.getStationId());
        httpParams.put("storeAddress", address);
        httpParams.put("materialSource", source);
        httpParams.put("creator", creator);
        httpParams.put("orgName", uaMaterialHistory.getStationName());
        httpParams.put("userId", userId);
        httpParams.put("stationId", uaMaterialHistory.getStationId());
        httpParams.put("stationName", uaMaterialHistory.getStationName());

        httpParams.put("unit", unit);//主计量单位
        httpParams.put("assistunit", assistunit);//副计量单位
        httpParams.put("assistunitCount", assistunitCount);//副计量单位个数
        httpParams.put("assistunitSpecification", assistunitSpecification);//副计量单位规格
        httpParams.put("manyunitCount", manyunitCount);//多单位表达式

        // doorCode comes from the detail response or the door picker; report checks only the door
        // label, not this code.
        httpParams.put("materialLocation", doorCode);

        // The loading dialog is closed in both callbacks.
        mWeiboDialog = WeiboDialogUtils.createLoadingDialog(this, "请稍后...");

        IntenetRequest.getInstance().load(Loading.JSON_TEXT, InputRecordDetailActivity.this, Constant.updateMaterialUrl, httpParams, new CallBackLinstener() {
            @Override
            public void onsuccess(String result) {
                // 关闭对话框
                if (mWeiboDialog != null) {
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                }
                JSONObject mJson = null;
                JSONObject mJson_header = null;
                try {
                    mJson = new JSONObject(result);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // If the JSON parse fails, mJson stays null and the response is ignored without a
                // message; a header object must exist before errormsg is read.
                if (mJson != null) {
                    if (result.contains("header")){
                        try {
                            mJson_header = mJson.getJSONObject("header");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (mJson_header != null) {
                            if (result.contains("errormsg")) {
                                try {
                                    String ErrorMsg = mJson_header.getString("errormsg");
                                    // errormsg true means the update was saved and closes the
                                    // screen; 0 and 1 only show a toast, and any other value shows
                                    // nothing.
                                    switch (ErrorMsg) {
                                        case "0":
                                            ToastUtil.showLongToast("二维码不合法或已损坏");
                                            break;
                                        case "1":
                                            ToastUtil.showLongToast("该物资已入库");
                                            break;
                                        case "true":
                                            ToastUtil.showLongToast("修改成功");
                                            // 返回条目首页
                                            finish();
                                            break;
                                        default:
                                            break;
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }

                }

            }

            @Override
            public void onfail(String result) {

                // On failure only the dialog is closed; no message is shown and the form stays
                // filled for another try.
                if (mWeiboDialog != null) {
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                }
            }
        });
    }

    public void report(View v) {
        // 获取所有的
        manage = ed_mainfest.getText().toString().trim();
        count = ed_count.getText().toString().trim();
        unit = ed_unit.getText().toString().trim();
        assistunit = ed_assistunit.getText().toString().trim();
        assistunitCount = ed_assistunitCount.getText().toString().trim();
        assistunitSpecification = ed_assistunitSpecification.getText().toString().trim();
        manyunitCount = ed_manyunitCount.getText().toString().trim();
        date = ed_date.getText().toString().trim();
        des = ed_des.getText().toString().trim();
        String ad1 = ed_adress1.getText().toString().trim();
        String ad2 = ed_adress2.getText().toString().trim();
        // Joined with - so that initData can split it back, e.g. 3 and 12 become 3-12.
        address = ed_adress1.getText().toString().trim() + "-" + ed_adress2.getText().toString().trim();

        source = ed_sou.getText().toString().trim();
        // tvDoor stays empty until the detail response or the door picker sets it.
        if(TextUtils.isEmpty(tvDoor.getText().toString())){
            Toast.makeText(this, "请完善门锁号信息！", Toast.LENGTH_SHORT).show();
            return;
        }
        // result3 is the name code, not the text in ed_C; a new first- or second-level pick, or
        // showC with a name outside 1701, sets it to null and blocks submission until a name is
        // picked again.
        if (TextUtils.isEmpty(result3)) {
            Toast.makeText(this, "请完善品名信息！", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(manage)) {
            Toast.makeText(this, "请完善保养周期信息！", Toast.LENGTH_SHORT).show();
            ed_mainfest.requestFocus();
            // Focus moves to the empty field, the keyboard is hidden from the focused window and
            // then toggled so it shows for that field; the checks below do the same for their own
            // fields.
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null && getCurrentFocus() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus()
                        .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            return;
        }

        if (TextUtils.isEmpty(des)) {
            Toast.makeText(this, "请完善报废年限信息！", Toast.LENGTH_SHORT).show();
            ed_des.requestFocus();
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null && getCurrentFocus() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus()
                        .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            return;
        }
        // ad1 and ad2 are checked separately because the joined address always contains the dash
        // and is never empty.
        if (TextUtils.isEmpty(ad1)) {
            Toast.makeText(this, "请完善存放位置（道）信息！", Toast.LENGTH_SHORT).show();
            ed_adress1.requestFocus();
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null && getCurrentFocus() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus()
                        .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            return;
        }
        if (TextUtils.isEmpty(ad2)) {
            Toast.makeText(this, "请完善存放位置（位）信息！", Toast.LENGTH_SHORT).show();
            ed_adress2.requestFocus();
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null && getCurrentFocus() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus()
                        .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            return;
        }
        if (TextUtils.isEmpty(source)) {
            Toast.makeText(this, "请完善物资来源信息！", Toast.LENGTH_SHORT).show();
            ed_sou.requestFocus();
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null && getCurrentFocus() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus()
                        .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            return;
        }
        httpConfirm();
    }


    public void back(View v) {
        // Layout click handler that leaves without saving.
        finish();
    }

    private void queryMaterialType() {
        // The text between <res> and the next </res must be 0, e.g. …<res>0</res>…, for getParam
        // to run; anything else posts message 1. txt is kept for message 2, which reads it after
        // getParam succeeds.
        HttpParams httpParams = new HttpParams();
        SharedPreferences user = getSharedPreferences("user", MODE_PRIVATE);
        String userId = user.getString("userId", "");
        httpParams.put("serialIn", BizSeqForServiceUtil.getNextSeq());
        httpParams.put("userId", userId);
        IntenetRequest.getInstance().load(Loading.JSON_TEXT, InputRecordDetailActivity.this, Constant.queryMaterialTypeUrl, httpParams, new CallBackLinstener() {
            @Override
            public void onsuccess(String result) {
                txt = result;

                if (txt.split("<res>").length > 1 && txt.split("<res>")[1].split("</res")[0].equals("0")) {
                    getParam();
                } else
                    handler.sendEmptyMessage(1);
            }

            @Override
            public void onfail(String result) {
                handler.sendEmptyMessage(1);
            }
        });
    }

    /**
     * @describe 门锁号选择
     */
    public void showDoor(View view) {
        // The door choices are built once: 1号门 to 8号门 with codes 1 to 8, then 无 with code 000,
        // nine entries in all.
        if (sp6.isEmpty()) {
            for(int i=1;i<9;i++){
                sp6.add( i+"号门");
                code6.add(""+i);
            }
            sp6.add("无");
            code6.add("000");
        }
        // A new list and popup are built on every call, and the earlier popup is not reused.
        mListView_door = new ListView(this);
        mListView_door.setAdapter(new MyApaterDoor());
        mListView_door.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {

                tvDoor.setText(sp6.get(position));
                doorCode = code6.get(position);
                doorName = sp6.get(position);
                mPopup_door.dismiss();
            }
        });
        int width = tvDoor.getWidth();
        mPopup_door = new PopupWindow(mListView_door, width,
                LayoutParams.WRAP_CONTENT, true);
        // 初始化成员变量
        initPopupDoor();
        if (mPopup_door != null) {
            if (!mShowing_door) {
                mPopup_door.showAsDropDown(tvDoor, 0, -5);
                ivDoor.setImageResource(R.drawable.gray_up);
                initPopupDoor();
                mShowing_door = true;
            } else {
                mPopup_door.dismiss();
            }
        }
    }

    /**
     * A background is set so outside touches can dismiss the popup; the activity window is dimmed
     * to alpha 0.7 while it is open, and on dismiss alpha returns to 1, the arrow turns down and
     * mShowing_door is cleared.
     */
    private void initPopupDoor() {
        mPopup_door.setOutsideTouchable(true);
        ColorDrawable dw = new ColorDrawable(0xfff0f0f0);
        mPopup_door.setBackgroundDrawable(dw);
        WindowManager.LayoutParams params = getWindow()
                .getAttributes();
        // 当弹出的时候开启这个，背景变暗
        params.alpha = 0.7f;
        getWindow().setAttributes(params);

        mPopup_door.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                mShowing_door = false;
                ivDoor.setImageResource(R.drawable.gray_down);
                WindowManager.LayoutParams params = getWindow()
                        .getAttributes();
                params.alpha = 1f;
                getWindow().setAttributes(params);
            }
        });
    }

    /**
     * @describe 规格参数
     */
    private void getParam() {
        // Asks for the sizeParam list; a 0 inside <res> posts message 2, which also needs txt, and
        // txt is already set because getParam runs only from the type request's success.
        HttpParams httpParams = new HttpParams();
        SharedPreferences user = getSharedPreferences("user", MODE_PRIVATE);
        String userId = user.getString("userId", "");
        httpParams.put("serialIn", BizSeqForServiceUtil.getNextSeq());
        httpParams.put("userId", userId);
        httpParams.put("paramType", "sizeParam");
        IntenetRequest.getInstance().load(Loading.JSON_TEXT, InputRecordDetailActivity.this, Constant.getParamUrl, httpParams, new CallBackLinstener() {
            @Override
            public void onsuccess(String result) {
                txt1 = result;
                if (txt1.split("<res>").length > 1 && txt1.split("<res>")[1].split("</res")[0].equals("0")) {
                    handler.sendEmptyMessage(2);
                } else
                    handler.sendEmptyMessage(1);
            }

            @Override
            public void onfail(String result) {
                handler.sendEmptyMessage(1);
            }
        });

    }

    /**
     * Date picker state; mMonth is zero-based, as Calendar returns it.
     */
    private int mYear;
    private int mMonth;
    private int mDay;

    // 更新日期显示
    private void updateDisplay_2(int index) {
        // Only index 0 exists; the month is shifted by one and month and day are padded to two
        // digits, e.g. month index 0 and day 5 end in -01-05.
        switch (index) {

            case 0:
                ed_date.setText(new StringBuilder().append(mYear).append("-")
                        .append(String.format("%02d", (mMonth + 1))).append("-")
                        .append(String.format("%02d", mDay)));
                break;
        }

    }

    /**
     * Stores the picked date and redraws ed_date; report later copies that text into date.
     */
    private OnDateSetListener mDateSetListener = new OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            mYear = year;
            mMonth = monthOfYear;
            mDay = dayOfMonth;
            updateDisplay_2(0);
        }
    };

    @Override
    protected Dialog onCreateDialog(int id) {
        // Id 0 is the only dialog; the activity caches managed dialogs, so later showDialog(0)
        // calls reuse the picker built here.
        switch (id) {
            case 0:
                return new DatePickerDialog(this, mDateSetListener, mYear,
                        mMonth, mDay);
        }
        return null;
    }

    // 选择规格
    public void showSpec(View view) {
        // If message 2 has not filled sp5 yet, the list is rebuilt from the saved spec JSON; with
        // nothing saved the tap is ignored.
        if (sp5 == null || sp5.size() == 0) {
            SharedPreferences sp = getSharedPreferences("data", MODE_PRIVATE);
            String spec = sp.getString("spec", "");
            if (spec.equals(""))
                return;
            try {
                JSONObject specJson = new JSONObject(spec);
                JSONArray array = new JSONArray(specJson.getString("sizeParam"));
                for (int i = 0; i < array.length(); i++) {
                    JSONObject jsonObject = (JSONObject) array.get(i);
                    sp5.add(jsonObject.getString("pname"));
                    code5.add(jsonObject.getString("pcode"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (sp5 != null && sp5.size() > 0) {
            // Built on first use; the adapter reads sp5 directly rather than holding a copy.
            if (!mInitPopup_spec) {
                // 初始化
                mInitPopup_spec = true;
                mListView_spec = new ListView(this);
                mListView_spec.setAdapter(new MyApater2());
                mListView_spec.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position,
                                            long id) {
                        // A pick sets the shown name and result5, the code sent as
                        // materialSpecification.
                        ed_spec.setText(sp5.get(position));
                        result5 = code5.get(position);
                        result55 = sp5.get(position);
                        mPopup_spec.dismiss();
                    }
                });
                int width = ed_spec.getWidth();
                mPopup_spec = new PopupWindow(mListView_spec, width,
                        LayoutParams.WRAP_CONTENT, true);
                // 初始化成员变量
                initPopup2();
            }
        }
        if (mPopup_spec != null) {
            // Shows the popup when it is hidden and closes it when it is showing; the dismiss
            // listener clears mShowing_spec.
            if (!mShowing_spec) {
                mPopup_spec.showAsDropDown(ed_spec, 0, -5);
                btn_spec.setImageResource(R.drawable.gray_up);
                initPopup2();
                mShowing_spec = true;
            } else {
                mPopup_spec.dismiss();
            }
        }
    }

    private void initPopup2() {
        // Same setup as initPopupDoor for the specification popup, resetting mShowing_spec and
        // btn_spec's arrow on dismiss.
        mPopup_spec.setOutsideTouchable(true);
        ColorDrawable dw = new ColorDrawable(0xfff0f0f0);
        mPopup_spec.setBackgroundDrawable(dw);
        WindowManager.LayoutParams params = getWindow()
                .getAttributes();
        // 当弹出的时候开启这个，背景变暗
        params.alpha = 0.7f;
        getWindow().setAttributes(params);

        mPopup_spec.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                mShowing_spec = false;
                btn_spec.setImageResource(R.drawable.gray_down);
                WindowManager.LayoutParams params = getWindow()
                        .getAttributes();
                params.alpha = 1f;
                getWindow().setAttributes(params);
            }
        });
    }

    // 选择一级分类
    public void showA(View view) {
        // When sp1 is empty, all three category levels are parsed from the saved type JSON, so the
        // second-level and name pickers get their source lists as well.
        if (sp1 == null || sp1.size() == 0) {
            SharedPreferences sp = getSharedPreferences("data", MODE_PRIVATE);
            String type = sp.getString("type", "");
            if (type.equals(""))
                return;
            JSONObject data;
            try {
                data = new JSONObject(type);
                JSONArray array = new JSONArray(data.getString("levle1"));
                for (int i = 0; i < array.length(); i++) {
                    JSONObject jsonObject = (JSONObject) array.get(i);
                    sp1.add(jsonObject.getString("mname"));
                    code1.add(jsonObject.getString("mcode"));
                }
                array = new JSONArray(data.getString("levle2"));
                for (int i = 0; i < array.length(); i++) {
                    JSONObject jsonObject = (JSONObject) array.get(i);
                    sp2.add(jsonObject.getString("mname"));
                    code2.add(jsonObject.getString("mcode"));
                }
                array = new JSONArray(data.getString("levle3"));
                for (int i = 0; i < array.length(); i++) {
                    JSONObject jsonObject = (JSONObject) array.get(i);
                    sp3.add(jsonObject.getString("mname"));
                    code3.add(jsonObject.getString("mcode"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (sp1 != null && sp1.size() > 0) {
            if (!mInitPopup_A) {
                mInitPopup_A = true;
                mListView_A = new ListView(this);
                mListView_A.setAdapter(new MyApater3());
                mListView_A.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position,
                                            long id) {
                        // A first-level pick clears both lower levels and their codes, then
                        // rebuilds typeB and codeB from the second-level entries whose code starts
                        // with the picked code.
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
                        // Level-two codes carry the level-one code as prefix: with "17" picked,
                        // "1701" is kept and "1801" dropped.
                        for (int i = 0; i < sp2.size(); i++)
                            if (code2.get(i).startsWith(code1.get(position))) {
                                codeB.add(code2.get(i));
                                typeB.add(sp2.get(i));
                            }
                        mPopup_A.dismiss();
                    }
                });
                int width = ed_A.getWidth();
                mPopup_A = new PopupWindow(mListView_A, width,
                        LayoutParams.WRAP_CONTENT, true);
                // 初始化成员变量
                initPopup3();
            }
        }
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
        // Same setup as initPopupDoor for the first-level popup, resetting mShowing_A and btn_A's
        // arrow on dismiss.
        mPopup_A.setOutsideTouchable(true);
        ColorDrawable dw = new ColorDrawable(0xfff0f0f0);
        mPopup_A.setBackgroundDrawable(dw);
        WindowManager.LayoutParams params = getWindow()
                .getAttributes();
        // 当弹出的时候开启这个，背景变暗
        params.alpha = 0.7f;
        getWindow().setAttributes(params);

        mPopup_A.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                mShowing_A = false;
                btn_A.setImageResource(R.drawable.gray_down);
                WindowManager.LayoutParams params = getWindow()
                        .getAttributes();
                params.alpha = 1f;
                getWindow().setAttributes(params);
            }
        });
    }

    // 选择二级分类
    public void showB(View view) {

        // typeB is filled only by a first-level pick or by showC; before either, no popup exists
        // and the tap does nothing.
        if (typeB != null && typeB.size() > 0) {
            if (!mInitPopup_B) {
                mInitPopup_B = true;
                mListView_B = new ListView(this);
                mListView_B.setAdapter(new MyApater4());
                mListView_B.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position,
                                            long id) {
                        // A second-level pick clears the name and rebuilds typeC and codeC from
                        // names whose code starts with the picked code, e.g. 1701 keeps 170101.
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
                        LayoutParams.WRAP_CONTENT, true);
                // 初始化成员变量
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
        // Same setup as initPopupDoor for the second-level popup, resetting mShowing_B and btn_B's
        // arrow on dismiss.
        mPopup_B.setOutsideTouchable(true);
        ColorDrawable dw = new ColorDrawable(0xfff0f0f0);
        mPopup_B.setBackgroundDrawable(dw);
        WindowManager.LayoutParams params = getWindow()
                .getAttributes();
        // 当弹出的时候开启这个，背景变暗
        params.alpha = 0.7f;
        getWindow().setAttributes(params);

        mPopup_B.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                mShowing_B = false;
                btn_B.setImageResource(R.drawable.gray_down);
                WindowManager.LayoutParams params = getWindow()
                        .getAttributes();
                params.alpha = 1f;
                getWindow().setAttributes(params);
            }
        });
    }

    // 选择品名
    public void showC(View view) {

        // Parses the saved type JSON first if needed, and here parse errors are dropped without a
        // trace, before the first and second levels are fixed to codes 17 and 1701.
        if (sp1 == null || sp1.size() == 0) {
            SharedPreferences sp = getSharedPreferences("data", MODE_PRIVATE);
            String type = sp.getString("type", "");
            if (type.equals(""))
                return;
            JSONObject data;
            try {
                data = new JSONObject(type);
                JSONArray array = new JSONArray(data.getString("levle1"));
                for (int i = 0; i < array.length(); i++) {
                    JSONObject jsonObject = (JSONObject) array.get(i);
                    sp1.add(jsonObject.getString("mname"));
                    code1.add(jsonObject.getString("mcode"));
                }
                array = new JSONArray(data.getString("levle2"));
                for (int i = 0; i < array.length(); i++) {
                    JSONObject jsonObject = (JSONObject) array.get(i);
                    sp2.add(jsonObject.getString("mname"));
                    code2.add(jsonObject.getString("mcode"));
                }
                array = new JSONArray(data.getString("levle3"));
                for (int i = 0; i < array.length(); i++) {
                    JSONObject jsonObject = (JSONObject) array.get(i);
                    sp3.add(jsonObject.getString("mname"));
                    code3.add(jsonObject.getString("mcode"));
                }
            } catch (JSONException e) {
            }
        }
        // The filtered lists are rebuilt on every call, so the name popup, shown only from here,
        // lists only codes that start with 1701.
        codeB.clear();
        typeB.clear();
        codeC.clear();
        typeC.clear();
        result1 = "17";
        result11 = "补充物资";
        ed_A.setText("补充物资");
        ed_B.setText("应急服务站");
        // A name already chosen under 1701 is kept; any other chosen name is cleared, while a null
        // result3 leaves ed_C as it is.
        if (result3 != null && !result3.startsWith("1701")) {
            result3 = null;
            result33 = null;
            ed_C.setText("");
        }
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

        // Built on the first call that finds names; the adapter reads typeC, which the lines above
        // refill in place.
        if (typeC != null && typeC.size() > 0) {
            if (!mInitPopup_C) {
                mInitPopup_C = true;
                mListView_C = new ListView(this);
                mListView_C.setAdapter(new MyApater5());
                mListView_C.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position,
                                            long id) {
                        // result3 is the code that report requires, and result33 the name shown.
                        ed_C.setText(typeC.get(position));
                        result3 = codeC.get(position);
                        result33 = typeC.get(position);
                        mPopup_C.dismiss();
                    }
                });
                int width = ed_C.getWidth();
                mPopup_C = new PopupWindow(mListView_C, width,
                        LayoutParams.WRAP_CONTENT, true);
                // 初始化成员变量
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
        // Same setup as initPopupDoor for the name popup, resetting mShowing_C and btn_C's arrow
        // on dismiss.
        mPopup_C.setOutsideTouchable(true);
        ColorDrawable dw = new ColorDrawable(0xfff0f0f0);
        mPopup_C.setBackgroundDrawable(dw);
        WindowManager.LayoutParams params = getWindow()
                .getAttributes();
        // 当弹出的时候开启这个，背景变暗
        params.alpha = 0.7f;
        getWindow().setAttributes(params);

        mPopup_C.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                mShowing_C = false;
                btn_C.setImageResource(R.drawable.gray_down);
                WindowManager.LayoutParams params = getWindow()
                        .getAttributes();
                params.alpha = 1f;
                getWindow().setAttributes(params);
            }
        });
    }

    /**
     * Adapter over typeC; getItem returns null, so the click handlers use the position to index
     * typeC and codeC.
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

            if (convertView == null) {
                // A row is inflated from list_ob only when no recycled view is passed in;
                // otherwise only its text is reset.
                convertView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.list_ob, null);
            }
            TextView tv = (TextView) convertView.findViewById(R.id.item_ob);
            tv.setText(typeC.get(position));
            return convertView;
        }

    }

    /**
     * Adapter over typeB, indexed by position the same way.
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

            if (convertView == null) {
                convertView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.list_ob, null);
            }
            TextView tv = (TextView) convertView.findViewById(R.id.item_ob);
            tv.setText(typeB.get(position));
            return convertView;
        }

    }

    /**
     * Adapter over sp1, indexed by position the same way.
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

            if (convertView == null) {
                convertView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.list_ob, null);
            }
            TextView tv = (TextView) convertView.findViewById(R.id.item_ob);
            tv.setText(sp1.get(position));
            return convertView;
        }

    }


    // 获取物资信息
    private void queryMaterialInFor() {
        // Asks for the record's current details by material code with materialFlag 1; any success
        // text posts message 10 without a res check, and a failure posts message 1.
        HttpParams params = new HttpParams();
        SharedPreferences user = getSharedPreferences("user", MODE_PRIVATE);
        String loginName = user.getString("loginName", "");
        String userId = user.getString("userId", "");
        params.put("serialIn", BizSeqForServiceUtil.getNextSeq());
        params.put("materialCode", uaMaterialHistory.getMaterialCode());
        params.put("creator", loginName);
        params.put("materialFlag", "1");
        params.put("userId", userId);
        IntenetRequest.getInstance().load(Loading.JSON_TEXT, InputRecordDetailActivity.this, Constant.queryMaterialInForUrl, params, new CallBackLinstener() {
            @Override
            public void onsuccess(String result) {
                txtI = result;
                handler.sendEmptyMessage(10);
            }

            @Override
            public void onfail(String result) {
                handler.sendEmptyMessage(1);
            }
        });
    }

    public void searchClazz(View v) {
        // Opens SearchClazz only once message 2 has saved the type JSON; its result comes back in
        // onActivityResult with request code 1.
        SharedPreferences sp = getSharedPreferences("data", MODE_PRIVATE);
        String type = sp.getString("type", "");
        if (type.equals(""))
            return;
        Intent intent = new Intent(this, SearchClazz.class);
        startActivityForResult(intent, 1);
    }


    //请求返回码处理
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Any OK result, whatever the request code, replaces the codes and names of all three
        // levels; the specification and the filtered lists are left as they were.
        if (resultCode == Activity.RESULT_OK) {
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
     * @describe 格式化日期
     */
    public static String getTimestamp(Timestamp timestamp) {
        // Formats as year-month-day followed by a space; on a formatting error the empty string is
        // returned.
        String tsStr = "";
        DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd ");
        try {
            tsStr = sdf.format(timestamp);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tsStr;
    }


    /**
     * Adapter over sp5, indexed by position the same way.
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

            if (convertView == null) {
                convertView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.list_ob, null);
            }
            TextView tv = (TextView) convertView.findViewById(R.id.item_ob);
            tv.setText(sp5.get(position));
            return convertView;
        }

    }

    /**
     * Adapter over sp6, the nine door choices built in showDoor.
     */
    class MyApaterDoor extends BaseAdapter {

        @Override
        public int getCount() {
            return sp6.size();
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
                convertView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.list_ob, null);
            }
            TextView tv = (TextView) convertView.findViewById(R.id.item_ob);
            tv.setText(sp6.get(position));
            return convertView;
        }

    }
}
