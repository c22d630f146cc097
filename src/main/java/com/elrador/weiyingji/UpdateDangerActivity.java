/*
 * Drives a form that updates a hazard record. On start it loads the type list and starts one
 * location fix. The user then fills in a description, an address, a type, up to three images, one
 * video and one recording. Submitting runs a fixed chain: httpText posts the text and stores the
 * returned id in parrId. Then the images are compressed and uploaded, handler message 4 triggers
 * the video compression and upload, then the audio upload, and httpCommitUrl finally sends the
 * collected file references with parrId. Each upload step always moves to the next one, and the
 * URL fields and mWeiboDialog are shared across the chain.
 */
package com.elrador.weiyingji;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import cn.jzvd.JZVideoPlayer;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.elrador.adapter.ImagePickerAdapter;
import com.elrador.clazz.RecordingItem;
import com.elrador.constants.Constant;
import com.elrador.eventbus.RecordEnd;
import com.elrador.internet.CallBackLinstener;
import com.elrador.internet.IntenetRequest;
import com.elrador.internet.Loading;
import com.elrador.newfragment.NewHomeActivity;
import com.elrador.upload.CommandPhotoUtil;
import com.elrador.upload.CustomScrollGridView;
import com.elrador.upload.GridAdapter;
import com.elrador.upload.PhotoSystemOrShoot;
import com.elrador.utils.ActivityUtil;
import com.elrador.utils.BitmapUtil;
import com.elrador.utils.ToastUtil;
import com.elrador.utils.WeiboDialogUtils;
import com.elrador.videocompression.MediaController;
import com.elrador.view.GlideImageLoader;
import com.elrador.view.MyVideo;
import com.cktim.camera2library.camera.Camera2RecordActivity;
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

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The three listener interfaces serve the type drop-down list, the dismissal of its popup, and
 * taps on image thumbnails.
 */
