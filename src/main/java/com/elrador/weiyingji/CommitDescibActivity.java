/*
 * Screen where a user writes a description, attaches up to three photos and one video, and submits
 * them. Photos come from the picker into selImageList and show in the horizontal recyclerView. A
 * video comes from recording or the system chooser and is held as videoPath. On submit,
 * onViewClicked checks the text, shows a loading dialog and runs a chain: compress and upload the
 * photos, then compress and upload the video, then post the form, with each step calling the next
 * from its callback even after a failure. The intent extra flag picks which endpoint the form goes
 * to and which result code the activity finishes with.
 */
package com.elrador.weiyingji;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import cn.jzvd.JZVideoPlayer;

import com.elrador.adapter.ImagePickerAdapter;
import com.elrador.constants.Constant;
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

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提交描述
 */
public class CommitDescibActivity extends AppCompatActivity implements ImagePickerAdapter.OnRecyclerViewItemClickListener {

    /**
     * edContent and the other package-private view fields are filled by the generated ViewBinder
     * during ButterKnife.bind in onCreate, and they stay null before that call.
     */
    EditText edContent;
    Button btnCommit;
    /**
     * Created in initWidget and shared with the preview adapter; it is the only list that yasuoImg
     * compresses and uploads.
     */
    private ArrayList<ImageItem> selImageList;                  //当前选择的所有图片
    /**
     * Cap on photos: the picker limit is set to this value minus the current count, and
     * onActivityResult refuses a batch whose total would exceed three.
     */
    private int maxImgCount = 3;                                    //允许选择图片最大数
    public static final int REQUEST_CODE_SELECT = 100;          //选择拍照
    public static final int REQUEST_CODE_PREVIEW = 101;          //预览
    CustomScrollGridView mGridView;
    ImageView btnAddVideo;
    MyVideo video;
    RelativeLayout llVideo;
    ImageView ivDelteVideo;
    /**
     * Local path of the attached video, or null when there is none. It is set from the chooser,
     * from the recorder result or from the compressed copy, and it is cleared by the delete
     * dialog. A null value makes the upload chain skip straight to the form post.
     */
    private String videoPath = null;
    private GridAdapter gridAdapter;
    /**
     * Loading dialog opened on submit; only the callbacks in httpUpload and httpComplete close it.
     */
    private Dialog mWeiboDialog = null;

    /**
     * Read from the intent extra "id" and posted as yanganId by both form requests.
     */
    private String yanId = "";
    /**
     * These two fields are set from the errormsg of the video and photo upload responses; a null
     * value leaves the matching form field out.
     */
    private String getMp4Url = null;
    private String getJpgUrl = null;
    private RecyclerView recyclerView;
    private ImagePickerAdapter adapter;

