/*
 * Collects a station application: the region, community, station name, three coded choices
 * (attribute, type, nature), an address picked on a map and one to three proof images. onCreate
 * sets up a popup list and an image picker, then requests the type and nature options from the
 * server. The three chooser rows point the popup at one option list, and picking an item stores
 * both its shown value and its code. Results from the other screens come back through
 * onActivityResult, which switches on the result code. Submitting runs in a fixed order: validate,
 * compress (yasuoImg), upload the images (httpJpg), then send the form with the returned image
 * reference (httpCommit), all under one loading dialog.
 */
package com.elrador.weiyingji;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.elrador.adapter.ImagePickerAdapter;
import com.elrador.constants.Constant;
import com.elrador.hibernate.UaParam;
import com.elrador.internet.CallBackLinstener;
import com.elrador.internet.IntenetRequest;
import com.elrador.internet.Loading;
import com.elrador.utils.ActivityUtil;
import com.elrador.utils.KeyValuePair;
import com.elrador.utils.ToastUtil;
import com.elrador.utils.WeiboDialogUtils;
import com.elrador.view.GlideImageLoader;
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
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CreatOrgActivity extends AppCompatActivity {
    /**
     * onActivityResult switches on resultCode, not requestCode, so these two codes only label the
     * launches of the picker and the preview.
     */
    public static final int REQUEST_CODE_SELECT = 100;
    public static final int REQUEST_CODE_PREVIEW = 101;
    TextView search;
    TextView tvSeclectOrg;
    LinearLayout llArea;
    EditText etJie;
    EditText etOrg;
    EditText etStationName;
    TextView tvShuxing;
    LinearLayout llShuxing;
    TextView tvLeixing;
    LinearLayout llLeixing;
    TextView tvXingzhi;
    LinearLayout llXingzhi;
    TextView tvAddress;
    LinearLayout llAddress;
    ImageView btnAddPicture;
    RecyclerView recyclerView;
    EditText edDesO;
    Button btNext;
    TextView tvShili;
    /**
     * The region parts stay null until result 2223 arrives, and httpCommit sends them as they are.
     * Validation checks the tvSeclectOrg text, not these fields.
     */
    private String sheng, shi, qu, jie;
    /**
     * These start as empty strings. An empty address blocks submission, while lng and lat are sent
     * without any check.
     */
    private String lng = "", lat = "", address = "";
    /**
     * The upper bound on attached images, shared by the picker limit, the adapter and the
     * RESULT_CODE_ITEMS size check.
     */
    private int maxImgCount = 3;
    /**
     * The three option lists: the type and nature lists are filled from the server response, and
     * the attribute list from two fixed entries.
     */
    private ArrayList<UaParam> lv_shuxing;
    private ArrayList<UaParam> lv_leixing;
    private ArrayList<UaParam> lv_xingzhi;
    /**
     * lv_item is the list the popup currently shows. It is reassigned to one of the three option
     * lists, not copied, and MyApater reads it on each call.
     */
    private List<UaParam> lv_item;
    private MyApater myAdapter;
    private PopupWindow mPopup;
    private ListView lv_param_item;
    /**
     * The codes stay null until an option is picked. The submit check looks at the matching text
     * views instead.
     */
    private String shuxingCode, leixingCode, xingzhiCode;
    private Dialog dialog = null;
    /**
     * Holds the original, uncompressed image files used when compression fails. It is cleared at
     * the start of each yasuoImg call.
     */
    List<File> noYaSuoFile = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Butter Knife looks views up in the content view, so setContentView has to come before
        // bind. Any later use of the fields relies on this.
        setContentView(R.layout.activity_creat_org);
        ButterKnife.bind(this);
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        lv_shuxing = new ArrayList<>();
        lv_leixing = new ArrayList<>();
        lv_xingzhi = new ArrayList<>();
        lv_item = new ArrayList<>();
        myAdapter = new MyApater();
        lv_param_item = new ListView(CreatOrgActivity.this);
        lv_param_item.setAdapter(myAdapter);
        // The popup is 400 px wide and wraps its height. The last argument makes it focusable, so
        // it takes touches while it is shown.
        mPopup = new PopupWindow(lv_param_item, 400, WindowManager.LayoutParams.WRAP_CONTENT, true);
        // Maps the picked entry's type tag to its target: "xz" goes to nature, "shuxing" to
        // attribute, "jz" to type. Each sets the visible text and the code that is submitted. The
        // position indexes lv_item, which is the list being shown.
        lv_param_item.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                UaParam uaParam = lv_item.get(position);
                if (uaParam.getParamType().equals("xz")) {
                    tvXingzhi.setText(uaParam.getParamValue());
                    xingzhiCode = uaParam.getParamCode();
                } else if (uaParam.getParamType().equals("shuxing")) {
                    tvShuxing.setText(uaParam.getParamValue());
                    shuxingCode = uaParam.getParamCode();
                } else if (uaParam.getParamType().equals("jz")) {
                    tvLeixing.setText(uaParam.getParamValue());
                    leixingCode = uaParam.getParamCode();
                }
                if (mPopup != null) {
                    mPopup.dismiss();
                }
            }
        });
        // Order matters here: initWidget uses the bound recyclerView. The parameter request is
        // asynchronous, so the option lists stay empty until it answers, and chooser clicks before
        // then only show a wait toast.
        initImagePicker();
        initWidget();
        httpParamStationCode();
    }

    /**
     * Sends an empty parameter set. The response is expected to be a JSON array of objects with
     * paramType, paramValue and paramCode.
     */
    private void httpParamStationCode() {
        HttpParams params = new HttpParams();
        IntenetRequest.getInstance().load(Loading.JSON_TEXT, this, Constant.paramStationUrl, params, new CallBackLinstener() {
            @Override
            public void onsuccess(String responses) {
                // Clearing first keeps a repeated response from duplicating options.
                lv_leixing.clear();
                lv_shuxing.clear();
                lv_xingzhi.clear();
                try {
                    JSONArray jsonArray = new JSONArray(responses);
                    JSONObject json;
                    for (int i = 0; i < jsonArray.length(); i++) {
                        json = (JSONObject) jsonArray.get(i);
                        String paramType = "";
                        String paramValue = "", paramCode = "";
                        // A missing key leaves an empty string. Entries whose type is neither "jz"
                        // nor "xz" are dropped, including any "shuxing" entries from the server.
                        if (json.has("paramType")) {
                            paramType = json.getString("paramType");
                        }
                        if (json.has("paramValue")) {
                            paramValue = json.getString("paramValue");
                        }
                        if (json.has("paramCode")) {
                            paramCode = json.getString("paramCode");
                        }
                        UaParam uaParam = new UaParam();
                        uaParam.setParamType(paramType);
                        uaParam.setParamCode(paramCode);
                        uaParam.setParamValue(paramValue);
                        if (paramType.equals("jz")) {
                            lv_leixing.add(uaParam);
                        } else if (paramType.equals("xz")) {
                            lv_xingzhi.add(uaParam);
                        }
                    }
                    // The attribute list always gets these two fixed options, with codes "1" and
                    // "0". They are added only if the whole array parsed: a JSONException skips
                    // them, which leaves the attribute chooser showing the wait toast.
                    UaParam uaParam = new UaParam();
                    uaParam.setParamType("shuxing");
                    uaParam.setParamCode("1");
                    uaParam.setParamValue("公共站点");
                    UaParam uaParam2 = new UaParam();
                    uaParam2.setParamType("shuxing");
                    uaParam2.setParamCode("0");
                    uaParam2.setParamValue("内部站点");
                    lv_shuxing.add(uaParam);
                    lv_shuxing.add(uaParam2);

                } catch (JSONException e) {
                }
            }

            // On failure nothing is retried, so all three choosers keep reporting that data is
            // still loading.
            @Override
            public void onfail(String response) {

            }
        });
    }

    /**
     * Closes the form and discards everything that was entered.
     */
    public void back(View view) {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            // The preview screen returns the edited list, so the selection is replaced as a whole,
            // and deleted images disappear from selImageList and the adapter.
            case ImagePicker.RESULT_CODE_BACK:
                if (data != null) {
                    if (resultCode == ImagePicker.RESULT_CODE_BACK) {
                        images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_image_items");
                        if (images != null) {
                            selImageList.clear();
                            selImageList.addAll(images);
                            adapter.setImages(selImageList);
                        }
                    }
                }
                break;
            // New picks are appended only if the total stays at or below three. For example, 2
            // held plus 2 new makes 4, which fails the check: the whole batch is rejected and none
            // of it is added.
            case ImagePicker.RESULT_CODE_ITEMS:
                if (data != null) {
                    images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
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
                break;
            // Region result: the four parts are stored for httpCommit and shown joined with no
            // separator.
            case 2223:
                sheng = data.getStringExtra("sheng");
                shi = data.getStringExtra("shi");
                qu = data.getStringExtra("qu");
                jie = data.getStringExtra("jie");
                tvSeclectOrg.setText(sheng + shi + qu + jie);

                break;
            // Map result: the coordinates are kept as strings for submission, and the address is
            // shown and later checked before submit.
            case 2224:
                lng = data.getStringExtra("lng");
                lat = data.getStringExtra("lat");
                address = data.getStringExtra("address");
                tvAddress.setText(address);
                break;

            default:
                break;
        }
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_area:
                // Opens the region chooser for a result, passing whichOne = "4".
                ActivityUtil.startResult(this, SpinnerOrgActivity.class, new KeyValuePair("whichOne", "4"));
                break;
            case R.id.ll_shuxing:
                // An empty list means the parameter request has not yet answered, or did not
                // produce usable options.
                if (lv_shuxing.size() == 0) {
                    Toast.makeText(getApplicationContext(), "正在初始化数据，请等候！", Toast.LENGTH_LONG).show();
                    break;
                }
                // Pointing lv_item at another list does not refresh the ListView by itself.
                // notifyDataSetChanged makes MyApater redraw from the new list before the popup
                // opens.
                lv_item = lv_shuxing;
                myAdapter.notifyDataSetChanged();
                disPopupWindow(tvShuxing);
                break;
            case R.id.ll_leixing:
                if (lv_leixing.size() == 0) {
                    Toast.makeText(getApplicationContext(), "正在初始化数据，请等候！", Toast.LENGTH_LONG).show();
                    break;
                }
                lv_item = lv_leixing;
                myAdapter.notifyDataSetChanged();
                disPopupWindow(tvLeixing);
                break;
            case R.id.ll_xingzhi:
                if (lv_xingzhi.size() == 0) {
                    Toast.makeText(getApplicationContext(), "正在初始化数据，请等候！", Toast.LENGTH_LONG).show();
                    break;
                }
                lv_item = lv_xingzhi;
                myAdapter.notifyDataSetChanged();
                disPopupWindow(tvXingzhi);
                break;

            case R.id.btn_addPicture:
                // The limit is set to the slots left, so with 1 image held the picker allows 2.
                // ImagePicker is a shared instance, so this limit stays in effect until it is set
                // again.
                ImagePicker.getInstance().setSelectLimit(maxImgCount - selImageList.size());
                Intent intent1 = new Intent(this, ImageGridActivity.class);
                startActivityForResult(intent1, REQUEST_CODE_SELECT);
                break;
            case R.id.ll_address:
                ActivityUtil.startResult(this, MapControlDemo.class);
                break;
            case R.id.tv_shili:
                Intent intentShi = new Intent(this, FillImageUrlActivity.class);
                // Opens a screen showing the sample picture, so the user can see what proof is
                // expected.
                intentShi.putExtra("data", Constant.demoPictureUrl);
                startActivity(intentShi);
                break;
            case R.id.bt_next:
                // The checks run top to bottom, and the first failure shows its toast and stops. A
                // field still showing its placeholder text counts as empty.
                if (tvSeclectOrg.getText().toString().trim().isEmpty() || tvSeclectOrg.getText().toString().trim().equals("请选择")) {
                    ToastUtil.showLongToast("请选择地区");
                    break;
                } else if (etOrg.getText().toString().trim().isEmpty() || etOrg.getText().toString().trim().equals("请输入社区")) {
                    ToastUtil.showLongToast("请输入社区");
                    break;
                } else if (etStationName.getText().toString().trim().isEmpty() || etStationName.getText().toString().trim().equals("请输入站点名称")) {
                    ToastUtil.showLongToast("请输入站点名称");
                    break;
                } else if (tvShuxing.getText().toString().trim().isEmpty() || tvShuxing.getText().toString().trim().equals("请选择")) {
                    ToastUtil.showLongToast("请选择站点属性");
                    break;
                } else if (tvLeixing.getText().toString().trim().isEmpty() || tvLeixing.getText().toString().trim().equals("请选择")) {
                    ToastUtil.showLongToast("请选择站点类型");
                    break;
                } else if (tvXingzhi.getText().toString().trim().isEmpty() || tvXingzhi.getText().toString().trim().equals("请选择")) {
                    ToastUtil.showLongToast("请选择站点性质");
                    break;
                } else if (address.trim().isEmpty() || address.trim().equals("请选择")) {
                    ToastUtil.showLongToast("请选择站点地址");
                    break;
                } else if (selImageList.size() < 1) {
                    ToastUtil.showLongToast("请上传证明文件");
                    break;
                }
                //图片压缩
                yasuoImg();
                break;
        }
    }

    private void yasuoImg() {

        // Paths are collected in selection order, so outputs line up with the selection by index.
        String[] compress_path = new String[selImageList.size()];
        noYaSuoFile.clear();


        for (int i = 0; i < selImageList.size(); i++) {
            compress_path[i] = selImageList.get(i).path;
        }


        // The loading dialog opens here and is closed only by a failure path in httpJpg or by
        // either httpCommit callback.
        dialog = WeiboDialogUtils.createLoadingDialog(CreatOrgActivity.this, "提交中...");

        Tiny.FileCompressOptions options = new Tiny.FileCompressOptions();
        // Compression is asynchronous with default options, and the callback receives one output
        // path per input.
        Tiny.getInstance().source(compress_path).batchAsFile().withOptions(options).batchCompress(new FileBatchCallback() {
            @Override
            public void callback(boolean isSuccess, String[] outfile) {
                List<File> list = new ArrayList<>();
                if (isSuccess) {
                    // Null output entries are skipped, so the list can be shorter than the
                    // selection.
                    for (int i = 0; i < outfile.length; i++) {
                        if (outfile[i] != null) {
                            list.add(new File(outfile[i]));
                        }

                    }
                }

                // If compression reports failure or yields no files, all the original files are
                // uploaded instead. On partial success, only the files that were compressed are
                // sent.
                if (isSuccess && list.size() > 0) {
                    httpJpg(list);
                } else {
                    for (int i = 0; i < selImageList.size(); i++) {
                        noYaSuoFile.add(new File(selImageList.get(i).path));
                    }
                    httpJpg(noYaSuoFile);
                }
            }
        });


    }

    private void httpJpg(List<File> list) {
        // A multipart POST with index = "2" and every file under the "file" key. The tag ties the
        // request to this activity.
        OkGo.post(Constant.uploadHiddenPhotoUrl)
                .tag(this)
                .isMultipart(true)
                .params("index", "2")
                .addFileParams("file", list)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            JSONObject jsonObject1 = null;
                            // The raw text must contain "header". Otherwise the same failure path
                            // as a parse error runs.
                            if (s.contains("header")) {
                                jsonObject1 = jsonObject.getJSONObject("header");
                            } else {
                                throw new JSONException("header");
                            }
                            String errormsg = jsonObject1.getString("errormsg");

                            // errormsg carries both outcomes: text containing the failure marker
                            // means the upload failed, and anything else is taken as the uploaded
                            // image reference.
                            if (errormsg.contains("失败")) {
                                ToastUtil.showLongToast("上传证明文件失败，请重试");
                                if (dialog != null) {
                                    WeiboDialogUtils.closeDialog(dialog);
                                }
                            } else {
                                // The dialog stays open on this path, because httpCommit closes it
                                // when the form request answers.
                                getJpgUrl = errormsg;
                                httpCommit();
                            }

                        } catch (JSONException e) {
                            ToastUtil.showLongToast("上传证明文件失败，请重试");
                            if (dialog != null) {
                                WeiboDialogUtils.closeDialog(dialog);
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        ToastUtil.showLongToast("上传证明文件失败，请重试");
                        if (dialog != null) {
                            WeiboDialogUtils.closeDialog(dialog);
                        }
                    }
                });
    }

    /**
     * Reads userId from the "user" preferences, which gives an empty string if it is absent. The
     * organisation levels go from a fixed country name (orglst1) through the four region parts to
     * the typed community (orglst6).
     */
    private void httpCommit() {
        SharedPreferences userPre = getSharedPreferences("user", MODE_PRIVATE);
        String user_id = userPre.getString("userId", "");
        HttpParams params = new HttpParams();
        params.put("userId", user_id);
        params.put("orglst1", "中华人民共和国");
        params.put("orglst2", sheng);
        params.put("orglst3", shi);
        params.put("orglst4", qu);
        params.put("orglst5", jie);
        params.put("orglst6", etOrg.getText().toString());
        params.put("stations", etStationName.getText().toString());
        params.put("stationsAttribute", shuxingCode);
        params.put("stationsType", leixingCode);
        params.put("stationsNature", xingzhiCode);
        params.put("stationsAddress", address);
        params.put("stationsLong", lng);
        params.put("stationsLait", lat);
        // approvalPhoto carries the reference that the upload response returned in errormsg.
        params.put("approvalPhoto", getJpgUrl);


        IntenetRequest.getInstance().load(Loading.JSON_TEXT, this, Constant.StationApplyUrl, params, new CallBackLinstener() {
            @Override
            public void onsuccess(String responses) {
                // The dialog closes before parsing, so it goes away even if the body turns out to
                // be malformed.
                if (dialog != null) {
                    WeiboDialogUtils.closeDialog(dialog);
                }

                try {
                    JSONObject jsonObject = new JSONObject(responses);
                    if (jsonObject.has("state")) {
                        int state = jsonObject.getInt("state");

                        // Only state 1 counts as accepted and closes the form. Another state shows
                        // the server's message if one exists, and a body without state shows
                        // nothing.
                        if (state == 1) {
                            ToastUtil.showLongToast("提交成功，预计3个工作日内完成审核");
                            finish();

                        } else {
                            if (jsonObject.has("message")) {
                                String message = jsonObject.getString("message");
                                ToastUtil.showLongToast(message);
                            }

                        }
                    }


                } catch (JSONException e) {
                    e.printStackTrace();

                }
            }

            // On failure only the dialog closes. The form stays filled, so the user can press next
            // again, which compresses and uploads the images anew.
            @Override
            public void onfail(String response) {
                if (dialog != null) {
                    WeiboDialogUtils.closeDialog(dialog);
                }
            }
        });

    }

    /**
     * The activity window is dimmed to 0.7 alpha while the popup is shown, and the dismiss
     * listener restores it to 1.0. A background is set along with outside-touch dismissal.
     */
    public void disPopupWindow(TextView p) {
        if (mPopup != null) {
            // 设置允许在外点击消失
            mPopup.setOutsideTouchable(true);
            ColorDrawable dw = new ColorDrawable(0xfff0f0f0);
            mPopup.setBackgroundDrawable(dw);
            WindowManager.LayoutParams lp = CreatOrgActivity.this.getWindow()
                    .getAttributes();
            lp.alpha = 0.7f;
            CreatOrgActivity.this.getWindow().setAttributes(lp);
            mPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    WindowManager.LayoutParams lp = CreatOrgActivity.this
                            .getWindow().getAttributes();
                    lp.alpha = 1.0f;
                    CreatOrgActivity.this.getWindow().setAttributes(lp);
                }
            });
            // The popup drops below the given text view, shifted 80 px right and 5 px up.
            mPopup.showAsDropDown(p, 80, -5);
        }

    }

    /**
     * radiobutton数据适配器
     */
    class MyApater extends BaseAdapter {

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
            // Recycled rows are reused, and only the text is rebound for the current position.
            if (convertView == null) {
                convertView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.list_radio_list2, null);
            }
            TextView tv_genere = (TextView) convertView.findViewById(R.id.tv_station_dis);
            tv_genere.setText(lv_item.get(position).getParamValue());
            return convertView;
        }
    }

    /**
     * Holds the last list returned by the picker or the preview. It is only an intermediate before
     * being merged into selImageList.
     */
    ArrayList<ImageItem> images = null;
    private String getJpgUrl = null;
    private ImagePickerAdapter adapter;
    /**
     * This is the same list object that was handed to the image adapter, and its size drives both
     * the add limit and the submit check.
     */
    private ArrayList<ImageItem> selImageList;

    /**
     * Configures the shared picker. The initial limit of maxImgCount is lowered before each pick
     * in onViewClicked.
     */
    private void initImagePicker() {
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());  //设置图片加载器
        imagePicker.setShowCamera(true);  //显示拍照按钮
        imagePicker.setCrop(false);        //是否允许裁剪（单选才有效）
        imagePicker.setSaveRectangle(true); //是否按矩形区域保存
        imagePicker.setSelectLimit(maxImgCount);    //选中数量限制
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);  //裁剪框的形状
        imagePicker.setFocusWidth(800);   //裁剪框的宽度。单位像素（圆形自动取宽高最小值）
        imagePicker.setFocusHeight(800);  //裁剪框的高度。单位像素（圆形自动取宽高最小值）
        imagePicker.setOutPutX(1000);//保存文件的宽度。单位像素
        imagePicker.setOutPutY(1000);//保存文件的高度。单位像素
    }

    /**
     * 初始化设置
     */
    private void initWidget() {
        // selImageList is created here, so onActivityResult and onViewClicked rely on initWidget
        // having run in onCreate.
        selImageList = new ArrayList<>();
        adapter = new ImagePickerAdapter(this, selImageList, maxImgCount);
        adapter.setOnItemClickListener(new ImagePickerAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Negative positions are ignored, and only real image positions open the preview.
                if (position < 0) {
                    return;
                }
                Intent intent1 = new Intent(CreatOrgActivity.this, ImagePreviewDelActivity2.class);
                // The preview gets the adapter's current list and returns the edited list through
                // the RESULT_CODE_BACK branch.
                intent1.putExtra("extra_image_items", (ArrayList<ImageItem>) adapter.getImages());
                intent1.putExtra("selected_image_position", position);
                intent1.putExtra("extra_from_items", true);
                startActivityForResult(intent1, REQUEST_CODE_PREVIEW);
            }
        });
        // Selected images are shown as a horizontal strip.
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
    }


}
