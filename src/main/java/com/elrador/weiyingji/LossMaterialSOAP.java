/*
 * Shows one material record passed in through the intent and lets the user report it as normal or
 * damaged with a description and photos. On start, getInfo runs on a worker thread and posts an
 * earlier loss record to the handler, which fills the date, the description and up to three photo
 * views. Photos come from two sources: an ImagePicker selection shown in recyclerView, and a
 * camera/gallery grid driven by PhotoSystemOrShoot and CommandPhotoUtil. Submitting first
 * compresses and uploads the picker images (yasuoImg, httpJpg), which sets getJpgUrl. httpCommit
 * then starts get on a new thread, and the handler reads the reply. Worker threads write
 * responseObj and the main-thread handler reads it after each message.
 */
package com.elrador.weiyingji;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.elrador.adapter.ImagePickerAdapter;
import com.elrador.constants.Constant;
import com.elrador.hibernate.UaMaterial;
import com.elrador.hibernate.UaMaterialLoss;
import com.elrador.upload.CommandPhotoUtil;
import com.elrador.upload.CustomScrollGridView;
import com.elrador.upload.GridAdapter;
import com.elrador.upload.PhotoBitmapUtil;
import com.elrador.upload.PhotoSystemOrShoot;
import com.elrador.utils.ToastUtil;
import com.elrador.utils.WeiboDialogUtils;
import com.elrador.view.GlideImageLoader;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.ui.ImagePreviewDelActivity2;
import com.lzy.imagepicker.view.CropImageView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.PostRequest;
import com.zxy.tiny.Tiny;
import com.zxy.tiny.callback.FileBatchCallback;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also listens for item clicks on its own ImagePickerAdapter, so that tapping a thumbnail opens
 * the preview screen.
 */
public class LossMaterialSOAP extends AppCompatActivity implements ImagePickerAdapter.OnRecyclerViewItemClickListener {

    /**
     * One confirmation dialog that is reused: onCreate creates it without a title, and each call
     * to yes() gives it the yes/no layout again.
     */
    private Dialog mDlgLogin;
    private TextView tv_loss_material_des; private TextView tv_loss_material_first;
    private TextView tv_loss_material_station; private TextView tv_loss_material_address;
    private TextView tv_loss_material_count; private TextView tv_loss_material_code;
    private TextView tv_loss_material_name;
    private ImageView img_loss_material_1; private ImageView img_loss_material_2; private ImageView img_loss_material_3;
    /**
     * Material record taken from the "uaMaterial" extra; onCreate reads from it at once, so the
     * starting intent must carry it.
     */
    private UaMaterial m_uamaterial; private String m_materialId;
    /**
     * Base64 strings of the grid photos, rebuilt from scratch on each yes or no submit; an empty
     * list combined with an empty description stops the submit.
     */
    private List<String> photoList = new ArrayList<String>();
    /**
     * Trimmed description text, read when the user submits and read again inside get.
     */
    private String des;

    /**
     * Request code for the multi-select picker; in onActivityResult its results are added to the
     * selection.
     */
    public static final int REQUEST_CODE_SELECT = 100;
    /**
     * Request code for the preview/delete screen; in onActivityResult its results replace the
     * whole selection.
     */
    public static final int REQUEST_CODE_PREVIEW = 101;
    private RecyclerView recyclerView;
    private ImagePickerAdapter adapter;
    private ArrayList<ImageItem> selImageList; //当前选择的所有图片
    private int maxImgCount = 3;               //允许选择图片最大数

    /**
     * Loading dialogs: mWeiboDialog covers the initial fetch (closed by message 0 or 2),
     * mWeiboSaveDialog covers a submit (closed by message 1 or 2), and message 2 also closes
     * mWeiboUploadDialog when it is non-null.
     */
    private Dialog mWeiboDialog = null;
    private Dialog mWeiboSaveDialog = null;
    private Dialog mWeiboUploadDialog = null;

    /**
     * Shared response buffer: getInfo and get each reset it, append the body on a worker thread,
     * then post a message so the handler can read it on the main thread.
     */
    private String responseObj = "";

    /**
     * Second photo source: a grid filled from camera or gallery results through CommandPhotoUtil;
     * its adapter's imageItemData feeds photoList.
     */
    private CustomScrollGridView mGridView;
    private GridAdapter gridAdapter;
    private PhotoSystemOrShoot selectPhoto;
    private CommandPhotoUtil commandPhoto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDlgLogin = new Dialog(this);

