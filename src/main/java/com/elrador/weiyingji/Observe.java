/*
 * Lets a user file an exception report. The user picks a type from a server-fetched list, writes a
 * description and an address (filled in from a location fix or from intent extras), attaches up to
 * three photos, one video and one recording, and may choose people to notify. Submitting runs a
 * chain of steps. First a text record is saved and the id it returns is kept in parrId. Then
 * photos are compressed and uploaded, then the video is compressed and uploaded, then the audio.
 * Last, httpCommitUrl links the returned file references to that id and closes the screen. Network
 * callbacks return control through handler messages, chiefly message 4, which picks the next step
 * from videoPath and isHaveMp3.
 */
package com.elrador.weiyingji;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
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
import androidx.core.content.ContextCompat;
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
import com.elrador.constants.Variable;
import com.elrador.eventbus.RecordEnd;
import com.elrador.hibernate.InventoryTask;
import com.elrador.internet.CallBackLinstener;
import com.elrador.internet.IntenetRequest;
import com.elrador.internet.Loading;
import com.elrador.upload.CommandPhotoUtil;
import com.elrador.upload.CustomScrollGridView;
import com.elrador.upload.GridAdapter;
import com.elrador.upload.PhotoSystemOrShoot;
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
import com.lzy.okgo.request.PostRequest;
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

public class Observe extends AppCompatActivity implements AdapterView.OnItemClickListener, PopupWindow.OnDismissListener, ImagePickerAdapter.OnRecyclerViewItemClickListener   {

    /**
     * onActivityResult matches these two by request code. Several other results are matched only
     * by result code (1000, 225, 222, 223).
     */
    public static final int REQUEST_CODE_SELECT = 100;
    public static final int REQUEST_CODE_PREVIEW = 101;
    /**
     * onRequestPermissionsResult resumes the picture flow for 200 and the video flow for 300 once
     * the prompt is answered.
     */
    private static final int CAMERA_PERMISSION_REQUEST_CODE = 200;
    private static final int CAMERA_PERMISSION_REQUEST_CODE2 = 300;
    /**
     * Shared by the location, type-loading and submission steps. It is reassigned each time one of
     * them starts, so a later close acts only on the newest dialog.
     */
    private Dialog mWeiboDialog = null;


    private org.json.JSONArray jsonarray;
    /**
     * sp and pcode are parallel lists filled by handler message 2: index i holds a type's display
     * name and its code. onItemClick reads both with the same position.
     */
    private List<String> sp;// 数据源
    private List<String> pcode;// 数据源

    private EditText mEditText;
    private ListView mListView;
    private PopupWindow mPopup;
    /**
     * mInitPopup makes show build the popup only once. mShowing tracks whether the popup is on
     * screen and is reset in onDismiss.
     */
    private boolean mInitPopup;
    private boolean mShowing;
    private ImageButton down;
    /**
     * txt keeps the raw body of the type query so that handler message 2 can parse it later on the
     * handler's thread.
     */
    private String txt, txt1;
    EditText tv_find_address;
    private String des;
    /**
     * Code of the chosen type, taken from pcode in onItemClick and sent as partrollTypeId. It
     * stays null until a type is picked.
     */
    private String result;
    RelativeLayout llVideo;



    /**
     * The one limit for photos: the picker's initial limit, the adapter's size and the per-click
     * remaining count all come from it.
     */
    private int maxImgCount=3;//允许选择图片最大数

    public static final int IMAGE_ITEM_ADD = -1;
    ImageView btnAddVideo;
    MyVideo video;
    /**
     * A null videoPath means no video is attached. Handler message 4 checks it to decide whether
     * to compress and upload a video.
     */
    private String videoPath = null;
    private String mp3Path = null;
    ImageView btnAddSound, btnPlay;
    /**
     * Set by onEventMainThread when a recording with a nonzero length exists. It decides whether
     * the chain uploads audio before the final commit.
     */
    private boolean isHaveMp3 = false;

    FrameLayout layoutInitType,llMan;
    TextView tvMan;
    TextView tvInitParll;
    /**
     * Custom type text returned by InItParllTypeActivity after "其他" is chosen.
     */
    private String initParllType = "";


    private Dialog mDlgLogin;

    private PhotoSystemOrShoot selectPhoto;
    private GridAdapter gridAdapter;
    private CustomScrollGridView mGridView;
    private CommandPhotoUtil commandPhoto;


