/*
 * Shows the details of one task, either a task the user sent or one the user received, as chosen
 * by the "flag" intent extra. onCreate reads the task from the "data" bundle, fills the text
 * views, builds full image and attachment URLs from the "imgIp" extra, and decides which buttons
 * are visible. onViewClicked later uses those URLs and the task to open images, open attachments
 * or start follow-up screens. A received task that is still unread has its read state posted to
 * the server. For a sent task, the status label opens a confirm dialog that posts a revoke request
 * and closes the screen on success.
 */
package com.elrador.weiyingji;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.elrador.base.BaseActivity;
import com.elrador.clazz.TaskMyReceived;
import com.elrador.constants.Constant;
import com.elrador.hibernate.UaTask;
import com.elrador.internet.CallBackLinstener;
import com.elrador.internet.IntenetRequest;
import com.elrador.internet.Loading;
import com.elrador.utils.ActivityUtil;
import com.elrador.utils.KeyValuePair;
import com.elrador.utils.TimeUtil;
import com.elrador.utils.ToastUtil;
import com.elrador.utils.WeiboDialogUtils;
import com.bumptech.glide.Glide;
import com.lzy.okgo.model.HttpParams;

import org.json.JSONException;
import org.json.JSONObject;

public class TaskDetailActivity extends BaseActivity {

