/*
 * Shows the details of one scanned material passed in through Intent extras and, when the user
 * confirms, files it into storage on the server. onCreate copies the extras into fields and builds
 * the summary text. report(View) saves those fields to the "material" preferences and then calls
 * httpConfirm, which adds the order id and user data from two other preference files, copies the
 * item into static Variable fields and posts the request. The header.errormsg value in the reply
 * picks one of three dialogs. Each dialog either reopens a scanner chosen by device brand or
 * clears the saved material and returns home.
 */
package com.elrador.function;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrador.base.BaseActivity;
import com.elrador.constants.Constant;
import com.elrador.constants.Variable;
import com.elrador.internet.CallBackLinstener;
import com.elrador.internet.IntenetRequest;
import com.elrador.internet.Loading;
import com.elrador.newfragment.NewHomeActivity;
import com.elrador.scan.MipcaActivityCapture;
import com.elrador.scan.ScanCode;
import com.elrador.utils.WeiboDialogUtils;
import com.elrador.weiyingji.BizSeqForServiceUtil;
import com.elrador.weiyingji.R;
import com.lzy.okgo.model.HttpParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every field below is filled only in onCreate, so report and httpConfirm depend on onCreate
 * having run first. Any extra that is absent stays null and is passed on as null.
 */
public class Confirm_in extends BaseActivity {

    /**
     * Material code from the "mcode" extra; it is shown in the summary and sent as materialCode.
     */
    private String mcode;
    /**
     * typeA, typeB and typeC hold display names read from the "typeAn", "typeBn" and "typen"
     * extras. They are shown in the summary, saved to preferences and copied to Variable, but they
     * are not sent in the request.
     */
    private String typeA;
    private String typeB;
    private String typeC;
    /**
     * result1, result2, result3 and result5 hold the codes read from the "typeA", "typeB", "type"
     * and "spec" extras. These codes, not the names, are what httpConfirm sends as materialTypeA,
     * materialTypeB, materialName and materialSpecification.
     */
    private String result1;
    private String result2;
    private String result3;
    private String result5;
    /**
     * Value of the "specN" extra. It is printed after the unit label, saved under
     * materialSpecification and copied to Variable.danWei.
     */
    private String speci;
    private String unit;  //规格
    private String des;
    private String count;
    /**
     * Production date string, sent as materialProductDate; the request passes it on without
     * parsing it.
     */
    private String date;
    /**
     * Maintenance cycle and, below, des (expiry), both printed with a month suffix in the summary
     * and sent as materialMainCycle and materialExpiration.
     */
    private String mainfest;
    private String assistunit;
    private String assistunitCount;
    private String assistunitSpecification;
    private String manyunitCount;
    private String source;
    private String address;
    /**
     * doorCode is sent as materialLocation, while doorName is only displayed in the summary.
     */
    private String doorCode;
    private String doorName;
    private String txt;
    /**
     * Dialog that shows the result of the store request. It is created once in onCreate and
     * refilled with a fresh layout for each reply.
     */
    private Dialog mDlgLogin;