    /**
     * The Handler is built with no Looper, so it binds to the thread that constructs the activity
     * and runs handleMessage there. Network callbacks post codes to it: 0 connection failure, 1
     * type query rejected, 2 parse the types, 3 submit failed, 4 advance the upload chain, 5
     * re-run the type query, 66 only close the loading dialog.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 5:
                    getPatrollType();

                    break;
                case 0:
                    if (mWeiboDialog!=null)
                        WeiboDialogUtils.closeDialog(mWeiboDialog);
                    Toast.makeText(Observe.this, "连接服务失败！", Toast.LENGTH_LONG).show();

                    break;
                // Reached after the record is saved when there are no photos, or after the photo
                // step. With a video, compression runs first and then httpMp4. Without one, the
                // chain goes straight to the audio upload or the final commit.
                case 4:
                    if (videoPath == null) {
                        if (isHaveMp3) {
                            httpMp3();
                        } else {
                            httpCommitUrl();
                        }

                    } else {
                        new VideoCompressor().execute();
                    }

                    break;
                case 1:
                    if (mWeiboDialog!=null)
                        WeiboDialogUtils.closeDialog(mWeiboDialog);
                    Toast.makeText(Observe.this, "获取异常类型失败！", Toast.LENGTH_LONG).show();

                    break;
                case 2:
                    if (mWeiboDialog!=null)
                        WeiboDialogUtils.closeDialog(mWeiboDialog);
                    // Takes the text between the first "<res1>" and the following "</res1>" as a
                    // JSON object. The lists are recreated here, so a repeated query does not
                    // duplicate entries. A JSONException keeps whatever pairs were read before it.
                    String s = txt.split("<res1>")[1].split("</res1>")[0];
                    sp = new ArrayList<String>();
                    pcode = new ArrayList<String>();
                    JSONObject obj;
                    JSONArray array;
                    try {
                        obj = new JSONObject(s);
                        array = new JSONArray(obj.getString("patrollType"));
                        JSONObject o = null;
                        for (int i = 0; i < array.length(); i++) {
                            o = (JSONObject) array.get(i);
                            sp.add(o.getString("pname"));
                            pcode.add(o.getString("pcode"));
                        }
                    } catch (JSONException e) {

                    }


                    break;
                case 3:
                    if (mWeiboDialog!=null)
                        WeiboDialogUtils.closeDialog(mWeiboDialog);
                    Toast.makeText(Observe.this, "异常提交失败！", Toast.LENGTH_LONG).show();
                    break;
                case 66:
                    if (mWeiboDialog!=null)
                        WeiboDialogUtils.closeDialog(mWeiboDialog);

                    break;
                default:
                    break;
            }
        }

    };
    public LocationClient mLocationClient;
    private String m_latitude = "";//纬度
    private String m_longitude = "";//经度
    /**
     * Shows the loading dialog, applies the options and starts the client. The listener stops the
     * client after its first callback, so the one-minute scan span does not produce further
     * updates.
     */
    private void requestLocation() {
        mWeiboDialog= WeiboDialogUtils.createLoadingDialog(this, "加载中...");
        initLocation();
        mLocationClient.start();//开始请求位置
    }

    private void initLocation() {
        LocationClientOption option= new LocationClientOption();
        option.setScanSpan(60000);//每隔一分钟请求一次位置信息
        option.setCoorType("bd09ll");//百度经纬度坐标
        option.setIsNeedAddress(true);//获取详细信息
        mLocationClient.setLocOption(option);
    }

