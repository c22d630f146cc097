/*
 * Collects a patrol point's name, address, description, patrol frequency and one to three photos,
 * then submits them in two stages. onCreate binds views, configures the shared image picker and
 * fetches the frequency options into the parallel lists sp and pcode. A popup lists those options;
 * a "custom" option reveals day and night rows whose time pickers write epoch-millisecond strings
 * into the four time fields. On commit the form is validated, the photos are compressed, uploaded,
 * and then httpText posts the fields with a JSON list of XunChaRoles. If compression fails the
 * photo upload is skipped, and a photo upload error still goes on to post the fields.
 */
package com.elrador.weiyingji;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.elrador.adapter.ImagePickerAdapter;
import com.elrador.clazz.XunChaRoles;
import com.elrador.constants.Constant;
import com.elrador.internet.CallBackLinstener;
import com.elrador.internet.IntenetRequest;
import com.elrador.internet.Loading;
import com.elrador.utils.SettingHelper;
import com.elrador.utils.TimeSelectPicker;
import com.elrador.utils.TimeUtil;
import com.elrador.utils.ToastUtil;
import com.elrador.utils.WeiboDialogUtils;
import com.elrador.view.GlideImageLoader;
import com.google.gson.Gson;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.ui.ImagePreviewDelActivity2;
import com.lzy.imagepicker.view.CropImageView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.request.PostRequest;
import com.zxy.tiny.Tiny;
import com.zxy.tiny.callback.FileBatchCallback;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.jaaksi.pickerview.topbar.DefaultTopBar;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//巡更
public class XunGengActivity extends AppCompatActivity implements ImagePickerAdapter.OnRecyclerViewItemClickListener, PopupWindow.OnDismissListener {
    /**
     * These fields are package-private so the binder can assign them; they are null until
     * ButterKnife.bind runs in onCreate.
     */
    EditText etName;
    EditText etAddress;
    ImageView btnAddPicture;
    RecyclerView recyclerView;
    EditText edDes;
    Button btnCommit;
    TextView tvPinlv;
    ImageButton obDown;
    TextView tvDay;
    EditText tvDayPinlv;
    LinearLayout llDay;
    TextView tvNight;
    EditText tvNightPinlv;
    LinearLayout llNight;
    /**
     * Created on the first commit and shown again on later commits; the network callbacks close
     * it.
     */
    private Dialog mWeiboDialog = null;
    private ImagePickerAdapter adapter;
    private ArrayList<ImageItem> selImageList; //当前选择的所有图片
    private int maxImgCount = 3;               //允许选择图片最大数
    public static final int REQUEST_CODE_SELECT = 100;
    public static final int REQUEST_CODE_PREVIEW = 101;
    private String mcode = null;
    /**
     * sp holds the option names shown in the popup, and pcode holds the code at the same index;
     * httpPinLv fills both together so an index picks a matching pair.
     */
    private List<String> sp = new ArrayList<>();
    private List<String> pcode = new ArrayList<>();
    /**
     * Set only when an option is tapped in the popup; commit and httpText compare it with "0" to
     * choose the custom path.
     */
    private String selectCode;
    /**
     * Holds the errormsg text from a photo upload response, which httpText sends as the photo
     * value; it stays null if no upload succeeds.
     */
    private String getJpgUrl = null;
    ArrayList<ImageItem> images = null;
    /**
     * Epoch-millisecond strings written by the time pickers; an end value may be pushed forward
     * one day when the range crosses midnight.
     */
    private String dayStartTime = "";
    private String dayEndTime = "";
    private String nightStartTime = "";
    private String nightEndTime = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xun_geng);
        // Must run before initWidget, which uses recyclerView, and before any click can arrive.
        ButterKnife.bind(this);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // The patrol code from the launching intent; it is sent both as partrollId and as each
        // rule's patrolCode.
        mcode = getIntent().getStringExtra("mcode");
        //初始化图片选择器
        initImagePicker();
        //初始化控件
        initWidget();
        //请求巡查频率
        httpPinLv();
    }
    /**
     * One handler for all five clickable views bound by the binder, dispatched on view ID.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_addPicture:
                // The picker limit is the number of slots left, for example 3 - 1 = 2 when one
                // photo is already chosen.
                ImagePicker.getInstance().setSelectLimit(maxImgCount - selImageList.size());
                Intent intent = new Intent(XunGengActivity.this, ImageGridActivity.class);
                startActivityForResult(intent, REQUEST_CODE_SELECT);
                break;
            case R.id.btn_commit:
                // Checks run in order and the first failing one shows its toast and returns, so
                // only one message appears per tap.
                if (edDes.getText().toString().isEmpty()) {
                    ToastUtil.showLongToast("请填写描述！");
                    return;
                }
                if (etName.getText().toString().isEmpty()) {
                    ToastUtil.showLongToast("请填写点位名称！");
                    return;
                }
                if (etAddress.getText().toString().isEmpty()) {
                    ToastUtil.showLongToast("请填写位置信息！");
                    return;
                }
                if (tvPinlv.getText().toString().isEmpty()) {
                    ToastUtil.showLongToast("请选择巡查频率！");
                    return;
                }
                // Only the custom frequency requires both day and night ranges and their numbers.
                if (selectCode.equals("0")) {
                    if (tvDay.getText().toString().equals("请选择")) {
                        ToastUtil.showLongToast("请选择营业时间！");
                        return;
                    }
                    if (tvDayPinlv.getText().toString().trim().isEmpty()) {
                        ToastUtil.showLongToast("请输入营业时间巡查频率！");
                        return;
                    }
                    // A non-numeric entry and a number above 24 get the same message; for example
                    // "25" fails the comparison and "abc" fails in parseInt.
                    try {
                        if (Integer.parseInt(tvDayPinlv.getText().toString().trim()) > 24) {
                            ToastUtil.showLongToast("自定义巡查频率不得超过24小时！");
                            return;
                        }
                    } catch (NumberFormatException e) {
                        ToastUtil.showLongToast("自定义巡查频率不得超过24小时！");
                        return;
                    }
                    if (tvNight.getText().toString().equals("请选择")) {
                        ToastUtil.showLongToast("请选择非营业时间!");
                        return;
                    }
                    if (tvNightPinlv.getText().toString().trim().isEmpty()) {
                        ToastUtil.showLongToast("请选择非营业时间巡查频率!");
                        return;
                    }
                    try {
                        if (Integer.parseInt(tvNightPinlv.getText().toString().trim()) > 24) {
                            ToastUtil.showLongToast("自定义巡查频率不得超过24小时！");
                            return;
                        }
                    } catch (NumberFormatException e) {
                        ToastUtil.showLongToast("自定义巡查频率不得超过24小时！");
                        return;
                    }
                }
                if (selImageList.size() < 1) {
                    ToastUtil.showLongToast("请上传照片！");
                    return;
                }
                // The dialog is shown before compression starts, so it covers the whole
                // asynchronous compress, upload and submit chain.
                if (mWeiboDialog == null) {
                    mWeiboDialog = WeiboDialogUtils.createLoadingDialog(XunGengActivity.this, "加载中...");
                } else {
                    mWeiboDialog.show();
                }
                //检察完毕进行压缩照片
                yasuoImg();
                break;
            case R.id.ob_down:
                // The popup and its list are built once, and only after httpPinLv has loaded
                // options; until then a tap does nothing.
                if (sp != null && sp.size() > 0 && !mInitPopup) {
                    mInitPopup = true;
                    mListView = new ListView(this);
                    mListView.setAdapter(new MyApater());
                    mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // The custom option is recognised by its name, not by its code, and on
                            // selection it restores the values cached by the last custom submit.
                            if (sp.get(position).contains("自定义")) {
                                tvPinlv.setText(sp.get(position));
                                selectCode = pcode.get(position);
                                llDay.setVisibility(View.VISIBLE);
                                llNight.setVisibility(View.VISIBLE);
                                //判断下时间缓存中是否有缓存
                                if (SettingHelper.get(XunGengActivity.this, "hasCache", false)) {
                                    dayStartTime = SettingHelper.get(XunGengActivity.this, "dayStartTime", "");
                                    dayEndTime = SettingHelper.get(XunGengActivity.this, "dayEndTime", "");
                                    // The cached start and end strings are epoch milliseconds,
                                    // turned back into hour text by TimeUtil for display.
                                    tvDay.setText(TimeUtil.getHoursByTimestams(dayStartTime) + "至" + TimeUtil.getHoursByTimestams(dayEndTime));
                                    tvDayPinlv.setText(SettingHelper.get(XunGengActivity.this, "tvDayPinlv", ""));
                                    nightStartTime = SettingHelper.get(XunGengActivity.this, "nightStartTime", "");
                                    nightEndTime = SettingHelper.get(XunGengActivity.this, "nightEndTime", "");
                                    tvNight.setText(TimeUtil.getHoursByTimestams(nightStartTime) + "至" + TimeUtil.getHoursByTimestams(nightEndTime));
                                    tvNightPinlv.setText(SettingHelper.get(XunGengActivity.this, "tvNightPinlv", ""));
                                }
                            } else {
                                // Every other option is shown as a sentence built around its name,
                                // and the custom rows are hidden.
                                tvPinlv.setText("每" + sp.get(position) + "巡查一次");
                                selectCode = pcode.get(position);
                                llDay.setVisibility(View.GONE);
                                llNight.setVisibility(View.GONE);
                            }
                            // Dismissing fires onDismiss, which resets mShowing, the arrow icon
                            // and the window dimming.
                            mPopup.dismiss();
                        }
                    });
                    // The popup is 30 pixels wider than the arrow button and is focusable, so
                    // touches outside it go to the popup first.
                    int width = obDown.getWidth() + 30;
                    mPopup = new PopupWindow(mListView, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                    initPopup();
                }
                // Acts as a toggle: the first tap shows the list just under the button and turns
                // the arrow up, and the next tap dismisses it.
                if (mPopup != null) {
                    if (!mShowing) {
                        mPopup.showAsDropDown(obDown, 0, -5);
                        obDown.setImageResource(R.drawable.gray_up);
                        // Called on every show, because onDismiss restores full window alpha and
                        // the dimming has to be applied again.
                        initPopup();
                        mShowing = true;
                    } else {
                        mPopup.dismiss();
                    }
                }
                break;
            case R.id.tv_day:
                // The day and night rows use separate picker methods because each one writes its
                // own pair of time fields.
                initTimeSelect(tvDay);
                break;
            case R.id.tv_night:
                initTimeSelect2(tvNight);
                break;
        }


    }
    /**
     * Compresses every selected photo path as a batch with default options; the result decides
     * whether photos are uploaded or only the fields are posted.
     */
    private void yasuoImg() {
        final Tiny tiny = Tiny.getInstance();
        String[] srcArr = new String[selImageList.size()];
        for (int i = 0, count = selImageList.size(); i < count; i++) {
            srcArr[i] = selImageList.get(i).path;
        }
        Tiny.FileCompressOptions compressOptions = new Tiny.FileCompressOptions();
        tiny.source(srcArr).batchAsFile().withOptions(compressOptions).batchCompress(new FileBatchCallback() {
            @Override
            public void callback(boolean isSuccess, String[] outfile) {
                //判断是否全部压缩成功，这里只要有一个失败，则走字段上传
                if (isSuccess) {
                    List<File> fileList = new ArrayList<>();
                    // Null output paths are skipped, so the upload list can be shorter than the
                    // selection.
                    for (int i = 0; i < outfile.length; i++) {
                        if (outfile[i] != null) {
                            fileList.add(new File(outfile[i]));
                        }
                    }
                    // With no usable output, httpText runs with getJpgUrl unchanged, which is null
                    // unless an earlier upload set it.
                    if (isSuccess && fileList.size() > 0) {
                        //上传图片
                        httpJpg(fileList);
                    } else {
                        //上传字段
                        httpText();
                    }
                } else {
                    //上传字段
                    httpText();
                }
            }
        });
    }
    private void httpJpg(List<File> list) {
        // A multipart POST that sends every compressed file under the one key "file", together
        // with a fixed index parameter.
        PostRequest stringPostRequest = OkGo.post(Constant.uploadHiddenPhotoUrl).tag(this).isMultipart(true).params("index", "2");
        stringPostRequest.addFileParams("file", list);
        stringPostRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                try {
                    JSONObject jo = new JSONObject(s);
                    JSONObject header = null;
                    // The upload result is read from header.errormsg; a missing header is turned
                    // into a JSONException so it takes the same path as malformed JSON.
                    if (s.contains("header")) {
                        header = jo.getJSONObject("header");
                    }
                    if (header == null) {
                        throw new JSONException("header");
                    }
                    String url = header.getString("errormsg");
                    // Failure is detected by the failure word in errormsg; any other text is kept
                    // as the photo value.
                    if (url.contains("失败")) {
                        ToastUtil.showLongToast("上传图片失败");
                    } else {
                        getJpgUrl = url;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A malformed response closes the dialog and stops here, so the form fields
                    // are not posted in this case.
                    if (mWeiboDialog != null) {
                        WeiboDialogUtils.closeDialog(mWeiboDialog);
                    }
                    ToastUtil.showLongToast("上传图片失败");
                    return;
                }
                //上传字段
                httpText();
            }
            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                // A transport error shows the failure toast but still posts the fields, without a
                // new photo value.
                ToastUtil.showLongToast("上传图片失败");
                //上传字段
                httpText();
            }
        });
    }
    private void httpText() {
        //取出保存的信息
        SharedPreferences preferences = getSharedPreferences("user", MODE_PRIVATE);
        String loginName = preferences.getString("loginName", "");
        String userId = preferences.getString("userId", "");
        String orgId = preferences.getString("orgId", "");
        //上传信息
        HttpParams httpParams = new HttpParams();
        httpParams.put("creator", loginName);
        httpParams.put("partrollId", mcode);
        httpParams.put("partrollName", etName.getText().toString());
        httpParams.put("place", etAddress.getText().toString());
        httpParams.put("partrollDesc", edDes.getText().toString());
        httpParams.put("orgId", orgId);
        // The photo flag is "1" when photos are selected, and only then is the uploaded value
        // attached under pattrollPhoto.
        if (selImageList.size() < 1) {
            httpParams.put("partrollHasPhoto", "2");
        } else {
            httpParams.put("partrollHasPhoto", "1");
            httpParams.put("pattrollPhoto", getJpgUrl);
        }
        List<XunChaRoles> xunChaRolesList = new ArrayList<>();
        // The custom path caches its times and numbers for the next custom selection, then builds
        // two rules with the same codes: state "0" for the day range and state "1" for the night
        // range.
        if (selectCode.equals("0")) {
            //自定义
            //将时间存入缓存
            SettingHelper.set(XunGengActivity.this, "hasCache", true);
            SettingHelper.set(XunGengActivity.this, "dayStartTime", dayStartTime);
            SettingHelper.set(XunGengActivity.this, "dayEndTime", dayEndTime);
            SettingHelper.set(XunGengActivity.this, "tvDayPinlv", tvDayPinlv.getText().toString());
            SettingHelper.set(XunGengActivity.this, "nightStartTime", nightStartTime);
            SettingHelper.set(XunGengActivity.this, "nightEndTime", nightEndTime);
            SettingHelper.set(XunGengActivity.this, "tvNightPinlv", tvNightPinlv.getText().toString());
            XunChaRoles xunChaRoles = new XunChaRoles();
            xunChaRoles.setConfigCode(selectCode);
            xunChaRoles.setCreateId(userId);
            xunChaRoles.setPatrolCode(mcode);
            xunChaRoles.setStartTime(dayStartTime);
            xunChaRoles.setEndTime(dayEndTime);
            xunChaRoles.setReat(tvDayPinlv.getText().toString());
            xunChaRoles.setState("0");
            xunChaRolesList.add(xunChaRoles);
            XunChaRoles xunChaRoles2 = new XunChaRoles();
            xunChaRoles2.setConfigCode(selectCode);
            xunChaRoles2.setCreateId(userId);
            xunChaRoles2.setPatrolCode(mcode);
            xunChaRoles2.setStartTime(nightStartTime);
            xunChaRoles2.setEndTime(nightEndTime);
            xunChaRoles2.setReat(tvNightPinlv.getText().toString());
            xunChaRoles2.setState("1");
            xunChaRolesList.add(xunChaRoles2);
            Gson gson = new Gson();
            String json = gson.toJson(xunChaRolesList);
            Log.e("json====", json);
            httpParams.put("data", json);
        } else {
            XunChaRoles xunChaRoles = new XunChaRoles();
            xunChaRoles.setConfigCode(selectCode);
            xunChaRoles.setCreateId(userId);
            xunChaRoles.setPatrolCode(mcode);
            xunChaRolesList.add(xunChaRoles);
            // Either way the rule list is serialised by Gson into the one "data" parameter.
            Gson gson = new Gson();
            String json = gson.toJson(xunChaRolesList);
            Log.e("json====", json);
            httpParams.put("data", json);
        }
        IntenetRequest.getInstance().load(Loading.JSON_TEXT, XunGengActivity.this, Constant.saveKeepWatchCodeUrl, httpParams, new CallBackLinstener() {
            @Override
            public void onsuccess(String result) {
                if (mWeiboDialog != null) {
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                }
                // Success is judged by the response text containing "true"; on success the screen
                // closes, and otherwise it stays open with the form intact.
                if (result.contains("true")) {
                    ToastUtil.showLongToast("信息录入成功！");
                    finish();
                } else {
                    ToastUtil.showLongToast("信息录入失败！");
                }
            }
            @Override
            public void onfail(String json) {
                if (mWeiboDialog != null) {
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                }
            }
        });
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A picker batch is accepted only if the total stays at three or fewer; for example 2 held
        // + 2 new = 4 rejects the whole batch.
        if (requestCode == REQUEST_CODE_SELECT) {
            if (data != null && resultCode == ImagePicker.RESULT_CODE_ITEMS) {
                images = (ArrayList) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                if (images != null) {
                    if (selImageList.size() + images.size() < 4) {
                        recyclerView.setVisibility(View.VISIBLE);
                        selImageList.addAll(images);
                        adapter.setImages(selImageList);
                    } else {
                        ToastUtil.showLongToast("最多选择3张图片");
                    }
                }
            }
        } else if (requestCode == REQUEST_CODE_PREVIEW) {//预览图片返回
            // The preview screen returns the list that remains after any deletions, so it replaces
            // the selection rather than adding to it.
            if (data != null && resultCode == ImagePicker.RESULT_CODE_BACK) {

                images = (ArrayList) data.getSerializableExtra(ImagePicker.EXTRA_IMAGE_ITEMS);
                if (images != null) {
                    selImageList.clear();
                    selImageList.addAll(images);
                    adapter.setImages(selImageList);
                }
            }
        }
    }
    /**
     * These settings apply to the ImagePicker singleton, so the picker screens read them;
     * onViewClicked later narrows the selection limit to the slots left.
     */
    private void initImagePicker() {
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());   //设置图片加载器
        imagePicker.setShowCamera(true);                      //显示拍照按钮
        imagePicker.setCrop(false);                            //允许裁剪（单选才有效）
        imagePicker.setSaveRectangle(true);                   //是否按矩形区域保存
        imagePicker.setSelectLimit(maxImgCount);              //选中数量限制
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);  //裁剪框的形状
        imagePicker.setFocusWidth(800);                       //裁剪框的宽度。单位像素（圆形自动取宽高最小值）
        imagePicker.setFocusHeight(800);                      //裁剪框的高度。单位像素（圆形自动取宽高最小值）
        imagePicker.setOutPutX(1000);                         //保存文件的宽度。单位像素
        imagePicker.setOutPutY(1000);                         //保存文件的高度。单位像素
    }
    private void initWidget() {
        // The adapter is given this same list object, and setImages is called after each change to
        // refresh the strip.
        selImageList = new ArrayList<>();
        adapter = new ImagePickerAdapter(this, selImageList, maxImgCount);
        adapter.setOnItemClickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
    }
    @Override
    public void onItemClick(View view, int position) {
        if (position < 0) {
            return;
        }
        Intent intent = new Intent(XunGengActivity.this, ImagePreviewDelActivity2.class);
        intent.putExtra(ImagePicker.EXTRA_IMAGE_ITEMS, (ArrayList<ImageItem>) adapter.getImages());
        intent.putExtra(ImagePicker.EXTRA_SELECTED_IMAGE_POSITION, position);
        intent.putExtra(ImagePicker.EXTRA_FROM_ITEMS, true);
        startActivityForResult(intent, REQUEST_CODE_PREVIEW);
    }
    public void back(View view) {
        finish();
    }
    private boolean mShowing;
    @Override
    public void onDismiss() {
        mShowing = false;
        obDown.setImageResource(R.drawable.gray_down);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 1f;
        getWindow().setAttributes(lp);
    }
    private boolean mInitPopup;
    /**
     * Setting a background drawable together with outside touch lets a tap outside close the
     * popup; the window alpha of 0.7 dims the activity behind it.
     */
    private void initPopup() {
        mPopup.setOutsideTouchable(true);
        ColorDrawable dw = new ColorDrawable(0xfff0f0f0);
        mPopup.setBackgroundDrawable(dw);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.7f;
        getWindow().setAttributes(lp);
        mPopup.setOnDismissListener(this);
    }

    //巡更弹窗
    class MyApater extends BaseAdapter {

        @Override
        public int getCount() {
            return sp.size();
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
        public View getView(int position, View v, ViewGroup parent) {
            // A recycled row view is reused, and only its text is replaced.
            if (v == null)
                v = LayoutInflater.from(getApplicationContext()).inflate(R.layout.list_ob, null);
            TextView tv = (TextView) v.findViewById(R.id.item_ob);
            tv.setText(sp.get(position));
            return v;
        }
    }
    private ListView mListView;
    private PopupWindow mPopup;

    /**
     * Offers start and end times within one day from 00:00 to 23:59 in 30-minute steps, and stores
     * the choice as the day range in epoch milliseconds.
     */
    private void initTimeSelect(TextView tv) {
        Date date = new Date("2019/12/27 00:00:00");
        final long startRangeDate = date.getTime();
        Date date2 = new Date("2019/12/27 23:59:00");
        final long endRangeDate = date2.getTime();
        TimeSelectPicker timeSelectPicker = new TimeSelectPicker.Builder(this, 2, new TimeSelectPicker.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(TimeSelectPicker picker, Date startDate, Date endDate) {
                SimpleDateFormat sf = new SimpleDateFormat("HH:mm");
                String start = sf.format(startDate);
                String end = sf.format(endDate);
                dayStartTime = "" + startDate.getTime();
                dayEndTime = "" + endDate.getTime();
                // A start later than the end means the range runs overnight, so the end is moved
                // forward 86,400,000 ms; for example 22:00 to 06:00 gets an end on the next day
                // and shows "至次日".
                if (startDate.getTime() > endDate.getTime()) {
                    dayEndTime = "" + (endDate.getTime() + 24 * 60 * 60 * 1000);
                    tv.setText(start + "至次日" + end);
                } else {
                    tv.setText(start + "至" + end);
                }
            }
        })
                .setContainsEndDate(false)
                .setTimeMinuteOffset(30)
                .setRangDate(startRangeDate, endRangeDate)
                .create();
        Dialog dialog = timeSelectPicker.getPickerDialog();
        dialog.setCanceledOnTouchOutside(true);
        DefaultTopBar topBar = (DefaultTopBar) timeSelectPicker.getTopBar();
        topBar.getTitleView().setText("请选择时间");
        dialog.show();
    }
    /**
     * Same picker setup as initTimeSelect, but the callback writes the night range fields.
     */
    private void initTimeSelect2(TextView tv) {

        Date date = new Date("2019/12/27 00:00:00");
        final long startRangeDate = date.getTime();
        Date date2 = new Date("2019/12/27 23:59:00");
        final long endRangeDate = date2.getTime();
        TimeSelectPicker timeSelectPicker = new TimeSelectPicker.Builder(this, 2, new TimeSelectPicker.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(TimeSelectPicker picker, Date startDate, Date endDate) {
                //数据处理，比如判断时间，显示日期进行结果显示
                SimpleDateFormat sf = new SimpleDateFormat("HH:mm");
                String start = sf.format(startDate);
                String end = sf.format(endDate);
                nightStartTime = "" + startDate.getTime();
                nightEndTime = "" + endDate.getTime();
                if (startDate.getTime() > endDate.getTime()) {
                    tv.setText(start + "至次日" + end);
                    // Overnight night ranges get the same one-day shift; setting the text first
                    // does not matter, because the label uses the unshifted formatted times.
                    nightEndTime = "" + (endDate.getTime() + 24 * 60 * 60 * 1000);
                } else {
                    tv.setText(start + "至" + end);
                }
            }
        })
                .setContainsEndDate(false)
                .setTimeMinuteOffset(30)
                .setRangDate(startRangeDate, endRangeDate)
                .create();
        Dialog dialog = timeSelectPicker.getPickerDialog();
        dialog.setCanceledOnTouchOutside(true);
        DefaultTopBar topBar = (DefaultTopBar) timeSelectPicker.getTopBar();
        topBar.getTitleView().setText("请选择时间");
        dialog.show();
    }
    //获取巡更频率
    private void httpPinLv() {
        // The options request sends no parameters.
        HttpParams httpParams = new HttpParams();
        IntenetRequest.getInstance().load(Loading.JSON_TEXT, XunGengActivity.this, Constant.getConfigUrl, httpParams, new CallBackLinstener() {
            @Override
            public void onsuccess(String result) {
                if (mWeiboDialog != null) {
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                }
                try {
                    JSONObject object = new JSONObject(result);
                    if (object.has("data")) {
                        JSONArray data = object.getJSONArray("data");
                        // The array is walked from its last element to its first, so the popup
                        // lists the options in reverse server order, with names and codes kept at
                        // matching indices.
                        for (int i = data.length() - 1; i >= 0; i--) {
                            JSONObject jo = (JSONObject) data.get(i);
                            sp.add(jo.getString("name"));
                            pcode.add(jo.getString("code"));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onfail(String json) {
                if (mWeiboDialog != null) {
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                }
            }
        });
    }

}
