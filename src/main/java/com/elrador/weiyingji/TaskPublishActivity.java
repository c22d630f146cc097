/*
 * Lets a user compose and publish a task: pick an organisation, executors, a start and end date,
 * up to three images and up to three attachment files, then submit them as one multipart request.
 * Child screens return their picks through onActivityResult, or, for executor search, through
 * static Variable fields read in onResume. Submitting validates the inputs, shows a loading
 * dialog, compresses any images with Tiny and only then posts. Shared state that carries data
 * between these steps includes userLst, inventoryTask's orgId, selImageList, files and fjFileList.
 */
package com.elrador.weiyingji;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.elrador.adapter.FileAdapter;
import com.elrador.adapter.ImagePickerAdapter;
import com.elrador.constants.Constant;
import com.elrador.constants.Variable;
import com.elrador.eventbus.FjDelete;
import com.elrador.hibernate.InventoryTask;
import com.elrador.selectfile.MediaStoreActivity;
import com.elrador.utils.OpenFileUtil;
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
import com.lzy.okgo.request.PostRequest;
import com.zxy.tiny.Tiny;
import com.zxy.tiny.callback.FileBatchCallback;

import java.io.File;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The adapter calls back into onItemClick when a thumbnail is tapped, which opens the preview
 * screen.
 */
public class TaskPublishActivity extends AppCompatActivity implements ImagePickerAdapter.OnRecyclerViewItemClickListener{
    /**
     * Request codes for image selection and preview. onActivityResult handles the picker results
     * by ImagePicker.RESULT_CODE_ITEMS and RESULT_CODE_BACK, not by these codes.
     */
    public static final int REQUEST_CODE_SELECT = 100;
    public static final int REQUEST_CODE_PREVIEW = 101;
    /**
     * The view fields below are set by the binder during ButterKnife.bind in onCreate and cleared
     * on unbind.
     */
    TextView tvRecord;

    TextView tvOrgName;

    LinearLayout llStaion;

    EditText tvTaskName;

    LinearLayout llTaskName;

    EditText tvTaskContent;

    LinearLayout llTaskContent;

    TextView tvStartTime;

    LinearLayout llStartTime;

    TextView tvEndTime;

    LinearLayout llEndTime;

    TextView tvMan;

    LinearLayout llMan;

    LinearLayout llTaskMetarl;

    Button btnCommit;
    RelativeLayout layoutFujian;
    RecyclerView recyclerViewFile;

    /**
     * Only its orgId is set here, from the organisation result; the whole object is also passed to
     * the executor selection screen.
     */
    InventoryTask inventoryTask = null;

    private ImagePickerAdapter adapter;
    private RecyclerView recyclerView;
    private FileAdapter fileAdapter;

    /**
     * This same list instance is handed to the image adapter, and adapter.setImages is called
     * again after each change.
     */
    private ArrayList<ImageItem> selImageList;
    /**
     * Caps the picker limit, the adapter size and the result check in onActivityResult.
     */
    private int maxImgCount = 3;

    /**
     * Created just before an upload starts and closed in both upload callbacks.
     */
    private Dialog mWeiboDialog = null;

    /**
     * Compressed image files for the current submit, uploaded under the key P.
     */
    List<File> files = new ArrayList<>();

    /**
     * Executor ids, each prefixed by a comma; for example ids 7 and 9 give ",7,9", which
     * httpComplete sends as "7,9".
     */
    String userLst = "";
    /**
     * Attachment files uploaded under the key F; created in onCreate before anything adds to it.
     */
    private ArrayList<File> fjFileList;

    /**
     * Only the end date uses this field; the start date dialog is managed through showDialog.
     */
    DatePickerDialog datePickerDialog = null;

    private DatePickerDialog.OnDateSetListener mStartDateSetListener =
            new DatePickerDialog.OnDateSetListener() {
                public void onDateSet(DatePicker view, int year,
                                      int monthOfYear, int dayOfMonth) {
                    updateDisplayStartDate(year, monthOfYear, dayOfMonth);
                }
            };

