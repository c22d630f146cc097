/*
 * Edits an existing record passed in the launching intent: it fills the form from that record,
 * lets the user pick up to three photos, choose a frequency from a list loaded from the server
 * and, for one code, set day and night time ranges, then submits. A commit runs validation and
 * shows a loading dialog, then yasuoImg compresses the selected image files. httpJpg uploads them
 * and keeps the reply's errormsg text as getJpgUrl, and httpText runs after it in every outcome to
 * post the form. httpPinLv fills the parallel lists sp and pcode, which the dropdown popup and
 * MyApater read by position. Fields such as selectCode, selImageList and the four time strings
 * carry state between click handlers, picker callbacks and the final request.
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
import com.elrador.clazz.XunGeng;
import com.elrador.constants.Constant;
import com.elrador.internet.CallBackLinstener;
import com.elrador.internet.IntenetRequest;
import com.elrador.internet.Loading;
import com.elrador.utils.GlideCacheUtil;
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

/**
 * Acts as its own image-list click listener, which opens the preview screen, and as the dismiss
 * listener of the frequency popup.
 */
public class XunGengEditActivity extends AppCompatActivity implements ImagePickerAdapter.OnRecyclerViewItemClickListener,PopupWindow.OnDismissListener {

    /**
     * Request codes that onActivityResult uses to tell a picker selection from a preview return.
     */
    public static final int REQUEST_CODE_SELECT = 100;
    public static final int REQUEST_CODE_PREVIEW = 101;
    private Dialog mWeiboDialog =null;
    /**
     * Cap used for the picker limit and the adapter. onActivityResult compares the total against a
     * literal 4, which equals this cap plus one.
     */
    private int maxImgCount = 3;   //允许选择图片最大数
    private ImagePickerAdapter adapter;
    EditText etName;
    EditText etAddress;
    ImageView btnAddPicture;
    RecyclerView recyclerView;
    EditText edDes;
    Button btnCommit;
    /**
     * Code read from the edited record; httpText sends it as partrollId and as each role's patrol
     * code.
     */
    private String mcode = null;
    TextView tvPinlv;
    ImageButton obDown;
    TextView tvDay;
    EditText tvDayPinlv;
    LinearLayout llDay;
    TextView tvNight;
    EditText tvNightPinlv;
    LinearLayout llNight;
    private PopupWindow mPopup;
    private ListView mListView;
    /**
     * True while the popup is shown; onDismiss clears it, so the next arrow click opens the popup
     * again.
     */
    private boolean mShowing;
    /**
     * Guards the one-time construction of the popup and its list view.
     */
    private boolean mInitPopup;
    /**
     * Names and codes of the frequency options, filled together by httpPinLv, so index i in one
     * list matches index i in the other.
     */
    private List<String> sp = new ArrayList<>();
    private List<String> pcode = new ArrayList<>();
    private ImageItem imageItem = null;
    private ImageItem imageItem2 = null;
    private ImageItem imageItem3 = null;
    /**
     * Set from the upload reply in httpJpg and sent as pattrollPhoto; it stays null while no
     * upload has succeeded.
     */
    private String getJpgUrl = null;
    ArrayList<ImageItem> images =null;
    /**
     * Frequency code of the current choice, taken from the record's first role in onCreate or from
     * the dropdown. The value "0" makes commit check, and httpText send, separate day and night
     * ranges.
     */
    private String selectCode;
    /**
     * Start and end of the day and night ranges as epoch milliseconds in string form, set from the
     * record's roles or by the time pickers.
     */
    private  String dayStartTime= "";
    private  String dayEndTime= "";
    private  String nightStartTime= "";
    private  String nightEndTime= "";
    /**
     * Same list instance that initWidget hands to the adapter, so adding to it and calling
     * setImages keeps the two in step.
     */
    private ArrayList<ImageItem> selImageList; //当前选择的所有图片
    private XunGeng xunGeng;

