/*
 * Lists the groups the signed-in account belongs to and opens a group chat when one is tapped.
 * Each onResume reloads the groups from the chat client's group manager and rebuilds the list, so
 * the rows and the groups field are always filled by the same loop. A tap's row position therefore
 * indexes straight into groups. The static instance points at the live screen from onCreate until
 * that screen is destroyed.
 */
package com.elrador.huanxin.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.elrador.base.BaseActivity;
import com.elrador.weiyingji.R;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 群聊列表，点击进入群聊
 */
public class GroupsActivity extends BaseActivity {
    /**
     * Set in onCreate and cleared in onDestroy only if it still points at this screen, so a newer
     * screen that has replaced it is not cleared by an older one.
     */
    public static GroupsActivity instance;
    private List<EMGroup> groups = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private TextView tvEmpty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_groups);
        instance = this;
        tvEmpty = (TextView) findViewById(R.id.tv_empty);
        ListView listView = (ListView) findViewById(R.id.lv_groups);
        // Starts empty; the rows are filled in onResume, which always runs after onCreate.
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row position matches the index in groups because onResume adds one row per group
                // in list order; true marks a group chat, the same flag EmFragment passes as
                // isGroup().
                ChatActivity.start(GroupsActivity.this, groups.get(position).getGroupId(), true);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-read on every resume so joins or leaves made on other screens appear on return.
        groups = EMClient.getInstance().groupManager().getAllGroups();
        adapter.clear();
        // Each row shows the group name and member count, e.g. a group "Team" with 5 members reads
        // "Team（5人）".
        for (EMGroup g : groups) adapter.add(g.getGroupName() + "（" + g.getMemberCount() + "人）");
        // The empty-state text shows only when there are no groups.
        tvEmpty.setVisibility(groups.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onDestroy() {
        if (instance == this) instance = null;
        super.onDestroy();
    }

    public void back(View view) {
        finish();
    }
}