    /**
     * Intent extra that steers the submit: "0" posts through httpUpload, and any other value posts
     * through httpComplete with this value sent as dataState. "2" skips the empty-description
     * check, and "3" shows a tips dialog after a successful post.
     */
    String flag = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commit_descib);
        // Must run before addPlus, which hands mGridView to GridAdapter and CommandPhotoUtil.
        ButterKnife.bind(this);
        yanId = getIntent().getStringExtra("id");
        flag = getIntent().getStringExtra("flag");
        addPlus();//拍照或相册选择
        initImagePicker();
        // initWidget creates selImageList, which the picture button and the submit both read.
        initWidget();

        btnAddVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showVideoDialog();
            }
        });

        findViewById(R.id.btn_addPicture).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Narrows the shared picker singleton to the remaining slots, e.g. with 1 photo
                // selected the picker allows 3 - 1 = 2 more.
                ImagePicker.getInstance().setSelectLimit(maxImgCount - selImageList.size());
                Intent intent = new Intent(CommitDescibActivity.this, ImageGridActivity.class);
                startActivityForResult(intent, REQUEST_CODE_SELECT);
            }
        });
    }

    /**
     * Bottom sheet offering to record or choose a video; both paths come back through
     * onActivityResult.
     */
    private void showVideoDialog() {
        //获取dialog布局
        final Dialog bottomDialog = new Dialog(this, R.style.BottomDialog);
        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_video, null);
        bottomDialog.setCancelable(true);
        bottomDialog.setContentView(contentView);
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        // Sets the content to the full display width so the sheet spans the bottom of the screen.
        layoutParams.width = getResources().getDisplayMetrics().widthPixels;
        contentView.setLayoutParams(layoutParams);
        bottomDialog.getWindow().setGravity(Gravity.BOTTOM);//可以设置显示的位置
        bottomDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);//添加动画
        bottomDialog.setCancelable(true);
        bottomDialog.setCanceledOnTouchOutside(true);
        Button cancleBtn = (Button) contentView.findViewById(R.id.btn_cancle);
        Button luzhiBtn = (Button) contentView.findViewById(R.id.btn_luzhi);
        Button choiceBtn = (Button) contentView.findViewById(R.id.btn_choice);
        bottomDialog.show();
        cancleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomDialog.cancel();
            }
        });
        luzhiBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //自定义视频启动
                bottomDialog.cancel();
                // Camera2RecordActivity is only started on API 21 and up; older devices get a
                // toast instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    Intent intent = new Intent(CommitDescibActivity.this, Camera2RecordActivity.class);
                    startActivityForResult(intent, 1);
                } else {
                    ToastUtil.showLongToast("Android系统5.0以下暂不支持该功能");
                }
            }
        });
        choiceBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Below API 19 the chooser uses ACTION_GET_CONTENT; from API 19 it uses
                // ACTION_OPEN_DOCUMENT with CATEGORY_OPENABLE. Both are limited to video MIME
                // types. Request code 92 is the code onActivityResult matches to read the chosen
                // URI.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    intent.setType("video/*");
                } else {
                    intent.setAction(Intent.ACTION_OPEN_DOCUMENT);
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    intent.setType("video/*");
                }
                startActivityForResult(Intent.createChooser(intent, "选择要导入的视频"), 92);
                bottomDialog.cancel();
            }
        });

    }

    private void addPlus() {
        // This grid and its helpers form a photo path separate from recyclerView. Results routed
        // through selectPhoto land in mGridView via commandPhoto.showGridPhoto, while the upload
        // reads selImageList.
        gridAdapter = new GridAdapter(this, 3);
        mGridView.setAdapter(gridAdapter);

        // Overrides the launch hook so PhotoSystemOrShoot starts its intents from this activity,
        // which makes their results arrive in the last branch of onActivityResult.
        selectPhoto = new PhotoSystemOrShoot(CommitDescibActivity.this) {
            @Override
            public void onStartActivityForResult(Intent intent, int requestCode) {
                startActivityForResult(intent, requestCode);
            }
        };
        commandPhoto = new CommandPhotoUtil(CommitDescibActivity.this, mGridView, gridAdapter, selectPhoto);
    }

    /**
     * Compresses every selected photo with Tiny's default file options, then continues the chain
     * from the callback. Compressed photos go to httpJpg. When compression fails or yields no
     * files, the chain moves on to the video or the form post without photos.
     */
    private void yasuoImg() {
        final String[] fileName = new String[selImageList.size()];
        for (int q = 0, b = selImageList.size(); q < b; q++) {
            fileName[q] = selImageList.get(q).path;
        }
        Tiny.FileCompressOptions compressOptions = new Tiny.FileCompressOptions();
        Tiny.getInstance().source(fileName).batchAsFile().withOptions(compressOptions).batchCompress(new FileBatchCallback() {
            @Override
            public void callback(boolean isSuccess, String[] outfile) {
                if (isSuccess) {
                    List<File> imgesList = new ArrayList<>();

                    // Null output entries are dropped, so e.g. 3 inputs with one failed file
                    // upload as 2 files.
                    for (int i = 0; i < outfile.length; i++) {
                        if (outfile[i] != null) {
                            imgesList.add(new File(outfile[i]));
                        }
                    }
                    if (isSuccess && imgesList.size() > 0) {
                        httpJpg(imgesList); // 压缩上传图片
                    } else {
                        //无图片
                        //如果没有选择视频，就直接上传网络
                        if (videoPath == null) {
                            httpCommit();
                        } else {
                            new VideoCompressor().execute();//上传视频
                        }
                    }
                } else {
                    if (videoPath == null) {
                        httpCommit();
                    } else {
                        new VideoCompressor().execute();//上传视频
                    }
                }
            }
        });
    }

    private void httpJpg(List<File> imgesList) {

        // Multipart upload of all compressed photos under the repeated "file" part with index "2";
        // the video upload sends index "1" to the same URL.
        PostRequest request = OkGo.post(Constant.uploadHiddenPhotoUrl).tag(this);
        request.isMultipart(true);               // 强制使用 multipart/form-data 表单上传
        request.params("index", "2");
        request.addFileParams("file", imgesList);
        request.execute(new StringCallback() {

            @Override
            public void onSuccess(String s, Call call, Response response) {
                try {
                    JSONObject json = new JSONObject(s);
                    JSONObject header = json.getJSONObject("header");
                    if (s.contains("header")) {
                        header = json.getJSONObject("header");
                    }
                    // header.errormsg carries either a failure text or, on success, the value kept
                    // as getJpgUrl, which the form requests later split on commas.
                    String errormsg = header.getString("errormsg");
                    if (errormsg.contains("失败")) {
                        ToastUtil.showLongToast("上传图片失败");
                    } else {
                        getJpgUrl = errormsg;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs after both a parsed and an unparsable response, so the submit goes on even
                // when the photo result is lost.
                if (videoPath == null) {
                    httpCommit();
                } else {
                    new VideoCompressor().execute();//上传视频
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                ToastUtil.showLongToast("上传图片失败");
                //如果没有选择视频，就直接上传网络
                if (videoPath == null) {
                    httpCommit();
                } else {
                    new VideoCompressor().execute();//上传视频
                }
            }

        });

    }

    /**
     * Click handler for the submit button and the delete-video icon, both wired by the ViewBinder.
     */
    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.btn_commit:
                // Both flag branches follow the same order: check the text, open the loading
                // dialog, then start with the photos if any, else the video, else the form post.
                if ("0".equals(flag)) {
                    // An empty description stops the submit here, before any dialog opens or any
                    // request is sent.
                    if (edContent.getText().toString() == null || edContent.getText().toString().equals("")) {
                        ToastUtil.showLongToast("请填写描述！");
                        return;
                    }
                    mWeiboDialog = WeiboDialogUtils.createLoadingDialog(CommitDescibActivity.this, "提交中...");
                    if (selImageList.size() < 1) {
                        if (videoPath != null && !videoPath.equals("")) {
                            new VideoCompressor().execute();//上传视频
                        } else {
                            // Same as httpCommit for flag "0", called directly because no upload
                            // comes before it.
                            httpUpload();
                        }
                    } else {
                        yasuoImg();
                    }
                } else {
                    // Precondition: flag is non-null on this branch, since equals is called on it;
                    // "2" allows an empty description.
                    if (flag.equals("2")) {

                    } else {
                        if (edContent.getText().toString() == null || edContent.getText().toString().equals("")) {
                            ToastUtil.showLongToast("请填写描述！");
                            return;
                        }
                    }
                    //结束这个任务
                    mWeiboDialog = WeiboDialogUtils.createLoadingDialog(CommitDescibActivity.this, "提交中...");
                    if (selImageList.size() < 1) {
                        if (videoPath != null && !videoPath.equals("")) {
                            new VideoCompressor().execute();//上传视频
                        } else {
                            httpComplete();
                        }
                    } else {
                        yasuoImg();
                    }

                }

                break;
            case R.id.iv_delte_video:
                // Confirmation before the video is dropped; only the confirm button changes any
                // state.
                final AlertDialog isDelete = new AlertDialog.Builder(CommitDescibActivity.this).create();
                isDelete.setTitle("退出提示");
                isDelete.setMessage("确定要删除视频吗？");
                isDelete.setButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        llVideo.setVisibility(View.GONE);
                        try {
                            JZVideoPlayer.releaseAllVideos();//直接退出释放直播，避免出现功放
                        } catch (NullPointerException e) {

                        }
                        // Clearing videoPath makes the next submit skip the video upload.
                        videoPath = null;
                        isDelete.cancel();
                    }
                });
                isDelete.setButton2("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        isDelete.cancel();
                    }
                });
                isDelete.show();
                break;
        }
    }

    /**
     * Compresses videoPath off the UI thread before httpMp4 uploads it; if compression fails, the
     * original file is uploaded unchanged.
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
                // On success the compressed copy replaces videoPath, so httpMp4 uploads that copy.
                videoPath = MediaController.cachedFile.getPath();
            }
            httpMp4();
        }
    }

    /**
     * Uploads the single video file, then submits. The submit is sent after a response or a
     * request error, even if the JSON fails to parse.
     */
    private void httpMp4() {
        // Sends index "1" and the single file under "file", while the photos go to the same URL
        // with index "2".
        OkGo.post(Constant.uploadHiddenPhotoUrl).tag(this)
                .isMultipart(true)               // 强制使用 multipart/form-data 表单上传
                .params("index", "1")
                .params("file", new File(videoPath))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        try {
                            JSONObject json = new JSONObject(s);
                            JSONObject header = json.getJSONObject("header");
                            if (s.contains("header")) {
                                header = json.getJSONObject("header");
                            }
                            String errormsg = header.getString("errormsg");
                            if (errormsg.contains("失败")) {
                                ToastUtil.showLongToast("上传视频失败");
                            } else {
                                // Kept as the yanganMp4 form field; a failure text leaves any
                                // earlier value in place.
                                getMp4Url = errormsg;
                            }
                            httpCommit();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            httpCommit();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        ToastUtil.showLongToast("上传视频失败");
                        httpCommit();
                    }
                });

    }

    /**
     * 摄像机拍的图片
     */
    private PhotoSystemOrShoot selectPhoto;
    /**
     * Shows the photos from selectPhoto results in mGridView.
     */
    private CommandPhotoUtil commandPhoto;
    /**
     * Holds the last list returned by the picker or the preview.
     */
    ArrayList<ImageItem> images = null;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Chooser result (request 92): the content URI is resolved to a file path, and a null or
        // empty path leaves the preview hidden.
        if (requestCode == 92 && resultCode == RESULT_OK) {
            videoPath = BitmapUtil.getPath(CommitDescibActivity.this, data.getData());
            if (videoPath != null && !videoPath.equals("")) {
                llVideo.setVisibility(View.VISIBLE);
                video.setUp(videoPath, JZVideoPlayer.SCREEN_WINDOW_NORMAL,"视频");
            }
            return;
        }
        if (requestCode == REQUEST_CODE_SELECT) {
            // RESULT_CODE_ITEMS is the result code the image grid returns with the picked items.
            if (data != null && resultCode == ImagePicker.RESULT_CODE_ITEMS) {
                images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                if (images != null) {
                    // Adds a batch only if the total stays within three, e.g. 2 selected plus 2
                    // picked makes 4, so the whole batch is refused with a toast.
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
            // RESULT_CODE_BACK comes back from the preview. Its list replaces the selection, so
            // images deleted in the preview are dropped.
            if (data != null && resultCode == ImagePicker.RESULT_CODE_BACK) {
                images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_image_items");
                if (images != null) {
                    selImageList.clear();
                    selImageList.addAll(images);
                    adapter.setImages(selImageList);
                }
            }
        } else if (requestCode == 92 && resultCode == RESULT_OK) {
            videoPath = BitmapUtil.getPath(CommitDescibActivity.this, data.getData());
            if (videoPath != null && !videoPath.equals("")) {
                llVideo.setVisibility(View.VISIBLE);
                video.setUp(videoPath, JZVideoPlayer.SCREEN_WINDOW_NORMAL,"视频");
            }
        } else if (resultCode == 225) {//上传图片
            String path = data.getStringExtra("data");
            if (!TextUtils.isEmpty(path)) {
                commandPhoto.showGridPhoto(path);
            }
        } else if (resultCode == 222) {//录制上传视频文件
            videoPath = data.getStringExtra("data");
            if (videoPath != null && !videoPath.equals("")) {
                llVideo.setVisibility(View.VISIBLE);
                video.setUp(videoPath, JZVideoPlayer.SCREEN_WINDOW_NORMAL,"视频");
            }
        } else {
            // Any other result is offered to selectPhoto for its own gallery or camera requests;
            // an empty path adds nothing.
            if (selectPhoto != null) {//系统相册和系统拍照选择的
                String path = selectPhoto.getPhotoResultPath(requestCode, resultCode, data);
                if (!TextUtils.isEmpty(path)) {
                    commandPhoto.showGridPhoto(path);
                }
            }
        }

    }

    //上传提交
    private void httpCommit() {
        // Last step of every upload chain; flag decides the endpoint.
        if ("0".equals(flag)) {
            httpUpload();   //救助求助
        } else {
            httpComplete(); //完成和挂起
        }
    }

    private void httpUpload() {
        // The user id comes from the "user" preferences, or is empty if absent.
        SharedPreferences sf = getSharedPreferences("user", Context.MODE_PRIVATE);
        String userId = sf.getString("userId", "");

        HttpParams params = new HttpParams();
        params.put("yanganId", yanId);
        params.put("userId", userId);
        // contentType comes from the intent extra "title".
        params.put("contentType", getIntent().getStringExtra("title"));
        params.put("desic", edContent.getText().toString());
        if (getMp4Url != null) {
            params.put("yanganMp4", getMp4Url);
        }
        // getJpgUrl is split on commas and its first element is skipped. For example, "a,b,c"
        // gives 3 parts and sends b, c and an empty third name. Without a comma, or with a part
        // count other than 2 to 4, no photo names are sent.
        if (getJpgUrl != null && getJpgUrl.contains(",")) {
            String[] jpgUrlArray = getJpgUrl.split(",");
            switch (jpgUrlArray.length) {
                case 2:
                    params.put("yanganPhotoName1", jpgUrlArray[1]);
                    params.put("yanganPhotoName2", "");
                    params.put("yanganPhotoName3", "");
                    break;
                case 3:
                    params.put("yanganPhotoName1", jpgUrlArray[1]);
                    params.put("yanganPhotoName2", jpgUrlArray[2]);
                    params.put("yanganPhotoName3", "");
                    break;
                case 4:
                    params.put("yanganPhotoName1", jpgUrlArray[1]);
                    params.put("yanganPhotoName2", jpgUrlArray[2]);
                    params.put("yanganPhotoName3", jpgUrlArray[3]);
                    break;
            }

        }
        IntenetRequest.getInstance().load(Loading.JSON_TEXT, CommitDescibActivity.this, Constant.saveAssistingPeopleUrl, params, new CallBackLinstener() {
            @Override
            public void onsuccess(String s) {
                // The loading dialog closes before the result is shown; success finishes with
                // result code 3, and failure keeps the screen open for a retry.
                if (mWeiboDialog != null) WeiboDialogUtils.closeDialog(mWeiboDialog);
                if (s.contains("true")) {
                    ToastUtil.showLongToast("提交成功");
                    Intent mIntent = new Intent();
                    CommitDescibActivity.this.setResult(3, mIntent);
                    CommitDescibActivity.this.finish();
                } else {
                    ToastUtil.showLongToast("提交失败，请稍后重试");
                }
            }

            @Override
            public void onfail(String s) {
                if (mWeiboDialog != null) WeiboDialogUtils.closeDialog(mWeiboDialog);
                ToastUtil.showLongToast("提交失败，请稍后重试");
            }
        });
    }

    /**
     * Posts to overYanganUrl with flag as dataState and no user id, and maps the photo names the
     * same way httpUpload does.
     */
    private void httpComplete() {
        HttpParams params = new HttpParams();
        params.put("yanganId", yanId);
        params.put("desic", edContent.getText().toString());
        params.put("dataState", flag);
        if (getMp4Url != null) {
            params.put("yanganMp4", getMp4Url);
        }
        if (getJpgUrl != null && getJpgUrl.contains(",")) {
            String[] jpgUrlArray = getJpgUrl.split(",");
            switch (jpgUrlArray.length) {
                case 2:
                    params.put("yanganPhotoName1", jpgUrlArray[1]);
                    params.put("yanganPhotoName2", "");
                    params.put("yanganPhotoName3", "");
                    break;
                case 3:
                    params.put("yanganPhotoName1", jpgUrlArray[1]);
                    params.put("yanganPhotoName2", jpgUrlArray[2]);
                    params.put("yanganPhotoName3", "");
                    break;
                case 4:
                    params.put("yanganPhotoName1", jpgUrlArray[1]);
                    params.put("yanganPhotoName2", jpgUrlArray[2]);
                    params.put("yanganPhotoName3", jpgUrlArray[3]);
                    break;
            }
        }
        IntenetRequest.getInstance().load(Loading.JSON_TEXT, CommitDescibActivity.this, Constant.overYanganUrl, params, new CallBackLinstener() {
            @Override
            public void onsuccess(String s) {
                if (s.contains("true")) {
                    ToastUtil.showLongToast("提交成功");
                    // flag "3" keeps the screen open behind a tips dialog, whose button then
                    // finishes with result code 2 like the other flags.
                    if (flag.equals("3")) {
                        showTipsDialog();
                    } else {
                        Intent mIntent = new Intent();
                        CommitDescibActivity.this.setResult(2, mIntent);
                        CommitDescibActivity.this.finish();
                    }
                } else {

                    ToastUtil.showLongToast("提交失败，请稍后重试");
                }
                // Runs after the branch above, so the dialog closes even after finish() has been
                // called.
                if (mWeiboDialog != null) {
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                }
            }

            @Override
            public void onfail(String s) {

                ToastUtil.showLongToast("提交失败，请稍后重试");
                if (mWeiboDialog != null) {
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                }
            }
        });
    }

    /**
     * Reuses one Dialog across calls but inflates a fresh layout each time; the dialog cannot be
     * cancelled, so the user leaves through the ok button.
     */
    private void showTipsDialog() {
        if (dialog == null) {
            dialog = new Dialog(this, R.style.ActionSheetDialogStyle);
        }
        //填充对话框的布局
        inflate = LayoutInflater.from(this).inflate(R.layout.layout_dialog_confirm2, null);
        //初始化控件
        meg = (TextView) inflate.findViewById(R.id.tv_confirm_message);
        ok = (TextView) inflate.findViewById(R.id.btn_ok);
        dialog.setCancelable(false);
        dialog.setContentView(inflate);
        meg.setText("设备故障请到异常管理中上报异常！");
        dialog.show();
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent mIntent = new Intent();
                CommitDescibActivity.this.setResult(2, mIntent);
                CommitDescibActivity.this.finish();
            }
        });
    }

    Dialog dialog;
    View inflate;
    TextView meg;
    TextView ok;
    TextView cancle;

    /**
     * Finishes without setting a result, unlike onBackPressed, which reports result code 1.
     */
    public void back(View view) {
        finish();
    }
    @Override
    public void onBackPressed() {
        // Result code 1 marks a back exit; the submit paths report 2 or 3.
        setResult(1, new Intent());
        super.onBackPressed();
        finish();
    }
    private void initImagePicker() {
        // Configures the shared ImagePicker singleton; the limit set here is later narrowed by the
        // picture button.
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

    private void initWidget() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        selImageList = new ArrayList<>();
        // The adapter is built over selImageList itself, and onActivityResult refreshes it with
        // setImages after each change.
        adapter = new ImagePickerAdapter(this, selImageList, maxImgCount);
        adapter.setOnItemClickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onItemClick(View view, int position) {
        // A negative position opens nothing.
        if (position < 0)
            return;
        Intent intent1 = new Intent(this, ImagePreviewDelActivity2.class);
        // The preview edits a copy of the list. Changes come back under REQUEST_CODE_PREVIEW with
        // result code RESULT_CODE_BACK.
        intent1.putExtra("extra_image_items", (ArrayList<ImageItem>) adapter.getImages());
        intent1.putExtra("selected_image_position", position);
        intent1.putExtra("extra_from_items", true);
        startActivityForResult(intent1, REQUEST_CODE_PREVIEW);

    }
}
