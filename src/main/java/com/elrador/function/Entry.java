/*
 * Runs a form for entering one material record and hands it to Confirm_in. On creation it clears
 * the "data" preferences and chains two requests: the type query, then, on a "0" result code, the
 * sizeParam query. Both response bodies are cached in "data" and parsed through the handler. The
 * category, name, spec and door pickers are dropdown PopupWindows over parallel name/code lists,
 * and picking a category filters the next level by code prefix while clearing the lower choices.
 * Text watchers keep the multi-unit text in step with spec, auxiliary unit and count, and report
 * checks the fields in a fixed order before starting the next screen.
 */
package com.elrador.function;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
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
import com.elrador.constants.Variable;
import com.elrador.internet.CallBackLinstener;
import com.elrador.internet.IntenetRequest;
import com.elrador.internet.Loading;
import com.elrador.utils.ToastUtil;
import com.elrador.weiyingji.BizSeqForServiceUtil;
import com.elrador.weiyingji.R;
import com.elrador.weiyingji.SearchClazz;
import com.lzy.okgo.model.HttpParams;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the current selection as codes (result1, result2, result3, result5) and names (result11,
 * result22, result33, result55). The pickers, the search result, the handler and the Variable
 * prefill all write this selection, and report reads it to build the intent.
 */
public class Entry extends BaseActivity {

    /**
     * Codes of the chosen level-1 entry, level-2 entry and name. report refuses to continue while
     * result3 is empty, and picking a higher level sets the lower codes back to null.
     */
    private String result2, result1, result3;
    /**
     * Display names matching result1 to result3, plus the spec code result5 and the spec name
     * result55, which every writer sets from the same source.
     */
    private String result11, result22, result33, result5, result55;
    /**
     * Level-2 and level-3 entries kept after filtering sp2 and sp3 by code prefix; typeB feeds the
     * B dropdown and typeC feeds the C dropdown.
     */
    private List<String> typeB = new ArrayList<String>(),
            typeC = new ArrayList<String>();
    /**
     * Codes parallel to typeB and typeC, so a click at position p reads its code at the same index
     * p.
     */
    private List<String> codeB = new ArrayList<String>(),
            codeC = new ArrayList<String>();
    /**
     * The arrow buttons switch between gray_up and gray_down as their popups open and close;
     * btn_search starts the search by name.
     */
    private ImageButton btn_search, btn_spec, btn_A, btn_B, btn_C;
    private EditText ed_date, ed_unit, ed_spec,ed_A, ed_B, ed_C, ed_count,
            ed_des, ed_mainfest, ed_sou, ed_adress1, ed_adress2;
    private ListView mListView_spec, mListView_A, mListView_B, mListView_C, mListView_door;
    /**
     * Set once a dropdown's ListView and PopupWindow exist, so later clicks reuse that popup
     * instead of building another.
     */
    private boolean mInitPopup_spec, mInitPopup_A, mInitPopup_B, mInitPopup_C, mInitPopup_door;
    private PopupWindow mPopup_spec, mPopup_A, mPopup_B, mPopup_C, mPopup_door;
    /**
     * True while the matching popup is on screen. The dismiss listeners reset it, and the show
     * methods use it to choose between showing and dismissing.
     */
    private boolean mShowing_spec, mShowing_A, mShowing_B, mShowing_C, mShowing_door;
    private String des, mainfest, address, source;
    /**
     * txt and txt1 keep the raw type and sizeParam responses for handler case 2, txtI is parsed by
     * case 10, and mcode comes from the launching intent.
     */
    private String date, txt, txt1, txtI, mcode;
    /**
     * 日期 *
     */
    private int mYear, mMonth, mDay;
    // 锁号名称！！！！！！相关
    private String doorName, doorCode;
    /**
     * Parallel name/code lists kept at matching indexes: sp1/code1, sp2/code2 and sp3/code3 hold
     * the three category levels from the cached type JSON, sp5/code5 the specs, and sp6/code6 the
     * doors.
     */
    private ArrayList<String> sp1, sp2, sp3, sp5, sp6;
    private ArrayList<String> code1, code2, code3, code5, code6;
    /**
     * Package-visible so that Entry$$ViewBinder in the same package can assign them during
     * ButterKnife.bind.
     */
    ImageButton ivDoor;
    TextView tvDoor;
    private EditText ed_assistunit; // 辅助单位1
    private EditText ed_assistunitCount; // 辅助单位数量1
    private EditText ed_assistunitSpecification; // 辅助单位规格1
    private EditText ed_manyunitCount; // 多单位说明1

