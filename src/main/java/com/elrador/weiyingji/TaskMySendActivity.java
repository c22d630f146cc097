/*
 * Shows the tasks the signed-in user created. On each resume it posts the stored user id to the
 * server, replaces the shared list with the returned tasks and refreshes the adapter. Tapping a
 * row opens TaskDetailActivity with the chosen task, a "send" flag and the image prefix taken from
 * the last response's message field.
 */
package com.elrador.weiyingji;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.elrador.adapter.TaskMySendAdapter;
import com.elrador.base.BaseActivity;
import com.elrador.base.NewBaseJson;
import com.elrador.constants.Constant;
import com.elrador.hibernate.UaTask;
import com.elrador.internet.CallBackLinstener;
import com.elrador.internet.IntenetRequest;
import com.elrador.internet.Loading;
import com.elrador.utils.GsonUtil;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.model.HttpParams;

import java.util.ArrayList;
import java.util.List;

public class TaskMySendActivity extends BaseActivity {

    TextView tvTitle;
    TextView tvMine;
    ListView lvMySend;

    private TaskMySendAdapter adapter = null;
    private List<UaTask> list = null;
    private String imgIp="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_task_my_send);
        // Binding must come after setContentView, because the views are looked up in the inflated
        // layout, and before lvMySend is used below.
        ButterKnife.bind(this);
        super.onCreate(savedInstanceState);
        list = new ArrayList<>();
        // The adapter holds this same list instance, so the later clear, addAll and
        // notifyDataSetChanged calls are what update the screen.
        adapter = new TaskMySendAdapter(this, R.layout.list_task_new_item, list);
        lvMySend.setAdapter(adapter);
        lvMySend.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(TaskMySendActivity.this, TaskDetailActivity.class);
                intent.putExtra("flag", "send");
                intent.putExtra("imgIp", imgIp);
                Bundle bundle = new Bundle();
                // position indexes the adapter's list directly. The task is passed inside a nested
                // Bundle under "data", so the receiver must read that bundle extra first.
                bundle.putSerializable("data", list.get(position));
                intent.putExtra("data", bundle);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here rather than in onCreate refreshes the list each time the user comes back
        // from the detail screen.
        httpMySendTask();
    }

    private void httpMySendTask() {
        HttpParams params = new HttpParams();
        // A missing userId is sent as an empty createId.
        String userId = getSharedPreferences("user", Context.MODE_PRIVATE).getString("userId", "");
        params.put("createId", userId);
        IntenetRequest.getInstance().load(Loading.JSON_TEXT, this, Constant.getMyPushTaskListUrl, params, new CallBackLinstener() {
            @Override
            public void onsuccess(String result) {
                TypeToken<NewBaseJson<UaTask>> typeToken = new TypeToken<NewBaseJson<UaTask>>() {
                };
                NewBaseJson<UaTask> baseJson = GsonUtil.getGson()
                        .fromJson(result, typeToken.getType());
                imgIp = baseJson.getMessage();
                List<UaTask> data = baseJson.getData();
                // The list is cleared even when data is null, so an empty response empties the
                // screen. onfail leaves the previous rows untouched.
                list.clear();
                if (data != null) {
                    list.addAll(data);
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
}
