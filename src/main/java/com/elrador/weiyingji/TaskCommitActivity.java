/*
 * Collects a task submission made of a text description, up to three images, one optional video
 * and up to three attachment files, then posts them together as one multipart request. The
 * pickers, the recorder and the file browser are started with startActivityForResult. Their
 * results fill selImageList, videoPath and fjFileList in onActivityResult. On commit the images
 * are compressed first with Tiny, then the video in a background AsyncTask, and only then does
 * httpComplete build the request. Each stage starts the next one from its own callback, so files
 * and fileVideo are complete before the post reads them.
 */
package com.elrador.weiyingji;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import cn.jzvd.JZVideoPlayer;

import com.elrador.adapter.FileAdapter;
import com.elrador.adapter.ImagePickerAdapter;
import com.elrador.constants.Constant;
import com.elrador.eventbus.FjDelete;
import com.elrador.selectfile.MediaStoreActivity;
import com.elrador.upload.CommandPhotoUtil;
import com.elrador.upload.CustomScrollGridView;
import com.elrador.upload.GridAdapter;
import com.elrador.upload.PhotoSystemOrShoot;
import com.elrador.utils.BitmapUtil;
import com.elrador.utils.OpenFileUtil;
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

public class TaskCommitActivity extends AppCompatActivity implements ImagePickerAdapter.OnRecyclerViewItemClickListener {

    /**
     * These views are assigned by TaskCommitActivity$$ViewBinder inside ButterKnife.bind and reset
     * by its unbind. They stay non-private so that binder, in the same package, can write them.
     */
    EditText edContent;
    Button btnCommit;
    CustomScrollGridView mGridView;
    ImageView btnAddVideo;
    MyVideo video;
    RelativeLayout llVideo;
    ImageView ivDelteVideo;
    ImageView btnAddPicture;
    RecyclerView recyclerView;
    ImageView btnAddfile;
    RecyclerView recyclerViewFile;
    RelativeLayout layoutFujian;


    /**
     * commandPhoto shares this three-column adapter with mGridView. Photo paths resolved by
     * selectPhoto, or delivered with result code 225, are shown through
     * commandPhoto.showGridPhoto.
     */
    private GridAdapter gridAdapter;
    private PhotoSystemOrShoot selectPhoto;//选择图片/拍照
    private CommandPhotoUtil commandPhoto;//上传、删除图片

    private FileAdapter fileAdapter;
    private ArrayList<File> fjFileList;//附件列表文件
    private ImagePickerAdapter adapter;//图片

    /**
     * This is passed to both the picker and the image adapter. The add-picture click narrows the
     * picker limit to whatever is left of it.
     */
    private int maxImgCount = 3;           //允许选择图片最大数
    public static final int REQUEST_CODE_SELECT = 100;
    public static final int REQUEST_CODE_PREVIEW = 101;
    private ArrayList<ImageItem> selImageList; //当前选择的所有图片
    /**
     * Null means no video is attached. It is set by the video picker and the 222 result, replaced
     * by the compressed copy's path in VideoCompressor, and cleared when the video is deleted.
     */
    private String videoPath = null;// 视频的路径
    /**
     * A new loading dialog is created on each commit and closed by either response callback in
     * httpComplete.
     */
    private Dialog mWeiboDialog = null;
    private String taskId = "";


    //请求参数
    List<File> files = new ArrayList<>();
    /**
     * Filled by VideoCompressor: the compressed copy, or the original video when compression fails.
     */
    List<File> fileVideo = new ArrayList<>();//视频文件