public class UpdateDangerActivity extends AppCompatActivity implements AdapterView.OnItemClickListener,
        PopupWindow.OnDismissListener, ImagePickerAdapter.OnRecyclerViewItemClickListener {

    /**
     * Holds the pcode of the chosen type and is sent as partrollTypeId. It is first taken from the
     * "data4" extra once the list loads, and onItemClick replaces it.
     */
    private String result;
    private CustomScrollGridView mGridView;
    private GridAdapter gridAdapter;
    private CommandPhotoUtil commandPhoto;
    private PhotoSystemOrShoot selectPhoto;
    private String des;
    private EditText mEditText;
    private Dialog mDlgLogin;
    private ImageButton down;
    private ListView mListView;
    /**
     * sp holds the display names and pcode holds the codes. They are filled together from the same
     * JSON array, so the same index refers to the same type in both.
     */
    private List<String> sp;
    private List<String> pcode;
    /**
     * mInitPopup makes sure the popup is built only once. mShowing tracks whether it is open and
     * is reset in onDismiss.
     */
    private boolean mInitPopup;
    private boolean mShowing;
    private PopupWindow mPopup;
    private Dialog mWeiboDialog = null;
    /**
     * Caps the number of images at three. The picker limit, the adapter and the per-batch check in
     * onActivityResult all rely on this cap.
     */
    private int maxImgCount = 3;
    private ArrayList<ImageItem> selImageList;
    private ImagePickerAdapter adapter;
    private RecyclerView recyclerView;
    public static final int REQUEST_CODE_SELECT = 100;
    public static final int REQUEST_CODE_PREVIEW = 101;
    private JSONArray jsonarray;
    /**
     * Holds the raw reply to the type query, which handler case 2 parses on the main thread.
     */
    private String txt;
    EditText tv_find_address;
    ImageView btnAddVideo;
    MyVideo video;
    RelativeLayout llVideo;
    ImageView btnAddSound;
    ImageView btnPlay;
    /**
     * A null value means there is no video, and handler case 4 then skips straight to the audio or
     * the commit step. Results 92 and 222 set it, and VideoCompressor replaces it with the
     * compressed file.
     */
    private String videoPath = null;
    private String mp3Path = null;
    /**
     * Set by onEventMainThread. It decides whether the audio upload runs before httpCommitUrl.
     */
    private boolean isHaveMp3 = false;
    TextView tvInitParll;
    FrameLayout layoutInitType;
    /**
     * Message codes: 1 means the type query returned a non-zero result, 2 means the type list
     * arrived in txt, 4 starts the video and recording stage of the upload chain, 66 only closes
     * the progress dialog, and 0, 1 and 3 close it and show an error.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:

                    if (mWeiboDialog != null) {
                        WeiboDialogUtils.closeDialog(mWeiboDialog);
                    }
                    Toast.makeText(UpdateDangerActivity.this, "连接服务失败！", Toast.LENGTH_LONG).show();
                    break;

                case 1:
                    if (mWeiboDialog != null) {
                        WeiboDialogUtils.closeDialog(mWeiboDialog);
                    }
                    Toast.makeText(UpdateDangerActivity.this, "获取异常类型失败！", Toast.LENGTH_LONG).show();
                    break;
                case 2:

                    if (mWeiboDialog != null) {
                        WeiboDialogUtils.closeDialog(mWeiboDialog);
                    }
                    // Takes the text between <res1> and </res1>. For example,
                    // "..<res1>{"patrollType":"[..]"}</res1>" yields the JSON object text.
                    String textStr = txt.split("<res1>")[1].split("</res1>")[0];
                    sp = new ArrayList<String>();
                    pcode = new ArrayList<String>();
                    try {

                        // The object is expected to hold "patrollType" as a string that itself
                        // contains a JSON array of objects with pname and pcode. A JSONException
                        // leaves both lists holding only the entries read so far.
                        JSONObject json = new JSONObject(textStr);
                        String patrollTypes = json.getString("patrollType");
                        JSONArray array = new JSONArray(patrollTypes);
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject ob = (JSONObject) array.get(i);
                            sp.add(ob.getString("pname"));
                            pcode.add(ob.getString("pcode"));
                        }
                    } catch (JSONException e) {
                    }
                    //恢复之前选择的类型
                    mEditText.setText(getIntent().getStringExtra("data5"));
                    // Any restored name containing the "other" type text also restores the custom
                    // type text from the "data6" extra and shows its row.
                    if (mEditText.getText().toString().contains("其他")) {
                        tvInitParll.setText(getIntent().getStringExtra("data6"));
                        layoutInitType.setVisibility(View.VISIBLE);
                    }
                    result = getIntent().getStringExtra("data4");
                    break;
                case 3:
                    if (mWeiboDialog != null) {
                        WeiboDialogUtils.closeDialog(mWeiboDialog);
                    }
                    Toast.makeText(UpdateDangerActivity.this, "异常提交失败！", Toast.LENGTH_LONG).show();
                    break;
                case 4:
                    // Follows the order video, then audio, then commit. httpMp4 and httpMp3 each
                    // call the next step themselves, so each path ends in httpCommitUrl.
                    if (videoPath == null) {
                        if (isHaveMp3) {
                            httpMp3();
                        } else {
                            //没视频也没录音
                            httpCommitUrl();
                        }
                    } else {
                        new VideoCompressor().execute();//视频不为空执行压缩
                    }

                    break;
                case 66:
                    //取消进度条
                    if (mWeiboDialog != null) {
                        WeiboDialogUtils.closeDialog(mWeiboDialog);
                    }
                    break;
            }
        }
    };
    /**
     * Written by MyLocationListener. They stay empty when no coordinate was received.
     */
    private String m_latitude = "";
    private String m_longitude = "";
    public LocationClient mLocationClient;
    private String initParllType = "";
    /**
     * A null value means that file was not uploaded, and httpCommitUrl then leaves out its
     * parameter. parrId is the record id returned by httpText.
     */
    private String getMp4Url = null;
    private String getMp3Url = null;
    private String getJpgUrl = null;
    private String parrId = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before the dialog gets content. report sets the content
        // each time it asks for confirmation.
        mDlgLogin = new Dialog(this);
        mDlgLogin.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_update_danger);
        // Registration lets onEventMainThread receive RecordEnd. onDestroy unregisters it to
        // match.
        EventBus.getDefault().register(this);
        // Runs the generated binder, so btnAddVideo, video, tvInitParll and the other bound fields
        // are non-null from here on.
        ButterKnife.bind(this);

        down = (ImageButton) findViewById(R.id.ob_down);
        Intent intent = getIntent();
        tv_find_address = (EditText) findViewById(R.id.tv_find_address);
        tv_find_address.setText(intent.getStringExtra("data3"));

        mEditText = (EditText) findViewById(R.id.ed_ob_type);
        initUI();
        // Must follow initUI, because addPlus hands mGridView to its adapter and to
        // CommandPhotoUtil.
        addPlus();
        // 选择图片
        initImagePicker();
        // Creates selImageList, which onViewClicked and onActivityResult use without a null check.
        initWidget();
        // 初始化定位
        mLocationClient = new LocationClient(getApplicationContext());
        //注册监听函数
        mLocationClient.registerLocationListener(new MyLocationListener());
        SDKInitializer.initialize(getApplicationContext());
        requestLocation();
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        // Runs after requestLocation has created mWeiboDialog, so the handler message that ends
        // this query can close it.
        getPatrollType();
    }

    /**
     * Loads the hazard type list. A result of "0" between <res> and "</res" sends message 2,
     * anything else sends message 1. onfail sends message 0.
     */
    private void getPatrollType() {
        SharedPreferences sp = getSharedPreferences("user", MODE_PRIVATE);
        String userId = sp.getString("userId", "");
        HttpParams params = new HttpParams();
        params.put("serialIn", BizSeqForServiceUtil.getNextSeq());
        params.put("userId", userId);
        IntenetRequest.getInstance().load(Loading.JSON_TEXT,this,Constant.queryPatrollTypeUrl, params, new CallBackLinstener() {
            @Override
            public void onsuccess(String data) {
                txt = data;
                // A reply such as "<res>0</res>..." splits into ["", "0</res>..."], and the second
                // split gives "0", so message 2 is sent. The "<res1>" marker does not match
                // "<res>", so it does not interfere with this test.
                if (txt.split("<res>").length > 1 && txt.split("<res>")[1].split("</res")[0].equals("0")) {
                    handler.sendEmptyMessage(2);
                } else {
                    handler.sendEmptyMessage(1);
                }
            }

            @Override
            public void onfail(String e) {
                handler.sendEmptyMessage(0);
            }
        });

    }

    //定位
    private void requestLocation() {
        // This loading dialog stays up until message 2 (type list loaded), 0, 1, 3 or 66 closes it.
        mWeiboDialog = WeiboDialogUtils.createLoadingDialog(this, "加载数据...");
        initLocation();
        mLocationClient.start();
    }

    private void initLocation() {
        LocationClientOption option = new LocationClientOption();
        // Asks for a fix every 60000 ms. MyLocationListener stops the client after the first fix,
        // so only one is normally used.
        option.setScanSpan(60000);
        //设置返回经纬度坐标类型
        //bd09ll：百度经纬度坐标；
        option.setCoorType("bd09ll");
        // Address data is requested along with the coordinates.
        option.setIsNeedAddress(true);
        mLocationClient.setLocOption(option);
    }


    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_addVideo:
                showVideoDialog();
                break;

            case R.id.btn_addPicture:
                // Limits the picker to the free slots. For example, with one image already
                // selected the limit becomes 3 - 1 = 2.
                ImagePicker.getInstance().setSelectLimit(maxImgCount - selImageList.size());
                Intent intent = new Intent(this, ImageGridActivity.class);
                startActivityForResult(intent, REQUEST_CODE_SELECT);
                break;
            case R.id.btn_addSound:
                //弹出录音界面
                final RecordAudioDialogFragment fragment = RecordAudioDialogFragment.newInstance();
                fragment.show(getSupportFragmentManager(), RecordAudioDialogFragment.class.getSimpleName());
                fragment.setOnCancelListener(new RecordAudioDialogFragment.OnAudioCancelListener() {
                    @Override
                    public void onCancel() {
                        fragment.dismiss();
                    }
                });
                break;
            case R.id.btn_play:
                //播放录音
                RecordingItem item = new RecordingItem();
                SharedPreferences sharedPreferences = getSharedPreferences("sp_name_audio", MODE_PRIVATE);
                // Reads the same preferences as onEventMainThread. Playback opens only when a
                // recording with a non-zero length has been stored.
                String filePath = sharedPreferences.getString("audio_path", "");
                long elpased = sharedPreferences.getLong("elpased", 0);
                item.setFilePath(filePath);
                item.setLength((int) elpased);
                if (filePath == null || elpased == 0) {
                    ToastUtil.showLongToast("未找到录音文件");
                } else {
                    PlaybackDialogFragment playfragment = PlaybackDialogFragment.newInstance(item);
                    playfragment.show(getSupportFragmentManager(), PlaybackDialogFragment.class.getSimpleName());
                }
                break;
            case R.id.iv_delte_video:
                final AlertDialog isDelete = new AlertDialog.Builder(this).create();
                isDelete.setTitle("退出提示");
                isDelete.setMessage("确定要删除视频吗？");
                isDelete.setButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        llVideo.setVisibility(View.GONE);
                        //删除视频
                        try {
                            // Any NullPointerException from releasing the player is swallowed so
                            // that the deletion still completes.
                            JZVideoPlayer.releaseAllVideos();
                        } catch (NullPointerException npe) {
                        }
                        // Clearing the path is what keeps the deleted video out of the upload,
                        // because handler case 4 checks it.
                        videoPath = null;

                        isDelete.cancel();//关闭dialog对象
                    }
                });

                isDelete.setButton2("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        isDelete.cancel();//关闭dialog对象
                    }
                });
                isDelete.show();//显示dialog对话框
                break;
        }
    }

    //录音完成,eventbus返回消息
    public void onEventMainThread(RecordEnd e) {
        SharedPreferences sharedPreferences = getSharedPreferences("sp_name_audio", MODE_PRIVATE);
        String filePath = sharedPreferences.getString("audio_path", "");
        long elpased = sharedPreferences.getLong("elpased", 0);
        if (filePath == null || elpased == 0) {
            isHaveMp3 = false;
            btnPlay.setVisibility(View.GONE);
        } else {
            mp3Path = filePath;
            isHaveMp3 = true;
            btnPlay.setVisibility(View.VISIBLE);
        }
    }

    private void initUI() {
        mGridView = (CustomScrollGridView) findViewById(R.id.gv_ob);
    }

    private void addPlus() {
        gridAdapter = new GridAdapter(this, 3);
        mGridView.setAdapter(gridAdapter);

        // Forwards the start request to this activity, so the photo result comes back to
        // onActivityResult and reaches the final else branch.
        selectPhoto = new PhotoSystemOrShoot(this) {
            @Override
            public void onStartActivityForResult(Intent intent, int requestCode) {
                UpdateDangerActivity.this.startActivityForResult(intent, requestCode);
            }
        };
        commandPhoto = new CommandPhotoUtil(this, mGridView, gridAdapter, selectPhoto);
    }

    /**
     * Holds the list from the most recent picker or preview result.
     */
    ArrayList<ImageItem> images = null;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // This is tested before any request code, so a result code of 1000 is always read as the
        // custom type text in the "data" extra. A null text hides the row.
        if (resultCode == 1000) {
            //显示返回来的数据
            String resultVale = data.getStringExtra("data");
            initParllType = resultVale;
            if (resultVale != null) {
                tvInitParll.setText(resultVale);
                layoutInitType.setVisibility(View.VISIBLE);
            } else {
                tvInitParll.setText("");
                layoutInitType.setVisibility(View.GONE);
            }


        } else if (requestCode == REQUEST_CODE_SELECT) {
            if (data != null && resultCode == ImagePicker.RESULT_CODE_ITEMS) {
                images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                if (images != null) {
                    // The whole batch is accepted or rejected at once. For example, 2 images
                    // already chosen plus 2 new ones totals 4, so the batch is rejected and
                    // nothing is added.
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
            // The preview screen returns the full list after any deletions, so it replaces the
            // selection instead of adding to it.
            if (data != null && resultCode == ImagePicker.RESULT_CODE_BACK) {
                images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_IMAGE_ITEMS);
                if (images != null) {
                    selImageList.clear();
                    selImageList.addAll(images);
                    adapter.setImages(selImageList);
                }
            }
        } else if (requestCode == 92 && resultCode == RESULT_OK) {
            Uri uri = data.getData();
            videoPath = BitmapUtil.getPath(this, uri);
            if (videoPath != null && !videoPath.equals("")) {
                llVideo.setVisibility(View.VISIBLE);
                video.setUp(videoPath, JZVideoPlayer.SCREEN_WINDOW_NORMAL, "视频");
            }
        } else {
            // These result codes are checked only when the request code matched none of the
            // branches above. Code 222 carries a recorded video path in "data", code 223 is
            // ignored, and any other code is passed to selectPhoto.
            if (resultCode == 225) {//如果是单独拍照
                String pictrue = data.getStringExtra("data");
                if (!TextUtils.isEmpty(pictrue)) {
                    commandPhoto.showGridPhoto(pictrue);
                }
            } else {
                //录像
                if (resultCode == 222) {
                    videoPath = data.getStringExtra("data");
                    if (videoPath != null && !videoPath.equals("")) {
                        llVideo.setVisibility(View.VISIBLE);
                        video.setUp(videoPath, JZVideoPlayer.SCREEN_WINDOW_NORMAL, "视频");
                    }
                } else if (resultCode == 223) {
                } else {
                    if (null != selectPhoto) {
                        String filePath = selectPhoto.getPhotoResultPath(requestCode, resultCode, data);
                        if (!TextUtils.isEmpty(filePath)) {
                            commandPhoto.showGridPhoto(filePath);
                        }
                    }

                }
            }
        }
    }


    @Override
    public void onBackPressed() {
        // When backPress returns true, the player has used the press itself, so the activity is
        // not closed.
        if (JZVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        //关闭视频
        try {
            // Releases playback whenever the screen leaves the foreground, and swallows a
            // NullPointerException the same way the delete dialog does.
            JZVideoPlayer.releaseAllVideos();
        } catch (NullPointerException npe) {
        }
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
     * 提交操作
     *
     * @param view
     */
    public void report(View view) {
        EditText edText = (EditText) findViewById(R.id.ed_desO);
        des = edText.getText().toString().trim();
        // Both the description and the address are required. The type and the media are not
        // checked here.
        if (TextUtils.isEmpty(des)) {
            Toast.makeText(UpdateDangerActivity.this, "请填写异常描述！", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(tv_find_address.getText().toString().trim())) {
            Toast.makeText(UpdateDangerActivity.this, "请填写异常发生地址！", Toast.LENGTH_SHORT).show();
            return;
        }

        mDlgLogin.setCancelable(true);
        mDlgLogin.setContentView(R.layout.dialog);
        Log.i("MyTag", "==========================type=" + result);
        Button no = (Button) mDlgLogin.findViewById(R.id.dia_no);
        TextView info = (TextView) mDlgLogin.findViewById(R.id.dia_msg);
        info.setText("确定提交？");
        Button yes = (Button) mDlgLogin.findViewById(R.id.dia_yes);
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDlgLogin.dismiss();
            }
        });
        // Confirming closes the prompt first, then shows the progress dialog that the end of the
        // upload chain or an error message will close.
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDlgLogin.dismiss();

                mWeiboDialog = WeiboDialogUtils.createLoadingDialog(UpdateDangerActivity.this, "异常提交中...");

                httpText();
            }
        });
        mDlgLogin.show();

    }

    private void httpText() {
        HttpParams params = new HttpParams();
        SharedPreferences sp = getSharedPreferences("user", MODE_PRIVATE);
        String userId = sp.getString("userId", "");
        // The record id is taken from the "data2" extra. The custom type text goes along with
        // result, even when that text is empty.
        params.put("partrollId", getIntent().getStringExtra("data2"));
        params.put("userId", userId);
        params.put("customized", tvInitParll.getText().toString());
        params.put("partrollTypeId", result);
        params.put("patrollDesc", des);
        params.put("address", tv_find_address.getText().toString().trim());
        // "no".equals also handles a missing extra. Only "no" gives status 11, and anything else,
        // including null, gives 10.
        if ("no".equals(getIntent().getStringExtra("data"))) {
            params.put("patrollStatus", "11");
        } else {
            params.put("patrollStatus", "10");
        }
        IntenetRequest.getInstance().load(Loading.JSON_TEXT,this,Constant.acceptHiddenDangerUrl, params, new CallBackLinstener() {
            @Override
            public void onsuccess(String data) {
                try {
                    JSONObject json = null;
                    // The reply must hold a "header" object. Its "errormsg" value is read as the
                    // id of the record and saved for httpCommitUrl.
                    if (data.contains("header")) {
                        json = new JSONObject(data);
                        json = json.getJSONObject("header");
                    }
                    if (json != null) {
                        // This tests whether the key is present in the header's JSON text, not
                        // what its value is.
                        if (json.toString().contains("errormsg")) {
                            //返回隐患id;
                            parrId = json.getString("errormsg");
                            //提交媒体文件
                            if (selImageList.size() < 1) {
                                //图片为空
                                handler.sendEmptyMessage(4);

                            } else {
                                //图片多不为空,执行压缩,在压缩完成回调中提交图片
                                yasuoImg();
                            }
                        } else {
                            handler.sendEmptyMessage(3);
                        }
                    } else {
                        handler.sendEmptyMessage(3);
                    }
                } catch (JSONException e) {
                    handler.sendEmptyMessage(3);
                }
            }

            @Override
            public void onfail(String e) {
                // On a network failure the progress dialog is closed with no message, and the
                // media steps do not run.
                if (mWeiboDialog != null) {
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                }
            }
        });
    }

    private void yasuoImg() {
        //压缩
        String[] sourceImg = new String[selImageList.size()];
        int i = 0;
        for (ImageItem imageItem : selImageList) {
            sourceImg[i] = imageItem.path;
            i = i + 1;
        }

        Tiny.FileCompressOptions fileCompressOptions = new Tiny.FileCompressOptions();
        Tiny.getInstance().source(sourceImg).batchAsFile().withOptions(fileCompressOptions).batchCompress(new FileBatchCallback() {
            @Override
            public void callback(boolean isSuccess, String[] outfile) {
                if (isSuccess) {
                    List<File> compressFiles = new ArrayList<>();
                    // Only non-null outputs are uploaded. When compression fails or yields no
                    // files, message 4 continues the chain without images.
                    for (int i = 0; i < outfile.length; i++) {
                        if (outfile[i] != null) {
                            compressFiles.add(new File(outfile[i]));
                        }
                    }
                    if (isSuccess && compressFiles.size() > 0) {
                        httpJpg(compressFiles);
                    } else {
                        handler.sendEmptyMessage(4);
                    }
                } else {
                    //压缩失败,跳过图片继续提交
                    handler.sendEmptyMessage(4);
                }
            }
        });
    }

    /**
     * Uploads the video under index "1". The image and audio uploads use "2" and "0" against the
     * same URL.
     */
    private void httpMp4() {
        OkGo.<String>post(Constant.uploadHiddenPhotoUrl)
                .tag(this)
                .isMultipart(true)
                .params("index", "1")
                .params("file", new File(videoPath))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {

                        try {
                            JSONObject object = new JSONObject(s);
                            JSONObject headObject = null;
                            if (s.contains("header"))
                                headObject = object.getJSONObject("header");
                            // A reply without a header falls back to the failure text, so it is
                            // handled as a failed upload.
                            String record = headObject != null ? headObject.getString("errormsg") : "失败";
                            if (record.contains("失败")) {
                                ToastUtil.showLongToast("上传视频失败");
                                if (isHaveMp3) {
                                    httpMp3();
                                } else {
                                    // Whether the upload succeeds, fails or returns unparseable
                                    // JSON, the chain always moves on to the audio or the commit
                                    // step. Only a success sets getMp4Url.
                                    httpCommitUrl();
                                }
                            } else {
                                getMp4Url = record;
                                if (isHaveMp3) {
                                    httpMp3();
                                } else {
                                    httpCommitUrl();
                                }
                            }

                        } catch (JSONException e) {
                            if (isHaveMp3) {
                                httpMp3();
                            } else {
                                httpCommitUrl();
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        ToastUtil.showLongToast("上传视频失败");
                        if (isHaveMp3) {
                            httpMp3();
                        } else {
                            httpCommitUrl();
                        }
                    }
                });
    }

    /**
     * Uploads the recording at mp3Path. On every outcome it ends in httpCommitUrl, and only a
     * reply without the failure text sets getMp3Url.
     */
    private void httpMp3() {
        OkGo.<String>post(Constant.uploadHiddenPhotoUrl)
                .tag(this)
                .isMultipart(true)
                .params("index", "0")
                .params("file", new File(mp3Path))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        try {
                            JSONObject object = new JSONObject(s);
                            JSONObject headObject = null;
                            if (s.contains("header"))
                                headObject = object.getJSONObject("header");
                            String record = headObject != null ? headObject.getString("errormsg") : "失败";
                            if (record.contains("失败")) {
                                ToastUtil.showLongToast("上传录音失败");
                            } else {
                                getMp3Url = record;
                            }

                        } catch (JSONException e) {
                        }
                        httpCommitUrl();


                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        ToastUtil.showLongToast("上传录音失败");
                        httpCommitUrl();
                    }
                });
    }

    /**
     * Sends all compressed images in one multipart request, repeated under the "file" key. The
     * reply's errormsg becomes getJpgUrl, which httpCommitUrl splits.
     */
    private void httpJpg(List<File> files) {
        OkGo.<String>post(Constant.uploadHiddenPhotoUrl)
                .tag(this)
                .isMultipart(true)
                .params("index", "2")
                .addFileParams("file", files)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        try {
                            JSONObject object = new JSONObject(s);
                            JSONObject headObject = null;
                            if (s.contains("header"))
                                headObject = object.getJSONObject("header");
                            String record = headObject != null ? headObject.getString("errormsg") : "失败";
                            if (record.contains("失败")) {
                                ToastUtil.showLongToast("上传图片失败");
                            } else {
                                getJpgUrl = record;
                            }

                        } catch (JSONException e) {
                        }
                        //图片提交完成,在提交视频和录音
                        handler.sendEmptyMessage(4);

                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        ToastUtil.showLongToast("上传图片失败");
                        //图片提交完成,在提交视频和录音
                        handler.sendEmptyMessage(4);

                    }
                });
    }

    private void httpCommitUrl() {
        HttpParams params = new HttpParams();
        if (getMp4Url != null)
            params.put("partroll_mp4", getMp4Url);
        if (getMp3Url != null)
            params.put("partroll_mp3", getMp3Url);
        // The first comma-separated element is skipped, and the rest become photo names one to
        // three. For example, "x,a.jpg,b.jpg" splits into 3 parts, giving name1=a.jpg, name2=b.jpg
        // and an empty name3. Any other length sends no photo fields.
        if (getJpgUrl != null && getJpgUrl.contains(",")) {
            String temp[] = getJpgUrl.split(",");

            if (temp.length == 2) {
                //一张
                params.put("partroll_photo_name1", temp[1]);
                params.put("partroll_photo_name2", "");
                params.put("partroll_photo_name3", "");
            } else if (temp.length == 3) {
                //两张
                params.put("partroll_photo_name1", temp[1]);
                params.put("partroll_photo_name2", temp[2]);
                params.put("partroll_photo_name3", "");
            } else if (temp.length == 4) {
                //3张
                params.put("partroll_photo_name1", temp[1]);
                params.put("partroll_photo_name2", temp[2]);
                params.put("partroll_photo_name3", temp[3]);
            }
        }
        // parrId was set by httpText before any upload began, so the media are linked to that
        // record.
        params.put("partrollId", parrId);
        IntenetRequest.getInstance().load(Loading.JSON_TEXT,this,Constant.saveHeddenMediaHistoryUrl, params, new CallBackLinstener() {
            @Override
            public void onsuccess(String data) {
                try {
                    JSONObject json = new JSONObject(data);
                    json = data.contains("header") ? json.getJSONObject("header") : null;
                    // The commit counts as successful only when errormsg contains "true". Either
                    // result closes the dialogs and returns to NewHomeActivity.
                    if (json != null && json.getString("errormsg").contains("true")) {
                        ToastUtil.showLongToast("提交成功");
                    } else {
                        ToastUtil.showLongToast("提交失败");
                    }
                    //回退到首页
                    if (mWeiboDialog != null) {
                        WeiboDialogUtils.closeDialog(mWeiboDialog);
                    }
                    if (mDlgLogin.isShowing()) {
                        mDlgLogin.cancel();
                    }
                    ActivityUtil.start(UpdateDangerActivity.this, NewHomeActivity.class);
                } catch (JSONException e) {
                    // Unparseable JSON skips the navigation. Message 3 closes the progress dialog
                    // and shows the submit error instead.
                    handler.sendEmptyMessage(3);
                }
            }

            @Override
            public void onfail(String e) {
                if (mWeiboDialog != null) {
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                }
                if (mDlgLogin.isShowing()) {
                    mDlgLogin.cancel();
                }
            }
        });
    }

    /**
     * The popup is built on the first tap after the type list has loaded, and it is as wide as
     * mEditText. Taps before the list arrives do nothing.
     */
    public void show(View v) {
        if (null != sp && sp.size() > 0) {

            if (!mInitPopup) {
                mInitPopup = true;
                mListView = new ListView(this);
                mListView.setAdapter(new MyApater());
                mListView.setOnItemClickListener(this);
                int width = mEditText.getWidth();
                // The popup is focusable, so taps outside it dismiss it, and onDismiss then resets
                // mShowing.
                mPopup = new PopupWindow(mListView, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                initPopup();
            }
        }

        if (null != mPopup) {
            if (!mShowing) {
                mPopup.showAsDropDown(mEditText, 0, -5);
                down.setImageResource(R.drawable.gray_up);
                // Calling this again dims the window back to alpha 0.7, because onDismiss restored
                // it to 1.0 when the popup last closed.
                initPopup();
                mShowing = true;
            } else {
                mPopup.dismiss();
            }
        }

    }

    private void initPopup() {
        mPopup.setOutsideTouchable(true);
        // Sets the popup background to an opaque light gray given as ARGB.
        ColorDrawable cd = new ColorDrawable(0xfff0f0f0);
        mPopup.setBackgroundDrawable(cd);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.7f;
        getWindow().setAttributes(params);
        mPopup.setOnDismissListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        mEditText.setText(sp.get(position));
        // The same position picks the code from pcode, since it is the list parallel to sp.
        result = pcode.get(position);
        mPopup.dismiss();
        //选择其他异常,跳转自定义异常类型输入
        if ("其他".equals(mEditText.getText().toString())) {
            startActivityForResult(new Intent(this, InItParllTypeActivity.class), 1000);
        } else {
            tvInitParll.setText("");
            layoutInitType.setVisibility(View.GONE);
        }

    }


    @Override
    public void onDismiss() {
        mShowing = false;
        down.setImageResource(R.drawable.gray_down);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 1.0f;
        getWindow().setAttributes(params);
    }

    /**
     * adpater
     */
    class MyApater extends BaseAdapter {

        @Override
        public int getCount() {
            // sp has at least one entry here, because show only creates this adapter when the list
            // is non-empty.
            return sp.size();
        }

        @Override
        public Object getItem(int position) {
            // getView reads the names straight from sp, so getItem is never needed to fill the
            // rows.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                LayoutInflater mInflater = LayoutInflater.from(getApplicationContext());
                convertView = mInflater.inflate(R.layout.list_ob, null);

            }

            TextView item = (TextView) convertView.findViewById(R.id.item_ob);
            item.setText(sp.get(position));
            return convertView;
        }
    }

    /**
     * Compresses the video on a background thread. Success swaps videoPath for
     * MediaController.cachedFile, and the upload runs either way.
     */
    private class VideoCompressor extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // Returns whether convertVideo reported success for the current videoPath.
            return MediaController.getInstance().convertVideo(videoPath);
        }

        @Override
        protected void onPostExecute(Boolean compressed) {
            super.onPostExecute(compressed);
            if (compressed) {
                Log.e("Compression", "Compression successfully!");
                Log.e("Compressed File Path", "" + MediaController.cachedFile.getPath());
                //压缩后的视频加载
                videoPath = MediaController.cachedFile.getPath();
            }
            //提交视频文件
            httpMp4();
        }
    }

    private void showVideoDialog() {
        final Dialog bottomDialog = new Dialog(this, R.style.BottomDialog);
        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_video, null);
        bottomDialog.setCancelable(true);
        bottomDialog.setContentView(contentView);
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        // Makes the sheet span the screen width, and the gravity set below pins it to the bottom.
        layoutParams.width = getResources().getDisplayMetrics().widthPixels;
        contentView.setLayoutParams(layoutParams);
        bottomDialog.getWindow().setGravity(Gravity.BOTTOM);
        bottomDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        bottomDialog.setCancelable(true);
        bottomDialog.setCanceledOnTouchOutside(true);
        Button btn_cancle = (Button) contentView.findViewById(R.id.btn_cancle);
        Button btn_luzhi = (Button) contentView.findViewById(R.id.btn_luzhi);
        Button btn_choice = (Button) contentView.findViewById(R.id.btn_choice);
        bottomDialog.show();
        btn_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomDialog.cancel();
            }
        });
        btn_luzhi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomDialog.cancel();
                // Recording needs API 21 or higher. The recorder's result code 222 is handled in
                // onActivityResult.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    Intent intent = new Intent(UpdateDangerActivity.this, Camera2RecordActivity.class);
                    startActivityForResult(intent, 1);
                } else {
                    ToastUtil.showLongToast("Android系统5.0以下暂不支持该功能");
                }
            }
        });
        btn_choice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent getAlbum = new Intent();
                // Before KitKat the chooser uses GET_CONTENT, and from KitKat on it uses
                // OPEN_DOCUMENT with CATEGORY_OPENABLE. Both filter to video and return under
                // request 92.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                    getAlbum.setAction(Intent.ACTION_GET_CONTENT);
                    getAlbum.setType("video/*");
                } else {
                    getAlbum.setAction(Intent.ACTION_OPEN_DOCUMENT);
                    getAlbum.addCategory(Intent.CATEGORY_OPENABLE);
                    getAlbum.setType("video/*");
                }
                startActivityForResult(Intent.createChooser(getAlbum, "选择要导入的视频"), 92);
                bottomDialog.cancel();
            }
        });
    }

    private void initImagePicker() {
        // ImagePicker is a shared instance, so this setup also applies to later picker launches.
        // onViewClicked later lowers the limit to the number of free slots.
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());
        imagePicker.setShowCamera(true);                      //显示拍照按钮
        imagePicker.setCrop(false);                           //不允许裁剪
        imagePicker.setSaveRectangle(true);                  //是否按矩形区域保存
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
        // The adapter holds the same selImageList that onActivityResult changes, so setImages
        // shows those changes.
        adapter = new ImagePickerAdapter(this, selImageList, maxImgCount);
        adapter.setOnItemClickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onItemClick(View view, int position) {
        // Negative positions are ignored and do not open the preview.
        if (position < 0) {
            return;
        }
        Intent intent = new Intent(this, ImagePreviewDelActivity2.class);
        // The preview gets the adapter's current list. It returns its edited list under request
        // 101, which replaces the selection.
        intent.putExtra(ImagePicker.EXTRA_IMAGE_ITEMS, (ArrayList<ImageItem>) adapter.getImages());
        intent.putExtra(ImagePicker.EXTRA_SELECTED_IMAGE_POSITION, position);
        intent.putExtra(ImagePicker.EXTRA_FROM_ITEMS, true);
        startActivityForResult(intent, REQUEST_CODE_PREVIEW);
    }

    public class MyLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {

            m_latitude = String.valueOf(location.getLatitude());
            m_longitude = String.valueOf(location.getLongitude());

            // "4.9E-324" is the string form of Double.MIN_VALUE, and it is treated as no
            // coordinate, which leaves the field empty.
            if ("4.9E-324".equals(m_latitude)) {
                m_latitude = "";
            }
            if ("4.9E-324".equals(m_longitude)) {
                m_longitude = "";
            }
            location.getAddrStr();
            // Stopping after the first callback keeps the location to one fix, even though a
            // 60-second scan span is set.
            mLocationClient.stop();
        }
    }

}