    private DatePickerDialog.OnDateSetListener mEndDateSetListener =
            new DatePickerDialog.OnDateSetListener() {
                public void onDateSet(DatePicker view, int year,
                                      int monthOfYear, int dayOfMonth) {
                    updateDisplayEndDate(year, monthOfYear, dayOfMonth);
                }
            };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must come before ButterKnife.bind, and binding must come before the date
        // display calls because they write into tvStartTime and tvEndTime.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_publish);
        ButterKnife.bind(this);
        // Clearing the flag stops onResume from applying executor search results left over from an
        // earlier visit.
        Variable.isSearch = false;
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);
        fjFileList = new ArrayList<>();
        // Both dates start as today; Calendar.MONTH is zero-based and the display methods add one.
        updateDisplayStartDate(year, month, day);
        updateDisplayEndDate(year, month, day);
        inventoryTask = new InventoryTask();
        initImagePicker();
        initWidget();
    }

    public void back(View view) {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When a search screen has set the flag, the executor list is rebuilt from its results
        // each time this screen resumes.
        if (Variable.isSearch){
            String usernameList = "";
            userLst = "";
            for (int i = 0;i<Variable.userlstBySearch.size();i++) {
                // Wrapping both sides in commas makes the check match whole ids, so 7 is not taken
                // as present in ",17"; for userLst ",7", checking 7 tests ",7," against ",7," and
                // skips it as a duplicate.
                if (!(userLst + ",").contains("," + Variable.userlstBySearch.get(i).getUserId() + ",")){
                    userLst = userLst + ","+ Variable.userlstBySearch.get(i).getUserId();
                    usernameList = usernameList + Variable.userlstBySearch.get(i).getUserName()+" ";
                }
            }
            tvMan.setText(usernameList);
        }
    }

    /**
     * Dispatches on the clicked view's id; ids with no case do nothing.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_addfile:
                // A size above 2 means three attachments are already held, which is the limit.
                if (fjFileList.size()>2){
                    ToastUtil.showLongToast("\u6700\u591a\u6dfb\u52a0\u4e09\u4e2a\u9644\u4ef6");
                }else {
                    // Request code 5 is handled in onActivityResult, which reads the picked file
                    // from the "path" extra.
                    startActivityForResult(new Intent(this, MediaStoreActivity.class), 5);
                }
                break;
            case R.id.tv_record:
                Intent intent = new Intent(this, TaskMySendActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_staion:
                Intent taskintent = new Intent(this, TaskSelectUser.class);
                // Request code 1 returns orgId and orgName extras.
                startActivityForResult(taskintent, 1);
                break;
            case R.id.ll_startTime:
                // Id 0 is built by onCreateDialog the first time; the activity then keeps and
                // reuses that dialog.
                showDialog(0);
                break;
            case R.id.ll_endTime:
                Calendar c = Calendar.getInstance();
                int year = c.get(Calendar.YEAR);
                int month = c.get(Calendar.MONTH);
                int day = c.get(Calendar.DAY_OF_MONTH);
                // A fresh dialog is built on each tap, opening at today.
                datePickerDialog = new DatePickerDialog(this, mEndDateSetListener, year, month, day);

                Date date = null;
                // The pattern matches the text written by updateDisplayStartDate.
                DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                try {
                    date = format.parse(tvStartTime.getText().toString());

                } catch (ParseException e) {
                }
                // The start date parses to local midnight, so the end date cannot be set before
                // the start day.
                datePickerDialog.getDatePicker().setMinDate(date.getTime());
                datePickerDialog.show();
                break;
            case R.id.ll_man:
                // Executor selection returns with result code 222, which onActivityResult checks
                // instead of request code 100.
                if (inventoryTask.getOrgId() != null) {
                    Intent intent1 = new Intent(this,SelectManByRoleActivity.class);
                    intent1.putExtra("data",inventoryTask.getOrgId());
                    Bundle bundle1 = new Bundle();
                    bundle1.putSerializable("data", inventoryTask);
                    intent1.putExtra("inventoryTask",bundle1);
                    startActivityForResult(intent1, 100);
                } else {
                    ToastUtil.showLongToast("\u8bf7\u5148\u9009\u62e9\u673a\u6784");
                }
                break;
            case R.id.btn_addPicture:
                // Allows only the remaining slots; for example with 1 image held the picker
                // accepts up to 2.
                ImagePicker.getInstance().setSelectLimit(maxImgCount - selImageList.size());

                Intent intent1 = new Intent(this, ImageGridActivity.class);
                // The picker answers with ImagePicker.RESULT_CODE_ITEMS.
                startActivityForResult(intent1, REQUEST_CODE_SELECT);
                break;
            case R.id.btn_commit:
                httpCommit();
                break;
        }
    }

    /**
     * Checks run in order and the first failure shows a toast and stops; the organisation and
     * executor texts also fail when equal to a fixed literal.
     */
    private void httpCommit() {
        if (TextUtils.isEmpty(tvTaskName.getText().toString().trim())) {
            Toast.makeText(this, "\u8bf7\u5b8c\u5584\u4efb\u52a1\u540d\u79f0\uff01", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(tvTaskContent.getText().toString().trim())) {
            Toast.makeText(this, "\u8bf7\u5b8c\u5584\u4efb\u52a1\u5185\u5bb9\uff01", Toast.LENGTH_SHORT).show();
            return;
        }
        if (tvStartTime.getText().toString().trim().isEmpty()){
            Toast.makeText(getApplicationContext(), "\u8bf7\u9009\u62e9\u5f00\u59cb\u65f6\u95f4\uff01", Toast.LENGTH_SHORT).show();
            return;
        }
        if (tvEndTime.getText().toString().trim().isEmpty()){
            Toast.makeText(getApplicationContext(), "\u8bf7\u9009\u62e9\u7ed3\u675f\u65f6\u95f4\uff01", Toast.LENGTH_SHORT).show();
            return;
        }
        if ( tvOrgName.getText().toString().trim().isEmpty() || "\u8bf7\u9009\u62e9".equals(tvOrgName.getText().toString().trim())) {
            Toast.makeText(getApplicationContext(), "\u8bf7\u9009\u62e9\u673a\u6784\uff01", Toast.LENGTH_SHORT).show();
            return;
        }
        if (tvMan.getText().toString().trim().isEmpty() || "\u8bf7\u9009\u62e9".equals(tvMan.getText().toString().trim())) {
            Toast.makeText(getApplicationContext(), "\u8bf7\u9009\u62e9\u6267\u884c\u4eba\u5458\uff01", Toast.LENGTH_SHORT).show();
            return;
        }
        // The dialog is shown before any asynchronous work, and the network callbacks close it.
        mWeiboDialog = WeiboDialogUtils.createLoadingDialog(TaskPublishActivity.this, "\u63d0\u4ea4\u4e2d...");
        // Without images the request is sent at once; otherwise it is sent from the compression
        // callback.
        if (selImageList.size() < 1) {
            httpComplete();
        } else {
            yasuoImg();
        }
    }

    private void yasuoImg() {
        // 重新提交时不重复上传上次压缩的图片
        files.clear();
        // Paths are copied in selection order for the batch compressor.
        String[] listPaths = new String[selImageList.size()];
        for (int i = 0, len = selImageList.size(); i < len; i++) {
            listPaths[i] = selImageList.get(i).path;
        }
        Tiny.FileCompressOptions compressOptions = new Tiny.FileCompressOptions();
        // Compresses with default options and reports every output path together in one callback.
        Tiny.getInstance().source(listPaths).batchAsFile().withOptions(compressOptions).batchCompress(new FileBatchCallback() {
            @Override
            public void callback(boolean isSuccess, String[] outfiles) {
                // On failure no compressed files are added and the task is still posted, without
                // images; null outputs are skipped.
                if (isSuccess) {
                    for (int i = 0; i < outfiles.length; i++) {
                        if (outfiles[i] != null) {
                            File file = new File(outfiles[i]);
                            files.add(file);
                        }
                    }
                }
                httpComplete();
            }
        });
    }

    private void httpComplete() {
        // Creator id and name come from the "user" preferences and fall back to empty strings.
        SharedPreferences sp = getSharedPreferences("user", MODE_PRIVATE);
        String userId = sp.getString("userId", "");
        String userName = sp.getString("userName", "");
        // 去掉开头的逗号
        String userIds = userLst.startsWith(",") ? userLst.substring(1) : userLst;
        // The tag ties the request to this activity for OkGo, and taskRate joins the start and end
        // text with a fixed separator.
        PostRequest request = OkGo.post(Constant.pubListTaskUpFileUrl)
                .tag(this)
                .isMultipart(true)
                .params("taskName", tvTaskName.getText().toString())
                .params("taskDesc", tvTaskContent.getText().toString())
                .params("taskRate", tvStartTime.getText().toString() + "\u81f3" + tvEndTime.getText().toString())
                .params("orgId", inventoryTask.getOrgId())
                .params("creatorId", userId)
                .params("creator", userName)
                .params("userIds", userIds)
                .addFileParams("P", files)
                .addFileParams("F",fjFileList);
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(String body, Call call, Response response) {
                if (mWeiboDialog != null) {
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                }
                try {
                    JSONObject jsonObject = new JSONObject(body);
                    // State 1 shows a success toast and closes the screen; any other value shows a
                    // failure toast and keeps the form so the user can submit again; unparseable
                    // JSON is only logged.
                    int state = jsonObject.getInt("state");
                    if (state == 1) {
                        Toast.makeText(getApplicationContext(), "\u4efb\u52a1\u53d1\u5e03\u6210\u529f\uff01", Toast.LENGTH_LONG).show();
                        finish();
                    } else {
                        Toast.makeText(getApplicationContext(), "\u4efb\u52a1\u53d1\u5e03\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5\uff01", Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // After a network error the dialog is closed and the form stays as it was for
                // another try.
                super.onError(call, response, e);
                if (mWeiboDialog != null) {
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // RESULT_OK results are told apart by request code; 222 and the picker codes are told
        // apart by result code alone.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                // The organisation screen must return orgId and orgName in its extras.
                Bundle b = data.getExtras();
                String orgId = b.getString("orgId");
                String orgName = b.getString("orgName");
                tvOrgName.setText(orgName);
                inventoryTask.setOrgId(orgId);
            } else if (requestCode == 5){
                // A missing path or a file that no longer exists shows a toast and adds nothing.
                String selectFilePath = data.getStringExtra("path");
                if (selectFilePath == null) {
                    ToastUtil.showLongToast("\u627e\u4e0d\u5230\u8be5\u6587\u4ef6");
                    return;
                }
                File file = new File(selectFilePath);
                if (!file.exists()) {
                    Toast.makeText(this, R.string.File_does_not_exist, Toast.LENGTH_SHORT).show();
                    return;
                }
                initFile(selectFilePath);
            }
        } else if (resultCode == 222) {
            // This local shadows the inventoryTask field, so the chosen organisation is kept; the
            // id list is rebuilt with the same comma check as onResume.
            Bundle bundle = data.getBundleExtra("data");
            InventoryTask inventoryTask = (InventoryTask) bundle.getSerializable("data");
            String usernameList = "";
            userLst = "";
            for (int i = 0; i < inventoryTask.getUserList().size(); i++) {
                if (!(userLst + ",").contains("," + inventoryTask.getUserList().get(i).getUserId() + ",")) {
                    userLst = userLst + "," + inventoryTask.getUserList().get(i).getUserId();
                    usernameList = usernameList + inventoryTask.getUserList().get(i).getUserName() + " ";
                }
            }
            tvMan.setText(usernameList);
        } else {
            // RESULT_CODE_ITEMS: new grid picks are added only if the total stays within
            // maxImgCount. For example, 2 held plus 2 picked is rejected whole, not trimmed.
            if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
                if (data != null) {
                    // The raw picker result is kept in the images field before the size check.
                    images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                    if (images != null) {
                        int count = selImageList.size() + images.size();
                        if (count < maxImgCount+1) {
                            recyclerView.setVisibility(View.VISIBLE);
                            selImageList.addAll(images);
                            adapter.setImages(selImageList);
                        } else {
                            ToastUtil.showLongToast("\u6700\u591a\u9009\u62e9" + maxImgCount + "\u5f20\u56fe\u7247");
                        }
                    }
                }
            } else if (resultCode == ImagePicker.RESULT_CODE_BACK && data != null) {
                // The preview returns the full remaining list, which replaces the selection so
                // deletions made there take effect.
                images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_image_items");
                if (images != null) {
                    selImageList.clear();
                    selImageList.addAll(images);
                    adapter.setImages(selImageList);
                }
            }
        }
    }

    /**
     * Removes the attachment at index event.getFlag(); an index at or past the end, such as 2 with
     * two files, is ignored.
     */
    public void onEventMainThread(FjDelete event) {
        if (fjFileList != null && fjFileList.size() > event.getFlag()) {
            fjFileList.remove(event.getFlag());
        }
    }

    /**
     * Only id 0, the start date picker, is supported; other ids get null.
     */
    protected Dialog onCreateDialog(int id) {
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);
        switch (id) {
            case 0:
                return new DatePickerDialog(this, mStartDateSetListener, year, month, day);
        }
        return null;
    }

    // 更新日期
    public void updateDisplayStartDate(int year, int month, int day) {
        // The month is shifted to one-based and both it and the day are padded, so month 0 and day
        // 5 give "-01-05".
        tvStartTime.setText(new StringBuilder().append(year).append("-")
                .append(String.format("%02d", (month + 1))).append("-")
                .append(String.format("%02d", day)));
    }

    public void updateDisplayEndDate(int year, int month, int day) {
        tvEndTime.setText(new StringBuilder().append(year).append("-")
                .append(String.format("%02d", (month + 1))).append("-")
                .append(String.format("%02d", day)));
    }

    /**
     * Holds the most recent list returned by the picker or the preview.
     */
    ArrayList<ImageItem> images = null;

    /**
     * Each added file rebuilds the adapter over the whole list and shows the attachment area.
     */
    private void initFile(String path) {
        layoutFujian.setVisibility(View.VISIBLE);
        fjFileList.add(new File(path));
            fileAdapter = new FileAdapter(this, fjFileList);
            recyclerViewFile.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            recyclerViewFile.setHasFixedSize(true);
            recyclerViewFile.setAdapter(fileAdapter);
            fileAdapter.setOnItemClickListener(new FileAdapter.OnRecyclerViewItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // A tap opens the tapped attachment with the intent from OpenFileUtil.
                    String path = fjFileList.get(position).getAbsolutePath();
                    startActivity(OpenFileUtil.openFile(path));
                }
            });
    }

    /**
     * ImagePicker is a shared singleton, so these settings apply to every later picker launch; the
     * add picture case later replaces the select limit.
     */
    private void initImagePicker() {
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());
        imagePicker.setShowCamera(true);  //显示拍照按钮
        imagePicker.setCrop(false);        //不裁剪
        imagePicker.setSaveRectangle(true);
        imagePicker.setSelectLimit(maxImgCount);    //选中数量限制
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);
        imagePicker.setFocusWidth(800);    //裁剪框的宽度，单位像素
        imagePicker.setFocusHeight(800);   //裁剪框的高度，单位像素
        imagePicker.setOutPutX(1000);//保存文件的宽度。单位像素
        imagePicker.setOutPutY(1000);//保存文件的高度。单位像素
    }


    /**
     * The adapter shares selImageList, so later additions reach it through setImages.
     */
    private void initWidget() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        selImageList = new ArrayList<>();
        adapter = new ImagePickerAdapter(this, selImageList, maxImgCount);
        adapter.setOnItemClickListener(TaskPublishActivity.this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onItemClick(View view, int position) {
        // Negative positions are ignored and open no preview.
        if (position < 0) {
            return;
        }
        Intent intent = new Intent(this, ImagePreviewDelActivity2.class);
        // The preview returns its edited list with RESULT_CODE_BACK under "extra_image_items".
        intent.putExtra("extra_image_items", (ArrayList<ImageItem>) adapter.getImages());
        intent.putExtra("selected_image_position", position);
        intent.putExtra("extra_from_items", true);
        startActivityForResult(intent, REQUEST_CODE_PREVIEW);
    }
}
