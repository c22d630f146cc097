/*
 * Shows the people a task was assigned to, split into a pending tab and a done tab over one shared
 * alllist. httpTaskStatus loads alllist once, using the taskId intent extra, and fills list with
 * the pending entries. Each tab click re-filters alllist into list and slides the indicator view
 * to the matching half of the screen. The remind button is shown only while the pending tab has
 * rows. It confirms in a dialog and then posts the user ids in list to the server.
 */
package com.elrador.weiyingji;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.elrador.adapter.TaskStatusAdapter;
import com.elrador.base.BaseActivity;
import com.elrador.base.NewBaseJson;
import com.elrador.clazz.TaskUserInfo;
import com.elrador.constants.Constant;
import com.elrador.internet.CallBackLinstener;
import com.elrador.internet.IntenetRequest;
import com.elrador.internet.Loading;
import com.elrador.utils.GsonUtil;
import com.elrador.utils.ToastUtil;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.model.HttpParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TaskStatusActivity extends BaseActivity {

    ListView lvJindu;
    TextView tvNo;
    TextView tvYes;
    View view;
    TextView tvMine;

    private TaskStatusAdapter adapter = null;
    /**
     * list is what the adapter shows, a filtered view of alllist, which keeps every entry of the
     * last response.
     */
    private List<TaskUserInfo> list = null;
    private List<TaskUserInfo> alllist = null;
    /**
     * Half the screen width in pixels: the translationX the indicator moves to for the done tab.
     */
    private int width;
    private ObjectAnimator animator;
    private String imgIp = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView and bind run before super.onCreate, so the bound views already exist for
        // the code below.
        setContentView(R.layout.activity_task_status);
        ButterKnife.bind(this);
        super.onCreate(savedInstanceState);
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // For a display 1080 pixels wide this gives 540.
        width = size.x / 2;
        list = new ArrayList<>();
        alllist = new ArrayList<>();

        adapter = new TaskStatusAdapter(this, R.layout.layout_task_status_detail, list);
        lvJindu.setAdapter(adapter);
        lvJindu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(TaskStatusActivity.this, TaskStatusDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("data", list.get(position));
                // Details open only when taskDoStatus is "2" or status is "3", the same values the
                // done tab filters on. Any other row just shows a toast.
                if ("2".equals(list.get(position).getTaskDoStatus()) ||
                        "3".equals(list.get(position).getStatus())) {
                    // The entry goes in a nested Bundle under "data", together with the image
                    // prefix from the last response.
                    intent.putExtra("data", bundle);
                    intent.putExtra("imgIp", imgIp);
                    startActivity(intent);
                } else {
                    ToastUtil.showLongToast("任务未完成，暂无进度");
                }
            }
        });
        httpTaskStatus();
    }

    private void httpTaskStatus() {
        HttpParams params = new HttpParams();
        // The caller must pass taskId in the intent; it is also reused when sending reminders.
        String taskId = getIntent().getStringExtra("taskId");
        params.put("taskId", taskId);
        IntenetRequest.getInstance().load(Loading.JSON_TEXT, this, Constant.getUserAsTaskUrl, params, new CallBackLinstener() {
            @Override
            public void onsuccess(String result) {
                TypeToken<NewBaseJson<TaskUserInfo>> typeToken = new TypeToken<NewBaseJson<TaskUserInfo>>() {
                };
                NewBaseJson<TaskUserInfo> baseJson = GsonUtil.getGson()
                        .fromJson(result, typeToken.getType());
                // The response's message field carries the image prefix handed on to the detail
                // screen.
                imgIp = baseJson.getMessage();
                List<TaskUserInfo> data = baseJson.getData();
                list.clear();
                alllist.clear();
                if (data != null) {
                    alllist.addAll(data);
                }
                // Pending filter, repeated for the tv_no tab. When taskDoStatus is null, status
                // "0" or "1" counts as pending; otherwise taskDoStatus "0" or "1" does. For
                // example, {taskDoStatus null, status "1"} is pending and {taskDoStatus "2",
                // status "1"} is not. Status "2", or both fields null, appears in neither tab, and
                // any other value matches no case.
                for (int i = 0; i < alllist.size(); i++) {
                    TaskUserInfo info = alllist.get(i);
                    if (info.getTaskDoStatus() == null) {
                        if (info.getStatus() != null) {
                            switch (info.getStatus()) {
                                case "0":
                                    list.add(info);
                                    break;
                                case "1":
                                    list.add(info);
                                    break;
                                case "2":
                                    break;
                                case "3":
                                    break;
                            }
                        }

                    } else {
                        switch (info.getTaskDoStatus()) {
                            case "0":
                                list.add(info);
                                break;
                            case "1":
                                list.add(info);
                                break;
                            case "2":
                                break;
                        }
                    }

                }
                // The remind button shows only when someone is still pending and the chexiao extra
                // is not "1".
                if (list.size() > 0) {
                    if ("1".equals(getIntent().getStringExtra("chexiao"))) {
                        tvMine.setVisibility(View.INVISIBLE);
                    } else {
                        tvMine.setVisibility(View.VISIBLE);
                    }
                } else {
                    tvMine.setVisibility(View.INVISIBLE);
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onfail(String msg) {
            }
        });
    }

    public void back(View view) {
        finish();
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_no:
                // ObjectAnimator needs API 11. On older versions the tab colours and the list
                // still switch, but the indicator does not move.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    // Moving back to translationX 0 puts the indicator under the pending tab.
                    animator = ObjectAnimator.ofFloat(this.view, "translationX", 0f);
                    animator.setDuration(500);
                    animator.setStartDelay(0);
                    animator.start();
                }
                // The two tab colours swap, so the selected tab takes the colour the other one
                // had.
                tvNo.setTextColor(Color.parseColor("#FF8827"));
                tvYes.setTextColor(Color.parseColor("#151414"));
                list.clear();
                for (int j = 0; j < alllist.size(); j++) {
                    TaskUserInfo info = alllist.get(j);
                    if (info.getTaskDoStatus() == null) {
                        if (info.getStatus() != null) {
                            switch (info.getStatus()) {
                                case "0":
                                    list.add(info);
                                    break;
                                case "1":
                                    list.add(info);
                                    break;
                                case "2":
                                    break;
                                case "3":
                                    break;
                            }
                        }

                    } else {
                        switch (info.getTaskDoStatus()) {
                            case "0":
                                list.add(info);
                                break;
                            case "1":
                                list.add(info);
                                break;
                            case "2":
                                break;
                        }
                    }
                }
                if (list.size() > 0) {
                    if ("1".equals(getIntent().getStringExtra("chexiao"))) {
                        tvMine.setVisibility(View.INVISIBLE);
                    } else {
                        tvMine.setVisibility(View.VISIBLE);
                    }
                } else {
                    tvMine.setVisibility(View.INVISIBLE);
                }
                adapter.notifyDataSetChanged();
                break;
            case R.id.tv_yes:
                // The remind button is hidden on the done tab, so reminders can only be sent from
                // the pending list.
                tvMine.setVisibility(View.INVISIBLE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    animator = ObjectAnimator.ofFloat(this.view, "translationX", width);
                    animator.setDuration(500);
                    animator.setStartDelay(0);
                    animator.start();
                }
                tvNo.setTextColor(Color.parseColor("#151414"));
                tvYes.setTextColor(Color.parseColor("#FF8827"));
                list.clear();
                // Done filter: status "3" when taskDoStatus is null, otherwise taskDoStatus "2".
                // For example, {taskDoStatus "2", status "0"} is listed here.
                for (int j = 0; j < alllist.size(); j++) {
                    TaskUserInfo info = alllist.get(j);
                    if (info.getTaskDoStatus() == null) {
                        if (info.getStatus() != null) {
                            switch (info.getStatus()) {
                                case "0":
                                    break;
                                case "1":
                                    break;
                                case "2":
                                    break;
                                case "3":
                                    list.add(info);
                                    break;
                            }
                        }

                    } else {
                        switch (info.getTaskDoStatus()) {
                            case "0":
                                break;
                            case "1":
                                break;
                            case "2":
                                list.add(info);
                                break;
                        }
                    }

                }
                adapter.notifyDataSetChanged();
                break;
            case R.id.tv_mine:
                showDialog();
                break;
        }
    }
    /**
     * Dialog views, replaced on each showDialog call.
     */
    View inflate;
    TextView meg;
    TextView cancle;
    TextView ok;
    Dialog dialog;

    public void showDialog() {
        // The Dialog object is reused, but its content is inflated anew each time and the button
        // listeners are rebound to the fresh views.
        if (dialog == null) {
            dialog = new Dialog(this, R.style.ActionSheetDialogStyle);
        }
        inflate = LayoutInflater.from(this).inflate(R.layout.layout_dialog_confirm, null);
        meg = (TextView) inflate.findViewById(R.id.tv_confirm_message);
        cancle = (TextView) inflate.findViewById(R.id.btn_cancel);
        ok = (TextView) inflate.findViewById(R.id.btn_ok);

        dialog.setContentView(inflate);
        // The message asks the user to confirm a one-tap reminder to everyone who has not
        // finished.
        meg.setText("确定要对未完成人员一键提醒吗？");
        dialog.show();

        cancle.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                httpCuiBan();
            }
        });
    }

    private void httpCuiBan() {
        HttpParams params = new HttpParams();
        String str = "";
        // Sends the ids currently in list, which are the pending rows, since the remind button is
        // only visible then. Each id is prefixed with a comma and the leading comma is cut off:
        // ids a and b give ",a,b", then "a,b".
        for (int i = 0; i < list.size(); i++) {
            str = str + "," + list.get(i).getUserId();
        }
        params.put("userId", str.substring(1, str.length()));
        params.put("taskId", getIntent().getStringExtra("taskId"));
        // taskName is also read from the intent, so callers must pass it alongside taskId.
        params.put("taskName", getIntent().getStringExtra("taskName"));
        IntenetRequest.getInstance().load(Loading.JSON_TEXT, this, Constant.sendMessageTaskUrl, params, new CallBackLinstener() {
            @Override
            public void onsuccess(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    // The raw text is checked for "message" before getString, which would
                    // otherwise throw when the key is absent. A reply without it does nothing.
                    if (result.contains("message")) {
                        String message = object.getString("message");
                        // Only the exact text "OK" counts as success and closes the screen; any
                        // other message is shown to the user as it is.
                        if ("OK".equals(message)) {
                            ToastUtil.showLongToast("提醒成功");
                            finish();
                        } else {
                            ToastUtil.showLongToast(message);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onfail(String msg) {
            }
        });
    }
}