    /**
     * Order matters: views must be bound before initWidget touches recyclerView, and initWidget
     * must create selImageList before the record's photos are added to it. The frequency list is
     * requested before the record is read, and its reply arrives later through the callback.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xun_geng);
        ButterKnife.bind(this);
        GlideCacheUtil.getInstance().clearImageAllCache(this);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        initImagePicker();
        initWidget();
        httpPinLv();
        // The record arrives as a Serializable under the key "data", inside a bundle extra that is
        // also named "data". With no record the form stays empty.
        Bundle bundle = getIntent().getBundleExtra("data");
        xunGeng  = (XunGeng) bundle.getSerializable("data");
        if (xunGeng==null){
            return;
        }
        mcode = xunGeng.getXunChaCode();
        etAddress.setText(xunGeng.getPlace());
        edDes.setText(xunGeng.getPartrollDesc());
        etName.setText(xunGeng.getPartrollName());
        recyclerView.setVisibility(View.VISIBLE);
        List<String> imgs = xunGeng.getPattrollPhotoList();
        // Only the number of the record's photos is used here. Sizes 1, 2 and 3 add that many
        // items with fixed paths, so selImageList holds one item per photo; any other size adds
        // none.
        if (imgs.size()==1){
            imageItem = new ImageItem();
            imageItem.path = "/sdcard/image/a.png";
            selImageList.add(imageItem);
        }
        if (imgs.size()==2){
            imageItem = new ImageItem();
            imageItem.path = "/sdcard/image/a.png";
            selImageList.add(imageItem);
            imageItem2 = new ImageItem();
            imageItem2.path = "/sdcard/image/b.png";
            selImageList.add(imageItem2);
        }
        if (imgs.size()==3){
            imageItem = new ImageItem();
            imageItem.path = "/sdcard/image/a.png";
            selImageList.add(imageItem);
            imageItem2 = new ImageItem();
            imageItem2.path = "/sdcard/image/b.png";
            selImageList.add(imageItem2);
            imageItem3 = new ImageItem();
            imageItem3.path = "/sdcard/image/c.png";
            selImageList.add(imageItem3);
        }
        adapter.setImages(selImageList);


        // A single role means a plain frequency with no day and night rows. Two roles mean the
        // split form, where the first role's code becomes selectCode and each role fills the row
        // chosen by its state. Any other count leaves the frequency fields and selectCode unset.
        List<XunChaRoles> roles = xunGeng.getXunChaRoles();
        if (roles.size()==1){
            tvPinlv.setText("每"+roles.get(0).getName()+"巡查一次");
            selectCode =roles.get(0).getConfigCode();
            llDay.setVisibility(View.GONE);
            llNight.setVisibility(View.GONE);
        }
        else if (roles.size()==2){
            selectCode =roles.get(0).getConfigCode();
            llDay.setVisibility(View.VISIBLE);
            llNight.setVisibility(View.VISIBLE);
            tvPinlv.setText(roles.get(0).getName());
            for (int i = 0; i < roles.size(); i++) {
                // State "0" fills the day row and any other state fills the night row. The raw
                // timestamps are kept, so a commit without re-picking resends the record's own
                // ranges.
                if (roles.get(i).getState().equals("0")){
                    tvDay.setText(TimeUtil.getHoursByTimestams(roles.get(i).getStartTime())+"至"+TimeUtil.getHoursByTimestams(roles.get(i).getEndTime()));
                    tvDayPinlv.setText(roles.get(i).getReat());
                    dayStartTime = roles.get(i).getStartTime();
                    dayEndTime = roles.get(i).getEndTime();
                }
                else {
                    tvNightPinlv.setText(roles.get(i).getReat());
                    tvNight.setText(TimeUtil.getHoursByTimestams(roles.get(i).getStartTime())+"至"+TimeUtil.getHoursByTimestams(roles.get(i).getEndTime()));
                    nightStartTime = roles.get(i).getStartTime();
                    nightEndTime = roles.get(i).getEndTime();
                }

            }

        }
    }

    /**
     * Shared click handler for the five views wired in the binder, dispatched by view id.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_addPicture:
                // Limits this launch to the free slots, e.g. with one photo already chosen the
                // picker allows 3 - 1 = 2.
                ImagePicker.getInstance().setSelectLimit(maxImgCount - selImageList.size());
                Intent intent1 = new Intent(this, ImageGridActivity.class);
                startActivityForResult(intent1, REQUEST_CODE_SELECT);
                break;
            case R.id.btn_commit:
                // Checks run in order, and each failure shows one toast and returns, so the user
                // sees only the first missing field.
                if (edDes.getText().toString().isEmpty()){
                    ToastUtil.showLongToast("请填写描述！");
                    return;
                }
                if (etName.getText().toString().isEmpty()){
                    ToastUtil.showLongToast("请填写点位名称！");
                    return;
                }
                if (etAddress.getText().toString().isEmpty()){
                    ToastUtil.showLongToast("请填写位置信息！");
                    return;
                }
                if (tvPinlv.getText().toString().isEmpty()){
                    ToastUtil.showLongToast("请选择巡查频率！");
                    return;
                }
                // The split range fields are checked only for code "0". A range whose label still
                // reads "请选择" counts as not picked.
                if (selectCode.equals("0")){
                    if (tvDay.getText().toString().equals("请选择")){
                        ToastUtil.showLongToast("请选择营业时间！");
                        return;
                    }
                    if (tvDayPinlv.getText().toString().trim().isEmpty()){
                        ToastUtil.showLongToast("请输入营业时间巡查频率！");
                        return;
                    }
                    // Text that is not a whole number and numbers above 24 both end with the same
                    // toast, e.g. "30" and "abc" are refused while "24" passes.
                    try {
                        if (Integer.parseInt(tvDayPinlv.getText().toString().trim())>24){
                            ToastUtil.showLongToast("自定义巡查频率不得超过24小时！");
                            return;
                        }
                    } catch (NumberFormatException e) {
                        ToastUtil.showLongToast("自定义巡查频率不得超过24小时！");
                        return;
                    }
                    if (tvNight.getText().toString().equals("请选择")){
                        ToastUtil.showLongToast("请选择非营业时间!");
                        return;
                    }
                    if (tvNightPinlv.getText().toString().trim().isEmpty()){
                        ToastUtil.showLongToast("请选择非营业时间巡查频率!");
                        return;
                    }
                    try {
                        if (Integer.parseInt(tvNightPinlv.getText().toString().trim())>24){
                            ToastUtil.showLongToast("自定义巡查频率不得超过24小时！");
                            return;
                        }
                    } catch (NumberFormatException e) {
                        ToastUtil.showLongToast("自定义巡查频率不得超过24小时！");
                        return;
                    }
                }

                // At least one image is required, so a submit from here always reaches httpText
                // with a non-empty list.
                if (selImageList.size()<1){
                    ToastUtil.showLongToast("请上传照片！");
                    return;
                }
                // The loading dialog is made on the first commit and reused with show() on later
                // ones; the request callbacks close it.
                if (mWeiboDialog==null){
                    mWeiboDialog = WeiboDialogUtils.createLoadingDialog(this, "加载中...");
                } else {
                    mWeiboDialog.show();
                }
                // Starts the asynchronous compress, upload and submit chain; nothing after this
                // call waits for it.
                yasuoImg();

                break;
            case R.id.ob_down:
                // Does nothing until httpPinLv has filled the option list.
                if (sp!=null && sp.size()>0){
                    // The list view and popup are built on the first click only and reused
                    // afterwards.
                    if (!mInitPopup){
                        mInitPopup = true;
                        mListView = new ListView(this);
                        mListView.setAdapter(new MyApater());
                        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // Names containing "自定义" are shown as they are and open the day
                                // and night rows; other names are wrapped as "每…巡查一次" and hide the
                                // rows. The clicked position indexes both sp and pcode, which
                                // depends on the two lists having been filled together.
                                if (sp.get(position).contains("自定义")){
                                    tvPinlv.setText(sp.get(position));
                                    selectCode =pcode.get(position);
                                    llDay.setVisibility(View.VISIBLE);
                                    llNight.setVisibility(View.VISIBLE);
                                }
                                else {
                                    tvPinlv.setText("每"+sp.get(position)+"巡查一次");
                                    selectCode =pcode.get(position);
                                    llDay.setVisibility(View.GONE);
                                    llNight.setVisibility(View.GONE);
                                }
                                mPopup.dismiss();
                            }
                        });

                        // Popup width is the arrow button's width plus 30 pixels.
                        int w = obDown.getWidth()+30;
                        // Created focusable, so the popup takes touches while it is open.
                        mPopup = new PopupWindow(mListView,w, LinearLayout.LayoutParams.WRAP_CONTENT, true);
                        initPopup();
                    }

                    if(mPopup != null){
                        if(!mShowing){
                            // Shown just under the arrow and lifted by 5 pixels, with the arrow
                            // flipped up until onDismiss restores it.
                            mPopup.showAsDropDown(obDown, 0, -5);

                            // Change the arrow drawable.
                            obDown.setImageResource(R.drawable.gray_up);

                            // Repeated on each show because onDismiss restores the window alpha
                            // that initPopup dims.
                            initPopup();
                            mShowing = true;
                        }else{
                            // Dismissing goes through onDismiss, which clears mShowing.
                            mPopup.dismiss();
                        }
                    }
                }
                break;
            // Day and night each have their own picker method, so each writes its own pair of time
            // fields.
            case R.id.tv_day:
                initTimeSelect(tvDay);
                break;
            case R.id.tv_night:
                initTimeSelect2(tvNight);
                break;

        }

    }

    /**
     * Builds an array of the selected paths and compresses them as one batch with default options.
     * On success the non-null output files go to httpJpg. If compression fails or yields no files,
     * httpText runs directly and getJpgUrl keeps its current value.
     */
    private void yasuoImg() {
        String[] imgs =new String[selImageList.size()];

        for (int i = 0; i < selImageList.size(); i++) {
            imgs[i] = selImageList.get(i).path;
        }

        Tiny.FileCompressOptions options = new Tiny.FileCompressOptions();
        Tiny.getInstance().source(imgs).batchAsFile().withOptions(options).batchCompress(new FileBatchCallback() {
            @Override
            public void callback(boolean b, String[] strings) {
                if (b){
                    List<File> files = new ArrayList<>();
                    for (int i = 0; i < strings.length; i++) {
                        if (strings[i]!=null){
                            files.add(new File(strings[i]));
                        }
                    }
                    if (b && files.size()>0){
                        httpJpg(files);
                    }else {
                        httpText();
                    }

                }else {
                    httpText();
                }
            }
        });
    }