    /**
     * Snapshots of the unit fields, taken from the handler or from the EditTexts in report before
     * they go into the intent.
     */
    private String unit,assistunit,assistunitCount,assistunitSpecification,manyunitCount,count; // 单位，辅助单位，辅助单位数量，辅助单位规格，多单位说明

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The editor is committed only in case 2; the other cases open it without writing
            // anything.
            SharedPreferences sharedPreferences1 = getSharedPreferences("data", MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences1.edit();
            switch (msg.what) {
                case 0:
                    Toast.makeText(Entry.this, "请检查网络设置！", Toast.LENGTH_LONG)
                            .show();
                    // Besides the toast, this disables the search-by-name button.
                    btn_search.setEnabled(false);
                    break;
                case 1:
                    Toast.makeText(Entry.this, "获取物资种类失败！", Toast.LENGTH_LONG)
                            .show();
                    break;
                case 2:
                    // Keeps the text between <res1> and </res1>. For
                    // "<res>0</res><res1>{..}</res1>" the first split leaves "{..}</res1>", and
                    // the second split cuts that to "{..}".
                    String t = txt.split("<res1>")[1].split("</res1>")[0];
                    String f = txt1.split("<res1>")[1].split("</res1>")[0];

                    // Cached under "type" and "spec" so that showA, showC, showSpec and
                    // searchClazz can read them after onCreate has emptied the file.
                    editor.putString("type", t);
                    editor.putString("spec", f);
                    editor.commit();
                    // Appends each sizeParam entry's pname and pcode to sp5 and code5 at the same
                    // index. A JSON error stops the loop but keeps the entries already added.
                    try {
                        JSONObject job = new JSONObject(f);
                        JSONArray js4 = new JSONArray(job.getString("sizeParam"));
                        for (int i = 0; i < js4.length(); i++) {
                            JSONObject json_i = (JSONObject) js4.get(i);
                            sp5.add(json_i.getString("pname"));
                            code5.add(json_i.getString("pcode"));
                        }
                    } catch (JSONException e) {
                    }
                    // Preselects the first spec only when no Variable.pingMing prefill is active,
                    // so a prefilled spec is not overwritten.
                    if (Variable.pingMing.isEmpty() && sp5.size() > 0) {
                        ed_spec.setText(sp5.get(0));
                        result5 = code5.get(0);
                        result55 = sp5.get(0);
                    }
                    break;
                case 10:
                    try {
                        // Splits on "</res1" without the closing bracket; the text before it is
                        // the same JSON body as with the full tag.
                        String aa = txtI.split("<res1>")[1].split("</res1")[0];
                        JSONObject job = new JSONObject(aa);
                        result1 = job.getString("materialTypeACode");
                        result2 = job.getString("materialTypeBCode");
                        result3 = job.getString("materialNameCode");
                        // Fills codes and names from one JSON object. A missing key throws
                        // JSONException, which the empty catch swallows, leaving the fields after
                        // that key unchanged.
                        result5 = job.getString("materialSpecificationCode");

                        result11 = job.getString("materialTypeA");
                        ed_A.setText(result11);
                        result22 = job.getString("materialTypeB");
                        ed_B.setText(result22);
                        result33 = job.getString("materialName");
                        ed_C.setText(result33);

                        result55 = job.getString("materialSpecification");
                        ed_spec.setText(result55);

                        date = job.getString("materialProductDate");
                        ed_date.setText(date);

                        // Removes each "月" character so only the number is shown; "12月" becomes
                        // "12".
                        mainfest = job.getString("materialMainCycle").replace("月", "");
                        ed_mainfest.setText(mainfest);

                        des = job.getString("materialExpiration").replace("月", "");
                        ed_des.setText(des);

                        // The unit values are trimmed before they are shown.
                        unit = job.getString("unit").trim();
                        assistunit = job.getString("assistunit").trim();
                        assistunitCount = job.getString("assistunitCount").trim();
                        assistunitSpecification = job.getString("assistunitSpecification").trim();
                        manyunitCount = job.getString("manyunitCount").trim();

                        ed_unit.setText(unit);
                        ed_assistunit.setText(assistunit);
                        ed_assistunitCount.setText(assistunitCount);
                        ed_assistunitSpecification.setText(assistunitSpecification);
                        ed_manyunitCount.setText(manyunitCount);

                    } catch (JSONException e) {
                    }
                    break;

                case 11:
                    // Restores a saved material from the "material" preferences. An empty
                    // materialTypeACode is taken to mean nothing was saved, and the form is left
                    // as it is.
                    SharedPreferences ssp = getSharedPreferences("material", MODE_PRIVATE);
                    result1 = ssp.getString("materialTypeACode", "");
                    if (!result1.isEmpty()) {
                        result2 = ssp.getString("materialTypeBCode", "");
                        result3 = ssp.getString("materialNameCode", "");
                        result5 = ssp.getString("materialSpecificationCode", "");

                        result11 = ssp.getString("materialTypeA", "");
                        ed_A.setText(result11);
                        result22 = ssp.getString("materialTypeB", "");
                        ed_B.setText(result22);
                        result33 = ssp.getString("materialName", "");
                        ed_C.setText(result33);

                        result55 = ssp.getString("materialSpecification", "");
                        ed_spec.setText(result55);

                        date = ssp.getString("materialProductDate", "");
                        ed_date.setText(date);

                        mainfest = ssp.getString("materialMainCycle", "");
                        ed_mainfest.setText(mainfest);

                        des = ssp.getString("materialExpiration", "");
                        ed_des.setText(des);

                        // Unlike case 10, this path also restores source and does not strip any
                        // characters from the cycle and expiration values.
                        source = ssp.getString("source", "");
                        ed_sou.setText(source);

                        unit = ssp.getString("unit", "");
                        ed_unit.setText(unit);

                        assistunit = ssp.getString("assistunit", "");
                        ed_assistunit.setText(assistunit);

                        assistunitCount = ssp.getString("assistunitCount", "");
                        ed_assistunitCount.setText(assistunitCount);

                        assistunitSpecification = ssp.getString("assistunitSpecification", "");
                        ed_assistunitSpecification.setText(assistunitSpecification);

                        manyunitCount = ssp.getString("manyunitCount", "");
                        ed_manyunitCount.setText(manyunitCount);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Binds the views, wires the unit watchers and the input filter, shows the organisation,
        // prints today's date and starts the type request. The Variable prefill runs last, after
        // the watchers are attached.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.entry);
        // Fills tvDoor and ivDoor through Entry$$ViewBinder; both are null before this call.
        ButterKnife.bind(this);
        // The lists have to exist before queryMaterialType runs, because handler case 2 appends to
        // sp5 and code5.
        sp1 = new ArrayList<>();
        code1 = new ArrayList<>();
        sp2 = new ArrayList<>();
        code2 = new ArrayList<>();
        sp3 = new ArrayList<>();
        code3 = new ArrayList<>();
        sp5 = new ArrayList<>();
        code5 = new ArrayList<>();
        sp6 = new ArrayList<>();
        code6 = new ArrayList<>();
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

        ed_count = (EditText) findViewById(R.id.et_count);
        ed_count.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The count field cannot be edited here. report passes whatever text it holds without
        // checking it.
        ed_count.setEnabled(false);
        // Rebuilds the multi-unit text as "1" + spec + "=" + count + auxiliary unit. With spec
        // "box", count "12" and unit "can" it writes "1box=12can". Nothing is written until both
        // the count and the auxiliary unit are non-empty.
        ed_spec.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String one = "1";
                String assistunitCount1 = ed_assistunitCount.getText().toString().trim();
                String assistunit1 = ed_assistunit.getText().toString().trim();
                if (!assistunitCount1.isEmpty() && !assistunit1.isEmpty()) {
                    String datat = one + s + "=" + assistunitCount1 + assistunit1;
                    ed_manyunitCount.setText(datat);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Uses the new count s and requires only a non-empty auxiliary unit, so clearing the count
        // gives "1box=can".
        ed_assistunitCount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String one = "1";
                String assistunit1 = ed_assistunit.getText().toString().trim();
                String spec = ed_spec.getText().toString().trim();
                if (!assistunit1.isEmpty()) {
                    String datat = one + spec + "=" + s + assistunit1;
                    ed_manyunitCount.setText(datat);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Keeps an inserted chunk by returning null only when the whole chunk consists of ASCII
        // letters or characters from U+4E00 to U+9FA5. A '|' also matches, because inside brackets
        // it is a literal. Any other chunk is replaced by "". A deletion has an empty source,
        // which fails the + and returns "", so the deletion still goes through unchanged.
        InputFilter f = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                String speChat = "[a-zA-Z|\u4e00-\u9fa5]+";
                Pattern pattern = Pattern.compile(speChat);
                Matcher matcher = pattern.matcher(source.toString());
                if (!matcher.matches()) {
                    return "";
                }
                return null;
            }
        };
        // The character filter runs first, then the 5-character length cap.
        ed_assistunit.setFilters(new InputFilter[]{f, new InputFilter.LengthFilter(5),});
        // Writes the multi-unit text once a count is present, using the new unit s. For example,
        // spec "box", count "6" and unit "ca" give "1box=6ca".
        ed_assistunit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String one = "1";
                String assistunitCount1 = ed_assistunitCount.getText().toString().trim();
                String spec1 = ed_spec.getText().toString().trim();
                if (!assistunitCount1.isEmpty()) {
                    String datat = one + spec1 + "=" + assistunitCount1 + s;
                    ed_manyunitCount.setText(datat);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        ed_des = (EditText) findViewById(R.id.et_des);
        ed_mainfest = (EditText) findViewById(R.id.et_main);
        ed_sou = (EditText) findViewById(R.id.et_source);

        TextView ed_scode = (TextView) findViewById(R.id.et_scode);
        TextView ed_sname = (TextView) findViewById(R.id.et_sname);
        // Shows the selected organisation's name and id as saved under "user".
        SharedPreferences sharedPreferences = getSharedPreferences("user",
                MODE_PRIVATE);
        String selectOrgName = sharedPreferences.getString("selectOrgName", "");
        ed_sname.setText(selectOrgName);
        String selectOrgId = sharedPreferences.getString("selectOrgId", "");
        ed_scode.setText(selectOrgId);
        SharedPreferences se1 = getSharedPreferences("data", MODE_PRIVATE);
        SharedPreferences.Editor e1 = se1.edit();
        // Wipes any previously cached type and spec JSON, so the pickers and search wait for this
        // visit's responses. Until handler case 2 writes them again, showA, showC and searchClazz
        // return early.
        e1.clear().commit();
        Intent it = getIntent();
        mcode = it.getStringExtra("mcode");
        ed_date = (EditText) findViewById(R.id.et_date);
        ed_adress1 = (EditText) findViewById(R.id.et_address1);
        ed_adress2 = (EditText) findViewById(R.id.et_address2);
        EditText ed_mcode = (EditText) findViewById(R.id.et_mcode);
        ed_mcode.setText(mcode);
        ed_mcode.setEnabled(false);
        // Opens dialog id 0, the DatePickerDialog built in onCreateDialog.
        ed_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog(0);
            }
        });
        // 日期
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
        // Prints the current date into ed_date; the prefill below may replace it.
        updateDisplay_2(0);
        // 查询类别
        queryMaterialType();
        // Prefills every field and code from Variable when Variable.pingMing is set, which also
        // lets report pass its result3 check without any picker. ed_manyunitCount is set last on
        // purpose: setting the spec, auxiliary unit and count fires the watchers, which rewrite
        // it, so this order leaves Variable.duoDanWei as the final value.
        if (!Variable.pingMing.isEmpty()) {
            ed_A.setText(Variable.zhongLeiName);
            ed_B.setText(Variable.xiaoLeiName);
            ed_C.setText(Variable.pingMingName);
            ed_unit.setText(Variable.guiGe);
            ed_spec.setText(Variable.danWei);
            ed_assistunit.setText(Variable.fuzhuDanWei);
            ed_assistunitSpecification.setText(Variable.fuzhuGUiGe);
            ed_assistunitCount.setText(Variable.fuzhuNum);
            ed_manyunitCount.setText(Variable.duoDanWei);

            ed_des.setText(Variable.baoFei);
            ed_date.setText(Variable.produceDate);
            ed_mainfest.setText(Variable.baoYangDate);
            ed_adress1.setText(Variable.locationA);
            ed_adress2.setText(Variable.locationB);
            ed_sou.setText(Variable.source);
            result1 = Variable.zhongLei;
            result2 = Variable.xiaoLei;
            result3 = Variable.pingMing;
            result5 = Variable.danWeiCode;
            result55 = Variable.danWei;
        }
    }