    /**
     * Loading dialog shown during the request. It stays null until httpConfirm runs, which is why
     * both callbacks check it before closing.
     */
    private Dialog mWeiboDialog = null;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dialog is created here so that FEATURE_NO_TITLE can be requested before any content
        // view is set on it; Android rejects window features requested after that.
        mDlgLogin = new Dialog(this);
        //去除标题栏
        mDlgLogin.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.confirm_in);

        // getStringExtra returns null for a missing key, and string concatenation below turns each
        // null into the text "null".
        Intent intent = getIntent();
        mcode = intent.getStringExtra("mcode");
        typeA = intent.getStringExtra("typeAn");
        typeB = intent.getStringExtra("typeBn");
        typeC = intent.getStringExtra("typen");
        doorCode=intent.getStringExtra("doorCode");
        doorName=intent.getStringExtra("doorName");
        // Joins the three names into one line. For example "Tools", "Hand" and "Wrench" give
        // "Tools/Hand/Wrench", and if the "typeBn" extra is missing the result is
        // "Tools/null/Wrench".
        String type = typeA + "/" + typeB + "/" + typeC;
        String txt = "";
        speci = intent.getStringExtra("specN");
        count = intent.getStringExtra("count");
        unit = intent.getStringExtra("unit");
        assistunit = intent.getStringExtra("assistunit");
        assistunitCount = intent.getStringExtra("assistunitCount");
        assistunitSpecification = intent.getStringExtra("assistunitSpecification");
        manyunitCount = intent.getStringExtra("manyunitCount");
        date = intent.getStringExtra("date");
        mainfest = intent.getStringExtra("mainfest");
        des = intent.getStringExtra("des");
        source = intent.getStringExtra("source");
        address = intent.getStringExtra("address");
        result1 = intent.getStringExtra("typeA");
        result2 = intent.getStringExtra("typeB");
        result3 = intent.getStringExtra("type");
        result5 = intent.getStringExtra("spec");

        // Builds the multi-line summary with one label per line in a fixed order. The maintenance
        // and expiry values are followed by the month unit, so "12" is shown as "12月".
        txt = "该物资信息：\n物资编码：" + mcode + "\n物资种类/品名：\n" + type + "\n数量：" + count + "\n门锁号：" +doorName +"\n单位：" + speci + "\n规格：" + unit + "\n辅助单位：" + assistunit +
                "\n辅助单位数量：" + assistunitCount +
                "\n辅助单位规格：" + assistunitSpecification +
                "\n多单位数量：" + manyunitCount +
                "\n生产日期：" + date + "\n固定保养周期：" + mainfest + "月" + "\n报废年限：" + des + "月" + "\n物资来源：" + source + "\n存放位置：" + address;
        // tv_einfo must exist in the confirm_in layout, or setText throws a NullPointerException.
        TextView tv = (TextView) findViewById(R.id.tv_einfo);
        tv.setText(txt);
    }

    /**
     * Takes a View so it can act as a click handler. It saves the item to preferences first, then
     * calls httpConfirm, so the saved values stay in place even if the request later fails.
     */
    public void report(View view) {
        // The "material" file is shared with the result dialogs, whose finish button clears it.
        // The values written here therefore survive only until the user ends the storing session.
        SharedPreferences preferences = getSharedPreferences("material", MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("materialTypeACode", result1);
        editor.putString("materialTypeBCode", result2);
        editor.putString("materialNameCode", result3);
        editor.putString("materialSpecificationCode", result5);
        editor.putString("materialTypeA", typeA);
        editor.putString("materialTypeB", typeB);
        editor.putString("materialName", typeC);
        editor.putString("materialSpecification", speci);
        editor.putString("materialProductDate", date);
        editor.putString("materialMainCycle", mainfest);
        editor.putString("materialExpiration", des);
        editor.putString("source", source);
        editor.putString("unit", unit);
        editor.putString("assistunit", assistunit);
        editor.putString("assistunitCount", assistunitCount);
        editor.putString("assistunitSpecification", assistunitSpecification);
        editor.putString("manyunitCount", manyunitCount);
        // commit writes synchronously, so the preferences hold the new values before httpConfirm
        // starts.
        editor.commit();

        httpConfirm();

    }

    /**
     * Closes the screen without saving anything or sending a request.
     */
    public void back(View view) {
        this.finish();
    }

    // 入库
    public void httpConfirm(){
        // Collects every request field. Values missing from preferences default to empty strings,
        // and values missing from the extras are put as null.
        HttpParams params = new HttpParams();
        // The order id comes from the "orderId" preferences; if no id was stored, an empty string
        // is sent.
        SharedPreferences preferences1=getSharedPreferences("orderId", MODE_PRIVATE);
        String orderId = preferences1.getString("id","");
        // Login name, selected organization and user id come from the "user" preferences.
        SharedPreferences pref = getSharedPreferences("user", MODE_PRIVATE);
        String loginName=pref.getString("loginName", "");
        String orgId=pref.getString("selectOrgId", "");
        String orgName=pref.getString("selectOrgName", "");
        String userId=pref.getString("userId", "");
        // A new sequence number is drawn on every call, so a second tap on the report button sends
        // the same item under a different serialIn.
        params.put("serialIn", BizSeqForServiceUtil.getNextSeq());
        params.put("orderId", orderId);
        params.put("materialCode", mcode);
        params.put("materialTypeA",result1);
        params.put("materialTypeB",result2);
        params.put("materialName",result3);
        params.put("materialSpecification",result5);
        params.put("materialCount", count);
        params.put("materialProductDate", date);
        params.put("materialMainCycle",mainfest);
        params.put("materialExpiration", des);
        params.put("orgId", orgId);
        params.put("storeAddress", address);
        params.put("materialSource", source);
        params.put("creator", loginName);
        params.put("orgName",orgName);
        params.put("userId", userId);
        // The station fields reuse the selected organization id and name, so stationId always
        // equals orgId and stationName always equals orgName.
        params.put("stationId", orgId);
        params.put("stationName", orgName);
        params.put("unit", unit);
        params.put("assistunit", assistunit);
        params.put("assistunitCount", assistunitCount);
        params.put("assistunitSpecification", assistunitSpecification);
        params.put("manyunitCount", manyunitCount);

        params.put("materialLocation", doorCode);//门锁号

        //保存数据
        Variable.zhongLei=result1;
        // These statics are set before the request is sent, so they keep this item's values
        // whether the request succeeds, fails or returns an unmatched status. The finish buttons
        // reset only pingMing, and the other fields keep their last values.
        Variable.xiaoLei=result2;
        Variable.pingMing=result3;
        Variable.zhongLeiName=typeA;
        Variable.xiaoLeiName=typeB;
        Variable.pingMingName=typeC;
        Variable.danWei=speci;
        Variable.guiGe=unit;
        Variable.danWeiCode=result5;
        /*辅助单位*/
        Variable.fuzhuNum=assistunitCount;
        Variable.fuzhuDanWei=assistunit;
        Variable.fuzhuGUiGe=assistunitSpecification;
        Variable.duoDanWei=manyunitCount;
        Variable.produceDate=date;
        Variable.baoYangDate=mainfest;
        Variable.baoFei=des;
        // address is split on '-': "2-05" gives locationA "2" and locationB "05". With no '-'
        // locationB is empty, and a null address leaves both empty. Text after a second '-' is
        // dropped, so "1-2-3" keeps only "1" and "2".
        String[] addressParts = address == null ? new String[0] : address.split("-");
        Variable.locationA=addressParts.length > 0 ? addressParts[0] : "";
        Variable.locationB=addressParts.length > 1 ? addressParts[1] : "";

        // Source is copied unchanged, unlike address, which is split into locationA and locationB
        // above.
        Variable.source=source;


        // The loading dialog appears before the request starts and is closed in both onsuccess and
        // onfail.
        mWeiboDialog = WeiboDialogUtils.createLoadingDialog(Confirm_in.this, "请稍后...");
        // Posts the params to Constant.storeMaterialUrl through the shared IntenetRequest
        // instance. The reply comes back in one of the two callbacks below.
        IntenetRequest.getInstance().load(Loading.JSON_TEXT, this, Constant.storeMaterialUrl, params, new CallBackLinstener() {
            @Override
            public void onsuccess(String result) {
                if (mWeiboDialog != null) {
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                }
                // A reply that is not valid JSON leaves jsonObj null, and then nothing more
                // happens: no dialog appears and the screen stays open.
                JSONObject jsonObj = null;
                try {
                    jsonObj = new JSONObject(result);
                } catch (JSONException e) {
                }
                if (jsonObj != null) {
                    // The raw text is checked for "header" before getJSONObject is called. If
                    // "header" is present but is not an object, the exception is caught and
                    // jsonObj1 stays null.
                    if (result.contains("header")) {
                        JSONObject jsonObj1 = null;
                        try {
                            jsonObj1 = jsonObj.getJSONObject("header");
                        } catch (JSONException e) {
                        }
                        if (jsonObj1 != null) {
                            // The whole reply text is searched for "errormsg", but the value is
                            // read only from the header object. If the word appears elsewhere and
                            // the header has no such key, getString throws and the catch below
                            // ends the handling silently.
                            if (result.contains("errormsg")) {
                                try {
                                    String status = jsonObj1.getString("errormsg");
                                    // Only "0", "1" and "true" are matched, and each opens the
                                    // same dialog layout with a different icon and message. Any
                                    // other value shows nothing, and the user stays on this screen
                                    // with the report button still usable.
                                    switch (status) {
                                        case "0"://失败
                                            // Cancelable, so the back key dismisses the dialog
                                            // without starting either action below.
                                            mDlgLogin.setCancelable(true);
                                            // Setting the content view again replaces the previous
                                            // views, so the findViewById calls after it always get
                                            // this reply's buttons.
                                            mDlgLogin.setContentView(R.layout.dialog);
                                            ImageView iv = (ImageView) mDlgLogin.findViewById(R.id.dia_icon);
                                            iv.setImageResource(R.drawable.dai_fail);
                                            Button no = (Button) mDlgLogin.findViewById(R.id.dia_no);
                                            no.setText("继续入库");
                                            TextView tv = (TextView) mDlgLogin.findViewById(R.id.dia_msg);
                                            tv.setText("二维码不合法或已损坏");
                                            Button yes = (Button) mDlgLogin.findViewById(R.id.dia_yes);
                                            yes.setText("入库完毕");
                                            // The continue button reopens a scanner. Each branch
                                            // passes id 0 and FLAG_ACTIVITY_CLEAR_TOP, which
                                            // clears any activities stacked above the scanner if
                                            // it is already in the task. It then finishes this
                                            // screen.
                                            no.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    mDlgLogin.dismiss();
                                                    // equals is called on the literal, so a null
                                                    // Variable.deviceBrand skips every named branch and
                                                    // reaches the final else.
                                                    if ("conquest-S10".equals(Variable.deviceBrand)) {
                                                        Intent intent = new Intent(Confirm_in.this, ScanCode.class);
                                                        intent.putExtra("id", 0);
                                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                        startActivity(intent);
                                                        finish();
                                                    } else if ("H1".equals(Variable.deviceBrand)) {
                                                        Intent intent = new Intent(Confirm_in.this, ScanCode.class);
                                                        intent.putExtra("id", 0);
                                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                        startActivity(intent);
                                                        finish();
                                                    } else if ("alps".equals(Variable.deviceBrand)) {
                                                        // Only the third brand string sets isSaler to true
                                                        // before opening MipcaActivityCapture. The final
                                                        // else sets it to false for every other brand, and
                                                        // the two earlier brands leave it unchanged.
                                                        Variable.isSaler = true;
                                                        Intent intent = new Intent(Confirm_in.this, MipcaActivityCapture.class);
                                                        intent.putExtra("id", 0);
                                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                        startActivity(intent);
                                                        finish();
                                                    } else {
                                                        Variable.isSaler = false;
                                                        Intent intent = new Intent(Confirm_in.this, MipcaActivityCapture.class);
                                                        intent.putExtra("id", 0);
                                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                        startActivity(intent);
                                                        finish();
                                                    }
                                                }
                                            });
                                            // The finish button ends the session. It clears every
                                            // key in the "material" preferences, blanks pingMing,
                                            // and returns to NewHomeActivity with the stack above
                                            // it cleared.
                                            yes.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    mDlgLogin.dismiss();
                                                    SharedPreferences preferences = getSharedPreferences("material", MODE_PRIVATE);
                                                    SharedPreferences.Editor editor = preferences.edit();
                                                    // clear().commit() removes all keys written by
                                                    // report synchronously, before the home screen
                                                    // starts.
                                                    editor.clear().commit();
                                                    Variable.pingMing = "";
                                                    Intent intent = new Intent(Confirm_in.this, NewHomeActivity.class);
                                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                    startActivity(intent);
                                                    finish();
                                                }
                                            });
                                            mDlgLogin.show();
                                            break;
                                        // Uses the same failure icon and button labels as case
                                        // "0"; only the message text differs.
                                        case "1"://物资已入库
                                            mDlgLogin.setCancelable(true);
                                            mDlgLogin.setContentView(R.layout.dialog);
                                            ImageView iv1 = (ImageView) mDlgLogin.findViewById(R.id.dia_icon);
                                            iv1.setImageResource(R.drawable.dai_fail);
                                            Button no1 = (Button) mDlgLogin.findViewById(R.id.dia_no);
                                            no1.setText("继续入库");
                                            TextView tv1 = (TextView) mDlgLogin.findViewById(R.id.dia_msg);
                                            tv1.setText("该物资已入库");
                                            Button yes1 = (Button) mDlgLogin.findViewById(R.id.dia_yes);
                                            yes1.setText("入库完毕");
                                            // Same brand routing as in the "0" case: two brand
                                            // strings go to ScanCode, and all others go to
                                            // MipcaActivityCapture with isSaler set as described
                                            // there.
                                            no1.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    mDlgLogin.dismiss();
                                                    if ("conquest-S10".equals(Variable.deviceBrand)) {
                                                        Intent intent = new Intent(Confirm_in.this, ScanCode.class);
                                                        intent.putExtra("id", 0);
                                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                        startActivity(intent);
                                                        finish();
                                                    } else if ("H1".equals(Variable.deviceBrand)) {
                                                        Intent intent = new Intent(Confirm_in.this, ScanCode.class);
                                                        intent.putExtra("id", 0);
                                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                        startActivity(intent);
                                                        finish();
                                                    } else if ("alps".equals(Variable.deviceBrand)) {
                                                        Variable.isSaler = true;
                                                        Intent intent = new Intent(Confirm_in.this, MipcaActivityCapture.class);
                                                        intent.putExtra("id", 0);
                                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                        startActivity(intent);
                                                        finish();
                                                    } else {
                                                        Variable.isSaler = false;
                                                        Intent intent = new Intent(Confirm_in.this, MipcaActivityCapture.class);
                                                        intent.putExtra("id", 0);
                                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                        startActivity(intent);
                                                        finish();
                                                    }
                                                }
                                            });
                                            // Same session-ending steps as the "0" case: clear the
                                            // "material" preferences, blank pingMing, go home.
                                            yes1.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    mDlgLogin.dismiss();
                                                    SharedPreferences preferences = getSharedPreferences("material", MODE_PRIVATE);
                                                    SharedPreferences.Editor editor = preferences.edit();
                                                    editor.clear().commit();
                                                    Variable.pingMing = "";
                                                    Intent intent = new Intent(Confirm_in.this, NewHomeActivity.class);
                                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                    startActivity(intent);
                                                    finish();
                                                }
                                            });
                                            mDlgLogin.show();
                                            break;
                                        // The string "true" means the item was stored, and it
                                        // shows the success icon. Its buttons behave exactly like
                                        // those of the two other cases.
                                        case "true":// 入库成功
                                            mDlgLogin.setCancelable(true);
                                            mDlgLogin.setContentView(R.layout.dialog);
                                            ImageView iv3 = (ImageView) mDlgLogin.findViewById(R.id.dia_icon);
                                            iv3.setImageResource(R.drawable.dia_succx);
                                            Button no3 = (Button) mDlgLogin.findViewById(R.id.dia_no);
                                            no3.setText("继续入库");
                                            TextView tv3 = (TextView) mDlgLogin.findViewById(R.id.dia_msg);
                                            tv3.setText("入库成功");
                                            Button yes3 = (Button) mDlgLogin.findViewById(R.id.dia_yes);
                                            yes3.setText("入库完毕");
                                            // After a successful store, continuing goes straight
                                            // back to the scanner, so the next scanned item runs
                                            // through this screen again.
                                            no3.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    mDlgLogin.dismiss();
                                                    if ("conquest-S10".equals(Variable.deviceBrand)) {
                                                        Intent intent = new Intent(Confirm_in.this, ScanCode.class);
                                                        intent.putExtra("id", 0);
                                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                        startActivity(intent);
                                                        finish();
                                                    } else if ("H1".equals(Variable.deviceBrand)) {
                                                        Intent intent = new Intent(Confirm_in.this, ScanCode.class);
                                                        intent.putExtra("id", 0);
                                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                        startActivity(intent);
                                                        finish();
                                                    } else if ("alps".equals(Variable.deviceBrand)) {
                                                        Variable.isSaler = true;
                                                        Intent intent = new Intent(Confirm_in.this, MipcaActivityCapture.class);
                                                        intent.putExtra("id", 0);
                                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                        startActivity(intent);
                                                        finish();
                                                    } else {
                                                        Variable.isSaler = false;
                                                        Intent intent = new Intent(Confirm_in.this, MipcaActivityCapture.class);
                                                        intent.putExtra("id", 0);
                                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                        startActivity(intent);
                                                        finish();
                                                    }
                                                }
                                            });
                                            // Finishing after a success also clears the saved
                                            // material, so the next storing session starts with
                                            // empty "material" preferences.
                                            yes3.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    mDlgLogin.dismiss();
                                                    SharedPreferences preferences = getSharedPreferences("material", MODE_PRIVATE);
                                                    SharedPreferences.Editor editor = preferences.edit();
                                                    editor.clear().commit();
                                                    Variable.pingMing = "";
                                                    Intent intent = new Intent(Confirm_in.this, NewHomeActivity.class);
                                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                    startActivity(intent);
                                                    finish();
                                                }
                                            });
                                            mDlgLogin.show();
                                            break;
                                    }
                                } catch (JSONException e) {
                                }
                            }
                        }
                    }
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