    // Views are bound by TaskDetailActivity$$ViewBinder
    TextView tvTitle;
    TextView tvTaskFrom;
    TextView tvTaskName;
    TextView tvTaskContent;
    TextView tvTaskDate;
    ImageView img1;
    ImageView img2;
    ImageView img3;
    LinearLayout llImages;
    ImageView fj1;
    ImageView fj2;
    ImageView fj3;
    LinearLayout llFjs;
    TextView tvStatus;
    TextView btnComplete;
    TextView btnStatus;
    /**
     * Set from the "flag" extra; onCreate branches on "send" and "received".
     */
    private String flag = "";
    private String taskId = "";
    /**
     * Set only for received tasks. btn_complete's handler reads its task user id, and onCreate
     * shows that button only in the received branch.
     */
    private TaskMyReceived taskMyReceived = null;
    private UaTask uaTask = null;
    /**
     * Full URLs built in onCreate. They stay empty when the task has fewer images or files, and
     * onViewClicked passes them on unchanged.
     */
    private String pic1 = "", pic2 = "", pic3 = "";
    private String fjUrl1 = "", fjUrl2 = "", fjUrl3 = "";
    /**
     * Reused across showDialog calls, while its content view and the three text fields below are
     * replaced on each call.
     */
    Dialog dialog;
    View inflate;
    TextView meg;
    TextView cancle;
    TextView ok;
    TextView tvTaskRate;
    TextView fj1Name;
    TextView fj2Name;
    TextView fj3Name;
    private Dialog mWeiboDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set and the views bound before super.onCreate, so the bound fields already
        // exist while the base class's onCreate runs.
        setContentView(R.layout.activity_task_detail);
        ButterKnife.bind(this);
        super.onCreate(savedInstanceState);
        // uaTask is assigned only in the two branches below, so the text setup after them relies
        // on flag being "send" or "received" and on a "data" bundle holding the matching
        // Serializable.
        flag = getIntent().getStringExtra("flag");
        if ("send".equals(flag)) {
            btnStatus.setVisibility(View.VISIBLE);
            btnComplete.setVisibility(View.GONE);
            tvStatus.setText("撤销");
            Bundle bundle = getIntent().getBundleExtra("data");
            uaTask = (UaTask) bundle.getSerializable("data");
            // When getRevoke() is "1", the revoke label is hidden; INVISIBLE keeps its space in
            // the row.
            if("1".equals(uaTask.getRevoke())){
                tvStatus.setVisibility(View.INVISIBLE);
            }else{
                tvStatus.setVisibility(View.VISIBLE);
            }
        } else if ("received".equals(flag)) {
            tvStatus.setVisibility(View.INVISIBLE);
            btnStatus.setVisibility(View.GONE);
            btnComplete.setVisibility(View.VISIBLE);
            Bundle bundle = getIntent().getBundleExtra("data");
            taskMyReceived = (TaskMyReceived) bundle.getSerializable("data");
            uaTask = taskMyReceived.getUaTask();
            // taskDoStatus decides first. "0" posts the read update and leaves the complete button
            // visible, "2" hides the button, and other values change nothing. Only when
            // taskDoStatus is null does the user status decide, and "3" then hides the button.
            if (taskMyReceived.getTaskUser().getTaskDoStatus() != null) {
                if ("0".equals(taskMyReceived.getTaskUser().getTaskDoStatus())) {
                    //更新解读状态
                    httpReaded();
                } else if ("2".equals(taskMyReceived.getTaskUser().getTaskDoStatus())) {
                    btnComplete.setVisibility(View.GONE);
                }
            }else{
                if("3".equals(taskMyReceived.getTaskUser().getStatus())){
                    btnComplete.setVisibility(View.GONE);
                }
            }
        }
        tvTaskName.setText("任务名称：" + uaTask.getTaskName());
        tvTaskContent.setText("任务内容：" + uaTask.getTaskDesc());
        tvTaskFrom.setText("发送人员：" + uaTask.getCreator());
        tvTaskRate.setText("任务周期：" + uaTask.getTaskRate());
        tvTaskDate.setText("发送时间：" + TimeUtil.getTimeByTimestams(uaTask.getCreateDate()));
        if (uaTask.getImagePath() != null) {
            llImages.setVisibility(View.VISIBLE);
            if (uaTask.getImagePath().contains(",")) {
                String[] s = uaTask.getImagePath().split(",");
                switch (s.length) {
                    case 2:
                        pic1 = "http://" + getIntent().getStringExtra("imgIp") + s[0];
                        pic2 = "http://" + getIntent().getStringExtra("imgIp") + s[1];
                        Glide.with(this).load(pic1).into(img1);
                        Glide.with(this).load(pic2).into(img2);
                        break;
                    case 3:
                        pic1 = "http://" + getIntent().getStringExtra("imgIp") + s[0];
                        pic2 = "http://" + getIntent().getStringExtra("imgIp") + s[1];
                        pic3 = "http://" + getIntent().getStringExtra("imgIp") + s[2];
                        Glide.with(this).load(pic1).into(img1);
                        Glide.with(this).load(pic2).into(img2);
                        Glide.with(this).load(pic3).into(img3);
                        break;
                }
            } else {
                pic1 = "http://" + getIntent().getStringExtra("imgIp") + uaTask.getImagePath();
                Glide.with(this).load(pic1).into(img1);
            }
        }
        // Unlike the image path, an empty file path also counts as no attachments and hides the
        // attachment row.
        if (uaTask.getFilePath() != null && !uaTask.getFilePath().isEmpty()) {
            llFjs.setVisibility(View.VISIBLE);
            if (uaTask.getFilePath().contains(",")) {
                String[] s = uaTask.getFilePath().split(",");
                switch (s.length) {
                    case 2:
                        String fjName1 = s[0].replace("Task_Up/", "");
                        String fjName2 = s[1].replace("Task_Up/", "");
                        fjUrl1 = "http://" + getIntent().getStringExtra("imgIp") + s[0];
                        // The label drops the "Task_Up/" text and then, for names longer than 17
                        // characters, the first 17 characters. For example, a 25-character name
                        // shows only its last 8, while a name of 17 characters or fewer is shown
                        // whole.
                        fj1Name.setText(fjName1.length() > 17 ? fjName1.substring(17, fjName1.length()) : fjName1);
                        fjUrl2 = "http://" + getIntent().getStringExtra("imgIp") + s[1];
                        fj2Name.setText(fjName2.length() > 17 ? fjName2.substring(17, fjName2.length()) : fjName2);
                        // With two files the third icon is hidden, and with a single file (below)
                        // the second and third are hidden. Three files leave all three icons
                        // visible.
                        fj3.setVisibility(View.GONE);
                        break;
                    case 3:
                        String fjName1a = s[0].replace("Task_Up/", "");
                        String fjName2a = s[1].replace("Task_Up/", "");
                        String fjName3a = s[2].replace("Task_Up/", "");
                        fjUrl1 = "http://" + getIntent().getStringExtra("imgIp") + s[0];
                        fj1Name.setText(fjName1a.length() > 17 ? fjName1a.substring(17, fjName1a.length()) : fjName1a);
                        fjUrl2 = "http://" + getIntent().getStringExtra("imgIp") + s[1];
                        fj2Name.setText(fjName2a.length() > 17 ? fjName2a.substring(17, fjName2a.length()) : fjName2a);
                        fjUrl3 = "http://" + getIntent().getStringExtra("imgIp") + s[2];
                        fj3Name.setText(fjName3a.length() > 17 ? fjName3a.substring(17, fjName3a.length()) : fjName3a);
                        break;
                }
            } else {
                fjUrl1 = "http://" + getIntent().getStringExtra("imgIp") + uaTask.getFilePath();
                String fj = uaTask.getFilePath().replace("Task_Up/", "");
                fj1Name.setText(fj.length() > 17 ? fj.substring(17, fj.length()) : fj);
                fj2.setVisibility(View.GONE);
                fj3.setVisibility(View.GONE);
            }
        } else {
            llFjs.setVisibility(View.GONE);
        }
    }

    /**
     * Both callbacks are empty, so neither the server's reply nor a failure changes the screen,
     * and the update is not retried.
     */
    private void httpReaded() {
        HttpParams params = new HttpParams();
        params.put("taskUserId", taskMyReceived.getTaskUser().getId());
        params.put("status", "0");
        IntenetRequest.getInstance().load(Loading.JSON_TEXT, TaskDetailActivity.this, Constant.upMypullTaskStatusUrl, params,
                new CallBackLinstener() {
                    @Override
                    public void onsuccess(String response) {

                    }

                    @Override
                    public void onfail(String error) {

                    }
                });
    }

    public void back(View view) {
        finish();
    }

    /**
     * Both intents are built up front, but only the one matching the clicked id is started. An
     * image click passes its URL string as the "data" extra to FillImageUrlActivity. An attachment
     * click hands its URL to whichever app handles ACTION_VIEW for it.
     */
    public void onViewClicked(View view) {
        Intent intent = new Intent(TaskDetailActivity.this, FillImageUrlActivity.class);
        Intent fjIntent = new Intent();
        fjIntent.setAction(Intent.ACTION_VIEW);
        switch (view.getId()) {
            case R.id.img_1:
                intent.putExtra("data", pic1);
                startActivity(intent);
                break;
            case R.id.img_2:
                intent.putExtra("data", pic2);
                startActivity(intent);
                break;
            case R.id.img_3:
                intent.putExtra("data", pic3);
                startActivity(intent);
                break;
            case R.id.fj_1:
                fjIntent.setData(Uri.parse(fjUrl1));
                startActivity(fjIntent);
                break;
            case R.id.fj_2:
                fjIntent.setData(Uri.parse(fjUrl2));
                startActivity(fjIntent);
                break;
            case R.id.fj_3:
                fjIntent.setData(Uri.parse(fjUrl3));
                startActivity(fjIntent);
                break;
            case R.id.tv_status:
                showDialog();
                break;
            // The task user id goes to TaskCommitActivity and this screen finishes, so leaving
            // that screen does not return here.
            case R.id.btn_complete:
                ActivityUtil.start(TaskDetailActivity.this, TaskCommitActivity.class, new KeyValuePair("taskUserId", taskMyReceived.getTaskUser().getId()));
                finish();
                break;
            // Passes the revoke flag under the key "chexiao" along with the task id and name; this
            // screen stays open.
            case R.id.btn_status:
                ActivityUtil.start(TaskDetailActivity.this, TaskStatusActivity.class, new KeyValuePair("taskId", uaTask.getTaskId()),
                        new KeyValuePair("taskName", uaTask.getTaskName()), new KeyValuePair("chexiao", uaTask.getRevoke()));
                break;
        }
    }

    /**
     * Shows a loading dialog, posts the task id to the revoke URL, and closes the loading dialog
     * in both callbacks.
     */
    private void httpCheXiao() {
        mWeiboDialog = WeiboDialogUtils.createLoadingDialog(this, "请稍后...");
        HttpParams params = new HttpParams();
        params.put("taskId", uaTask.getTaskId());
        IntenetRequest.getInstance().load(Loading.JSON_TEXT, TaskDetailActivity.this, Constant.upMypullTaskRevokeUrl, params, new CallBackLinstener() {
            @Override
            public void onsuccess(String response) {
                if (mWeiboDialog != null) {
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                }
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // The reply is acted on only when its text contains "message". A state of 1
                    // then shows a success toast and closes the screen, and any other state shows
                    // the server's message. A body that is not valid JSON, or that lacks the
                    // "message" or "state" value read here, lands in the catch and shows the
                    // revoke-failed toast.
                    if (response.contains("message")) {
                        String message = jsonObject.getString("message");
                        if (jsonObject.getInt("state") == 1) {
                            ToastUtil.showLongToast("撤销成功");
                            finish();
                        } else {
                            ToastUtil.showLongToast(message);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.showLongToast("撤销失败");
                }
            }

            // A network failure only closes the loading dialog; no message is shown and the screen
            // stays open.
            @Override
            public void onfail(String error) {
                if (mWeiboDialog != null) {
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                }
            }
        });
    }

    /**
     * The Dialog object is created once and reused, but the confirm layout is inflated afresh on
     * each call, so the listeners below attach to the new buttons. Setting them after show() still
     * comes before any click, because both run on the main thread.
     */
    public void showDialog() {
        if (dialog == null) {
            dialog = new Dialog(TaskDetailActivity.this, R.style.ActionSheetDialogStyle);
        }
        inflate = LayoutInflater.from(TaskDetailActivity.this).inflate(R.layout.layout_dialog_confirm, null);
        meg = (TextView) inflate.findViewById(R.id.tv_confirm_message);
        cancle = (TextView) inflate.findViewById(R.id.btn_cancel);
        ok = (TextView) inflate.findViewById(R.id.btn_ok);
        dialog.setContentView(inflate);
        meg.setText("确定要撤销该任务吗？");
        dialog.show();
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirm dialog is dismissed before the request starts, so only the loading
                // dialog is on screen during the revoke.
                dialog.dismiss();
                httpCheXiao();
            }
        });
    }
}