    /**
     * 下一页*
     */
    public void report(View view) {
        // Reads every field first. It then checks, in this order, spec, door, name code, cycle,
        // expiration, both address parts, source, auxiliary count and auxiliary unit, and stops
        // with a toast at the first failure.
        mainfest = ed_mainfest.getText().toString().trim();
        count = ed_count.getText().toString().trim();

        unit = ed_unit.getText().toString().trim();
        assistunit = ed_assistunit.getText().toString().trim();
        assistunitCount = ed_assistunitCount.getText().toString().trim();
        assistunitSpecification = ed_assistunitSpecification.getText().toString().trim();
        manyunitCount = ed_manyunitCount.getText().toString().trim();

        date = ed_date.getText().toString().trim();
        des = ed_des.getText().toString().trim();
        String adress1 = ed_adress1.getText().toString().trim();
        String adress2 = ed_adress2.getText().toString().trim();
        // Joins the two location parts with a dash; "3" and "12" give "3-12".
        address = adress1 + "-" + adress2;
        source = ed_sou.getText().toString().trim();
        if (TextUtils.isEmpty(ed_spec.getText().toString())) {
            Toast.makeText(Entry.this, "请完善单位信息！", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(tvDoor.getText().toString())) {
            Toast.makeText(Entry.this, "请完善门锁号信息！", Toast.LENGTH_SHORT).show();
            return;
        }
        // Only a name pick, a search result, a handler fill or the prefill sets result3; text in
        // ed_C alone does not satisfy this check.
        if (TextUtils.isEmpty(result3)) {
            Toast.makeText(Entry.this, "请完善品名信息！", Toast.LENGTH_SHORT).show();
            return;
        }

        // Moves focus to the empty field and hides the keyboard from the window that held focus.
        // It then toggles the keyboard so it opens for that field. The checks below repeat the
        // same steps.
        if (TextUtils.isEmpty(mainfest)) {
            Toast.makeText(Entry.this, "请完善保养周期信息！", Toast.LENGTH_SHORT).show();
            ed_mainfest.requestFocus();
            InputMethodManager systemService = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (getCurrentFocus() != null) {
                systemService.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
            systemService.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            return;
        }
        if (TextUtils.isEmpty(des)) {
            Toast.makeText(Entry.this, "请完善报废年限信息！", Toast.LENGTH_SHORT).show();
            ed_des.requestFocus();
            InputMethodManager systemService = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (getCurrentFocus() != null) {
                systemService.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
            systemService.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            return;
        }
        // Both address parts are required separately, even though they are sent as one joined
        // string.
        if (TextUtils.isEmpty(adress1)) {
            Toast.makeText(Entry.this, "请完善存放位置（道）信息！", Toast.LENGTH_SHORT).show();
            ed_adress1.requestFocus();
            InputMethodManager systemService = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (getCurrentFocus() != null) {
                systemService.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
            systemService.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            return;
        }
        if (TextUtils.isEmpty(adress2)) {
            Toast.makeText(Entry.this, "请完善存放位置（位）信息！", Toast.LENGTH_SHORT).show();
            ed_adress2.requestFocus();
            InputMethodManager systemService = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (getCurrentFocus() != null) {
                systemService.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
            systemService.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            return;
        }

        if (TextUtils.isEmpty(source)) {
            Toast.makeText(Entry.this, "请完善物资来源信息！", Toast.LENGTH_SHORT).show();
            ed_sou.requestFocus();
            InputMethodManager systemService = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (getCurrentFocus() != null) {
                systemService.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
            systemService.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            return;
        }
        if (ed_assistunitCount.getText().toString().trim().isEmpty() ) {
            Toast.makeText(Entry.this, "辅助单位数量不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        if ("例：瓶".equals(ed_assistunit) || ed_assistunit.getText().toString().trim().isEmpty() ) {
            Toast.makeText(Entry.this, "辅助单位不能为空", Toast.LENGTH_SHORT).show();
            return;
        }

        // Parses the untrimmed count text. A value of 0 is refused, and text that is not a whole
        // number, such as "1.5", is refused through NumberFormatException.
        try {
            if (Integer.parseInt(ed_assistunitCount.getText().toString())==0) {
                ToastUtil.showLongToast("辅助单位数量不得为0");
                return;
            }
        } catch (NumberFormatException e) {
            ToastUtil.showLongToast("请输入正确的辅助单位数量");
            return;
        }


        // Sends codes and names side by side: typeA, typeB, type and spec carry codes, while
        // typeAn, typeBn, typen and specN carry names. The A to C names are read from the
        // EditTexts, not from result11 to result33.
        Intent intent = new Intent(this, Confirm_in.class);

        intent.putExtra("mcode", mcode);
        intent.putExtra("typeA", result1);
        intent.putExtra("typeB", result2);
        intent.putExtra("type", result3);
        intent.putExtra("typeAn", ed_A.getText().toString());
        intent.putExtra("typeBn", ed_B.getText().toString());
        intent.putExtra("typen", ed_C.getText().toString());
        intent.putExtra("spec", result5);
        intent.putExtra("specN", result55);
        intent.putExtra("count", count);
        intent.putExtra("date", date);
        intent.putExtra("mainfest", mainfest);
        intent.putExtra("des", des);
        intent.putExtra("address", address);
        intent.putExtra("source", source);
        intent.putExtra("doorCode", doorCode);
        intent.putExtra("doorName", doorName);
        intent.putExtra("unit", unit);//单位
        intent.putExtra("assistunit", assistunit);//辅助单位
        intent.putExtra("assistunitCount", assistunitCount);//辅助单位数量
        intent.putExtra("assistunitSpecification", assistunitSpecification);//辅助单位规格
        intent.putExtra("manyunitCount", manyunitCount);//多单位说明
        startActivity(intent);
    }

    public void back(View view) {
        finish();
    }

    /**
     * 接口*
     */
    private void queryMaterialType() {
        // First request in the chain. It sends a fresh serialIn sequence number and the stored
        // userId. A "0" result code starts getParam; any other result, or a failure, posts message
        // 1.
        HttpParams httpParams = new HttpParams();
        SharedPreferences sharedPreferences = getSharedPreferences("user",
                MODE_PRIVATE);
        String userId = sharedPreferences.getString("userId", "");

        httpParams.put("serialIn", BizSeqForServiceUtil.getNextSeq());
        httpParams.put("userId", userId);
        IntenetRequest.getInstance().load(Loading.JSON_TEXT, this,
                Constant.queryMaterialTypeUrl, httpParams,
                new CallBackLinstener() {

                    @Override
                    public void onsuccess(String result) {
                        // Kept for handler case 2, which parses its <res1> part once the second
                        // response has also arrived.
                        txt = result;
                        // Reads the result code between <res> and </res. For "<res>0</res>..." the
                        // second piece is "0</res>...", which is cut at "</res" to leave "0". A
                        // body without <res> splits into one piece and counts as a failure.
                        if (txt.split("<res>").length > 1
                                && txt.split("<res>")[1].split("</res")[0]
                                .equals("0"))
                            getParam();
                        else
                            handler.sendEmptyMessage(1);
                    }

                    @Override
                    public void onfail(String message) {
                        handler.sendEmptyMessage(1);

                    }
                });
    }

    /**
     * 接口*
     */
    private void getParam() {
        // Second request, sending the same user fields plus paramType sizeParam. Message 2 is
        // posted only when this response also returns "0", so handler case 2 can read both txt and
        // txt1.
        HttpParams httpParams = new HttpParams();
        SharedPreferences sharedPreferences = getSharedPreferences("user",
                MODE_PRIVATE);
        String userId = sharedPreferences.getString("userId", "");

        httpParams.put("serialIn", BizSeqForServiceUtil.getNextSeq());
        httpParams.put("userId", userId);
        httpParams.put("paramType", "sizeParam");
        IntenetRequest.getInstance().load(Loading.JSON_TEXT, this, Constant.getParamUrl,
                httpParams, new CallBackLinstener() {

                    @Override
                    public void onsuccess(String result) {
                        txt1 = result;
                        if (txt1.split("<res>").length > 1
                                && txt1.split("<res>")[1].split("</res")[0]
                                .equals("0"))
                            handler.sendEmptyMessage(2);
                        else
                            handler.sendEmptyMessage(1);
                    }

                    @Override
                    public void onfail(String message) {
                        handler.sendEmptyMessage(1);

                    }
                });
    }

    /**
     * 更新日期显示*
     */
    private void updateDisplay_2(int all) {
        // Only the value 0 writes the date. After the +1 and zero padding, month index 2 and day 5
        // print as "03" and "05".
        if (all == 0)
            ed_date.setText(new StringBuilder()
                    .append(mYear)
                    .append("-")
                    .append(String.format("%02d", mMonth + 1))
                    .append("-")
                    .append(String.format("%02d", mDay)));
    }

    /**
     * 日期*
     */
    private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            // Stores the picked date with the month still zero-based, then prints it again.
            mYear = year;
            mMonth = monthOfYear;
            mDay = dayOfMonth;
            updateDisplay_2(0);
        }
    };

    @Override
    protected Dialog onCreateDialog(int id) {
        // Only id 0 has a dialog, which opens at the stored date; any other id returns null.
        switch (id) {
            case 0:
                return new DatePickerDialog(this, mDateSetListener, mYear,
                        mMonth, mDay);
        }
        return null;
    }

    /**
     * 规格*
     */
    public void showSpec(View a) {
        // Rebuilds the spec lists from the cached "spec" JSON when handler case 2 has not filled
        // them. With nothing cached, it returns without showing anything.
        if (sp5 == null || sp5.size() == 0) {// 下拉列表集合
            SharedPreferences sharedPreferences1 = getSharedPreferences("data", MODE_PRIVATE);
            String f = sharedPreferences1.getString("spec", "");
            if (f.equals(""))
                return;
            try {
                JSONObject job = new JSONObject(f);
                JSONArray js4 = new JSONArray(job.getString("sizeParam"));
                for (int i = 0; i < js4.length(); i++) {
                    JSONObject json_i = (JSONObject) js4.get(i);
                    sp5.add(json_i.getString("pname"));
                    code5.add(json_i.getString("pcode"));
                }
            } catch (JSONException e) {
            }
        }
        // The list and popup are built only once. The popup takes ed_spec's width as measured at
        // that moment.
        if (sp5 != null && sp5.size() > 0 && !mInitPopup_spec) {
            mInitPopup_spec = true;
            mListView_spec = new ListView(this);
            mListView_spec.setAdapter(new MyApater2());// 数据适配器
            mListView_spec.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> av, View a, int p, long r) {
                    // Sets the shown spec text and both spec fields from the same position p.
                    ed_spec.setText(sp5.get(p));
                    result5 = code5.get(p);
                    result55 = sp5.get(p);// 显示当前位置的项*
                    mPopup_spec.dismiss();
                }
            });
            int width = ed_spec.getWidth();
            mPopup_spec = new PopupWindow(mListView_spec, width,
                    WindowManager.LayoutParams.WRAP_CONTENT, true);
            initPopup2();
        }
        // Works as a toggle. It either shows the popup 5 pixels up under ed_spec with the up
        // arrow, or dismisses it when it is already showing. initPopup2 runs again on every show
        // to dim the window.
        if (mPopup_spec != null) {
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

    /**
     * 门锁号
     */
    public void showDoor(View a) {
        // Rebuilds the door list on every call. It holds eight entries "1号门" to "8号门" with codes
        // "1" to "8", then "无" with code "000", nine entries in all. A new ListView and popup are
        // also created on each call.
        sp6.clear();
        code6.clear();
        for (int i = 1; i < 9; i++) {
            sp6.add(i + "号门");
            code6.add(i + "");
        }
        sp6.add("无");
        code6.add("000");
        mListView_door = new ListView(this);
        mListView_door.setAdapter(new MyApaterDoor());// 数据适配器
        mListView_door.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> av, View a, int p, long r) {
                // Sets the shown door text and both door fields from position p, then closes the
                // popup.
                tvDoor.setText(sp6.get(p));
                doorCode = code6.get(p);
                doorName = sp6.get(p);// 显示当前位置的项*
                mPopup_door.dismiss();
            }
        });
        // The popup takes tvDoor's current width.
        int width = tvDoor.getWidth();
        mPopup_door = new PopupWindow(mListView_door, width,
                WindowManager.LayoutParams.WRAP_CONTENT, true);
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
     * 适配器2*
     */
    class MyApater2 extends BaseAdapter {

        @Override
        public int getCount() {
            // Reads sp5 on each call, so the row count follows the list's current size.
            return sp5.size();
        }

        @Override
        public Object getItem(int pos) {
            // Exposes no item objects; the click handlers read the name and code lists by position
            // instead.
            return null;
        }

        @Override
        public long getItemId(int id) {
            return id;
        }

        @Override
        public View getView(int pos, View view, ViewGroup v) {
            // Reuses a recycled row when one is given, and otherwise inflates list_ob with no
            // parent.
            if (view == null) {
                view = LayoutInflater.from(getApplicationContext()).inflate(
                        R.layout.list_ob, null);
            }
            TextView textView = (TextView) view.findViewById(R.id.item_ob);
            textView.setText(sp5.get(pos));
            return view;
        }

    }

    /**
     * 门锁号适配器*
     */
    class MyApaterDoor extends BaseAdapter {

        @Override
        public int getCount() {
            // Nine rows once showDoor has filled sp6.
            return sp6.size();
        }

        @Override
        public Object getItem(int pos) {
            return null;
        }

        @Override
        public long getItemId(int id) {
            return id;
        }

        @Override
        public View getView(int pos, View view, ViewGroup v) {
            if (view == null) {
                view = LayoutInflater.from(getApplicationContext()).inflate(
                        R.layout.list_ob, null);
            }
            TextView textView = (TextView) view.findViewById(R.id.item_ob);
            textView.setText(sp6.get(pos));
            return view;
        }

    }

    private void initPopup2() {
        // Runs when the popup is built and again on every show. It reapplies outside-touch
        // dismissal, dims the activity window to alpha 0.7 and registers the dismiss listener
        // again.
        mPopup_spec.setOutsideTouchable(true);// 点击外部界面，弹出框消失
        // ①要想点击外部界面，弹出框消失②必须给弹出框设置一个背景色
        ColorDrawable d = new ColorDrawable(0xfff0f0f0);
        mPopup_spec.setBackgroundDrawable(d);

        // 让背景界面变暗
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.alpha = 0.7f;
        getWindow().setAttributes(attributes);
        // 让背景界面变亮
        mPopup_spec.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // Resetting mShowing_spec lets the next showSpec call open the popup again, and
                // alpha 1.0 undoes the dimming.
                mShowing_spec = false;
                btn_spec.setImageResource(R.drawable.gray_down);
                WindowManager.LayoutParams attributes3 = getWindow()
                        .getAttributes();
                attributes3.alpha = 1.0f;
                getWindow().setAttributes(attributes3);
            }
        });
    }

    private void initPopupDoor() {
        // Sets up the door popup with the same steps as initPopup2.
        mPopup_door.setOutsideTouchable(true);// 点击外部界面，弹出框消失
        // ①要想点击外部界面，弹出框消失②必须给弹出框设置一个背景色
        ColorDrawable d = new ColorDrawable(0xfff0f0f0);
        mPopup_door.setBackgroundDrawable(d);

        // 让背景界面变暗
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.alpha = 0.7f;
        getWindow().setAttributes(attributes);
        // 让背景界面变亮
        mPopup_door.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // Resets the door flag, the arrow icon and the window alpha.
                mShowing_door = false;
                ivDoor.setImageResource(R.drawable.gray_down);
                WindowManager.LayoutParams attributes3 = getWindow()
                        .getAttributes();
                attributes3.alpha = 1.0f;
                getWindow().setAttributes(attributes3);
            }
        });
    }

    /**
     * 物资类型1*
     */
    public void showA(View a) {
        // When sp1 is empty, parses all three levels from the cached "type" JSON into sp1 to sp3
        // and code1 to code3. The keys levle1, levle2 and levle3 have to match the response. A
        // JSON error stops the parse but keeps the entries already added.
        if (sp1 == null || sp1.size() == 0) {// 下拉列表集合
            SharedPreferences sharedPreferences1 = getSharedPreferences("data", MODE_PRIVATE);
            String f = sharedPreferences1.getString("type", "");
            if (f.equals(""))
                return;
            try {
                JSONObject job = new JSONObject(f);
                JSONArray js1 = new JSONArray(job.getString("levle1"));
                for (int i = 0; i < js1.length(); i++) {
                    JSONObject json_i = (JSONObject) js1.get(i);
                    sp1.add(json_i.getString("mname"));
                    code1.add(json_i.getString("mcode"));
                }
                JSONArray js2 = new JSONArray(job.getString("levle2"));
                for (int i = 0; i < js2.length(); i++) {
                    JSONObject json_i = (JSONObject) js2.get(i);
                    sp2.add(json_i.getString("mname"));
                    code2.add(json_i.getString("mcode"));
                }
                JSONArray js3 = new JSONArray(job.getString("levle3"));
                for (int i = 0; i < js3.length(); i++) {
                    JSONObject json_i = (JSONObject) js3.get(i);
                    sp3.add(json_i.getString("mname"));
                    code3.add(json_i.getString("mcode"));
                }
            } catch (JSONException e) {
            }
        }
        // The popup and its list are created once for the life of the activity.
        if (sp1 != null && sp1.size() > 0 && !mInitPopup_A) {
            mInitPopup_A = true;
            mListView_A = new ListView(this);
            mListView_A.setAdapter(new MyApater3());// 数据适配器
            mListView_A.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> av, View a, int p, long r) {
                    // Choosing a level-1 entry resets the levels below it: the B and C lists,
                    // texts and codes are cleared. typeB and codeB are then refilled with the
                    // level-2 entries whose code starts with the chosen code; with "17", "1701" is
                    // kept and "1801" is dropped.
                    ed_A.setText(sp1.get(p));
                    result1 = code1.get(p);
                    result11 = sp1.get(p);// 显示当前位置的项*
                    Log.e("result1===", result1);
                    Log.e("result11===", result11);
                    codeB.clear();
                    typeB.clear();
                    codeC.clear();
                    typeC.clear();
                    ed_B.setText("");
                    ed_C.setText("");
                    result2 = null;
                    result3 = null;
                    for (int i = 0; i < sp2.size(); i++)
                        if (code2.get(i).startsWith(code1.get(p))) {
                            codeB.add(code2.get(i));
                            typeB.add(sp2.get(i));
                        }
                    mPopup_A.dismiss();
                }
            });
            int width = ed_A.getWidth();
            mPopup_A = new PopupWindow(mListView_A, width,
                    WindowManager.LayoutParams.WRAP_CONTENT, true);
            initPopup3();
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
        // Sets up the level-1 popup with the same steps as initPopup2.
        mPopup_A.setOutsideTouchable(true);// 点击外部界面，弹出框消失
        // ①要想点击外部界面，弹出框消失②必须给弹出框设置一个背景色
        ColorDrawable d = new ColorDrawable(0xfff0f0f0);
        mPopup_A.setBackgroundDrawable(d);

        // 让背景界面变暗
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.alpha = 0.7f;
        getWindow().setAttributes(attributes);
        // 让背景界面变亮
        mPopup_A.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // Lets the next showA call reopen the popup and restores full window brightness.
                mShowing_A = false;
                btn_A.setImageResource(R.drawable.gray_down);
                WindowManager.LayoutParams attributes3 = getWindow()
                        .getAttributes();
                attributes3.alpha = 1.0f;
                getWindow().setAttributes(attributes3);
            }
        });
    }

    /**
     * 物资种类2*
     */
    public void showB(View a) {
        // Shows nothing until a level-1 pick or showC has filled typeB. The popup is built once,
        // and its adapter reads typeB as it stands at each redraw.
        if (typeB != null && typeB.size() > 0 && !mInitPopup_B) {
            mInitPopup_B = true;
            mListView_B = new ListView(this);
            mListView_B.setAdapter(new MyApater4());// 数据适配器
            mListView_B.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> av, View a, int p, long r) {
                    // Picking a level-2 entry clears the name selection. It then refills typeC and
                    // codeC with the level-3 entries whose code starts with the chosen code, so
                    // "1701" keeps "170105".
                    ed_B.setText(typeB.get(p));
                    codeC.clear();
                    typeC.clear();
                    ed_C.setText("");
                    result3 = null;
                    result2 = codeB.get(p);
                    result22 = typeB.get(p);// 显示当前位置的项*
                    Log.e("result2===", result2);
                    Log.e("result22===", result22);
                    for (int i = 0; i < sp3.size(); i++)
                        if (code3.get(i).startsWith(codeB.get(p))) {
                            codeC.add(code3.get(i));
                            typeC.add(sp3.get(i));
                        }
                    mPopup_B.dismiss();
                }
            });
            int width = ed_B.getWidth();
            mPopup_B = new PopupWindow(mListView_B, width,
                    WindowManager.LayoutParams.WRAP_CONTENT, true);
            initPopup4();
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
        // Sets up the level-2 popup with the same steps as initPopup2.
        mPopup_B.setOutsideTouchable(true);// 点击外部界面，弹出框消失
        // ①要想点击外部界面，弹出框消失②必须给弹出框设置一个背景色
        ColorDrawable d = new ColorDrawable(0xfff0f0f0);
        mPopup_B.setBackgroundDrawable(d);

        // 让背景界面变暗
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.alpha = 0.7f;
        getWindow().setAttributes(attributes);
        // 让背景界面变亮
        mPopup_B.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // Lets the next showB call reopen the popup and restores full brightness.
                mShowing_B = false;
                btn_B.setImageResource(R.drawable.gray_down);
                WindowManager.LayoutParams attributes3 = getWindow()
                        .getAttributes();
                attributes3.alpha = 1.0f;
                getWindow().setAttributes(attributes3);
            }
        });
    }

    /**
     * 物资名称3*
     */
    public void showC(View a) {
        // Loads the cached type lists as showA does when sp1 is empty. It then fixes level 1 to
        // code "17" and level 2 to "1701" regardless of earlier picks, and lists only names whose
        // code starts with "1701".
        if (sp1 == null || sp1.size() == 0) {// 下拉列表集合
            SharedPreferences sharedPreferences1 = getSharedPreferences("data", MODE_PRIVATE);
            String f = sharedPreferences1.getString("type", "");
            if (f.equals(""))
                return;
            try {
                JSONObject job = new JSONObject(f);
                JSONArray js1 = new JSONArray(job.getString("levle1"));
                for (int i = 0; i < js1.length(); i++) {
                    JSONObject json_i = (JSONObject) js1.get(i);
                    sp1.add(json_i.getString("mname"));
                    code1.add(json_i.getString("mcode"));
                }
                JSONArray js2 = new JSONArray(job.getString("levle2"));
                for (int i = 0; i < js2.length(); i++) {
                    JSONObject json_i = (JSONObject) js2.get(i);
                    sp2.add(json_i.getString("mname"));
                    code2.add(json_i.getString("mcode"));
                }
                JSONArray js3 = new JSONArray(job.getString("levle3"));
                for (int i = 0; i < js3.length(); i++) {
                    JSONObject json_i = (JSONObject) js3.get(i);
                    sp3.add(json_i.getString("mname"));
                    code3.add(json_i.getString("mcode"));
                }
            } catch (JSONException e) {
            }
        }
        codeB.clear();
        typeB.clear();
        codeC.clear();
        typeC.clear();
        ed_A.setText("补充物资");
        ed_B.setText("应急服务站");
        // A previous name is kept only when its code already starts with "1701"; any other name
        // code is dropped along with its text.
        if (result3 != null && !result3.startsWith("1701")) {
            result3 = null;
            ed_C.setText("");
        }
        result1 = "17";
        result11 = "补充物资";
        // Refills typeB with every level-2 entry under "17", so showB offers these entries
        // afterwards.
        for (int i = 0; i < sp2.size(); i++)
            if (code2.get(i).startsWith("17")) {
                codeB.add(code2.get(i));
                typeB.add(sp2.get(i));
            }
        result2 = "1701";
        result22 = "应急服务站";
        for (int i = 0; i < sp3.size(); i++)
            if (code3.get(i).startsWith("1701")) {
                codeC.add(code3.get(i));
                typeC.add(sp3.get(i));
            }

        // Built once; later calls reuse the popup, whose adapter reads the refilled typeC.
        if (typeC != null && typeC.size() > 0 && !mInitPopup_C) {
            mInitPopup_C = true;
            mListView_C = new ListView(this);
            mListView_C.setAdapter(new MyApater5());// 数据适配器
            mListView_C.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> av, View a, int p, long r) {
                    // Sets only the name text and code; levels 1 and 2 stay as they were fixed
                    // above.
                    ed_C.setText(typeC.get(p));
                    result3 = codeC.get(p);
                    result33 = typeC.get(p);// 显示当前位置的项*
                    mPopup_C.dismiss();
                }
            });
            int width = ed_C.getWidth();
            mPopup_C = new PopupWindow(mListView_C, width,
                    WindowManager.LayoutParams.WRAP_CONTENT, true);
            initPopup5();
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
        // Sets up the name popup with the same steps as initPopup2.
        mPopup_C.setOutsideTouchable(true);// 点击外部界面，弹出框消失
        // ①要想点击外部界面，弹出框消失②必须给弹出框设置一个背景色
        ColorDrawable d = new ColorDrawable(0xfff0f0f0);
        mPopup_C.setBackgroundDrawable(d);

        // 让背景界面变暗
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.alpha = 0.7f;
        getWindow().setAttributes(attributes);
        // 让背景界面变亮
        mPopup_C.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // Lets the next showC call reopen the popup and restores full brightness.
                mShowing_C = false;
                btn_C.setImageResource(R.drawable.gray_down);
                WindowManager.LayoutParams attributes3 = getWindow()
                        .getAttributes();
                attributes3.alpha = 1.0f;
                getWindow().setAttributes(attributes3);
            }
        });
    }

    /**
     * 适配器3*
     */
    class MyApater3 extends BaseAdapter {

        @Override
        public int getCount() {
            // Backs the level-1 dropdown with sp1.
            return sp1.size();
        }

        @Override
        public Object getItem(int pos) {
            return null;
        }

        @Override
        public long getItemId(int id) {
            return id;
        }

        @Override
        public View getView(int pos, View view, ViewGroup v) {
            if (view == null) {
                view = LayoutInflater.from(getApplicationContext()).inflate(
                        R.layout.list_ob, null);
            }
            TextView textView = (TextView) view.findViewById(R.id.item_ob);
            textView.setText(sp1.get(pos));
            return view;
        }

    }

    /**
     * 适配器4*
     */
    class MyApater4 extends BaseAdapter {

        @Override
        public int getCount() {
            // Backs the level-2 dropdown. typeB is cleared and refilled in place, so this one
            // adapter shows whichever filter is current.
            return typeB.size();
        }

        @Override
        public Object getItem(int pos) {
            return null;
        }

        @Override
        public long getItemId(int id) {
            return id;
        }

        @Override
        public View getView(int pos, View view, ViewGroup v) {
            if (view == null) {
                view = LayoutInflater.from(getApplicationContext()).inflate(
                        R.layout.list_ob, null);
            }
            TextView textView = (TextView) view.findViewById(R.id.item_ob);
            textView.setText(typeB.get(pos));
            return view;
        }

    }

    /**
     * 适配器5*
     */
    class MyApater5 extends BaseAdapter {

        @Override
        public int getCount() {
            // Backs the name dropdown from typeC, which showB and showC refill in place.
            return typeC.size();
        }

        @Override
        public Object getItem(int pos) {
            return null;
        }

        @Override
        public long getItemId(int id) {
            return id;
        }

        @Override
        public View getView(int pos, View view, ViewGroup v) {
            if (view == null) {
                view = LayoutInflater.from(getApplicationContext()).inflate(
                        R.layout.list_ob, null);
            }
            TextView textView = (TextView) view.findViewById(R.id.item_ob);
            textView.setText(typeC.get(pos));
            return view;
        }

    }

    /**
     * 通过名称查询6*
     */
    public void searchClazz(View view) {
        // Opens SearchClazz with request code 1, but only once the type JSON has been cached;
        // before handler case 2 has run it does nothing.
        SharedPreferences sharedPreferences1 = getSharedPreferences("data", MODE_PRIVATE);
        String f = sharedPreferences1.getString("type", "");
        if (f.equals(""))
            return;
        Intent intent = new Intent(this, SearchClazz.class);
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Accepts any request code. On RESULT_OK the three name/code pairs from extras
        // name_1/code_1 to name_3/code_3 replace the current selection, while typeB, typeC and the
        // spec stay as they were.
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
}
