/*
 * Lets a user file a loss report for a material item, either for an item identified by a scanned
 * code passed in the starting Intent or for a category chosen by hand, with up to three photos.
 * onCreate starts several server queries; their replies reach the main thread through the Handler,
 * which parses lists of reasons, specifications and categories into parallel name/code lists and
 * caches the raw JSON in the "data" preferences so the drop-down methods can rebuild them. The
 * drop-downs set the codes kept in fields such as type, reson, spec and station_id. Submitting can
 * compress and upload the photos first, and every submit path then ends in httpCommit, which posts
 * the report.
 */
package com.elrador.weiyingji;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.elrador.adapter.ImagePickerAdapter;
import com.elrador.clazz.QueryMaterialInfoData;
import com.elrador.constants.Constant;
import com.elrador.hibernate.UaOrg;
import com.elrador.internet.CallBackLinstener;
import com.elrador.internet.IntenetRequest;
import com.elrador.internet.Loading;
import com.elrador.scan.MipcaActivityCapture;
import com.elrador.upload.CommandPhotoUtil;
import com.elrador.upload.CustomScrollGridView;
import com.elrador.upload.GridAdapter;
import com.elrador.upload.PhotoSystemOrShoot;
import com.elrador.utils.ToastUtil;
import com.elrador.utils.WeiboDialogUtils;
import com.elrador.view.GlideImageLoader;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.ui.ImagePreviewDelActivity2;
import com.lzy.imagepicker.view.CropImageView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.zxy.tiny.Tiny;
import com.zxy.tiny.callback.FileBatchCallback;

import java.io.BufferedReader;
import java.io.File;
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

/*该类可实现条码扫描,报损,查询功能*/

public class RepotNScrap extends AppCompatActivity implements ImagePickerAdapter.OnRecyclerViewItemClickListener {



    /**
     * Loading dialog created when a submission is confirmed; the handler, the org-list callbacks,
     * getinfo and httpCommit close it only when it is set, so null simply means no submission has
     * started yet.
     */
    private Dialog mWeiboDialog = null;//等待
    /**
     * Scanned material code taken from the Intent; it stays empty on the manual path, which makes
     * reportloss demand a chosen station and sends an empty materialNo with the report.
     */
    private String mcode = "";
    private ImageButton btn_spec,btn_rea,btn_A,btn_B,btn_C;
    /**
     * Response body that getstation builds up line by line and that handler case 10 parses into
     * orgList.
     */
    private String responseObj = "";

    /**
     * Index i of sp1 matches index i of code1, and the same pairing holds for sp2/code2 and
     * sp3/code3; showA or showC fill all six from the cached category JSON when sp1 is empty.
     */
    private List<String> sp1; //大分类
    private List<String> sp2; //小分类
    private List<String> sp3; //型号
    private List<String> code1; //大分类code
    private List<String> code2; //小分类code
    private List<String> code3; //型号code
    /**
     * Filtered views of the second and third levels: typeB/codeB hold second-class entries whose
     * code starts with the chosen main-class code, typeC/codeC hold models whose code starts with
     * prefixC. Their adapters read them at draw time, so clearing and refilling them changes what
     * an open popup lists.
     */
    private List<String> typeB = new ArrayList<String>(); //二级类型
    private List<String> typeC = new ArrayList<String>(); //型号
    private List<String> codeB = new ArrayList<String>(); //二级code
    private List<String> codeC = new ArrayList<String>(); //型号code
    /**
     * showC filters with these even before anything has been chosen; a main-class pick in showA, a
     * second-class pick in showB and a SearchClazz result in onActivityResult overwrite them.
     */
    private String prefixB = "17", prefixC = "1701"; //所选大分类和小分类的code,二级类型和型号按其过滤

    /**
     * Loss reasons and specifications as index-aligned name/code pairs; handler cases 4 and 5
     * append to them, and show and showSpec refill them from the cache when they are empty.
     */
    private List<String> sp4,code4; //报损原因
    private List<String> sp5,code5; //规格

    /**
     * Station popup, rebuilt on each org-list reply; it is null until a reply arrives, and then
     * showStation does nothing.
     */
    private PopupWindow mPopup_station;
    private PopupWindow mPopup_spec,mPopup_rea,mPopup_A,mPopup_B,mPopup_C;
    private ListView mListView_spec,mListView_rea,mListView_A,mListView_B,mListView_C,lv_org;
    /**
     * mShowing_* tracks whether a popup is on screen so its show method can toggle it, and the
     * dismiss listeners reset it; mInitPopup_* makes sure each list popup is built only once.
     */
    private boolean mShowing_spec,mShowing_rea,mShowing_A,mShowing_B,mShowing_C;
    private boolean mInitPopup_spec,mInitPopup_rea,mInitPopup_A,mInitPopup_B,mInitPopup_C;

    private EditText ed_A,ed_B,ed_C; //大分类和小分类

    /**
     * Raw response bodies are kept here for the handler: txt for case 3, txt1 for loss reasons,
     * txt2 for specifications, txt3 for categories. type holds the chosen material name code that
     * both submit methods require, and result holds the HTML text of the item details.
     */
    private String txt,txt1,txt2,txt3,result,type;
    private EditText ed_reason,ed_spec,ed_scrap_station;
    private TextView tv;
    private LinearLayout linear;
    /**
     * Codes sent as lossReason and size; each is set to the first entry when its list arrives and
     * changed by later popup picks.
     */
    private String reson,spec;

    /**
     * One confirmation dialog shared by both submit methods; they set its content view again on
     * each use.
     */
    private Dialog mDlgLogin;

    private String desc;
    /**
     * userId and loginName are read from the "user" preferences in onCreate and sent with the info
     * query and the report.
     */
    private String userId;
    private String loginName;
    private String orgId;
    /**
     * station_id is sent as orgId in the report; it can come from a station pick, handler case 3
     * or the scanned item's info in getinfo.
     */
    private String station_id, station_name;
    /**
     * Backing list for MyStationApater; it is cleared and refilled in place, so the adapter and
     * the click handlers always read the same instance.
     */
    private List<UaOrg> orgList;

    /**
     * Camera/gallery helpers for the grid; selectPhoto forwards its launches to this activity, so
     * their results come back through the last branch of onActivityResult.
     */
    private PhotoSystemOrShoot selectPhoto;
    private CommandPhotoUtil commandPhoto;

    private CustomScrollGridView mGridView;
    private GridAdapter gridAdapter;