    /**
     * Sends all compressed files in one multipart post under the part name "file", with index "2".
     * Both callbacks end in httpText, so the form is submitted even when the upload fails, and in
     * that case it carries no new photo reference.
     */
    private void httpJpg(List<File> files) {
        OkGo.post(Constant.uploadHiddenPhotoUrl)
                .tag(this)
                .isMultipart(true)
                .params("index","2")
                .addFileParams("file",files)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        JSONObject jsonObject = null;
                        JSONObject header =null;
                        String errormsg= null;
                        try {
                            jsonObject = new JSONObject(s);
                            // A reply without a header object is turned into a JSONException so it
                            // shares the failure toast. The header's errormsg is stored as the
                            // photo reference unless it contains "失败".
                            if (s.contains("header")){
                                header = jsonObject.getJSONObject("header");
                            }
                            if (header == null){
                                throw new JSONException("header");
                            }
                            errormsg = header.getString("errormsg");
                            if (errormsg.contains("失败")){
                                ToastUtil.showLongToast("上传图片失败");
                            }
                            else {
                                getJpgUrl = errormsg;
                            }

                        } catch (JSONException e) {
                            ToastUtil.showLongToast("上传图片失败");
                        }
                        httpText();
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        ToastUtil.showLongToast("上传图片失败");
                        httpText();
                    }
                });

    }

    /**
     * Reads the login name, user id and organization id saved under the "user" preferences, each
     * defaulting to an empty string, and posts the edited record under the record's id.
     */
    private void httpText() {
        SharedPreferences preferences = getSharedPreferences("user",MODE_PRIVATE);
        String loginName = preferences.getString("loginName","");
        String userId = preferences.getString("userId","");
        String orgId =preferences.getString("orgId","");
        HttpParams params = new HttpParams();
        params.put("creator",loginName);
        params.put("id",xunGeng.getId());
        params.put("partrollId",mcode);
        params.put("partrollName",etName.getText().toString());
        params.put("place",etAddress.getText().toString());
        params.put("partrollDesc",edDes.getText().toString());
        params.put("orgId",orgId);
        // partrollHasPhoto is "1", together with pattrollPhoto, when images are selected, and "2"
        // with no photo field otherwise.
        if (selImageList.size()<1){
            params.put("partrollHasPhoto","2");
        }else {
            params.put("partrollHasPhoto","1");
            params.put("pattrollPhoto",getJpgUrl);
        }
        // The rules go out as a Gson JSON array in the "data" parameter. Code "0" sends two
        // entries: state "0" with the day range and frequency, and state "1" with the night range
        // and frequency. Any other code sends a single entry holding only the code, creator and
        // patrol code.
        List<XunChaRoles> list = new ArrayList<>();
        if (selectCode.equals("0")){
            XunChaRoles xunChaRoles = new XunChaRoles();
            xunChaRoles.setConfigCode(selectCode);
            xunChaRoles.setCreateId(userId);
            xunChaRoles.setPatrolCode(mcode);
            xunChaRoles.setStartTime(dayStartTime);
            xunChaRoles.setEndTime(dayEndTime);
            xunChaRoles.setReat(tvDayPinlv.getText().toString());
            xunChaRoles.setState("0");
            list.add(xunChaRoles);

            XunChaRoles xunChaRoles2 = new XunChaRoles();
            xunChaRoles2.setConfigCode(selectCode);
            xunChaRoles2.setCreateId(userId);
            xunChaRoles2.setPatrolCode(mcode);
            xunChaRoles2.setStartTime(nightStartTime);
            xunChaRoles2.setEndTime(nightEndTime);
            xunChaRoles2.setReat(tvNightPinlv.getText().toString());
            xunChaRoles2.setState("1");
            list.add(xunChaRoles2);
            Gson gson = new Gson();
            Log.e("json====", gson.toJson(list));
            params.put("data", gson.toJson(list));
        }
        else {
            XunChaRoles xunChaRoles = new XunChaRoles();
            xunChaRoles.setConfigCode(selectCode);
            xunChaRoles.setCreateId(userId);
            xunChaRoles.setPatrolCode(mcode);
            list.add(xunChaRoles);
            Gson gson = new Gson();
            Log.e("json====", gson.toJson(list));
            params.put("data", gson.toJson(list));
        }


        // A reply whose state is 1 shows success and closes the screen. Other states toast a
        // failure and keep the form, and a reply that cannot be parsed is only logged. Both
        // callbacks close the loading dialog.
        IntenetRequest.getInstance().load(Loading.JSON_TEXT, this, Constant.upKeepWatchCodeUrl, params, new CallBackLinstener() {
            @Override
            public void onsuccess(String result) {
                if (mWeiboDialog != null) {
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                }
                try {
                    JSONObject json = new JSONObject(result);
                    int state = json.getInt("state");
                    if (state==1){
                        ToastUtil.showLongToast("信息修改成功！");
                        finish();
                    }
                    else {
                        ToastUtil.showLongToast("信息修改F失败！");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onfail(String content) {
                if (mWeiboDialog != null) {
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                }
            }
        });

    }


    /**
     * A picker return is appended only when the total stays under 4, e.g. 2 chosen plus 2 new is
     * refused as a whole with a toast rather than trimmed. A preview return replaces the list with
     * the images the preview sent back, so deletions made there take effect.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_SELECT) {
            if (data != null && resultCode == ImagePicker.RESULT_CODE_ITEMS) {
                images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                if (images ==null){
                    return;
                }
                if (selImageList.size()+images.size()<4){
                    recyclerView.setVisibility(View.VISIBLE);
                    selImageList.addAll(images);
                    adapter.setImages(selImageList);
                }
                else {
                    ToastUtil.showLongToast("最多选择3张图片");
                }

            }
        } else if (requestCode == REQUEST_CODE_PREVIEW) {
            if (data != null && resultCode == ImagePicker.RESULT_CODE_BACK) {
                images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_IMAGE_ITEMS);
                if (images ==null){
                    return;
                }
                selImageList.clear();
                selImageList.addAll(images);
                adapter.setImages(selImageList);
            }
        }
    }


    /**
     * ImagePicker is a shared instance, so these settings stay in force for later launches;
     * onViewClicked lowers the select limit before each launch.
     */
    private void initImagePicker() {
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());   //设置图片加载器
        imagePicker.setShowCamera(true);  //显示拍照按钮
        imagePicker.setCrop(false);        //允许裁剪（单选才有效）
        imagePicker.setSaveRectangle(true); //是否按矩形区域保存
        imagePicker.setSelectLimit(maxImgCount);    //选中数量限制
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);  //裁剪框的形状
        imagePicker.setFocusWidth(800);   //裁剪框的宽度。单位像素（圆形自动取宽高最小值）
        imagePicker.setFocusHeight(800);  //裁剪框的高度。单位像素（圆形自动取宽高最小值）
        imagePicker.setOutPutX(1000);//保存文件的宽度。单位像素
        imagePicker.setOutPutY(1000);//保存文件的高度。单位像素
    }

    /**
     * Must run after binding and before onCreate adds the record's photos. The horizontal layout
     * manager lays the images out in one row.
     */
    private void initWidget() {
        selImageList = new ArrayList<>();
        adapter = new ImagePickerAdapter(this, selImageList, maxImgCount);
        adapter.setOnItemClickListener(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);

    }

    /**
     * Negative positions are ignored. The preview gets the adapter's current list and the tapped
     * index, and its result comes back under REQUEST_CODE_PREVIEW.
     */
    @Override
    public void onItemClick(View view, int position) {
        if (position < 0) return;
        Intent intent = new Intent(XunGengEditActivity.this, ImagePreviewDelActivity2.class);
        intent.putExtra(ImagePicker.EXTRA_IMAGE_ITEMS, (ArrayList<ImageItem>) adapter.getImages());
        intent.putExtra(ImagePicker.EXTRA_SELECTED_IMAGE_POSITION, position);
        intent.putExtra(ImagePicker.EXTRA_FROM_ITEMS, true);
        startActivityForResult(intent, REQUEST_CODE_PREVIEW);
    }
    /**
     * Closes the screen without sending anything.
     */
    public void back(View v){
        finish();

    }

    /**
     * Undoes what showing the popup changed: the toggle flag, the up arrow and the 0.7 window
     * dimming.
     */
    @Override
    public void onDismiss() {
        mShowing = false;
        obDown.setImageResource(R.drawable.gray_down);
        final WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.alpha = 1f;
        getWindow().setAttributes(attributes);
    }

    /**
     * Outside touchability together with a background drawable lets a tap outside close the popup.
     * The window is dimmed to 0.7 alpha while the popup shows, and this activity is registered to
     * restore it on dismiss.
     */
    private void initPopup(){
        mPopup.setOutsideTouchable(true);
        ColorDrawable dw = new ColorDrawable(0xfff0f0f0);
        mPopup.setBackgroundDrawable(dw);
        final WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.alpha = 0.7f;
        getWindow().setAttributes(attributes);
        mPopup.setOnDismissListener(this);
    }



    //监听区间
    private void initTimeSelect(final TextView textView) {

        // The picker range is one fixed calendar day from 00:00 to 23:59 in local time, stepped in
        // 30-minute units, so only the hour and minute of the result matter. When the start is
        // later than the end, the end is moved a day ahead. For example, 22:00 to 06:00 is stored
        // as end + 86400000 ms and labeled "22:00至次日06:00", which keeps the stored end after the
        // start.
        Date startDate = new Date("2019/12/27 00:00:00");
        Date endDate = new Date("2019/12/27 23:59:00");

        TimeSelectPicker timeSelectPicker = new TimeSelectPicker.Builder(this, 2,
                new TimeSelectPicker.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(TimeSelectPicker selectedPicker, Date startDate, Date endDate) {
                        // The HH:mm text is for the label only; the stored values are the picked
                        // Date milliseconds.
                        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
                        String start = format.format(startDate);
                        String end = format.format(endDate);

                        dayStartTime = startDate.getTime()+"";
                        dayEndTime = endDate.getTime()+"";
                        if (startDate.getTime()>endDate.getTime()){
                            dayEndTime = endDate.getTime()+24*60*60*1000L+"";//+24小时
                            textView.setText(start+"至次日"+end);
                        }
                        else {
                            textView.setText(start+"至"+end);
                        }



                    }
                }).setContainsEndDate(false)
                .setTimeMinuteOffset(30)
                .setRangDate(startDate.getTime(), endDate.getTime())
                .create();

        Dialog dialog = timeSelectPicker.getPickerDialog();
        dialog.setCanceledOnTouchOutside(true);
        DefaultTopBar topBar = (DefaultTopBar) timeSelectPicker.getTopBar();
        TextView title = topBar.getTitleView();
        title.setText("请选择时间");
        dialog.show();
    }
    //监听区间
    private void initTimeSelect2(final TextView textView) {

        // Same picker as initTimeSelect, but it writes nightStartTime and nightEndTime and applies
        // the same next-day shift to ranges that cross midnight.
        Date startDate = new Date("2019/12/27 00:00:00");
        Date endDate = new Date("2019/12/27 23:59:00");

        TimeSelectPicker timeSelectPicker = new TimeSelectPicker.Builder(this, 2,
                new TimeSelectPicker.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(TimeSelectPicker selectedPicker, Date startDate, Date endDate) {
                        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
                        String start = format.format(startDate);
                        String end = format.format(endDate);

                        nightStartTime = startDate.getTime()+"";
                        nightEndTime = endDate.getTime()+"";
                        if (startDate.getTime()>endDate.getTime()){
                            textView.setText(start+"至次日"+end);
                            nightEndTime = endDate.getTime()+24*60*60*1000L+"";//+24小时
                        }
                        else {
                            textView.setText(start+"至"+end);
                        }



                    }
                }).setContainsEndDate(false)
                .setTimeMinuteOffset(30)
                .setRangDate(startDate.getTime(), endDate.getTime())
                .create();

        Dialog dialog = timeSelectPicker.getPickerDialog();
        dialog.setCanceledOnTouchOutside(true);
        DefaultTopBar topBar = (DefaultTopBar) timeSelectPicker.getTopBar();
        TextView title = topBar.getTitleView();
        title.setText("请选择时间");
        dialog.show();
    }
    //巡查设置
    private void httpPinLv() {
        // Loads the frequency options from the config endpoint; onCreate is the only caller. The
        // data array is read from last to first, so the lists hold the server order reversed, e.g.
        // [A, B, C] gives sp [C, B, A] with pcode in the same order. A reply without "data" leaves
        // both lists empty, and the dropdown then does nothing.
        HttpParams params = new HttpParams();

        IntenetRequest.getInstance().load(Loading.JSON_TEXT, this, Constant.getConfigUrl, params, new CallBackLinstener() {
            @Override
            public void onsuccess(String result) {
                if (mWeiboDialog != null) {
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                }
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.has("data")){
                        JSONArray datas = jsonObject.getJSONArray("data");
                        for(int i = datas.length()-1; i>=0; i--){
                            JSONObject o= (JSONObject) datas.get(i);
                            sp.add(o.getString("name"));
                            pcode.add(o.getString("code"));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onfail(String content) {
                if (mWeiboDialog != null) {
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                }
            }
        });

    }
    /**
     * Shows the names in sp for the dropdown. getItem returns null, so the click handler reads sp
     * and pcode by position instead.
     */
    class MyApater extends BaseAdapter {

        @Override
        public int getCount() {
            return sp.size();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row when one is given and inflates list_ob only otherwise.
            if (convertView==null){
                convertView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.list_ob,null);
            }
            TextView tv = convertView.findViewById(R.id.item_ob);
            tv.setText(sp.get(position));
            return convertView;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
    }
}
