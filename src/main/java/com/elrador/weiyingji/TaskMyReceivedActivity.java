/*
 * Lists tasks the current user has received, split into two tabs by status. Each onResume fetches
 * the full set into alllist and keeps the response message as imgIp. It then copies into list only
 * the entries for the tab chosen by isNo, and the adapter shows list. onViewClicked switches tabs
 * by setting isNo, sliding the indicator view and refiltering alllist without a new request. A row
 * tap opens TaskDetailActivity with that row's data and imgIp.
 */
package com.elrador.weiyingji;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.elrador.adapter.TaskMyReceivedAdapter;
import com.elrador.base.BaseActivity;
import com.elrador.base.NewBaseJson;
import com.elrador.clazz.TaskMyReceived;
import com.elrador.constants.Constant;
import com.elrador.internet.CallBackLinstener;
import com.elrador.internet.IntenetRequest;
import com.elrador.internet.Loading;
import com.elrador.utils.GsonUtil;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.model.HttpParams;

import java.util.ArrayList;
import java.util.List;

public class TaskMyReceivedActivity extends BaseActivity {
    /**
     * Package-private so the generated ViewBinder can assign these view fields.
     */
    TextView tvTitle;
    TextView tvMine;
    ListView lvMyReceived;
    TextView tvNo;
    TextView tvYes;
    /**
     * Tab indicator, moved horizontally by onViewClicked.
     */
    View view;
    private TaskMyReceivedAdapter adapter = null;
    /**
     * Rows on screen; handed to the adapter once and only ever cleared and refilled in place.
     */
    private List<TaskMyReceived> list = null;
    /**
     * Unfiltered server result, kept so a tab switch can refilter without another request.
     */
    private List<TaskMyReceived> alllist = null;
    private ObjectAnimator animator;
    /**
     * Screen width in pixels, read once in onCreate; the indicator slides to width / 2 for the
     * second tab.
     */
    private int width;
    /**
     * true selects the first tab; each reload reads it so a refresh keeps the current tab's
     * filter.
     */
    private boolean isNo = true;
    /**
     * The response's message field, forwarded to TaskDetailActivity on a row tap.
     */
    private String imgIp = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before ButterKnife.bind, which looks views up by id and throws if a
        // required one is missing.
        setContentView(R.layout.activity_task_my_received);
        ButterKnife.bind(this);
        super.onCreate(savedInstanceState);
        WindowManager wm = this.getWindowManager();
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // For a 1080-pixel-wide display width becomes 1080, so the second tab moves the indicator
        // to 540.
        width = size.x;
        list = new ArrayList<>();
        alllist = new ArrayList<>();
        adapter = new TaskMyReceivedAdapter(this, R.layout.list_task_item, list);
        lvMyReceived.setAdapter(adapter);