    /**
     * Holds the last batch returned by the picker or the preview screen before it is merged into
     * selImageList.
     */
    ArrayList<ImageItem> images = null;//当前选
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_commit);
        // Binding must run before addPlus and initWidget, because both read views such as
        // mGridView and recyclerView, which stay null until bound.
        ButterKnife.bind(this);
        taskId = getIntent().getStringExtra("id");
        addPlus();
        initImagePicker();
        // initWidget creates selImageList, which the add-picture click below reads, so that click
        // depends on this call having run.
        initWidget();
        //初始化附件类
        fjFileList = new ArrayList<>();
        btnAddVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showVideoDialog();
            }
        });
        findViewById(R.id.btn_addPicture).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The remaining slots become the limit: with one image already chosen, the picker
                // allows 3 - 1 = 2 more.
                ImagePicker.getInstance().setSelectLimit(maxImgCount-selImageList.size());
                Intent intent = new Intent(TaskCommitActivity.this, ImageGridActivity.class);
                startActivityForResult(intent, REQUEST_CODE_SELECT);
            }
        });
    }

    /**
     * 录制视频、选择视频
     */
    private void showVideoDialog() {
        // The bottom sheet offers three choices: record a video, pick an existing one, or cancel.
        final Dialog mBottomSheetDialog = new Dialog(this, R.style.BottomDialog);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_video, null);
        mBottomSheetDialog.setCancelable(true);
        mBottomSheetDialog.setContentView(view);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // The sheet is stretched to the full screen width and anchored to the bottom of the
        // window.
        layoutParams.width = getResources().getDisplayMetrics().widthPixels;
        view.setLayoutParams(layoutParams);
        mBottomSheetDialog.getWindow().setGravity(Gravity.BOTTOM);
        mBottomSheetDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        mBottomSheetDialog.setCancelable(true);
        mBottomSheetDialog.setCanceledOnTouchOutside(true);
        Button btnCancle = view.findViewById(R.id.btn_cancle);
        Button btnLuzhi = view.findViewById(R.id.btn_luzhi);
        Button btnChoice = view.findViewById(R.id.btn_choice);
        mBottomSheetDialog.show();

        btnCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomSheetDialog.cancel();
            }
        });

        btnLuzhi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomSheetDialog.cancel();
                // The recorder is launched only on API 21 and later; older devices get a toast and
                // nothing starts.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    Intent intent2 = new Intent(TaskCommitActivity.this, Camera2RecordActivity.class);
                    startActivityForResult(intent2, 1);
                } else {
                    ToastUtil.showLongToast("Android系统5.0以下暂不支持该功能");
                }
            }
        });
        btnChoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Before KitKat, ACTION_GET_CONTENT is used; from KitKat on, ACTION_OPEN_DOCUMENT
                // with CATEGORY_OPENABLE. Either way the result comes back with request code 92
                // carrying a content Uri.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    intent.setType("video/*");
                } else {
                    intent.setAction(Intent.ACTION_OPEN_DOCUMENT);
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    intent.setType("video/*");
                }
                startActivityForResult(Intent.createChooser(intent, "选择要导入的视频"), 92);
                mBottomSheetDialog.cancel();
            }
        });


    }

    /**
     * selectPhoto forwards its launches to this activity's startActivityForResult. Its results
     * therefore reach onActivityResult, whose final branch hands them back to selectPhoto to
     * resolve a path.
     */
    private void addPlus() {
        gridAdapter = new GridAdapter(this, 3);
        mGridView.setAdapter(gridAdapter);
        selectPhoto = new PhotoSystemOrShoot(this) {
            @Override
            public void onStartActivityForResult(Intent intent, int requestCode) {
                startActivityForResult(intent, requestCode);
            }
        };
        commandPhoto = new CommandPhotoUtil(this, mGridView, gridAdapter, selectPhoto);
    }

    private void yasuoImg() {
        // The array is sized from the current selection, so every chosen image is passed to Tiny
        // in one batch with default options.
        String[] strings = new String[selImageList.size()];
        int num = selImageList.size();
        for (int i = 0; i < num; i++) {
            strings[i] = selImageList.get(i).path;
        }
        Tiny.FileCompressOptions compressOptions = new Tiny.FileCompressOptions();
        FileBatchCallback compressCallback = new FileBatchCallback() {
            @Override
            public void callback(boolean isSuccess, String[] outfile) {
                // Success and failure both lead to the same next step. On failure nothing is
                // added, so files stays as cleared at commit and no images are uploaded.
                if (isSuccess) {
                    for (int i = 0; i < outfile.length; i++) {
                        // Only non-null outputs are turned into files, so an image whose
                        // compression yielded no path is left out.
                        if (outfile[i] != null) {
                            File file = new File(outfile[i]);
                            files.add(file);
                        }
                    }
                    // With no video the upload starts now; otherwise VideoCompressor runs first
                    // and calls httpComplete when done.
                    if (videoPath == null) {
                        httpComplete();
                    } else {
                        new VideoCompressor().execute();
                    }
                } else {
                    if (videoPath == null) {
                        httpComplete();
                    } else {
                        new VideoCompressor().execute();
                    }
                }
            }
        };
        Tiny.getInstance().source(strings).batchAsFile().withOptions(compressOptions).batchCompress(compressCallback);
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_addfile:
                // The limit is three: with 3 attachments, 3 > 2 shows the toast; with 2, the file
                // browser opens under request code 5.
                if (fjFileList.size() > 2) {
                    ToastUtil.showLongToast("最多添加三个附件");
                } else {
                    startActivityForResult(new Intent(this, MediaStoreActivity.class), 5);
                }
                break;
            case R.id.btn_commit:
                // An empty description stops the commit before any dialog is shown or any file is
                // touched.
                if (edContent.getText().toString() == null || edContent.getText().toString().equals("")) {
                    ToastUtil.showLongToast("请填写描述！");
                    return;
                }
                // 重新提交时不重复上传上次压缩的图片和视频
                files.clear();
                fileVideo.clear();
                // The dialog stays open through both compression stages and the upload, until
                // httpComplete's callbacks close it.
                mWeiboDialog = WeiboDialogUtils.createLoadingDialog(this, "提交中...");
                // This sets the stage order. Images, if any, come first, then the video if
                // videoPath is non-empty, then the post. With neither, httpComplete runs straight
                // away.
                if (selImageList.size() < 1) {//没图片
                    if (videoPath == null || videoPath.equals("")) {
                        httpComplete();
                    } else {
                        new VideoCompressor().execute();
                    }
                } else {
                    //先压缩图片
                    yasuoImg();
                }
                break;
            case R.id.iv_delte_video:
                // The video is removed only after the user confirms in this dialog.
                final AlertDialog isDelete = new AlertDialog.Builder(this).create();
                isDelete.setTitle("退出提示");
                isDelete.setMessage("确定要删除视频吗？");
                isDelete.setButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        llVideo.setVisibility(View.GONE);
                        try {
                            // A NullPointerException from releasing the players is swallowed, so
                            // deletion still completes.
                            JZVideoPlayer.releaseAllVideos();
                        } catch (NullPointerException e) {

                        }
                        // Clearing the path makes the next commit skip video compression and send
                        // no V part.
                        videoPath = null;
                        isDelete.cancel();
                    }
                });
                isDelete.setButton2("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        isDelete.cancel();
                    }
                });
                isDelete.show();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 92 && resultCode == RESULT_OK) {
            // BitmapUtil.getPath turns the returned content Uri into a file path. The player is
            // shown only when that path is non-empty.
            videoPath = BitmapUtil.getPath(TaskCommitActivity.this, data.getData());
            if (videoPath != null && !videoPath.equals("")) {
                llVideo.setVisibility(View.VISIBLE);
                video.setUp(videoPath, JZVideoPlayer.SCREEN_WINDOW_NORMAL, "视频");
            }
            return;
        }
        if (requestCode == 5 && resultCode == RESULT_OK) {
            // MediaStoreActivity returns the chosen file's path in the "path" extra. A missing
            // path or a file that no longer exists is reported and dropped.
            String path = data.getStringExtra("path");
            if (path == null) {
                ToastUtil.showLongToast("找不到该文件");
                return;
            }
            File file = new File(path);
            if (!file.exists()) {
                Toast.makeText(this, R.string.File_does_not_exist, Toast.LENGTH_SHORT).show();
                return;
            }
            initFile(path);
        }

        //图片
        if (requestCode == REQUEST_CODE_SELECT) {
            // Picker items arrive only with ImagePicker.RESULT_CODE_ITEMS; any other result code
            // leaves the selection unchanged.
            if (data != null && resultCode == ImagePicker.RESULT_CODE_ITEMS) {
                images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                if(images !=null){
                    // A batch is accepted whole or not at all: 1 held + 2 new = 3 < 4 is added,
                    // while 2 held + 2 new = 4 is rejected with a toast.
                    if (selImageList.size()+images.size() < 4) {
                        recyclerView.setVisibility(View.VISIBLE);
                        selImageList.addAll(images);
                        adapter.setImages(selImageList);
                    } else {
                        ToastUtil.showLongToast("最多选择3张图片");
                    }
                }
            }
            return;
        }
        //删除result图片
        if (requestCode == REQUEST_CODE_PREVIEW) {
            // The preview screen returns the full remaining list, possibly with deletions, so it
            // replaces the selection instead of being appended.
            if (data != null && resultCode == ImagePicker.RESULT_CODE_BACK) {
                images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_IMAGE_ITEMS);
                if(images !=null){
                    selImageList.clear();
                    selImageList.addAll(images);
                    adapter.setImages(selImageList);
                }
            }
            return;
        }

        if (requestCode == 92 && resultCode == RESULT_OK) {
            videoPath = BitmapUtil.getPath(TaskCommitActivity.this, data.getData());
            if (videoPath != null && !videoPath.equals("")) {
                llVideo.setVisibility(View.VISIBLE);
                video.setUp(videoPath, JZVideoPlayer.SCREEN_WINDOW_NORMAL, "视频");
            }
        } else if (resultCode == 225) {
            String imgPath = data.getStringExtra("data");
            if (!TextUtils.isEmpty(imgPath)) {
                commandPhoto.showGridPhoto(imgPath);
            }
        } else if (resultCode == 222) {
            videoPath = data.getStringExtra("data");
            if (videoPath != null && !videoPath.equals("")) {
                llVideo.setVisibility(View.VISIBLE);
                video.setUp(videoPath, JZVideoPlayer.SCREEN_WINDOW_NORMAL, "视频");
            }
        } else {
            // Anything not matched above is given to selectPhoto. Shown images get a grid entry
            // only when it resolves a non-empty path.
            if (selectPhoto != null) {
                String getPhotoResultPath = selectPhoto.getPhotoResultPath(requestCode, resultCode, data);
                if (!TextUtils.isEmpty(getPhotoResultPath)) {
                    commandPhoto.showGridPhoto(getPhotoResultPath);
                }
            }
        }
    }

    private void httpComplete() {
        Log.e("size=====", files.size() + "");
        // The request is tagged with this activity and sent as multipart. Text goes as params and
        // the three file lists as repeated file parts.
        PostRequest post = OkGo.post(Constant.taskFinishUrl).tag(this).isMultipart(true);
        post.params("message", edContent.getText().toString())
                .params("taskUserId", getIntent().getStringExtra("taskUserId"));
        // Part names: P holds the compressed images, V the single video (if any) and F the
        // attachments. An empty list adds no files under its name.
        post.addFileParams("P", files);
        post.addFileParams("V", fileVideo);
        post.addFileParams("F", fjFileList);
        post.execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                if (mWeiboDialog != null) {
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                }
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // A reply without an integer "state" throws JSONException and is reported as a
                    // failure. Only state 1 counts as success and closes the screen.
                    int state = jsonObject.getInt("state");
                    if (state == 1) {
                        Toast.makeText(getApplicationContext(), "提交成功！", Toast.LENGTH_LONG).show();
                        TaskCommitActivity.this.finish();
                    } else {
                        Toast.makeText(getApplicationContext(), "提交失败，请稍后重试！", Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "提交失败，请稍后重试！", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // On a network or HTTP error only the dialog is closed. The user stays on the
                // form, and the next commit clears files and fileVideo before rebuilding them.
                super.onError(call, response, e);
                if (mWeiboDialog != null) {
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                }
            }
        });
    }

    /**
     * Finishes without setting a result, unlike onBackPressed.
     */
    public void back(View view) {
        finish();
    }

    @Override
    public void onBackPressed() {
        // Result code 1 with an empty intent is set before the default back handling finishes the
        // activity.
        Intent intent = new Intent();
        setResult(1, intent);
        super.onBackPressed();
        finish();
    }


    /**
     * Removes the attachment at index fjDelete.getFlag() only when that index is in range. With 3
     * files, flag 1 removes the second, while flag 3 is ignored.
     */
    public void onEventMainThread(FjDelete fjDelete) {
        if (fjFileList != null) {
            if (fjFileList.size() > fjDelete.getFlag()) {
                fjFileList.remove(fjDelete.getFlag());
            }
        }
    }

    //初始化多图选择
    private void initImagePicker() {
        // ImagePicker is a shared singleton, so these settings apply to every picker launched from
        // here until changed. The add-picture click later overrides the select limit.
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());   //设置图片加载器
        imagePicker.setShowCamera(true);
        imagePicker.setCrop(false);                           //允许裁剪（单选才有效）
        imagePicker.setSaveRectangle(true);                   //是否按矩形区域保存
        imagePicker.setSelectLimit(maxImgCount);              //选中数量限制
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);  //裁剪框的形状
        imagePicker.setFocusWidth(800);                       //裁剪框的宽度。单位像素（圆形自动取宽高最小值）
        imagePicker.setFocusHeight(800);                      //裁剪框的高度。单位像素（圆形自动取宽高最小值）
        imagePicker.setOutPutX(1000);                         //保存文件的宽度。单位像素
        imagePicker.setOutPutY(1000);                         //保存文件的高度。单位像素
    }

    @Override
    public void onItemClick(View view, int position) {
        // Negative positions are ignored before the preview is opened.
        if (position < 0) {
            return;
        }
        Intent intentPreview = new Intent(this, ImagePreviewDelActivity2.class);
        // The preview gets the adapter's current list and the tapped position. Its edited list
        // comes back under REQUEST_CODE_PREVIEW.
        intentPreview.putExtra(ImagePicker.EXTRA_IMAGE_ITEMS, (ArrayList<ImageItem>) adapter.getImages());
        intentPreview.putExtra(ImagePicker.EXTRA_SELECTED_IMAGE_POSITION, position);
        intentPreview.putExtra(ImagePicker.EXTRA_FROM_ITEMS, true);
        startActivityForResult(intentPreview, REQUEST_CODE_PREVIEW);
    }

    private void initWidget() {
        // selImageList is created here, so code that reads its size depends on initWidget having
        // run in onCreate.
        selImageList = new ArrayList<>();
        adapter = new ImagePickerAdapter(this, selImageList, maxImgCount);
        adapter.setOnItemClickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
    }


    /**
     * Runs the video compression off the main thread and then starts the upload from the main
     * thread.
     */
    private class VideoCompressor extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            // Compresses the file at videoPath and reports whether it succeeded. On false, the
            // original path is kept.
            return MediaController.getInstance().convertVideo(videoPath);
        }

        @Override
        protected void onPostExecute(Boolean compressed) {
            super.onPostExecute(compressed);
            if (compressed) {
                // On success, videoPath now points to MediaController.cachedFile, so a later
                // commit compresses from that copy.
                videoPath = MediaController.cachedFile.getPath();
            }
            // 压缩失败时上传原视频
            fileVideo.add(new File(videoPath));
            // This is the last stage of the commit chain: fileVideo now holds exactly one file for
            // the V part.
            httpComplete();
        }
    }

    private void initFile(String path) {
        // The attachment area is revealed on the first file added and stays visible afterward.
        layoutFujian.setVisibility(View.VISIBLE);
        fjFileList.add(new File(path));
        //文件
        fileAdapter = new FileAdapter(this, fjFileList);
        recyclerViewFile.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recyclerViewFile.setHasFixedSize(true);
        recyclerViewFile.setAdapter(fileAdapter);

        fileAdapter.setOnItemClickListener(new FileAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Tapping an attachment opens it through the intent built by OpenFileUtil for that
                // file's absolute path.
                String path = fjFileList.get(position).getAbsolutePath();
                startActivity(OpenFileUtil.openFile(path));
            }
        });
    }
}