        // A window feature must be requested before content is set, so this call has to come
        // before the setContentView in yes().
        mDlgLogin.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.loss_maintain);
        ButterKnife.bind(this);
        // Shown while getInfo runs; handler message 0 or 2 closes it.
        mWeiboDialog = WeiboDialogUtils.createLoadingDialog(LossMaterialSOAP.this, "加载中...");

        Intent intent = getIntent();
        intent.getExtras();

        m_uamaterial = (UaMaterial)intent.
                getSerializableExtra("uaMaterial");
        img_loss_material_1 = (ImageView)findViewById(R.id.img_loss_material_1);
        img_loss_material_2 = (ImageView)findViewById(R.id.img_loss_material_2);
        img_loss_material_3 = (ImageView)findViewById(R.id.img_loss_material_3);

        tv_loss_material_first = (TextView)findViewById(R.id.tv_loss_material_first);
        tv_loss_material_des = (TextView)findViewById(R.id.tv_loss_material_des);

        tv_loss_material_station = (TextView)findViewById(R.id.tv_loss_material_station);
        tv_loss_material_address = (TextView)findViewById(R.id.tv_loss_material_address);
        tv_loss_material_count = (TextView)findViewById(R.id.tv_loss_material_count);
        tv_loss_material_code = (TextView)findViewById(R.id.tv_loss_material_code);
        tv_loss_material_name = (TextView)findViewById(R.id.tv_loss_material_name);

        tv_loss_material_station.setText(m_uamaterial.getOrgName());
        tv_loss_material_address.setText(m_uamaterial.getStoreAddress());
        tv_loss_material_count.setText(m_uamaterial.getMaterialCount());
        tv_loss_material_code.setText(m_uamaterial.getMaterialCode());
        tv_loss_material_name.setText(m_uamaterial.getMaterialTypeName());

        // getInfo blocks on network I/O, so it runs on its own thread, and its result reaches the
        // UI only through the handler.
        new Thread(new Runnable() {
                @Override
                public void run() {
                    getInfo();
                }
            }
        ).start();
        // Must run before addPlus, which attaches its adapter to the mGridView found here.
        initUI();

        addPlus();

        initImagePicker();
        // Creates selImageList, which onViewClicked, onActivityResult, yasuoImg and get all read;
        // each of them can run only after onCreate has returned.
        initWidget();
    }

    private void initUI() {
        mGridView = (CustomScrollGridView) findViewById(R.id.gv_loss_material_reob);

    }

    private void addPlus() {

        gridAdapter = new GridAdapter(this, 3);

        mGridView.setAdapter(gridAdapter);

        // Overriding the start hook sends camera/gallery results back to this activity, where the
        // last branch of onActivityResult turns them into a file path.
        selectPhoto = new PhotoSystemOrShoot(this) {
            @Override
            public void onStartActivityForResult(Intent cameraIntent,
                                                 int takePhoto) {
                startActivityForResult(cameraIntent, takePhoto);
            }
        };

        commandPhoto = new CommandPhotoUtil(this, mGridView, gridAdapter,
                selectPhoto);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Three routes: picker results are added to the selection, preview results replace it, and
        // any other request code goes to selectPhoto for a camera/gallery path.
        if (requestCode == REQUEST_CODE_SELECT) {
            if (data != null && resultCode == ImagePicker.RESULT_CODE_ITEMS) {
                images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                if (images != null) {
                    // All or nothing: with 2 images already chosen, a batch of 2 gives 4, which is
                    // not below 4, so nothing is added and a toast warns; a batch of 1 gives 3 and
                    // is added.
                    if (selImageList.size() + images.size() < 4) {
                        recyclerView.setVisibility(View.VISIBLE);
                        selImageList.addAll(images);
                        adapter.setImages(selImageList);
                    } else {
                        ToastUtil.showLongToast("最多选择3张图片");
                    }

                }
            }
        } else if (requestCode == REQUEST_CODE_PREVIEW) {
            if (data != null && resultCode == ImagePicker.RESULT_CODE_BACK) {
                // The preview screen can delete items, so the list it returns replaces the
                // selection rather than being added to it.
                images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_IMAGE_ITEMS);
                if (images != null) {
                    selImageList.clear();
                    selImageList.addAll(images);
                    adapter.setImages(selImageList);
                }
            }
        } else if (selectPhoto != null) {
            String photoPath = selectPhoto.getPhotoResultPath(requestCode,
                    resultCode, data);
            // Only a non-empty path is added to the photo grid.
            if (!TextUtils.isEmpty(photoPath)) {
                commandPhoto.showGridPhoto(photoPath);
            }
        }
    }

    /**
     * Holds the last list returned by the picker or the preview screen; it is read only inside
     * onActivityResult.
     */
    ArrayList<ImageItem> images = null;

    //压缩Img
    private void yasuoImg() {
        // Collects the file paths of all picker images and compresses them as one batch with
        // Tiny's default file options.
        String[] list = new String[selImageList.size()];
        for (int i = 0, z = selImageList.size(); i < z; i++) {
            list[i] = selImageList.get(i).path;
        }

        Tiny.FileCompressOptions options = new Tiny.FileCompressOptions();

        Tiny.getInstance().source(list).batchAsFile().withOptions(options).batchCompress(new FileBatchCallback() {
            @Override
            public void callback(boolean isSuccess, String[] outfile) {

                if (isSuccess) {
                    List<File> files = new ArrayList<>();
                    for (int i = 0; i < outfile.length; i++) {
                        String path = outfile[i];

                        // Null outputs are skipped, so files can hold fewer entries than list.
                        if (path != null) {
                            files.add(new File(path));
                        }
                    }
                    // Uploads only when at least one compressed file exists; otherwise the record
                    // is sent without an upload.
                    if (isSuccess && files.size() > 0) {
                        httpJpg(files);//上传图片
                    } else {
                        httpCommit();
                    }

                } else {
                    // If compression fails, the record is still sent, with no new upload.
                    httpCommit();
                }
            }
        });
    }

    boolean num = false;

    /**
     * Sends every compressed file in one multipart POST under field "file", with index=2; whatever
     * the outcome, httpCommit runs afterwards, so the record is always sent.
     */
    private void httpJpg(List<File> files) {

        PostRequest request = OkGo.post(Constant.uploadHiddenPhotoUrl).tag(this)
                .isMultipart(true)
                .params("index", "2");

        request.addFileParams("file", files);
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {

                try {
                    JSONObject json = new JSONObject(s);
                    JSONObject jsonObject = null;
                    // A body without a "header" key leaves jsonObject null, which turns errormsg
                    // into the failure text and shows the upload-failed toast.
                    if (s.contains("header")) {
                        jsonObject = json.getJSONObject("header");
                    }

                    String errormsg = jsonObject == null ? "失败" : jsonObject.getString("errormsg");

                    if (errormsg.contains("失败")) {
                        ToastUtil.showLongToast("上传图片失败");

                    } else {
                        // On success the server puts the uploaded photo reference in errormsg, and
                        // get later sends it as the record's photo list.
                        getJpgUrl = errormsg;
                    }

                } catch (JSONException e) {
                }

                // Reached after success, after a failure reply and after a JSON parse error alike;
                // a parse error leaves getJpgUrl unchanged.
                httpCommit();
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                ToastUtil.showLongToast("上传图片失败");

                // An HTTP or network failure also ends in httpCommit, so the record is sent
                // without the new photos.
                httpCommit();
            }
        });
    }

    /**
     * yesOrNo picks the status passed to get; get runs on a new thread because it blocks on the
     * network.
     */
    private void httpCommit() {
        if (yesOrNo) {
            new Thread(new Runnable() {
                    @Override
                    public void run() {
                        get("0");
                    }
                }
            ).start();
        } else {
            new Thread(new Runnable() {
                    @Override
                    public void run() {
                        get("5");
                    }
                }
            ).start();
        }
    }

    public void back(View arg0) {
        finish();
    }
    /**
     * yes() and no() write it before the compress/upload chain starts, and httpCommit reads it
     * when that chain ends.
     */
    private boolean yesOrNo = false;

    /**
     * Opens a confirmation dialog first; only its yes button gathers the input and submits with
     * the normal status, and its no button just closes the dialog.
     */
    public void yes(View arg0) {

        mDlgLogin.setCancelable(true);
        mDlgLogin.setContentView(R.layout.dialog);
        Button dia_no = (Button) mDlgLogin.findViewById(R.id.dia_no);
        dia_no.setText("否");
        TextView dia_msg = (TextView) mDlgLogin.findViewById(R.id.dia_msg);
        dia_msg.setText("确定报损物资已正常？");
        Button dia_yes = (Button) mDlgLogin.findViewById(R.id.dia_yes);
        dia_yes.setText("是");

        dia_no.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                mDlgLogin.dismiss();
            }

        });

        dia_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                // Created before the input check so that the check's early return can close it.
                mWeiboSaveDialog = WeiboDialogUtils.createLoadingDialog(LossMaterialSOAP.this, "加载中...");

                EditText ed_loss_material_des = (EditText) findViewById(R.id.ed_loss_material_des);
                des = ed_loss_material_des.getText().toString().trim();

                photoList.clear();
                // Each grid path is compressed and Base64-encoded into photoList, and the
                // resulting count feeds the emptiness check below.
                List<String> imageItemData = gridAdapter.imageItemData;
                for (int i = 0; i < imageItemData.size(); i++) {
                    Bitmap compressPhoto = PhotoBitmapUtil.getCompressPhoto(imageItemData.get(i));
                    String newStrPhoto = BizSeqForServiceUtil.Bitmap2StrByBase64(compressPhoto);
                    photoList.add(newStrPhoto);
                }

                // A submit needs a description or at least one grid photo; images chosen in the
                // picker do not count here.
                if (TextUtils.isEmpty(des) && photoList.size() == 0) {
                    WeiboDialogUtils.closeDialog(mWeiboSaveDialog);
                    Toast.makeText(LossMaterialSOAP.this, "请上传图片或者填写报损描述！", Toast.LENGTH_SHORT).show();
                    return;
                }

                yesOrNo = true;

                // Picker images go through compress and upload first so that getJpgUrl is set
                // before get builds the record; with no picker images the record is sent directly.
                if (selImageList.size() > 0) {
                    yasuoImg();
                } else {
                    httpCommit();
                }
            }

        });
        mDlgLogin.show();
    }

    /**
     * Runs the same collection and check as the dialog's yes path, but submits at once with the
     * damaged status and no confirmation.
     */
    public void no(View arg0) {
        mWeiboSaveDialog = WeiboDialogUtils.createLoadingDialog(LossMaterialSOAP.this, "加载中...");
        EditText ed_loss_material_des = (EditText) findViewById(R.id.ed_loss_material_des);
        des = ed_loss_material_des.getText().toString().trim();

        photoList.clear();
        List<String> imageItemData = gridAdapter.imageItemData;
        for (int i = 0; i < imageItemData.size(); i++) {
            Bitmap compressPhoto = PhotoBitmapUtil.getCompressPhoto(imageItemData.get(i));
            String newStrPhoto = BizSeqForServiceUtil.Bitmap2StrByBase64(compressPhoto);
            photoList.add(newStrPhoto);
        }

        if (TextUtils.isEmpty(des) && photoList.size() == 0) {
            WeiboDialogUtils.closeDialog(mWeiboSaveDialog);
            Toast.makeText(LossMaterialSOAP.this, "请上传图片或者填写报损描述！", Toast.LENGTH_SHORT).show();
            return;
        }

        yesOrNo = false;
        if (selImageList.size() > 0) {
            yasuoImg();
        } else {
            httpCommit();
        }

    }

    /**
     * Scheme-less addresses of up to three earlier photos; they stay empty until message 0 fills
     * them, and the image click listeners read them when tapped.
     */
    String photo1 = ""; String photo2 = ""; String photo3 = "";

    /**
     * Sends the loss record synchronously and must run off the main thread. status is the
     * material status, "0" normal or "5" damaged. The reply is posted as message 1.
     */
    public void get(String status) {
        SharedPreferences preferences = this.getSharedPreferences("user", Context.MODE_PRIVATE);

        // userId comes from the "user" preferences; if it is missing, an empty string is sent.
        String userId = preferences.getString("userId", "");

        // Cleared here because getInfo may have left its own body in the shared buffer.
        responseObj = "";

        UaMaterialLoss uaml = new UaMaterialLoss();
        //设置值
        uaml.setMaterialName(m_uamaterial.getMaterialTypeName());//物资名称
        uaml.setMaterialType(m_uamaterial.getMaterialName());//物资型号
        uaml.setMaterialCode(m_uamaterial.getMaterialCode());//物资编码
        // The org id fills both the org field and the station field.
        uaml.setOrgId(m_uamaterial.getOrgId());//班组id
        uaml.setStationId(m_uamaterial.getOrgId());//班组
        uaml.setStationName(m_uamaterial.getOrgName());//班组名
        uaml.setSizeType("001");//物资类型
        uaml.setAmount(m_uamaterial.getMaterialCount());//物资数量
        // The photo flag depends on whether picker images were chosen; getJpgUrl holds the
        // reference from the last upload that succeeded.
        if (selImageList.size() > 0) {
            uaml.setPhotsList(getJpgUrl);
            uaml.setMaterialHasPhoto("1");
        } else {
            uaml.setMaterialHasPhoto("0");
        }

        uaml.setUserId(userId);
        uaml.setMaterialStatus(status);//物资报损状态(0正常  5损坏)
        uaml.setLossReason("loss003");//报损原因
        EditText ed_loss_material_des  = (EditText)findViewById(R.id.ed_loss_material_des);
        // The description is read from the field again here, after the async chain, so the text
        // sent is what the field holds now.
        uaml.setDescription(des = ed_loss_material_des.getText().toString().trim());

        Gson gson = new GsonBuilder().setLenient()
                .enableComplexMapKeySerialization()
                .serializeNulls().setPrettyPrinting().disableHtmlEscaping()
                .create();
        // Lenient pretty-printing with nulls kept: every field of the record is sent, including
        // unset ones, as null.
        String json = gson.toJson(uaml);
        String param;
        try {
            // The body is form-encoded, so the JSON is URL-encoded as the value of "param".
            param = "param=" + URLEncoder.encode(json, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            handler.sendEmptyMessage(2);
            return;
        }

        HttpURLConnection conn = null;
        try {
            URL url = new URL(Constant.loss_maintain_saveUrl);
            conn = (HttpURLConnection) url.openConnection();
            // 设置是否向HttpURLConnection输出，post请求，参数放在http正文
            conn.setDoOutput(true);
            // 设置请求方式
            conn.setRequestMethod("POST");
            // 设置 请求内容的类型
            conn.setRequestProperty("Content-Type",
                    "application/x-www-form-urlencoded");
            // 获得上传信息的字节大小以及长度
            byte[] param_bytes = param.getBytes("UTF-8");
            // 设置请求长度
            conn.setRequestProperty("Content-Length",
                    String.valueOf(param_bytes.length));
            // 获得输出流，向服务器输出数据
            OutputStream out = conn.getOutputStream();
            // The body is written and the stream closed before getResponseCode, which then waits
            // for the reply.
            out.write(param_bytes);
            out.flush();
            out.close();
            // Only HTTP 200 counts as a reply; any other code, a malformed URL or an I/O error
            // posts message 2 instead.
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                // 返回输入流，用于读响应结果的数据
                BufferedReader reader = new BufferedReader(
                        new InputStreamReader(conn.getInputStream(), "utf8"));
                String line;
                while ((line = reader.readLine()) != null) {
                    // Lines are joined without separators; the handler only searches this text.
                    responseObj += line;
                }

                reader.close();
                // Posted only after the whole body is in responseObj, so the handler never reads a
                // partial reply.
                handler.sendEmptyMessage(1);
            } else { // 响应码不是200
                // The handler shows the failure message on the main thread and closes the dialog.
                handler.sendEmptyMessage(2);
            }
        } catch (MalformedURLException e) {
            handler.sendEmptyMessage(2);
        } catch (IOException e) {
            handler.sendEmptyMessage(2);
        } finally {
            // Runs on every path, including after the early error messages.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Posts the material record as JSON to the info endpoint; the raw JSON is appended after
     * "param=" with no URL-encoding. On HTTP 200 it posts message 0 with the body in responseObj,
     * and otherwise it posts message 2.
     */
    public void getInfo() {

        responseObj = "";
        Gson gson = new GsonBuilder().setLenient()
                .enableComplexMapKeySerialization()
                .serializeNulls().setPrettyPrinting().disableHtmlEscaping()
                .create();
        String json = gson.toJson(m_uamaterial);
        String param = "param=" + json;

        HttpURLConnection conn = null;
        try {
            URL url = new URL(Constant.loss_maintain_infoUrl);
            conn = (HttpURLConnection) url.openConnection();
            // 设置是否向HttpURLConnection输出，post请求，参数放在http正文
            conn.setDoOutput(true);
            // 设置请求方式
            conn.setRequestMethod("POST");
            // 设置 请求内容的类型
            conn.setRequestProperty("Content-Type",
                    "application/x-www-form-urlencoded");
            // 获得上传信息的字节大小以及长度
            byte[] param_bytes = param.getBytes("UTF-8");
            // 设置请求长度
            conn.setRequestProperty("Content-Length",
                    String.valueOf(param_bytes.length));
            // 获得输出流，向服务器输出数据
            OutputStream out = conn.getOutputStream();
            out.write(param_bytes);
            out.flush();
            out.close();
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                // 返回输入流，用于读响应结果的数据
                BufferedReader reader = new BufferedReader(
                        new InputStreamReader(conn.getInputStream(), "utf8"));
                String line;
                while ((line = reader.readLine()) != null) {
                    responseObj += line;
                }

                reader.close();
                handler.sendEmptyMessage(0);
            } else { // 响应码不是200
                handler.sendEmptyMessage(2);
            }
        } catch (MalformedURLException e) {
            handler.sendEmptyMessage(2);
        } catch (IOException e) {
            handler.sendEmptyMessage(2);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private String getJpgUrl = null;

    /**
     * Created during field initialisation on the main thread, so it is tied to the main looper and
     * handleMessage can touch views.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            // 0 means the info reply is ready, 1 means the save reply is ready, and 2 means a
            // network or HTTP failure.
            switch (msg.what) {
                case 0:
                    //此接口用于获取信息
                    try {
                        JSONObject result = new JSONObject(
                                responseObj);
                        String description = "";
                        // Missing keys leave empty strings, which clears the two text views.
                        if (result.has("description")) {
                            description = result.getString("description");
                        }
                        String szcreatedate = "";
                        if (result.has("szcreatedate")) {
                            szcreatedate = result.getString("szcreatedate");
                        }

                        tv_loss_material_first.setText(szcreatedate);
                        tv_loss_material_des.setText(description);

                        if (result.has("photoList")) {
                            // photoList is read as a string and parsed again, so the server may
                            // send either a JSON array or a string holding one.
                            JSONArray photoList = new JSONArray(result.getString("photoList"));
                            // Fills only as many image views as there are photos; a length of 0 or
                            // above 3 loads none.
                            switch (photoList.length()) {
                                case 3:
                                    photo1 = photoList.get(0).toString();
                                    photo2 = photoList.get(1).toString();
                                    photo3 = photoList.get(2).toString();
                                    Glide.with(LossMaterialSOAP.this).load("http://" + photo1).into(img_loss_material_1);
                                    Glide.with(LossMaterialSOAP.this).load("http://" + photo2).into(img_loss_material_2);
                                    Glide.with(LossMaterialSOAP.this).load("http://" + photo3).into(img_loss_material_3);
                                    break;
                                case 2:
                                    photo1 = photoList.get(0).toString();
                                    photo2 = photoList.get(1).toString();
                                    Glide.with(LossMaterialSOAP.this).load("http://" + photo1).into(img_loss_material_1);
                                    Glide.with(LossMaterialSOAP.this).load("http://" + photo2).into(img_loss_material_2);
                                    break;
                                case 1:
                                    photo1 = photoList.get(0).toString();
                                    Glide.with(LossMaterialSOAP.this).load("http://" + photo1).into(img_loss_material_1);
                                    break;
                            }

                            // Listeners are attached only for non-empty photo fields, so image
                            // views without a photo do nothing when tapped.
                            if (photo1 != null && !photo1.isEmpty()) {
                                img_loss_material_1.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(LossMaterialSOAP.this, FillImageUrlActivity.class);
                                        intent.putExtra("data", "http://" + photo1);
                                        startActivity(intent);
                                    }
                                });
                            }

                            if (photo2 != null && !photo2.isEmpty()) {
                                img_loss_material_2.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(LossMaterialSOAP.this, FillImageUrlActivity.class);
                                        intent.putExtra("data", "http://" + photo2);
                                        startActivity(intent);
                                    }
                                });
                            }

                            if (photo3 != null && !photo3.isEmpty()) {
                                img_loss_material_3.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(LossMaterialSOAP.this, FillImageUrlActivity.class);
                                        intent.putExtra("data", "http://" + photo3);
                                        startActivity(intent);
                                    }
                                });
                            }
                        }
                    } catch (JSONException e) {
                    }

                    // Also reached when parsing threw, so the loading dialog always closes.
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                    break;
                case 1:
                    //此接口用于报损保存
                    WeiboDialogUtils.closeDialog(mWeiboSaveDialog);
                    // Success means the body contains "true" anywhere in it.
                    if (responseObj.contains("true")) {

                        Intent intent = new Intent(LossMaterialSOAP.this, LossMaintainList.class);
                        // CLEAR_TOP finishes any activities above an existing list instance in the
                        // task, so the user returns to the list rather than stacking a new one.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);

                        finish();
                        Toast.makeText(LossMaterialSOAP.this, "报损更新成功！", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(LossMaterialSOAP.this, "报损更新失败！", Toast.LENGTH_LONG).show();
                    }
                    break;

                case 2:
                    //关闭loading
                    if (mWeiboDialog != null) {
                        WeiboDialogUtils.closeDialog(mWeiboDialog);
                    }
                    if (mWeiboSaveDialog != null) {
                        WeiboDialogUtils.closeDialog(mWeiboSaveDialog);
                    }
                    if (mWeiboUploadDialog != null) {
                        WeiboDialogUtils.closeDialog(mWeiboUploadDialog);
                    }
                    //连接服务器异常
                    Toast.makeText(LossMaterialSOAP.this, "连接服务失败！", Toast.LENGTH_LONG).show();
                    break;
                default:
                    break;

            }
        }
    };

    /**
     * The picker limit is the room left: with 1 image chosen, the picker allows 2 more.
     */
    public void onViewClicked() {
        ImagePicker.getInstance().setSelectLimit(maxImgCount - selImageList.size());
        Intent intent = new Intent(LossMaterialSOAP.this, ImageGridActivity.class);
        startActivityForResult(intent, REQUEST_CODE_SELECT);
    }

    /**
     * Assigned directly by the generated ViewBinder in the same package, so it must not be
     * private.
     */
    ImageView btnAddPicture;

    /**
     * These settings change the shared ImagePicker singleton; onViewClicked overwrites the select
     * limit set here before each launch.
     */
    private void initImagePicker() {
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());   //设置图片加载器
        imagePicker.setShowCamera(true);                      //显示拍照按钮
        imagePicker.setCrop(false);                           //不裁剪
        imagePicker.setSaveRectangle(true);                   //是否按矩形区域保存
        imagePicker.setSelectLimit(maxImgCount);              //选中数量限制
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);  //裁剪框的形状
        imagePicker.setFocusWidth(800);                       //裁剪框的宽度。单位像素
        imagePicker.setFocusHeight(800);                      //裁剪框的高度。单位像素
        imagePicker.setOutPutX(1000);                         //保存文件的宽度。单位像素
        imagePicker.setOutPutY(1000);                         //保存文件的高度。单位像素
    }


    private void initWidget() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        selImageList = new ArrayList<>();
        // The adapter gets the same list instance that onActivityResult later changes and passes
        // back through setImages.
        adapter = new ImagePickerAdapter(this, selImageList, maxImgCount);
        adapter.setOnItemClickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Negative positions are ignored; any other position opens the preview/delete screen on the
     * current images, and its result replaces the selection under REQUEST_CODE_PREVIEW.
     */
    @Override
    public void onItemClick(View view, int position) {
        if (position < 0) {
            return;
        }
        Intent intent = new Intent(LossMaterialSOAP.this, ImagePreviewDelActivity2.class);
        // Cast to ArrayList so the list can be stored as a Serializable extra.
        intent.putExtra(ImagePicker.EXTRA_IMAGE_ITEMS, (ArrayList<ImageItem>) adapter.getImages());
        intent.putExtra(ImagePicker.EXTRA_SELECTED_IMAGE_POSITION, position);
        intent.putExtra(ImagePicker.EXTRA_FROM_ITEMS, true);
        startActivityForResult(intent, REQUEST_CODE_PREVIEW);
    }
}