    /**
     * The handler is created with the activity, so handleMessage runs on the main thread's looper;
     * the message code chooses which stored response body to parse and which widgets to update.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            SharedPreferences _sp_;
            _sp_ = getSharedPreferences("data", Context.MODE_PRIVATE);
            // Editor for the "data" cache that the drop-down methods read back when their
            // in-memory lists are empty.
            SharedPreferences.Editor et = _sp_.edit();
            switch (msg.what) {
                // Codes 0 and 1 mean failure: any loading dialog is closed and a server or fetch
                // error is toasted. Code 1 is sent by the category, specification and reason
                // queries whenever their status is not 0 or the request fails.
                case 0:
                    if (mWeiboDialog != null) {
                        WeiboDialogUtils.closeDialog(mWeiboDialog);
                    }
                    Toast.makeText(RepotNScrap.this, "服务器连接失败！", Toast.LENGTH_LONG)
                            .show();
                    break;
                case 1:
                    if (mWeiboDialog != null) {
                        WeiboDialogUtils.closeDialog(mWeiboDialog);
                    }
                    Toast.makeText(RepotNScrap.this, "获取信息失败！", Toast.LENGTH_LONG)
                            .show();
                    break;
                case 3:
                    // Cuts out the JSON between <res1> and </res1: for "a<res1>{..}</res1>" the
                    // first split leaves "{..}</res1>" at index 1 and the second leaves "{..}". An
                    // empty payload means the scanned code is not in stock.
                    String res = txt.split("<res1>")[1].split("</res1")[0];

                    if (res.equals("")) {
                        Toast.makeText(RepotNScrap.this, "该物资不在库中！",
                                Toast.LENGTH_LONG).show();
                    } else {
                        JSONObject reader;
                        try {
                            reader = new JSONObject(res);
                            // type is what both submit methods check first, so a found item passes
                            // that check without any manual category pick.
                            type = reader.getString("materialNameCode");//品名code

                            // station_id is replaced only when the reply carries orgId; otherwise
                            // any earlier choice stays.
                            if(reader.has("orgId")){
                                station_id = reader.getString("orgId");
                            }

                            // A missing key throws JSONException, which is swallowed, and result
                            // then keeps whatever it held before.
                            result = "物资编码："
                                    + reader.getString("materialCode")
                                    + "<br />物资种类\\品名："
                                    + "<br />"
                                    + reader.getString("materialTypeA") + "\\"
                                    + reader.getString("materialTypeB") + "\\"
                                    + reader.getString("materialName")
                                    + "<br />数量："
                                    + reader.getString("materialCount")
                                    + "<br />单位："
                                    + reader.getString("materialSpecification")
                                    + "<br />规格："
                                    + reader.getString("unit")
                                    + "<br />辅助单位："
                                    + reader.getString("assistunit")
                                    + "<br />辅助单位数量："
                                    + reader.getString("assistunitCount")
                                    + "<br />多单位数量："
                                    + reader.getString("manyunitCount")
                                    + "<br />生产日期："
                                    + reader.getString("materialProductDate")
                                    + "<br />固定保养周期："
                                    + reader.getString("materialMainCycle")
                                    + "<br />保质期："
                                    + reader.getString("materialExpiration")
                                    + "<br />物资来源："
                                    + reader.getString("materialSource")
                                    + "<br />存放位置："
                                    + reader.getString("storeAddress");

                        } catch (JSONException e) {
                        }

                        // Showing the details text and hiding the linear layout swaps the
                        // manual-entry area for the item details.
                        tv.setText(Html.fromHtml("<font color='#666666'>"
                                + "该物资信息" + "</font><br /><br />"
                                + result));
                        tv.setVisibility(View.VISIBLE);
                        linear.setVisibility(View.GONE);
                    }
                    break;
                case 4:
                    res = txt1.split("<res1>")[1].split("</res1")[0];
                    // The raw JSON is cached before parsing, so show can rebuild sp4 later from
                    // the "data" preferences.
                    et.putString("reason", res);
                    et.commit();
                    try {
                        JSONObject j = new JSONObject(res);
                        // getString returns the lossReason array's JSON text, which is parsed
                        // again; each element appends its pname and pcode at the same index of sp4
                        // and code4.
                        JSONArray j1 = new JSONArray(
                                j.getString("lossReason"));
                        JSONObject j2 = null;
                        for (int i = 0; i < j1.length(); i++) {
                            j2 = (JSONObject) j1.get(i);
                            sp4.add(j2.getString("pname"));
                            code4.add(j2.getString("pcode"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // Preselects the first reason, so a reason code is set even if the user never
                    // opens the list.
                    if (sp4.size() > 0) {
                        ed_reason.setText(sp4.get(0));
                        reson = code4.get(0);
                    }

                    break;
                case 5:
                    // Same steps as case 4 for the sizeParam array: cache under "spec", fill
                    // sp5/code5, then preselect the first specification as spec.
                    res = txt2.split("<res1>")[1].split("</res1")[0];
                    et.putString("spec", res);
                    et.commit();
                    try {
                        JSONObject j = new JSONObject(res);
                        JSONArray j1 = new JSONArray(
                                j.getString("sizeParam"));
                        JSONObject j2 = null;
                        for (int i = 0; i < j1.length(); i++) {
                            j2 = (JSONObject) j1.get(i);
                            sp5.add(j2.getString("pname"));
                            code5.add(j2.getString("pcode"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    if (sp5.size() > 0) {
                        ed_spec.setText(sp5.get(0));
                        spec = code5.get(0);
                    }
                    break;
                case 6:
                    // Only caches the category JSON under "type"; showA, showC and searchClazz
                    // parse or check it when the user needs it.
                    res = txt3.split("<res1>")[1].split("</res1>")[0];
                    et.putString("type", res);
                    et.commit();

                    break;
                case 8:

                    // Case 8 closes the loading dialog, toasts that the upload succeeded and
                    // closes the screen.
                    if (mWeiboDialog != null) {
                        WeiboDialogUtils.closeDialog(mWeiboDialog);
                    }

                    Toast.makeText(RepotNScrap.this, "报损上传成功！",
                            Toast.LENGTH_LONG).show();
                    finish();
                    break;
                case 10:
                    try {
                        // Case 10 turns getstation's body into UaOrg objects and builds a new
                        // station popup the same way getWithOkGo does. A JSONException leaves
                        // orgList holding only the entries read before it and keeps the old popup.
                        orgList.clear();
                        JSONArray array = new JSONArray(responseObj);
                        for (int e = 0; e < array.length(); e++) {
                            JSONObject o = (JSONObject) array.get(e);
                            String name = o.getString("orgName");
                            String id = o.getString("orgId");
                            String parentId = o.getString("orgParentId");
                            String orgCode = o.getString("orgCode");
                            String orgType = o.getString("orgType");
                            String orgLevel = o.getString("orgLevel");
                            String orgStatus = o.getString("orgStatus");
                            String creator = o.getString("creator");

                            UaOrg uaOrg = new UaOrg();
                            uaOrg.setCreator(creator);
                            uaOrg.setOrgName(name);
                            uaOrg.setOrgCode(orgCode);
                            uaOrg.setOrgId(id);
                            uaOrg.setOrgLevel(orgLevel);
                            uaOrg.setOrgParentId(parentId);
                            uaOrg.setOrgType(orgType);
                            uaOrg.setOrgStatus(orgStatus);


                            orgList.add(uaOrg);

                        }
                        lv_org = new ListView(RepotNScrap.this);
                        MyStationApater myStationApater = new MyStationApater();
                        lv_org.setAdapter(myStationApater);
                        lv_org.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                // The click reads orgList by position, so the list must not change
                                // between the popup being shown and the tap.
                                station_name = orgList.get(i).getOrgName();
                                station_id = orgList.get(i).getOrgId();

                                ed_scrap_station.setText(station_name);
                                mPopup_station.dismiss();

                            }
                        });

                        mPopup_station = new PopupWindow(
                                lv_org, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);



                    } catch (JSONException e) {

                    }


                default:
                    break;
            }
        }

        ;
    };

    /************
     * bindView相关
     ************/
    ImageView btnAddPicture;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created before setContentView; the title feature is requested here, and the content view
        // is set later by reportloss or report.
        mDlgLogin = new Dialog(this);
        // It must be requested before the dialog gets any content.
        mDlgLogin.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.scrap);
        // Binds btnAddPicture and its click through RepotNScrap$$ViewBinder; the layout must
        // already be set so the view can be found.
        ButterKnife.bind(this);

        // The query methods reread userId from the same preferences instead of using this field.
        SharedPreferences sp = getSharedPreferences("user", Context.MODE_PRIVATE);
        userId = sp.getString("userId", "");
        loginName = sp.getString("loginName", "");
        orgId = sp.getString("orgId", "");
        ed_reason = (EditText) findViewById(R.id.ed_scrap_reason);
        ed_A = (EditText) findViewById(R.id.ed_scrap_A);
        ed_B = (EditText) findViewById(R.id.ed_scrap_B);
        ed_C = (EditText) findViewById(R.id.ed_scrap_C);
        ed_spec = (EditText) findViewById(R.id.ed_scrap_spec);
        ed_scrap_station = (EditText) findViewById(R.id.ed_scrap_station);
        orgList = new ArrayList<>();

        btn_rea = (ImageButton) findViewById(R.id.scrap_down);
        btn_A = (ImageButton) findViewById(R.id.downA);
        btn_B = (ImageButton) findViewById(R.id.downB);
        btn_C = (ImageButton) findViewById(R.id.downC);
        btn_spec = (ImageButton) findViewById(R.id.scrap_spec);

        // The name/code lists must exist before any query starts, because the handler appends into
        // them as replies arrive.
        sp1 = new ArrayList<String>();
        sp2 = new ArrayList<String>();
        sp3 = new ArrayList<String>();
        code1 = new ArrayList<String>();
        code2 = new ArrayList<String>();
        code3 = new ArrayList<String>();

        sp4 = new ArrayList<String>();
        code4 = new ArrayList<String>();
        sp5 = new ArrayList<String>();
        code5 = new ArrayList<String>();

        // Clearing the "data" cache drops category, reason and specification JSON left from an
        // earlier visit, so the drop-downs stay empty until this visit's replies are cached.
        SharedPreferences _sp_ = getSharedPreferences("data",
                Context.MODE_PRIVATE);
        _sp_.edit().clear().commit();

        // Order matters: initUI finds the grid that addPlus attaches its adapter to, and
        // initWidget creates selImageList, which onActivityResult, onViewClicked and the submit
        // methods use.
        initUI();
        addPlus();
        initImagePicker();
        initWidget();

        // 扫码跳转
        Intent it = getIntent();
        // A non-zero id means the screen was opened from a scan; then mcode names the item and
        // only reasons and item info are fetched. Otherwise reasons, specifications and categories
        // are fetched for manual entry.
        int id = it.getIntExtra("id", 0);

        // Both views are looked up before getinfo is called, so its reply finds them set.
        linear = (LinearLayout) findViewById(R.id.linear_descripe);
        tv = (TextView) findViewById(R.id.tv_sinfo);

        if (id != 0) {
            mcode = it.getStringExtra("mcode");
            queryLossReason();
            getinfo();
        } else {
            queryLossReason();
            getParam();
            queryMaterialType();
        }

        // The station list is requested on both paths.
        getWithOkGo();

    }

    private void initUI() {
        mGridView = (CustomScrollGridView) findViewById(R.id.gv_scrap);
    }

    private void addPlus() {
        // The grid adapter is built first because CommandPhotoUtil receives it together with the
        // grid and adds chosen photos through showGridPhoto.
        gridAdapter = new GridAdapter(RepotNScrap.this, 3);

        mGridView.setAdapter(gridAdapter);

        // The anonymous subclass routes the helper's activity launches through this activity, so
        // their results return to onActivityResult.
        selectPhoto = new PhotoSystemOrShoot(RepotNScrap.this) {

            @Override
            public void onStartActivityForResult(Intent intent, int requestCode) {

                RepotNScrap.this.startActivityForResult(intent, requestCode);

            }
        };

        commandPhoto = new CommandPhotoUtil(RepotNScrap.this, mGridView,
                gridAdapter, selectPhoto);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);



        // Picker results are appended only while the total stays below 4: with 2 images held and 2
        // more returned, 4 fails the check and the whole batch is dropped with a toast.
        if (requestCode == REQUEST_CODE_SELECT) {
            if (data != null && resultCode == ImagePicker.RESULT_CODE_ITEMS) {
                images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                if (images != null) {

                    if (selImageList.size() + images.size() < 4) {
                        // The horizontal strip becomes visible once it holds images.
                        recyclerView.setVisibility(View.VISIBLE);
                        selImageList.addAll(images);
                        adapter.setImages(selImageList);
                    } else {
                        ToastUtil.showLongToast("最多选择3张图片");
                    }
                }
            }
        } else if (requestCode == REQUEST_CODE_PREVIEW) {
            // Preview returns the full edited list, so it replaces selImageList instead of
            // appending; deletions made in preview take effect here.
            if (data != null && resultCode == ImagePicker.RESULT_CODE_BACK) {
                images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_IMAGE_ITEMS);
                if (images != null) {
                    selImageList.clear();
                    selImageList.addAll(images);
                    adapter.setImages(selImageList);
                }

            }
        } else if (requestCode == 1) {
            // Request 1 is the SearchClazz result: its three names fill the three fields, code_3
            // becomes type, and code_1/code_2 become the prefixes that showC filters by.
            if (resultCode == RESULT_OK) {

                String name_1 = data.getExtras().getString("name_1");
                String code_1 = data.getExtras().getString("code_1");
                String name_2 = data.getExtras().getString("name_2");
                String code_2 = data.getExtras().getString("code_2");
                String name_3 = data.getExtras().getString("name_3");
                String code_3 = data.getExtras().getString("code_3");
                ed_A.setText(name_1);
                ed_B.setText(name_2);
                ed_C.setText(name_3);
                type = code_3;
                prefixB = code_1;
                prefixC = code_2;

            }
        } else if (selectPhoto != null) {
            // Any other request code is offered to PhotoSystemOrShoot; an empty path adds nothing
            // to the grid.
            String imgAbsolutePath = selectPhoto.getPhotoResultPath(
                    requestCode, resultCode, data);

            if (!TextUtils.isEmpty(imgAbsolutePath)) {

                commandPhoto.showGridPhoto(imgAbsolutePath);
            }
        }
    }

    public void onViewClicked() {

        // Limits the picker to the free slots: with maxImgCount 3 and one image held, at most 2
        // more can be picked.
        ImagePicker.getInstance().setSelectLimit(maxImgCount - selImageList.size());
        Intent intent = new Intent(this, ImageGridActivity.class);
        startActivityForResult(intent, REQUEST_CODE_SELECT);

    }

    public void getWithOkGo() {

        // orgId is read again from preferences, shadowing the field, and sent as the query
        // parameter.
        SharedPreferences sharedPreferences = getSharedPreferences("user", Context.MODE_PRIVATE);
        String orgId = sharedPreferences.getString("orgId", "");


        // The tag ties the request to this activity, and cacheKey names the cached copy of the org
        // list.
        OkGo.get(Constant.orglistUrl + "?param=" + orgId + "&compressType=gzip")
                .tag(this)
                .cacheKey("orglistUrl")
                .cacheMode(CacheMode.DEFAULT)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        // Gson maps the body to UaOrg objects; a null or empty result leaves
                        // orgList empty, so the popup shows no rows.
                        List<UaOrg> result = new Gson().fromJson(s, new TypeToken<List<UaOrg>>() {
                        }.getType());

                        orgList.clear();
                        if (result != null && result.size() > 0) {
                            orgList.addAll(result);
                        }

                        // A fresh ListView, adapter and popup replace any earlier ones;
                        // showStation styles and shows whichever popup is current.
                        lv_org = new ListView(RepotNScrap.this);
                        MyStationApater myStationApater = new MyStationApater();
                        lv_org.setAdapter(myStationApater);
                        lv_org.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                station_name = orgList.get(i).getOrgName();
                                station_id = orgList.get(i).getOrgId();

                                ed_scrap_station.setText(station_name);
                                mPopup_station.dismiss();

                            }
                        });

                        mPopup_station = new PopupWindow(
                                lv_org, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

                        if (mWeiboDialog != null) {
                            WeiboDialogUtils.closeDialog(mWeiboDialog);
                        }

                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // On error the station popup stays as it was, possibly null, in which case
                        // showStation does not open.
                        super.onError(call, response, e);

                        if (mWeiboDialog != null) {
                            WeiboDialogUtils.closeDialog(mWeiboDialog);
                        }
                    }
                });

    }

    /**
     * Posts the login name to the org-list URL with HttpURLConnection and blocks until the whole
     * body is read, so it has to run off the main thread, where Android rejects network calls.
     * Success sends message 10; a non-200 status or an I/O error sends 0.
     */
    public void getstation() {


        // Reset first because the body is appended line by line below.
        responseObj = "";

        SharedPreferences sp = getSharedPreferences("user", Context.MODE_PRIVATE);
        String loginName = sp.getString("loginName", "");

        final String pwsParam = "param=" + loginName;
        HttpURLConnection httpUrlConnection = null;
        //1.创建URL对象
        try {
            URL url = new URL(Constant.orglistUrl);
            //2.打开一个通向服务器的连接
            httpUrlConnection = (HttpURLConnection) url.openConnection();
            //3.设置请求方式和请求头
            httpUrlConnection.setDoOutput(true);
            httpUrlConnection.setRequestMethod("POST");
            httpUrlConnection.setRequestProperty("Content-Type",
                    "application/x-www-form-urlencoded");
            // Content-Length counts UTF-8 bytes, so a login name with non-ASCII characters gives a
            // value larger than the string's length.
            byte[] mydata = pwsParam.getBytes("UTF-8");
            httpUrlConnection.setRequestProperty("Content-Length",
                    String.valueOf(mydata.length));
            //4.开始连接
            OutputStream outputStream = httpUrlConnection.getOutputStream();
            outputStream.write(mydata);
            outputStream.flush();
            outputStream.close();
            //5.判断是否连接成功
            if (httpUrlConnection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                handler.sendEmptyMessage(0);
                return;
            }

            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    httpUrlConnection.getInputStream(), "utf8"));
            String line = null;
            // readLine strips line breaks, so a multi-line body is joined without separators,
            // which JSON parsing does not need.
            while ((line = reader.readLine()) != null) {
                responseObj += line;
            }
            reader.close();
            handler.sendEmptyMessage(10);

        } catch (MalformedURLException e) {
            handler.sendEmptyMessage(0);
        } catch (IOException e) {
            handler.sendEmptyMessage(0);
        } finally {
            // disconnect runs on every path, including the early return for a bad status.
            if (httpUrlConnection != null) {
                httpUrlConnection.disconnect();
            }
        }
    }

    public void scan(View v) {
        // Both camera and storage must be granted; if either is missing both are requested with
        // code 1, and onRequestPermissionsResult opens the scanner once both are granted.
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{android.Manifest.permission.CAMERA, android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        } else {
            Intent intent = new Intent(RepotNScrap.this, MipcaActivityCapture.class);
            intent.putExtra("id", 3);
            startActivity(intent);
        }
    }


    public void back(View v) {
        finish();

    }

    /**
     * Checks, in order, a material name code, a non-empty description and, when no scanned code
     * exists, a chosen station; the first failed check toasts and returns before any dialog
     * appears.
     */
    public void reportloss(View v) {
        EditText ed=(EditText)findViewById(R.id.ed_dc);
        desc=ed.getText().toString().trim();

        // type is set by a scanned item's info, by a model pick in showC or by a SearchClazz
        // result.
        if(TextUtils.isEmpty(type)) {
            Toast.makeText(RepotNScrap.this, "请完善品名信息！", Toast.LENGTH_SHORT).show();
            return;
        }
        else if(TextUtils.isEmpty(desc)) {
            Toast.makeText(RepotNScrap.this, "请完善详细描述信息！", Toast.LENGTH_SHORT).show();
            ed.requestFocus();

            // Keyboard handling: it is hidden for the current focus and then toggled, which shows
            // it again for the description field that just took focus.
            InputMethodManager m=(InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            if(getCurrentFocus()!=null) {
                m.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
            m.toggleSoftInput(0,InputMethodManager.HIDE_NOT_ALWAYS);

            return;
        }
        else if(TextUtils.isEmpty(mcode)&&TextUtils.isEmpty(station_name)){
            Toast.makeText(RepotNScrap.this, "请选择站点！", Toast.LENGTH_SHORT).show();
            return;
        }

        else{
            mDlgLogin.setCancelable(true);
            // Setting the content view on each call inflates fresh buttons, so the listeners below
            // attach to the ones actually on screen.
            mDlgLogin.setContentView(R.layout.dialog);
            final Button btn1=(Button) mDlgLogin.findViewById(R.id.dia_no);
            Button btn2=(Button) mDlgLogin.findViewById(R.id.dia_yes);
            btn1.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    mDlgLogin.dismiss();

                }
            });
            btn2.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    mWeiboDialog = WeiboDialogUtils.createLoadingDialog(RepotNScrap.this, "报损进行中...");

                    // With no photos the report is posted at once; otherwise the photos are
                    // compressed and uploaded first, and httpCommit runs after that.
                    if (selImageList.size() < 1) {//没选图片
                        httpCommit();
                    } else {
                        yasuoImg();
                    }


                }
            });
            mDlgLogin.show();
        }
    }



    /**
     * Same flow as reportloss, checking the name code and description but not the station.
     */
    public void report(View v) {
        EditText ed=(EditText)findViewById(R.id.ed_dc);
        desc=ed.getText().toString().trim();

        if(TextUtils.isEmpty(type)) {
            Toast.makeText(RepotNScrap.this, "请完善品名信息！", Toast.LENGTH_SHORT).show();
            return;
        }
        else if(TextUtils.isEmpty(desc)) {
            Toast.makeText(RepotNScrap.this, "请完善详细描述信息！", Toast.LENGTH_SHORT).show();
            ed.requestFocus();

            InputMethodManager m=(InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            if(getCurrentFocus()!=null) {
                m.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
            m.toggleSoftInput(0,InputMethodManager.HIDE_NOT_ALWAYS);

            return;
        }
        else{
            mDlgLogin.setCancelable(true);
            mDlgLogin.setContentView(R.layout.dialog);
            final Button btn1=(Button) mDlgLogin.findViewById(R.id.dia_no);
            Button btn2=(Button) mDlgLogin.findViewById(R.id.dia_yes);
            btn1.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    mDlgLogin.dismiss();

                }
            });
            btn2.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    mWeiboDialog = WeiboDialogUtils.createLoadingDialog(RepotNScrap.this, "报损进行中...");

                    if (selImageList.size() < 1) {//没选图片
                        httpCommit();
                    } else {
                        yasuoImg();
                    }
                }
            });
            mDlgLogin.show();
        }
    }


    /************图片压缩*************/
    private void yasuoImg(){
        // Collects the picked images' paths in selection order for one batch compression.
        String[] mCompressImgPath = new String[selImageList.size()];
        //图片压缩上传
        int num = selImageList.size();

        for (int i=0;i<num;i++){
            mCompressImgPath[i] = selImageList.get(i).path;
        }

        Tiny.FileCompressOptions option = new Tiny.FileCompressOptions();
        Tiny.getInstance().source(mCompressImgPath).batchAsFile().withOptions(option).batchCompress(new FileBatchCallback() {
            @Override
            public void callback(boolean isSuccess, String[] outfile) {
                //return list of compressed files
                if(isSuccess){

                    // Null output entries are skipped; photos are uploaded only if at least one
                    // compressed file exists, otherwise the report is sent without them.
                    List<File> resultList = new ArrayList<>();
                    for (int i=0;i<outfile.length;i++){
                        if (outfile[i]!=null)
                            resultList.add(new File(outfile[i]));
                    }
                    if(isSuccess&&resultList.size()>0){
                        //压缩成功,上传服务器
                        httpJpg(resultList);
                    }else{
                        httpCommit();

                    }

                }else{
                    //压缩失败,不上传图片直接提交
                    httpCommit();

                }

            }
        });
    }

    //上传图片
    private String getJpgUrl = null;
    /**
     * Uploads the compressed files in one multipart request under the key "file". Whatever the
     * outcome, httpCommit follows, so a failed upload still submits the report; on success the
     * header's errormsg is kept in getJpgUrl for httpCommit to split into photo URLs.
     */
    private void httpJpg(List<File> files){

        OkGo.post(Constant.uploadHiddenPhotoUrl)
                .tag(this)
                .isMultipart(true)//强制使用multipart/form-data表单传递文件
                .params("index", "2")//这里可以上传参数
                .addFileParams("file", files)  //这里支持一个key传多个文件
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {

                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            JSONObject header = null;
                            // The header is read only when the body mentions it; with no header,
                            // errormsg is empty and is stored as the URL list.
                            if(s.contains("header"))
                            {
                                header = jsonObject.getJSONObject("header");
                            }

                            String errormsg = header != null ? header.getString("errormsg") : "";

                            // A message containing the failure word is shown as an upload error;
                            // any other text is taken as the URL list.
                            if(errormsg.contains("失败"))
                                ToastUtil.showLongToast("上传图片失败");
                            else
                                getJpgUrl = errormsg;


                        } catch (JSONException e) {
                        }

                        httpCommit();

                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        ToastUtil.showLongToast("上传图片失败");
                        httpCommit();
                    }
                });
    }

    /**
     * Assembles and posts the report; the photo URLs come from getJpgUrl, a comma-separated list
     * whose first element is skipped.
     */
    private void httpCommit(){
        //报损提交

        EditText ed = (EditText) findViewById(R.id.ed_num);
        String amount = ed.getText().toString().trim();

        JSONArray jsonArray = new JSONArray();

        JSONObject jsonObject = new JSONObject();
        JSONObject jsonObject2 = new JSONObject();
        JSONObject jsonObject3 = new JSONObject();

        HttpParams params = new HttpParams();


        // For "x,a.jpg,b.jpg" the split gives 3 parts, so two photoUrl objects for a.jpg and b.jpg
        // are added. Text without a comma, or more than 4 parts, leaves photoList as "[]"; split
        // drops trailing empty parts, so "x,a.jpg," counts as 2.
        if (getJpgUrl != null && getJpgUrl.contains(",")) {
            String[] urls = getJpgUrl.split(",");
            switch (urls.length) {
                case 2:
                    try {
                        jsonObject.put("photoUrl", urls[1]);
                        jsonArray.put(jsonObject);
                    } catch (JSONException e) {
                    }

                    break;
                case 3:
                    try {
                        jsonObject.put("photoUrl", urls[1]);
                        jsonObject2.put("photoUrl", urls[2]);
                        jsonArray.put(jsonObject);
                        jsonArray.put(jsonObject2);
                    } catch (JSONException e) {
                    }
                    break;
                case 4:
                    try {
                        jsonObject.put("photoUrl", urls[1]);
                        jsonObject2.put("photoUrl", urls[2]);
                        jsonObject3.put("photoUrl", urls[3]);
                        jsonArray.put(jsonObject);
                        jsonArray.put(jsonObject2);
                        jsonArray.put(jsonObject3);
                    } catch (JSONException e) {
                    }
                    break;
            }


        }

        // station_id, reson and spec are sent as the picks and replies left them, and mcode is
        // empty on the manual path.
        params.put("userId", userId, false);
        params.put("orgId",station_id, false);
        params.put("lossReason", reson, false);

        // Each request carries a new serialIn from BizSeqForServiceUtil.getNextSeq.
        String serialIn = BizSeqForServiceUtil.getNextSeq();
        params.put("serialIn", serialIn, false);
        params.put("materialType", type, false);
        params.put("size", spec, false);
        params.put("desc", desc, false);
        params.put("photoList", jsonArray.toString(), false);


        params.put("amount", amount, false);
        params.put("materialNo", mcode, false);  //物资编码

        // A header errormsg containing "true" counts as success; either way the screen closes
        // after the toast. An unparseable reply shows the failure toast and keeps the screen open
        // for another try.
        IntenetRequest.getInstance().load(Loading.JSON_TEXT, RepotNScrap.this, Constant.saveMaterialLossHYJUrl,
                params, new CallBackLinstener() {
                    @Override
                    public void onsuccess(String res) {

                        try {
                            JSONObject j = new JSONObject(res);
                            JSONObject j1 = null;
                            if(res.contains("header"))
                            {
                                j1 = j.getJSONObject("header");
                            }
                            String errormsg = j1 != null ? j1.getString("errormsg") : "";
                            if(errormsg.contains("true"))
                                ToastUtil.showLongToast("报损提交成功");
                            else
                                ToastUtil.showLongToast("报损提交失败");
                            if (mWeiboDialog != null) {
                                WeiboDialogUtils.closeDialog(mWeiboDialog);
                            }
                            finish();
                        } catch (JSONException e) {
                            ToastUtil.showLongToast("报损提交失败");
                            if (mWeiboDialog != null) {
                                WeiboDialogUtils.closeDialog(mWeiboDialog);
                            }
                        }


                    }

                    @Override
                    public void onfail(String res) {
                        // onfail only closes the loading dialog, leaving the user on the filled-in
                        // form.
                        if (mWeiboDialog != null) {
                            WeiboDialogUtils.closeDialog(mWeiboDialog);
                        }

                    }
                });
    }

    /**
     * Queries the scanned item by mcode and fills type, station_id and the details text from the
     * reply.
     */
    private void getinfo() {

        HttpParams params = new HttpParams();
        params.put("materialCode", mcode, false);
        params.put("creator", loginName, false);
        params.put("materialFlag", "1", false);
        params.put("serialIn", BizSeqForServiceUtil.getNextSeq(),false);
        params.put("userId",userId,false);

        IntenetRequest.getInstance().load(Loading.JSON_TEXT, RepotNScrap.this, Constant.queryMaterialLossInForUrl,
                params, new CallBackLinstener() {
                    @Override
                    public void onsuccess(String res) {

                        Gson gson = new Gson();
                        // Gson returns null for an empty body, which is reported as item not found
                        // and leaves type unset.
                        QueryMaterialInfoData j = gson.fromJson(res,QueryMaterialInfoData.class);
                        if(j==null){
                            ToastUtil.showLongToast("未查询到该物资");
                            return;
                        }

                        type = j.getMaterialNameCode();//品名code

                        // Unlike handler case 3, station_id is overwritten with the reply's value
                        // whether or not it is present.
                        station_id = j.getStationId();

                        result = "物资编码："
                                + j.getMaterialCode()
                                + "<br />物资种类\\品名："
                                + "<br />"
                                + j.getMaterialTypeA() + "\\"
                                + j.getMaterialTypeB() + "\\"
                                + j.getMaterialName()
                                + "<br />数量："
                                + j.getMaterialCount()
                                + "<br />单位："
                                + j.getUnit()
                                + "<br />规格："
                                + j.getMaterialSpecification()
                                + "<br />辅助单位："
                                + j.getAssistunit()
                                + "<br />辅助单位数量："
                                + j.getAssistunitCount()
                                + "<br />多单位数量："
                                + j.getManyunitCount()
                                + "<br />生产日期："
                                + j.getMaterialProductDate()
                                + "<br />固定保养周期："
                                + j.getMaterialMainCycle()
                                + "<br />保质期："
                                + j.getMaterialExpiration()
                                + "<br />物资来源："
                                + j.getMaterialSource()
                                + "<br />存放位置："
                                + j.getStoreAddress();

                        tv.setText(Html.fromHtml("<font color='#666666'>"
                                + "该物资信息" + "</font><br /><br />"
                                + result));
                        tv.setVisibility(View.VISIBLE);
                        linear.setVisibility(View.GONE);

                    }

                    @Override
                    public void onfail(String res) {

                        // A failed query closes the loading dialog if one exists and shows no
                        // message.
                        if (mWeiboDialog != null) {
                            WeiboDialogUtils.closeDialog(mWeiboDialog);
                        }

                    }
                });

    }

    //获取物资类别
    private void queryMaterialType() {

        // Fetches the category tree; the body is kept in txt3, and message 6 caches its <res1>
        // payload for the category pickers.
        HttpParams params = new HttpParams();

        SharedPreferences sp = getSharedPreferences("user", Context.MODE_PRIVATE);
        String userId = sp.getString("userId", "");

        String serialIn = BizSeqForServiceUtil.getNextSeq();
        params.put("serialIn", serialIn, false);
        params.put("userId", userId, false);

        IntenetRequest.getInstance().load(Loading.JSON_TEXT, RepotNScrap.this, Constant.queryMaterialTypeUrl,
                params, new CallBackLinstener() {
                    @Override
                    public void onsuccess(String res) {

                        txt3 = res;

                        // The status is the text between <res> and </res: "p<res>0</res>..."
                        // splits to "0</res>..." and then "0". The length check avoids an index
                        // error when <res> is absent; any status other than 0 sends message 1.
                        if (txt3.split("<res>").length > 1 && txt3.split("<res>")[1].split("</res")[0].equals("0")) {

                            handler.sendEmptyMessage(6);

                        } else {

                            handler.sendEmptyMessage(1);

                        }

                    }

                    @Override
                    public void onfail(String res) {
                        handler.sendEmptyMessage(1);

                    }
                });

    }

    private void getParam() {

        HttpParams params = new HttpParams();

        SharedPreferences sp = getSharedPreferences("user", Context.MODE_PRIVATE);
        String userId = sp.getString("userId", "");

        String serialIn = BizSeqForServiceUtil.getNextSeq();
        params.put("serialIn", serialIn, false);
        params.put("userId", userId, false);
        // paramType sizeParam asks for the specification list; the reply goes to txt2 and message
        // 5 fills sp5/code5.
        params.put("paramType", "sizeParam", false);

        IntenetRequest.getInstance().load(Loading.JSON_TEXT, RepotNScrap.this, Constant.getParamUrl,
                params, new CallBackLinstener() {
                    @Override
                    public void onsuccess(String res) {


                        txt2 = res;
                        if (txt2.split("<res>").length > 1 && txt2.split("<res>")[1].split("</res")[0].equals("0")) {

                            handler.sendEmptyMessage(5);

                        } else {

                            handler.sendEmptyMessage(1);

                        }


                    }

                    @Override
                    public void onfail(String res) {
                        handler.sendEmptyMessage(1);
                    }
                });

    }

    // 报损原因
    private void queryLossReason() {

        HttpParams params = new HttpParams();

        SharedPreferences sp = getSharedPreferences("user", Context.MODE_PRIVATE);
        String userId = sp.getString("userId", "");

        String serialIn = BizSeqForServiceUtil.getNextSeq();
        params.put("serialIn", serialIn, false);
        params.put("userId", userId, false);

        IntenetRequest.getInstance().load(Loading.JSON_TEXT, RepotNScrap.this, Constant.queryLossReasonUrl,
                params, new CallBackLinstener() {
                    @Override
                    public void onsuccess(String res) {


                        // The reply goes to txt1; message 4 fills the reason lists and preselects
                        // the first reason, using the same status check as the other queries.
                        txt1 = res;
                        if (txt1.split("<res>").length > 1 && txt1.split("<res>")[1].split("</res")[0].equals("0")) {

                            handler.sendEmptyMessage(4);

                        } else {

                            handler.sendEmptyMessage(1);

                        }

                    }

                    @Override
                    public void onfail(String res) {
                        handler.sendEmptyMessage(1);

                    }
                });

    }

    //报损原因
    public void show(View v) {
        // When message 4 has not filled sp4, the list is rebuilt from the cached JSON; an empty
        // cache means no reply has arrived yet, and the tap does nothing.
        if (sp4 == null || sp4.size() == 0) {
            SharedPreferences _sp_ = getSharedPreferences("data",
                    Context.MODE_PRIVATE);
            String rea = _sp_.getString("reason", "");
            if (rea.equals(""))
                return;
            else {
                try {
                    JSONObject j = new JSONObject(rea);
                    JSONArray j1 = new JSONArray(j.getString("lossReason"));
                    JSONObject j2 = null;
                    for (int i = 0; i < j1.length(); i++) {
                        j2 = (JSONObject) j1.get(i);
                        sp4.add(j2.getString("pname"));
                        code4.add(j2.getString("pcode"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        if (sp4 != null && sp4.size() > 0) {
            // Built once: the width is taken from ed_reason at the first tap that finds reasons,
            // and the adapter reads sp4 at draw time.
            if (mInitPopup_rea == false) {
                mInitPopup_rea = true;
                mListView_rea = new ListView(this);
                MyApater1 adapter = new MyApater1();
                mListView_rea.setAdapter(adapter);
                mListView_rea.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {

                        ed_reason.setText(sp4.get(position));
                        reson = code4.get(position);
                        mPopup_rea.dismiss();
                    }
                });

                int width = ed_reason.getWidth();
                // The popup is focusable, so it receives touches and the back key while open.
                mPopup_rea = new PopupWindow(mListView_rea, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                // initPopup1 runs again on every show, dimming the window again and registering
                // the dismiss listener anew.
                initPopup1();
            }

        }

        if (mPopup_rea != null) {
            // Toggle: a visible popup is dismissed, and its dismiss listener clears mShowing_rea
            // and restores the arrow icon and window alpha.
            if (!mShowing_rea) {
                mPopup_rea.showAsDropDown(ed_reason, 0, -5);
                btn_rea.setImageResource(R.drawable.gray_up);
                initPopup1();
                mShowing_rea = true;

            } else {
                mPopup_rea.dismiss();
            }
        }
    }

    /**
     * Dims the activity window to alpha 0.7 while the reason popup is up and restores 1 on
     * dismiss; outside touches also close it, which runs the same listener.
     */
    private void initPopup1() {
        mPopup_rea.setOutsideTouchable(true);

        ColorDrawable colorDrawable = new ColorDrawable(0xfff0f0f0);
        mPopup_rea.setBackgroundDrawable(colorDrawable);

        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.7f;
        getWindow().setAttributes(params);

        mPopup_rea.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {

                mShowing_rea = false;
                btn_rea.setImageResource(R.drawable.gray_down);
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1f;
                getWindow().setAttributes(params);
            }
        });

    }

    public void showStation(View v) {

        // Opens the station popup only after an org-list reply has built it; it is anchored under
        // btn_A and dims the window until dismissed.
        if (mPopup_station != null) {

            mPopup_station.setOutsideTouchable(true);
            ColorDrawable colorDrawable = new ColorDrawable(0xfff0f0f0);
            mPopup_station.setBackgroundDrawable(colorDrawable);
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.alpha = 0.7f;
            getWindow().setAttributes(params);
            mPopup_station.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {

                    WindowManager.LayoutParams params = getWindow().getAttributes();
                    params.alpha = 1f;
                    getWindow().setAttributes(params);
                }
            });
            mPopup_station.showAsDropDown(btn_A, 0, -5);

        }
    }

    //规格
    public void showSpec(View v) {
        // Same pattern as show: falls back to the cached "spec" JSON, builds one popup sized to
        // ed_spec, then toggles it; a pick sets spec to the matching code.
        if (sp5 == null || sp5.size() == 0) {
            SharedPreferences _sp_ = getSharedPreferences("data",
                    Context.MODE_PRIVATE);
            String size = _sp_.getString("spec", "");
            if (size.equals(""))
                return;
            else {
                try {
                    JSONObject j = new JSONObject(size);
                    JSONArray j1 = new JSONArray(j.getString("sizeParam"));
                    JSONObject j2 = null;
                    for (int i = 0; i < j1.length(); i++) {
                        j2 = (JSONObject) j1.get(i);
                        sp5.add(j2.getString("pname"));
                        code5.add(j2.getString("pcode"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        if (sp5 != null && sp5.size() > 0) {
            if (mInitPopup_spec == false) {
                mInitPopup_spec = true;
                mListView_spec = new ListView(this);
                MyApater2 adapter = new MyApater2();
                mListView_spec.setAdapter(adapter);
                mListView_spec.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {

                        ed_spec.setText(sp5.get(position));
                        spec = code5.get(position);
                        mPopup_spec.dismiss();
                    }
                });

                int width = ed_spec.getWidth();
                mPopup_spec = new PopupWindow(mListView_spec, width, ViewGroup.LayoutParams.WRAP_CONTENT,
                        true);
                initPopup2();
            }

        }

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

    private void initPopup2() {
        // Same dimming and reset behaviour as initPopup1, for the specification popup and
        // btn_spec.
        mPopup_spec.setOutsideTouchable(true);

        ColorDrawable colorDrawable = new ColorDrawable(0xfff0f0f0);
        mPopup_spec.setBackgroundDrawable(colorDrawable);

        WindowManager.LayoutParams params = getWindow().getAttributes();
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

    //大分类,自己选
    public void showA(View v) {

        // The cached category JSON holds three arrays, levle1 to levle3, of mname/mcode objects,
        // loaded into sp1/code1, sp2/code2 and sp3/code3. A JSONException stops loading, so later
        // levels may stay empty.
        if (sp1 == null || sp1.size() == 0) {
            SharedPreferences _sp_ = getSharedPreferences("data",
                    Context.MODE_PRIVATE);
            String type = _sp_.getString("type", "");
            if (type.equals(""))
                return;
            else {
                try {

                    JSONObject j = new JSONObject(type);
                    JSONArray j1 = new JSONArray(j.getString("levle1"));
                    JSONObject j2 = null;
                    for (int i = 0; i < j1.length(); i++) {
                        j2 = (JSONObject) j1.get(i);
                        sp1.add(j2.getString("mname"));
                        code1.add(j2.getString("mcode"));
                    }

                    JSONArray j3 = new JSONArray(j.getString("levle2"));
                    for (int i = 0; i < j3.length(); i++) {
                        j2 = (JSONObject) j3.get(i);
                        sp2.add(j2.getString("mname"));
                        code2.add(j2.getString("mcode"));
                    }

                    JSONArray j4 = new JSONArray(j.getString("levle3"));
                    for (int i = 0; i < j4.length(); i++) {
                        j2 = (JSONObject) j4.get(i);
                        sp3.add(j2.getString("mname"));
                        code3.add(j2.getString("mcode"));
                    }

                } catch (JSONException e) {
                }
            }
        }

        if (sp1 != null && sp1.size() > 0) {
            if (mInitPopup_A == false) {
                mInitPopup_A = true;
                mListView_A = new ListView(this);
                MyApater3 adapter = new MyApater3();
                mListView_A.setAdapter(adapter);
                mListView_A.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {

                        // Choosing a main class resets everything below it, lists, fields and
                        // type, so a new model must be picked before submitting.
                        ed_A.setText(sp1.get(position));

                        codeB.clear();
                        typeB.clear();
                        codeC.clear();
                        typeC.clear();
                        ed_B.setText("");
                        ed_C.setText("");
                        type = "";
                        // Both prefixes become the main code; main "17" keeps second classes such
                        // as "1701" and "1702" but not "1801".
                        prefixB = prefixC = code1.get(position);
                        for (int i = 0; i < sp2.size(); i++) {
                            if (code2.get(i).startsWith(
                                    code1.get(position))) {
                                codeB.add(code2.get(i));
                                typeB.add(sp2.get(i));
                            }

                        }

                        mPopup_A.dismiss();
                    }
                });

                // The popup width comes from ed_A at the first tap that finds main classes, and
                // the popup is reused afterwards.
                int width = ed_A.getWidth();
                mPopup_A = new PopupWindow(mListView_A, width, ViewGroup.LayoutParams.WRAP_CONTENT,
                        true);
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
        // Same dimming and reset behaviour as initPopup1, for the main-class popup and btn_A.
        mPopup_A.setOutsideTouchable(true);

        ColorDrawable colorDrawable = new ColorDrawable(0xfff0f0f0);
        mPopup_A.setBackgroundDrawable(colorDrawable);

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

    //小分类
    public void showB(View v) {
        // Lists only what a main-class pick or showC put into typeB; if typeB is empty and no
        // popup exists yet, nothing opens.
        if (typeB != null && typeB.size() > 0) {
            if (mInitPopup_B == false) {
                mInitPopup_B = true;
                mListView_B = new ListView(this);
                MyApater4 adapter = new MyApater4();
                mListView_B.setAdapter(adapter);
                mListView_B.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        // Choosing a second class clears the model list, field and type, then
                        // keeps models whose code starts with that class code, so "1701" keeps
                        // "170101" but not "170201".
                        ed_B.setText(typeB.get(position));
                        codeC.clear();
                        typeC.clear();
                        ed_C.setText("");
                        type = "";
                        prefixC = codeB.get(position);
                        for (int i = 0; i < sp3.size(); i++) {
                            if (code3.get(i).startsWith(
                                    codeB.get(position))) {
                                codeC.add(code3.get(i));
                                typeC.add(sp3.get(i));
                            }

                        }

                        mPopup_B.dismiss();
                    }
                });

                int width = ed_B.getWidth();
                mPopup_B = new PopupWindow(mListView_B, width, ViewGroup.LayoutParams.WRAP_CONTENT,
                        true);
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
        // Same dimming and reset behaviour as initPopup1, for the second-class popup and btn_B.
        mPopup_B.setOutsideTouchable(true);

        ColorDrawable colorDrawable = new ColorDrawable(0xfff0f0f0);
        mPopup_B.setBackgroundDrawable(colorDrawable);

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

    //物资种类
    public void showC(View v) {
        // Loads the three levels from the cache the same way as showA when sp1 is still empty.
        if (sp1 == null || sp1.size() == 0) {
            SharedPreferences _sp_ = getSharedPreferences("data",
                    Context.MODE_PRIVATE);
            String type = _sp_.getString("type", "");
            if (type.equals(""))
                return;
            else {
                try {
                    JSONObject j = new JSONObject(type);
                    JSONArray j1 = new JSONArray(j.getString("levle1"));
                    JSONObject j2 = null;
                    for (int i = 0; i < j1.length(); i++) {
                        j2 = (JSONObject) j1.get(i);
                        sp1.add(j2.getString("mname"));
                        code1.add(j2.getString("mcode"));
                    }

                    JSONArray j3 = new JSONArray(j.getString("levle2"));
                    for (int i = 0; i < j3.length(); i++) {
                        j2 = (JSONObject) j3.get(i);
                        sp2.add(j2.getString("mname"));
                        code2.add(j2.getString("mcode"));
                    }

                    JSONArray j4 = new JSONArray(j.getString("levle3"));
                    for (int i = 0; i < j4.length(); i++) {
                        j2 = (JSONObject) j4.get(i);
                        sp3.add(j2.getString("mname"));
                        code3.add(j2.getString("mcode"));
                    }
                } catch (JSONException e) {
                }
            }
        }

        // All four derived lists are cleared first, so repeated taps do not append duplicates
        // before the prefix filters run. They follow the chosen main and second class, and
        // default to main class 17 and second class 1701 while none is chosen.
        codeB.clear();
        typeB.clear();
        codeC.clear();
        typeC.clear();

        for (int i = 0; i < sp2.size(); i++) {
            if (code2.get(i).startsWith(prefixB)) {
                codeB.add(code2.get(i));
                typeB.add(sp2.get(i));
            }
        }

        for (int i = 0; i < sp3.size(); i++) {
            if (code3.get(i).startsWith(prefixC)) {
                codeC.add(code3.get(i));
                typeC.add(sp3.get(i));
            }

        }
        // The popup is built on the first tap that finds matching models; later taps reuse it with
        // the refiltered typeC.
        if (typeC != null && typeC.size() > 0) {
            if (mInitPopup_C == false) {
                mInitPopup_C = true;
                mListView_C = new ListView(this);
                MyApater5 adapter = new MyApater5();
                mListView_C.setAdapter(adapter);
                mListView_C.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {

                        // Picking a model sets type, the code that both submit methods require.
                        ed_C.setText(typeC.get(position));
                        type = codeC.get(position);
                        mPopup_C.dismiss();
                    }
                });

                int width = ed_C.getWidth();
                mPopup_C = new PopupWindow(mListView_C, width, ViewGroup.LayoutParams.WRAP_CONTENT,
                        true);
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
        // Same dimming and reset behaviour as initPopup1, for the model popup and btn_C.
        mPopup_C.setOutsideTouchable(true);

        ColorDrawable colorDrawable = new ColorDrawable(0xfff0f0f0);
        mPopup_C.setBackgroundDrawable(colorDrawable);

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
     * Rows for the reason list read sp4 at draw time; getItem returns null, so the click handler
     * indexes sp4 and code4 by position instead.
     */
    class MyApater1 extends BaseAdapter {

        @Override
        public int getCount() {
            return sp4.size();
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
            // convertView is reused when given, and list_ob is inflated only when it is not.
            View view = convertView;
            if (view == null) {
                view = LayoutInflater.from(getApplicationContext())
                        .inflate(R.layout.list_ob, null);
            }

            ((TextView) view.findViewById(R.id.item_ob)).setText(sp4
                    .get(position));

            return view;
        }
    }

    /**
     * Same row pattern over sp5, the specification names.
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
            View view = convertView;
            if (view == null) {
                view = LayoutInflater.from(getApplicationContext())
                        .inflate(R.layout.list_ob, null);
            }

            ((TextView) view.findViewById(R.id.item_ob)).setText(sp5
                    .get(position));

            return view;
        }
    }

    /**
     * Same row pattern over sp1, the main-class names.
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
            View view = convertView;
            if (view == null) {
                view = LayoutInflater.from(getApplicationContext())
                        .inflate(R.layout.list_ob, null);
            }

            ((TextView) view.findViewById(R.id.item_ob)).setText(sp1
                    .get(position));

            return view;
        }
    }

    /**
     * Same row pattern over typeB, the second classes left by the prefix filter.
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
            View view = convertView;
            if (view == null) {
                view = LayoutInflater.from(getApplicationContext())
                        .inflate(R.layout.list_ob, null);
            }

            ((TextView) view.findViewById(R.id.item_ob)).setText(typeB
                    .get(position));

            return view;
        }
    }

    /**
     * Same row pattern over typeC, the models left by the prefix filter.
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
            View view = convertView;
            if (view == null) {
                view = LayoutInflater.from(getApplicationContext())
                        .inflate(R.layout.list_ob, null);
            }

            ((TextView) view.findViewById(R.id.item_ob)).setText(typeC
                    .get(position));

            return view;
        }
    }

    /**
     * Same row pattern, showing each UaOrg's name from orgList.
     */
    class MyStationApater extends BaseAdapter{
        @Override
        public int getCount() {
            return orgList.size();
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
            View view=convertView;
            if(view==null){
                view= LayoutInflater.from(getApplicationContext()).inflate(R.layout.list_ob,null);

            }
            TextView sation=(TextView)view.findViewById(R.id.item_ob);
            sation.setText(orgList.get(position).getOrgName());
            return view;
        }
    }


    //物资类别,系统搜
    public void searchClazz(View v) {
        // Opens SearchClazz only after message 6 has cached the category JSON; its pick comes back
        // as request 1 in onActivityResult.
        SharedPreferences _sp_ = getSharedPreferences("data",
                Context.MODE_PRIVATE);
        String type = _sp_.getString("type", "");
        if (type.equals("")) {
            return;
        } else {
            Intent intent = new Intent(this, SearchClazz.class);
            startActivityForResult(intent, 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        // Request 1 is the permission pair from scan; results follow the requested order, camera
        // then storage, and both must be granted before the scanner opens.
        switch (requestCode) {
            case 1:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent(RepotNScrap.this,
                            MipcaActivityCapture.class);
                    intent.putExtra("id", 3);
                    startActivity(intent);
                } else {

                    Toast.makeText(this, "你拒绝了使用相机和文件存储权限", Toast.LENGTH_SHORT)
                            .show();
                }
                break;
            default:
                break;
        }
    }

    /***********
     图片选择功能*
     ***********/
    public static final int IMAGE_ITEM_ADD = -1;
    /**
     * Request codes for the picker and the preview, told apart in onActivityResult from request 1
     * used by SearchClazz.
     */
    public static final int REQUEST_CODE_SELECT = 100;
    public static final int REQUEST_CODE_PREVIEW = 101;

    /**
     * Holds the last list returned by the picker or the preview.
     */
    ArrayList<ImageItem> images = null;

    /**
     * The adapter and selImageList are created in initWidget; picker and preview results change
     * the list in place and pass it back through setImages.
     */
    private ImagePickerAdapter adapter;
    private ArrayList<ImageItem> selImageList; //当前选择的所有图片

    /**
     * Upper bound for photos; it seeds the picker's limit, and the "< 4" check in onActivityResult
     * agrees with it.
     */
    private int maxImgCount = 3;               //允许选择图片最大数

    private void initImagePicker() {
        // ImagePicker is a single shared instance, so these settings also apply to the picker
        // opened from onViewClicked.
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());   //设置图片加载器
        imagePicker.setShowCamera(true);                      //显示拍照按钮
        imagePicker.setCrop(false);                           //允许裁剪（单选才有效）
        imagePicker.setSaveRectangle(true);                   //是否按矩形区域保存
        imagePicker.setSelectLimit(maxImgCount);              //选中数量限制
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);  //裁剪框的形状
        imagePicker.setFocusWidth(800);                       //裁剪框的宽度。单位像素（圆形自动取宽高最小值）
        imagePicker.setFocusHeight(800);                      //裁剪框的高度。单位像素（圆形自动取宽高最小值）
        imagePicker.setOutPutX(1000);                         //保存文件的宽度。单位像素
        imagePicker.setOutPutY(1000);                         //保存文件的高度。单位像素
    }

    private RecyclerView recyclerView;

    private void initWidget() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        selImageList = new ArrayList<>();
        // The adapter receives the same selImageList instance that onActivityResult changes.
        adapter = new ImagePickerAdapter(this, selImageList, maxImgCount);
        adapter.setOnItemClickListener(this);

        // Photos are shown in one horizontal row.
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onItemClick(View view, int position) {
        // A negative position opens no preview.
        if (position < 0) {
            return;
        }
        //打开预览
        Intent intentPreview = new Intent(this, ImagePreviewDelActivity2.class);
        // The preview gets the adapter's current images and returns the edited list under
        // REQUEST_CODE_PREVIEW.
        intentPreview.putExtra(ImagePicker.EXTRA_IMAGE_ITEMS, (ArrayList<ImageItem>) adapter.getImages());
        intentPreview.putExtra(ImagePicker.EXTRA_SELECTED_IMAGE_POSITION, position);
        intentPreview.putExtra(ImagePicker.EXTRA_FROM_ITEMS, true);


        startActivityForResult(intentPreview, REQUEST_CODE_PREVIEW);
    }




}