        lvMyReceived.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(TaskMyReceivedActivity.this, TaskDetailActivity.class);
                intent.putExtra("flag", "received");
                intent.putExtra("imgIp",imgIp);
                Bundle bundle = new Bundle();
                // Indexes list, not alllist, so the item matches the visible row.
                bundle.putSerializable("data", list.get(position));
                intent.putExtra("data", bundle);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here refreshes the list each time the screen returns to the foreground, not
        // only on first creation.
        httpMyReceivedTask();
    }

    /**
     * Posts userId and rebuilds alllist and list in the callback; the two filter branches follow
     * the same rules as the two cases in onViewClicked.
     */
    private void httpMyReceivedTask() {
        HttpParams params = new HttpParams();
        SharedPreferences sp = getSharedPreferences("user", Context.MODE_PRIVATE);
        // Falls back to "" when no userId was saved.
        String userId = sp.getString("userId", "");
        params.put("userId", userId);
        IntenetRequest.getInstance().load(Loading.JSON_TEXT, this, Constant.getMyPullTashListUrl, params, new CallBackLinstener() {
            @Override
            public void onsuccess(String data) {
                NewBaseJson<TaskMyReceived> baseJson = GsonUtil.getGson().fromJson(data, new TypeToken<NewBaseJson<TaskMyReceived>>() {
                }.getType());
                imgIp = baseJson.getMessage();
                List<TaskMyReceived> lists = baseJson.getData();
                alllist.clear();
                list.clear();
                // A null data field leaves both lists empty, so the screen shows no rows.
                if (lists != null) {
                    alllist.addAll(lists);
                }
                String taskDoStatus;
                // First tab: if taskDoStatus is null, keep the entry when status is "0", "1" or
                // "2"; otherwise keep it when taskDoStatus is "0" or "1". An entry with both null
                // is dropped.
                if(isNo){
                    for (int i = 0; i < alllist.size(); i++) {
					TaskMyReceived taskMyReceived = alllist.get(i);
					if (taskMyReceived.getTaskUser().getTaskDoStatus()==null){
						if(taskMyReceived.getTaskUser().getStatus()!=null){
                            taskDoStatus = taskMyReceived.getTaskUser().getStatus();
                            if (taskDoStatus.equals("0")){
                                list.add(taskMyReceived);
                            }else if (taskDoStatus.equals("1")){
                                list.add(taskMyReceived);
                            }else if (taskDoStatus.equals("2")){
                                list.add(taskMyReceived);
                            }
                        }
                    }else {
                        taskDoStatus = taskMyReceived.getTaskUser().getTaskDoStatus();
                        if (taskDoStatus.equals("0")){
                            list.add(taskMyReceived);
                        }else if (taskDoStatus.equals("1")){
                            list.add(taskMyReceived);
                        }
                    }
                }
                }else {
                    // Second tab: status "3" when taskDoStatus is null, else taskDoStatus "2". For
                    // example, taskDoStatus null with status "2" appears on the first tab, not
                    // here.
                    for (int i = 0; i < alllist.size(); i++) {
                        TaskMyReceived taskMyReceived = alllist.get(i);
                        if (taskMyReceived.getTaskUser().getTaskDoStatus()==null){
                            if(taskMyReceived.getTaskUser().getStatus()!=null){
                                taskDoStatus = taskMyReceived.getTaskUser().getStatus();
                                if (taskDoStatus.equals("3")){
                                    list.add(taskMyReceived);
                                }
                            }
                        }else {
                            taskDoStatus = taskMyReceived.getTaskUser().getTaskDoStatus();
                            if (taskDoStatus.equals("2")){
                                list.add(taskMyReceived);
                            }
                        }
                    }
                }
                // Refreshes after both filter branches, including when list ends up empty.
                adapter.notifyDataSetChanged();
            }

            // On failure both lists and the screen stay as they were.
            @Override
            public void onfail(String data) {

            }
        });
    }

    public void back(View v) {
        finish();
    }


    /**
     * Tab handler for tv_no and tv_yes, called by the ViewBinder's listeners; it refilters alllist
     * locally and does not call the server.
     */
    public void onViewClicked(View view) {
        String taskDoStatus;
        switch (view.getId()) {
            case R.id.tv_no:
                isNo=true;
                // ObjectAnimator exists only from API 11, so older devices get the color and list
                // change without the slide.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    // translationX 0 returns the indicator to its starting place under the first
                    // tab.
                    animator = ObjectAnimator.ofFloat(this.view, "translationX", 0f);
                    animator.setDuration(500);
                    animator.setStartDelay(0);
                    animator.start();
                }
                // The selected tab gets the first color and the other tab the second; the tv_yes
                // case swaps them.
                tvNo.setTextColor(Color.parseColor("#FF8827"));
                tvYes.setTextColor(Color.parseColor("#151414"));
                list.clear();
                for (int i = 0; i < alllist.size(); i++) {
                    TaskMyReceived taskMyReceived = alllist.get(i);
                    // Same rules as the first-tab branch in httpMyReceivedTask.
                    taskDoStatus = taskMyReceived.getTaskUser().getTaskDoStatus();
                    if (taskDoStatus==null){
                        if(taskMyReceived.getTaskUser().getStatus()!=null){
                            taskDoStatus = taskMyReceived.getTaskUser().getStatus();
                            if (taskDoStatus.equals("0")){
                                list.add(taskMyReceived);
                            }else if (taskDoStatus.equals("1")){
                                list.add(taskMyReceived);
                            }else if (taskDoStatus.equals("2")){
                                list.add(taskMyReceived);
                            }
                        }
                    }else {
                        taskDoStatus = taskMyReceived.getTaskUser().getTaskDoStatus();
                        if (taskDoStatus.equals("0")){
                            list.add(taskMyReceived);
                        }else if (taskDoStatus.equals("1")){
                            list.add(taskMyReceived);
                        }
                    }
                }
                adapter.notifyDataSetChanged();
                break;
            case R.id.tv_yes:
                isNo=false;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    // width / 2 is integer division before widening to float, so a width of 1081
                    // gives 540.
                    animator = ObjectAnimator.ofFloat(this.view, "translationX", width / 2);
                    animator.setDuration(500);
                    animator.setStartDelay(0);
                    animator.start();
                }
                tvNo.setTextColor(Color.parseColor("#151414"));
                tvYes.setTextColor(Color.parseColor("#FF8827"));
                list.clear();
                // Same rules as the second-tab branch in httpMyReceivedTask.
                for (int i = 0; i < alllist.size(); i++) {
                    TaskMyReceived taskMyReceived = alllist.get(i);
                    if (taskMyReceived.getTaskUser().getTaskDoStatus()==null){
                        if(taskMyReceived.getTaskUser().getStatus()!=null){
                            taskDoStatus = taskMyReceived.getTaskUser().getStatus();
                            if (taskDoStatus.equals("3")){
                                list.add(taskMyReceived);
                            }
                        }
                    }else {
                        taskDoStatus = taskMyReceived.getTaskUser().getTaskDoStatus();
                        if (taskDoStatus.equals("2")){
                            list.add(taskMyReceived);
                        }
                    }
                }
                adapter.notifyDataSetChanged();
                break;
        }
    }
}