    /**
     * Order matters here. setContentView must come before ButterKnife.bind and findViewById.
     * initUI must come before addPlus, which attaches to mGridView. initWidget creates
     * selImageList before any click reads it. mLocationClient must exist before requestLocation
     * sets options on it. The EventBus registration is paired with the unregister in onDestroy.
     */
    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        mDlgLogin = new Dialog(this);
        mDlgLogin.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.observe);
        EventBus.getDefault().register(this);


        ButterKnife.bind(this);
        down = (ImageButton) findViewById(R.id.ob_down);

        tv_find_address = (EditText) findViewById(R.id.tv_find_address);

        mEditText = (EditText) findViewById(R.id.ed_ob_type);

        TextView title = (TextView) findViewById(R.id.tv_observe);
        title.setText(getIntent().getStringExtra("des"));
        tv_find_address.setText("");

        initUI();
        addPlus();

        initImagePicker();
        initWidget();
        mLocationClient= new LocationClient(getApplicationContext());
        mLocationClient.registerLocationListener(new MyLocationListener());
        SDKInitializer.initialize(getApplicationContext());
        requestLocation();
        // Asks for all three permissions only when each of them is currently denied. The picture
        // and video buttons check and request their own permissions again before use.
        if (ContextCompat.checkSelfPermission(Observe.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(Observe.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(Observe.this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(Observe.this, new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }
        getPatrollType();

        // With an "address" extra, the address and description come from the extras. The location
        // listener applies the same extras again so that a location fix cannot overwrite them.
        if (getIntent().getStringExtra("address")!=null){
            tv_find_address.setText(getIntent().getStringExtra("address"));

            EditText  tv_find_des = (EditText) findViewById(R.id.ed_desO);
            tv_find_des.setText(getIntent().getStringExtra("name"));
        }
        // onResume applies the shared search selection only while this flag is true, so clearing
        // it here keeps an earlier selection from being shown.
        Variable.isSearch=false;
    }

    /**
     * One target for all the bound click listeners, branching on the view id.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_addPicture:
                if (ContextCompat.checkSelfPermission(Observe.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(Observe.this, new String[]{Manifest.permission.CAMERA}, CAMERA_PERMISSION_REQUEST_CODE);
                } else {
                    // The limit is the number of slots still free. For example, with one photo
                    // already chosen, maxImgCount 3 gives a limit of 2.
                    ImagePicker.getInstance().setSelectLimit((maxImgCount - selImageList.size()));
                    Intent intent = new Intent(Observe.this, ImageGridActivity.class);
                    startActivityForResult(intent, REQUEST_CODE_SELECT);
                }
                break;
            case R.id.btn_addVideo:
                if (ContextCompat.checkSelfPermission(Observe.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED ||
                        ContextCompat.checkSelfPermission(Observe.this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(Observe.this, new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO}, CAMERA_PERMISSION_REQUEST_CODE2);
                } else {
                    showVideoDialog();
                }
                break;
            case R.id.btn_addSound:
                final RecordAudioDialogFragment fragment = RecordAudioDialogFragment.newInstance();
                fragment.show(getSupportFragmentManager(), RecordAudioDialogFragment.class.getSimpleName());
                // Cancelling only dismisses the dialog. The recording state is read back later
                // from the "sp_name_audio" preferences.
                fragment.setOnCancelListener(new RecordAudioDialogFragment.OnAudioCancelListener() {
                    @Override
                    public void onCancel() {
                        fragment.dismiss();
                    }
                });
                break;
            case R.id.btn_play:
                // Reads the path and length from the same preference keys that onEventMainThread
                // uses. A zero length means there is no recording, and a toast is shown instead of
                // playback.
                RecordingItem item = new RecordingItem();

                SharedPreferences sp = getSharedPreferences("sp_name_audio", MODE_PRIVATE);
                String path = sp.getString("audio_path", "");
                long elpased = sp.getLong("elpased", 0);
                item.setFilePath(path);
                item.setLength((int) elpased);
                if (path == null || elpased == 0) {
                    ToastUtil.showLongToast("未找到录音文件");
                    break;
                }
                PlaybackDialogFragment.newInstance(item)
                        .show(getSupportFragmentManager(), PlaybackDialogFragment.class.getSimpleName());
                break;
            // Confirming hides the video area and clears videoPath, so handler message 4 then
            // skips the video upload. Playback is released, and a NullPointerException from the
            // player is ignored.
            case R.id.iv_delte_video:
                final AlertDialog isDelete = new AlertDialog.Builder(this).create();
                isDelete.setTitle("退出提示");
                isDelete.setMessage("确定要删除视频吗？");
                isDelete.setButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        llVideo.setVisibility(View.GONE);
                        videoPath = null;
                        try {
                            JZVideoPlayer.releaseAllVideos();
                        } catch (NullPointerException e) {
                            ;
                        }
                        isDelete.cancel();
                    }
                });
                isDelete.setButton2("取消", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        isDelete.cancel();
                    }
                });

                isDelete.show();
                break;
            // Sends the org id twice: as the plain extra "data" and inside a serialized
            // InventoryTask under "inventoryTask". The chosen people come back in onActivityResult
            // with request 158 and result 222.
            case R.id.ll_man:
                InventoryTask inventoryTask = new InventoryTask();

                SharedPreferences share = getSharedPreferences("user", MODE_PRIVATE);//获取Preferences对象
                inventoryTask.setOrgId(share.getString("orgId", ""));//获取组织ID

                Intent intent = new Intent(this, SelectManByRoleActivity.class);
                intent.putExtra("data", inventoryTask.getOrgId());
                Bundle bundle = new Bundle();
                bundle.putSerializable("data", inventoryTask);
                intent.putExtra("inventoryTask", bundle);
                startActivityForResult(intent, 158);
                break;
        }
    }

    /**
     * Continues what the click asked for once the prompt is answered: code 200 opens the image
     * grid with the remaining limit, and code 300 opens the video dialog. Only the first grant
     * result is checked, even though code 300 requests both camera and audio.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == CAMERA_PERMISSION_REQUEST_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                ImagePicker.getInstance().setSelectLimit((maxImgCount - selImageList.size()));
                Intent intent = new Intent(Observe.this, ImageGridActivity.class);
                startActivityForResult(intent, REQUEST_CODE_SELECT);
            } else {
                Toast.makeText(Observe.this, "相机权限被拒绝，无法拍照", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == CAMERA_PERMISSION_REQUEST_CODE2) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                showVideoDialog();
            } else {
                Toast.makeText(Observe.this, "权限被拒绝，无法录制视频", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Delivered on the main thread by EventBus. It rereads the recording preferences, then updates
     * isHaveMp3, mp3Path and whether the play button is visible.
     */
    @SuppressWarnings("unused")
    public void onEventMainThread(RecordEnd event) {
        SharedPreferences sp = getSharedPreferences("sp_name_audio", MODE_PRIVATE);
        String path = sp.getString("audio_path", "");
        long elpased = sp.getLong("elpased", 0);
        if (path != null && elpased != 0) {
            isHaveMp3 = true;
            mp3Path = path;
            btnPlay.setVisibility(View.VISIBLE);
        } else {
            isHaveMp3 = false;
            btnPlay.setVisibility(View.GONE);
        }

    }

    private void initUI() {

        mGridView = (CustomScrollGridView) findViewById(R.id.gv_ob);

    }

    /**
     * The PhotoSystemOrShoot subclass starts its intents from this activity, so their results
     * arrive in onActivityResult. There, result 225 and any leftover results are passed on to
     * commandPhoto.
     */
    private void addPlus() {
        gridAdapter = new GridAdapter(this, 3);
        mGridView.setAdapter(gridAdapter);
        selectPhoto = new PhotoSystemOrShoot(this) {

            @Override
            public void onStartActivityForResult(Intent intent, int requestCode) {
                Observe.this.startActivityForResult(intent, requestCode);
            }
        };
        commandPhoto = new CommandPhotoUtil(this, mGridView, gridAdapter, selectPhoto);

    }

    /**
     * Comma-prefixed, de-duplicated user ids such as ",3,5", sent as majorCustomers only when not
     * empty.
     */
    private String userLst = "";

    /**
     * Rebuilds userLst and the names shown from the shared search list. For ids 3, 5, 3: "," lacks
     * ",3," so userLst becomes ",3"; ",3," lacks ",5," so it becomes ",3,5"; ",3,5," contains
     * ",3," so the second 3 and its name are skipped.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (Variable.isSearch == true) {
            String str="";
            userLst = "";
            for (int i = 0; i < Variable.userlstBySearch.size(); i++) {
                if (!(userLst + ",").contains("," + Variable.userlstBySearch.get(i).getUserId() + ",")) {
                    userLst += "," + Variable.userlstBySearch.get(i).getUserId();
                    str += Variable.userlstBySearch.get(i).getUserName() + " ";
                }
            }
            tvMan.setText(str);
        }

    }

    ArrayList<ImageItem> images = null;
    private ArrayList<ImageItem> selImageList; //当前选择的所有图片
    /**
     * Result 1000 is checked first, whatever the request code. After that, results are matched by
     * request code for the picker, the preview and the chooser, then by result code.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String str="";
        if (resultCode == 1000) {
            initParllType = data.getStringExtra("data");
            if (initParllType != null) {
                tvInitParll.setText(initParllType);
                layoutInitType.setVisibility(View.VISIBLE);
            } else {
                tvInitParll.setText("");
                layoutInitType.setVisibility(View.GONE);
            }
        } else {

            if (requestCode == REQUEST_CODE_SELECT) {
                if (data != null && resultCode == ImagePicker.RESULT_CODE_ITEMS) {
                    images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                    if (images != null) {
                        // The sum must stay below 4, so at most three photos in total. For
                        // example, 2 held plus 2 new gives 4, and the whole new batch is rejected
                        // with a toast.
                        if (selImageList.size() + images.size() < 4) {
                            recyclerView.setVisibility(View.VISIBLE);

                            selImageList.addAll(images);
                            adapter.setImages(selImageList);
                        } else {
                            ToastUtil.showLongToast("最多选择3张图片");
                        }
                    }
                }
            }else if (requestCode == REQUEST_CODE_PREVIEW) {
                if (data != null && resultCode == ImagePicker.RESULT_CODE_BACK) {
                    images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_IMAGE_ITEMS);
                    if (images != null) {

                        // The preview returns the full list left after deletions, so it replaces
                        // selImageList rather than being appended.
                        selImageList.clear();

                        selImageList.addAll(images);
                        adapter.setImages(selImageList);
                    }
                }
            }else if (requestCode == 92 && resultCode == RESULT_OK) {
                Uri uri = data.getData();
                videoPath = BitmapUtil.getPath(this, uri);
                if (videoPath != null && !videoPath.equals("")) {
                    llVideo.setVisibility(View.VISIBLE);
                    video.setUp(videoPath, 0, "视频");
                }
            } else if (resultCode == 225) {
                String fliePath = data.getStringExtra("data");
                if (!TextUtils.isEmpty(fliePath)) {
                    commandPhoto.showGridPhoto(fliePath);
                }
            } else if (resultCode == 222) {
                if (requestCode == 158) {
                    Bundle b=data.getBundleExtra("data");
                    InventoryTask mtner=(InventoryTask) b.getSerializable("data");

                    userLst="";
                    for (int i = 0; i < mtner.getUserList().size(); i++) {
                        if (!(userLst + ",").contains("," + mtner.getUserList().get(i).getUserId() + ",")) {
                            userLst += "," + mtner.getUserList().get(i).getUserId();
                            str+=mtner.getUserList().get(i).getUserName()+" ";
                        }
                    }
                    tvMan.setText(str);
                }else {
                    videoPath = data.getStringExtra("data");
                    if (videoPath != null && !videoPath.equals("")) {
                        llVideo.setVisibility(View.VISIBLE);
                        video.setUp(videoPath, 0, "视频");
                    }
                }

            } else if (resultCode != 223) {
                if (selectPhoto != null) {
                    String filePath = selectPhoto.getPhotoResultPath(requestCode, resultCode, data);
                    if (!TextUtils.isEmpty(filePath)) {
                        commandPhoto.showGridPhoto(filePath);
                    }

                }

            }
        }

    }

    @Override
    public void onBackPressed() {
        // When the player handles the back press it returns true, and the activity stays open.
        if (JZVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops playback whenever the screen leaves the foreground. A NullPointerException from
        // the player is ignored.
        try {
            JZVideoPlayer.releaseAllVideos();
        } catch (NullPointerException e) {
            ;
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void back(View view) {
        this.finish();
    }

    /**
     * Checks in order: a type must be chosen (the "请选择" placeholder counts as none), then a
     * description, then an address. Only then does the confirm dialog appear. Its yes button picks
     * the save path: with an "address" extra, httpCheck2 with the code and name extras; otherwise
     * httpText.
     */
    public void report(View view) {
        EditText ed_des = (EditText) findViewById(R.id.ed_desO);
        if ("请选择".equals(mEditText.getText().toString()) || mEditText.getText().toString().isEmpty()) {
            ToastUtil.showLongToast("请选择异常类型");
        } else {
            des = ed_des.getText().toString().trim();
            if (TextUtils.isEmpty(des)) {
                Toast.makeText(Observe.this, "请填写异常描述！", Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(tv_find_address.getText().toString().trim())) {
                Toast.makeText(Observe.this, "请填写异常发生地址！", Toast.LENGTH_SHORT).show();
            } else {
                mDlgLogin.setCancelable(true);
                mDlgLogin.setContentView(R.layout.dialog);
                Button no = (Button) mDlgLogin.findViewById(R.id.dia_no);
                TextView msg = (TextView) mDlgLogin.findViewById(R.id.dia_msg);
                msg.setText("确定提交异常？");
                Button yes = (Button) mDlgLogin.findViewById(R.id.dia_yes);
                no.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        mDlgLogin.dismiss();
                    }
                });
                yes.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        mDlgLogin.dismiss();

                        mWeiboDialog= WeiboDialogUtils.createLoadingDialog(Observe.this, "异常提交中...");//异常提交中...
                        if (getIntent().getStringExtra("address")!=null){
                            httpCheck2(getIntent().getStringExtra("code"), getIntent().getStringExtra("name"));
                        }else {
                            httpText();
                        }

                    }
                });

                mDlgLogin.show();
            }

        }

    }
    /**
     * Id returned in the header's errormsg by the record save. httpCommitUrl sends it as
     * partrollId to attach the media.
     */
    private String parrId=null;
    /**
     * Saves a patrol record with status 2, then passes the body's "data" value to httpText2 as
     * keepWatchId. A JSONException posts message 3.
     */
    private void httpCheck2(String code, String name) {
        SharedPreferences share = getSharedPreferences("user", MODE_PRIVATE);
        String loginName = share.getString("loginName", "");
        String orgId = share.getString("orgId", "");

        HttpParams params = new HttpParams();
        params.put("creator", loginName);
        params.put("partrollId", code);
        params.put("partrollName", name);
        params.put("partrollStatus", 2);
        params.put("orgId", orgId);

        IntenetRequest.getInstance().load(Loading.JSON_TEXT, Observe.this, Constant.saveKeepWatchUrl, params, new CallBackLinstener() {
            @Override
            public void onsuccess(String body) {
                try {
                    JSONObject obj = new JSONObject(body);
                    if (body.contains("data")) {
                        httpText2(obj.getString("data"));
                    }
                } catch (JSONException e) {
                    handler.sendEmptyMessage(3);
                }
            }

            @Override
            public void onfail(String body) {
                if (mWeiboDialog!=null)
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
            }
        });
    }

    /**
     * Same fields as httpText, but with isOrKeepWatch "1" and the given keepWatchId. A body
     * containing "false", or a failed request, leads to httpCheck, which records the patrol with
     * status 1. Otherwise the header's errormsg becomes parrId and the chain continues to photos
     * or to message 4.
     */
    private void httpText2(String keepWatchId) {
        HttpParams params = new HttpParams();
        SharedPreferences share = Observe.this.getSharedPreferences("user", Context.MODE_PRIVATE);//获取Preferences对象
        String userId =share.getString("userId","");//获取用户ID
        String orgId =share.getString("orgId","");
        params.put("orgId", orgId);
        params.put("userId", userId);
        params.put("customized", tvInitParll.getText().toString());
        params.put("partrollTypeId", result);
        params.put("patrollDesc", des);
        params.put("address", tv_find_address.getText().toString().trim());
        params.put("longitude", m_longitude);
        params.put("laititude", m_latitude);

        params.put("isOrKeepWatch", "1");
        params.put("keepWatchId", keepWatchId);

        if (!userLst.isEmpty()) {
            params.put("majorCustomers", userLst);

        }


        IntenetRequest.getInstance().load(Loading.JSON_TEXT, Observe.this, Constant.SaveHiddenDangerUrl, params, new CallBackLinstener() {
            @Override
            public void onsuccess(String body) {

                if (body.contains("false")) {
                    httpCheck();
                } else {
                    if (body.contains("header")) {
                        try {
                            JSONObject obj = new JSONObject(body);
                            JSONObject heade = obj.getJSONObject("header");
                            if (heade.toString().contains("errormsg")) {
                                String errormsg = heade.getString("errormsg");
                                parrId = errormsg;
                                if (selImageList.size() < 1) {//没有图片
                                    handler.sendEmptyMessage(4);
                                } else {
                                    yasuoImg();
                                }
                            }
                        } catch (JSONException e) {
                            handler.sendEmptyMessage(3);
                        }
                    }
                }
            }


            @Override
            public void onfail(String body) {
                if (mWeiboDialog!=null)
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                httpCheck();
            }
        });
    }
    /**
     * Both outcomes only close the loading dialog, which ends this submission.
     */
    private void httpCheck() {
        SharedPreferences share = getSharedPreferences("user", MODE_PRIVATE);
        String loginName = share.getString("loginName", "");
        String orgId = share.getString("orgId", "");

        HttpParams params = new HttpParams();
        params.put("creator", loginName);
        params.put("partrollId", getIntent().getStringExtra("code"));
        params.put("partrollName", getIntent().getStringExtra("name"));
        params.put("partrollStatus", 1);
        params.put("orgId", orgId);

        IntenetRequest.getInstance().load(Loading.JSON_TEXT, Observe.this, Constant.saveKeepWatchUrl, params, new CallBackLinstener() {
            @Override
            public void onsuccess(String body) {
                if (mWeiboDialog!=null)
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
            }

            @Override
            public void onfail(String body) {
                if (mWeiboDialog!=null)
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
            }
        });
    }
    /**
     * The query counts as successful only when the text between the first "<res>" and the next
     * "</res" is "0". For example, a body holding "<res>0</res>" posts 2, and any other body posts
     * 1. A network failure posts 0.
     */
    private void getPatrollType() {
        SharedPreferences share=getSharedPreferences("user", MODE_PRIVATE);
        String userId = share.getString("userId", "");

        HttpParams params = new HttpParams();
        params.put("serialIn", BizSeqForServiceUtil.getNextSeq());
        params.put("userId", userId);

        IntenetRequest.getInstance().load(Loading.JSON_TEXT, Observe.this, Constant.queryPatrollTypeUrl, params, new CallBackLinstener() {
            @Override
            public void onsuccess(String body) {
                txt = body;

                if (txt.split("<res>").length > 1 && (txt.split("<res>")[1].split("</res")[0]).equals("0")) {

                    handler.sendEmptyMessage(2);
                } else {
                    handler.sendEmptyMessage(1);


                }
            }

            @Override
            public void onfail(String body) {
                handler.sendEmptyMessage(0);
            }
        });
    }
    /**
     * Filled by the upload callbacks from the header's errormsg. A null value means that upload
     * did not succeed, and httpCommitUrl then leaves out its key.
     */
    private String getMp4Url = null;//视频
    private String getMp3Url = null;//声音
    private String getJpgUrl = null;//图片
    /**
     * Uploads the video with index "1". Audio uses "0" and photos use "2" on the same endpoint.
     */
    private void httpMp4() {
        PostRequest request = OkGo.post(Constant.uploadHiddenPhotoUrl).tag(this)
                .isMultipart(true)       // 强制使用 multipart/form-data 表单上传
                .params("index", "1")
                .params("file", new File(videoPath));
        request.execute(new okgo_Callbakc3());
    }

    private void httpMp3() {

        PostRequest request = OkGo.post(Constant.uploadHiddenPhotoUrl).tag(this)
                .isMultipart(true)       // 强制使用 multipart/form-data 表单上传
                .params("index", "0")
                .params("file", new File(mp3Path));
        request.execute(new okgo_Callbakc4());

    }

    /**
     * Final step of the chain. It sends whatever file references were collected, plus parrId.
     */
    private void httpCommitUrl() {
        HttpParams params = new HttpParams();
        if (getMp4Url != null) {
            params.put("partroll_mp4", getMp4Url);
        }
        if (getMp3Url != null) {
            params.put("partroll_mp3", getMp3Url);
        }

        if (getJpgUrl != null) {

            // The first split element is skipped. For example, ",a.jpg,b.jpg" gives ["", "a.jpg",
            // "b.jpg"], length 3, so name1 is a.jpg, name2 is b.jpg and name3 is empty. A string
            // with no comma, or with more than three commas, sends no photo names.
            if (getJpgUrl.contains(",")) {

                String[] s = getJpgUrl.split(",");
                switch (s.length) {
                    case 2:
                        params.put("partroll_photo_name1", s[1]);
                        params.put("partroll_photo_name2", "");
                        params.put("partroll_photo_name3", "");

                        break;
                    case 3:
                        params.put("partroll_photo_name1", s[1]);
                        params.put("partroll_photo_name2", s[2]);
                        params.put("partroll_photo_name3", "");

                        break;
                    case 4:
                        params.put("partroll_photo_name1", s[1]);
                        params.put("partroll_photo_name2", s[2]);
                        params.put("partroll_photo_name3", s[3]);

                        break;
                }
            }
        }
        params.put("partrollId", parrId);


        // A header errormsg containing "true" shows the success toast. In either case the dialog
        // closes and the activity finishes. A failed request only closes the dialog and leaves the
        // screen open.
        IntenetRequest.getInstance().load(Loading.JSON_TEXT, Observe.this, Constant.saveHeddenMediaUrl, params, new CallBackLinstener() {
            @Override
            public void onsuccess(String body) {


                try {
                    JSONObject obj = new JSONObject(body);
                    JSONObject heade = null;
                    if (body.contains("header")) {
                        heade = obj.getJSONObject("header");
                    }
                    String errormsg = heade != null ? heade.getString("errormsg") : "";


                    if (errormsg.contains("true")) {
                        ToastUtil.showLongToast("异常提交成功");

                    } else {
                        ToastUtil.showLongToast("异常提交失败");


                    }
                    if (mWeiboDialog!=null)
                        WeiboDialogUtils.closeDialog(mWeiboDialog);

                    finish();
                } catch (JSONException e) {
                    if (mWeiboDialog!=null)
                        WeiboDialogUtils.closeDialog(mWeiboDialog);
                    ToastUtil.showLongToast("异常提交失败");
                    finish();
                }


            }

            @Override
            public void onfail(String body) {
                if (mWeiboDialog!=null)
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
            }
        });

    }

    /**
     * A missing header defaults to "失败", and any errormsg containing "失败" counts as a failed
     * upload. Otherwise errormsg is kept as the video reference. Every outcome moves on to the
     * audio upload when isHaveMp3 is set, or else to the final commit.
     */
    private class okgo_Callbakc3 extends StringCallback {// 视频上传

        @Override
        public void onSuccess(String s, Call call, Response response) {
            JSONObject obj;
            try {
                obj = new JSONObject(s);
                JSONObject heade = null;
                if (s.contains("header")) {
                    heade = obj.getJSONObject("header");
                }
                String errormsg = heade != null ? heade.getString("errormsg") : "失败";
                if (errormsg.contains("失败")) {
                    ToastUtil.showLongToast("上传视频失败");
                    if (isHaveMp3) {
                        httpMp3();
                    } else {
                        httpCommitUrl();
                    }
                } else {
                    getMp4Url = errormsg;
                    if (isHaveMp3) {
                        httpMp3();
                    } else {
                        httpCommitUrl();
                    }


                }
            } catch (JSONException e) {
                ToastUtil.showLongToast("上传视频失败");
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
    }

    /**
     * Uses the same success rule as the video callback. The final commit follows every outcome,
     * including a parse error.
     */
    private class okgo_Callbakc4 extends StringCallback {// 音频上传

        @Override
        public void onSuccess(String s, Call call, Response response) {
            JSONObject obj;
            try {
                obj = new JSONObject(s);
                JSONObject heade = null;
                if (s.contains("header")) {
                    heade = obj.getJSONObject("header");
                }
                String errormsg = heade != null ? heade.getString("errormsg") : "失败";
                if (errormsg.contains("失败")) {
                    ToastUtil.showLongToast("上传录音失败");
                } else {
                    getMp3Url = errormsg;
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
    }


    /**
     * Saves the text record with isOrKeepWatch "2" and an empty keepWatchId. The header's errormsg
     * becomes parrId. With no photos, message 4 continues the chain; otherwise the photos are
     * compressed first. A JSONException posts message 3.
     */
    private void httpText() {
        HttpParams params = new HttpParams();
        SharedPreferences share = Observe.this.getSharedPreferences("user", Context.MODE_PRIVATE);//获取Preferences对象
        String userId =share.getString("userId","");//获取用户ID
        String orgId =share.getString("orgId","");
        params.put("orgId", orgId);
        params.put("userId", userId);
        params.put("customized", tvInitParll.getText().toString());
        params.put("partrollTypeId", result);

        params.put("patrollDesc", des);
        params.put("address", tv_find_address.getText().toString().trim());
        params.put("longitude", m_longitude);
        params.put("laititude", m_latitude);

        params.put("isOrKeepWatch", "2");
        params.put("keepWatchId", "");

        if (!userLst.isEmpty()) {
            params.put("majorCustomers", userLst);

        }


        IntenetRequest.getInstance().load(Loading.JSON_TEXT, Observe.this, Constant.SaveHiddenDangerUrl, params, new CallBackLinstener() {
            @Override
            public void onsuccess(String body) {
                if (body.contains("header")) {
                    try {
                        JSONObject obj = new JSONObject(body);
                        JSONObject heade = obj.getJSONObject("header");
                        if (heade.toString().contains("errormsg")) {
                            String errormsg = heade.getString("errormsg");

                            parrId = errormsg;
                            if (selImageList.size() < 1) {//没有图片
                                handler.sendEmptyMessage(4);
                            } else {
                                yasuoImg();
                            }
                        }
                    } catch (JSONException e) {
                        handler.sendEmptyMessage(3);
                    }
                }
            }


            @Override
            public void onfail(String body) {
                if (mWeiboDialog!=null)
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
            }
        });


    }

    /**
     * Compresses the selected paths in order and drops null outputs. If compression fails or
     * yields no files, message 4 continues the chain without photos.
     */
    private void yasuoImg() {

        String[] s = new String[selImageList.size()];
        for (int i = 0; i < selImageList.size(); i++) {
            s[i]=selImageList.get(i).path;
        }

        Tiny.FileCompressOptions options = new Tiny.FileCompressOptions();
        Tiny.getInstance().source(s).batchAsFile().withOptions(options).batchCompress(new FileBatchCallback() {
            @Override
            public void callback(boolean isSuccess, String[] outfile) {
                if (isSuccess == true) {
                    List<File> list = new ArrayList<>();
                    for (int i = 0; i < outfile.length; i++) {
                        if (outfile[i]!=null)
                            list.add(new File(outfile[i]));
                    }
                    if (isSuccess == true && list.size() > 0) {
                        httpJpg(list);

                    } else {
                        handler.sendEmptyMessage(4);

                    }

                } else {
                    handler.sendEmptyMessage(4);
                }

            }
        });


    }

    /**
     * Sends all the compressed files in one multipart request under "file", with index "2".
     */
    private void httpJpg(List<File> files) {
        PostRequest request = OkGo.post(Constant.uploadHiddenPhotoUrl).tag(this)
                .isMultipart(true)       // 强制使用 multipart/form-data 表单上传
                .params("index", "2");
        request.addFileParams("file", files);
        request.execute(new okgo_Callbakc5());

    }

    /**
     * Stores the photo reference when the upload succeeds. It posts message 4 in every case, so
     * the video and audio steps still run.
     */
    private class okgo_Callbakc5 extends StringCallback {// 图片上传

        @Override
        public void onSuccess(String s, Call call, Response response) {

            JSONObject obj;
            try {
                obj = new JSONObject(s);
                JSONObject heade = null;
                if (s.contains("header")) {
                    heade = obj.getJSONObject("header");
                }
                String errormsg = heade != null ? heade.getString("errormsg") : "失败";
                if (errormsg.contains("失败")) {
                    ToastUtil.showLongToast("上传图片失败");
                } else {
                    getJpgUrl = errormsg;
                }

            } catch (JSONException e) {

            }
            handler.sendEmptyMessage(4);

        }

        @Override
        public void onError(Call call, Response response, Exception e) {
            super.onError(call, response, e);
            ToastUtil.showLongToast("上传图片失败");
            handler.sendEmptyMessage(4);
        }
    }

    /**
     * Draws the type names from sp. getItem returns null, so callers index sp by position
     * directly.
     */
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
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.list_ob, null);
            }
            TextView tv = (TextView) convertView.findViewById(R.id.item_ob);
            tv.setText(sp.get(position));

            return convertView;
        }

    }

    public void show(View view) {

        // Built only once, after the types have loaded, with the popup as wide as the type field.
        if (sp != null && sp.size() > 0 && !mInitPopup) {
            mInitPopup = true;
            mListView = new ListView(this);
            mListView.setAdapter(new MyApater());// 设置ListView适配器
            mListView.setOnItemClickListener(this);// 设置ListView单击事件监听

            int width = mEditText.getWidth();
            mPopup = new PopupWindow(mListView, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            initPopup();
        }

        if (mPopup != null) {
            // Tapping while the popup is open dismisses it. onDismiss then resets mShowing, the
            // arrow and the window alpha.
            if (!mShowing) {
                mPopup.showAsDropDown(mEditText, 0, -5);
                down.setImageResource(R.drawable.gray_up);
                // Run again on every show because onDismiss restores alpha to 1.0, so the window
                // must be dimmed again each time.
                initPopup();
                mShowing = true;

            } else {
                mPopup.dismiss();
            }
        }

    }

    /**
     * Sets outside-touch dismissal and a background, dims the window to 0.7 alpha, and registers
     * onDismiss.
     */
    private void initPopup() {
        // 设置触摸外面时消失
        mPopup.setOutsideTouchable(true);
        // 设置点击返回键消失
        ColorDrawable cd = new ColorDrawable(0xfff0f0f0);
        mPopup.setBackgroundDrawable(cd);
        WindowManager.LayoutParams wl = getWindow().getAttributes();
        wl.alpha = 0.7f;// 设置透明度
        getWindow().setAttributes(wl);
        mPopup.setOnDismissListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Name and code come from the same position in the parallel lists. "其他" opens the
        // custom-type screen, whose reply is read when the result code is 1000. Any other type
        // clears the custom text.
        mEditText.setText(sp.get(position));// 为输入框设置数据
        result = pcode.get(position);
        // 关闭PopupWindow
        mPopup.dismiss();
        if ("其他".equals(mEditText.getText().toString())) {
            Intent intent = new Intent(Observe.this, InItParllTypeActivity.class);
            startActivityForResult(intent, 1000);
        } else {
            tvInitParll.setText("");
            layoutInitType.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDismiss() {
        mShowing = false;
        down.setImageResource(R.drawable.gray_down);
        WindowManager.LayoutParams wl = getWindow().getAttributes();
        wl.alpha = 1.0f;// 设置透明度
        getWindow().setAttributes(wl);
    }

    /**
     * Opens a full-width bottom sheet with three actions: record (request 1, its path returned
     * with result 222), choose a file (request 92), or cancel.
     */
    private void showVideoDialog() {
        //1、使用Dialog、设置style
        final Dialog dialog = new Dialog(Observe.this, R.style.BottomDialog);
        //2、设置布局
        View contentView = LayoutInflater.from(Observe.this).inflate(R.layout.dialog_video, null);
        dialog.setCancelable(true);
        dialog.setContentView(contentView);
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        layoutParams.width = getResources().getDisplayMetrics().widthPixels;
        contentView.setLayoutParams(layoutParams);

        //3、设置Window属性
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        //4、设置属性
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        //5、对布局中的组件操作
        Button cancle = (Button) contentView.findViewById(R.id.btn_cancle);
        Button luzhi = (Button) contentView.findViewById(R.id.btn_luzhi);
        Button xuanze = (Button) contentView.findViewById(R.id.btn_choice);
        dialog.show();


        //6、相关点击事件
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        luzhi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.cancel();
                // Recording uses Camera2RecordActivity, so it is offered only on LOLLIPOP and
                // later.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    Intent intent = new Intent(Observe.this, Camera2RecordActivity.class);
                    startActivityForResult(intent, 1);
                } else {
                    ToastUtil.showLongToast("Android系统5.0以下暂不支持该功能");
                }
            }
        });
        xuanze.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // GET_CONTENT is used below KITKAT, and OPEN_DOCUMENT with the openable category
                // on later versions.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    intent.setType("video/*");
                } else {
                    intent.setAction(Intent.ACTION_OPEN_DOCUMENT);
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    intent.setType("video/*");
                }
                startActivityForResult(Intent.createChooser(intent, "选择要导入的视频"), 92);
                dialog.cancel();
            }
        });

    }

    /**
     * Configures the shared ImagePicker singleton once. The picture button later lowers the
     * selection limit to the number of slots still free.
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

    private RecyclerView recyclerView;

    private ImagePickerAdapter adapter;

   

    /**
     * Creates selImageList, which the adapter and the upload chain both use, and shows it as a
     * horizontal list.
     */
    private void initWidget() {
        //初始化显示的列表

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        selImageList = new ArrayList<>();
        adapter = new ImagePickerAdapter(this, selImageList, maxImgCount);
        adapter.setOnItemClickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Negative positions are ignored. The preview screen gets the current images, and its
     * REQUEST_CODE_PREVIEW result replaces selImageList.
     */
    @Override
    public void onItemClick(View view, int position) {

        if (position < 0) return;
        Intent intentPreview = new Intent(this, ImagePreviewDelActivity2.class);
        intentPreview.putExtra(ImagePicker.EXTRA_IMAGE_ITEMS, (ArrayList<ImageItem>) adapter.getImages());
        intentPreview.putExtra(ImagePicker.EXTRA_SELECTED_IMAGE_POSITION, position);
        intentPreview.putExtra(ImagePicker.EXTRA_FROM_ITEMS,true);
        startActivityForResult(intentPreview, REQUEST_CODE_PREVIEW);
    }

    /**
     * convertVideo runs off the main thread. On success videoPath switches to
     * MediaController.cachedFile; on failure the original file is kept. httpMp4 runs in both
     * cases.
     */
    private class VideoCompressor extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            return MediaController.getInstance().convertVideo(videoPath);
        }

        @Override
        protected void onPostExecute(Boolean compressed) {
            super.onPostExecute(compressed);
            if (compressed) {
                Log.e("Compression", "Compression successfully!");
                Log.e("Compressed File Path", "" + MediaController.cachedFile.getPath());
                videoPath = MediaController.cachedFile.getPath();
                httpMp4();
            } else {
                Log.e("Compression", "Compression failed!");
                httpMp4();
            }
        }
    }
    /**
     * "4.9E-324" is the string form of Double.MIN_VALUE; such a reading is replaced with an empty
     * string. The reported address fills the field unless an "address" extra overrides it. The
     * client is stopped after this first callback.
     */
    public class MyLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation bdLocation) {

            m_latitude = String.valueOf(bdLocation.getLatitude());
            m_longitude = String.valueOf(bdLocation.getLongitude());

            if (m_latitude.equals("4.9E-324")) {
                m_latitude = "";
            }
            if (m_longitude.equals("4.9E-324")) {
                m_longitude = "";
            }
            String address=bdLocation.getAddrStr();
            if (address!=null){
                tv_find_address.setText(address);
            }
            if (getIntent().getStringExtra("address")!=null){
                tv_find_address.setText(getIntent().getStringExtra("address"));

                EditText  tv_find_des = (EditText) findViewById(R.id.ed_desO);
                tv_find_des.setText(getIntent().getStringExtra("name"));
            }
            mLocationClient.stop();
        }
    }

}
