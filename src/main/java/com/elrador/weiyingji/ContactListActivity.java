/*
 * Lists the user's contacts, rebuilt on every resume, with a count of unread friend invitations.
 * onResume merges the local contacts with the server list into a sorted set without duplicates. It
 * fills contacts and the adapter in the same order, so a row position is also an index into
 * contacts. A tap opens a chat with that user and a long tap opens the profile; buttons open
 * groups, add a friend or mark invitations read.
 */
package com.elrador.weiyingji;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.elrador.base.BaseActivity;
import com.elrador.huanxin.DemoHelper;
import com.elrador.huanxin.db.InviteMessgeDao;
import com.elrador.huanxin.ui.ChatActivity;
import com.elrador.huanxin.ui.GroupsActivity;
import com.elrador.huanxin.ui.UserProfileActivity;
import com.elrador.utils.ActivityUtil;
import com.elrador.utils.ToastUtil;
import com.hyphenate.chat.EMClient;
import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

/**
 * 通讯录：好友申请数、群聊、添加好友和好友列表；点击好友发消息，长按看资料
 */
public class ContactListActivity extends BaseActivity {
    private final List<String> contacts = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private TextView tvInvite;
    private TextView tvEmpty;
    private InviteMessgeDao inviteMessgeDao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_list);
        inviteMessgeDao = new InviteMessgeDao(this);
        tvInvite = (TextView) findViewById(R.id.tv_invite);
        tvEmpty = (TextView) findViewById(R.id.tv_empty);
        ListView listView = (ListView) findViewById(R.id.lv_contacts);
        // The adapter holds display text only; the user names behind the rows are kept in
        // contacts.
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Takes the user name from contacts, not the adapter, since a row may show a
                // nickname.
                ChatActivity.start(ContactListActivity.this, contacts.get(position), false);
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                startActivity(new Intent(ContactListActivity.this, UserProfileActivity.class).putExtra("username", contacts.get(position)));
                return true;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        int count = inviteMessgeDao.getUnreadMessagesCount();
        tvInvite.setText(count > 0 ? "新的朋友（" + count + "）" : "新的朋友");
        // The TreeSet sorts the names and keeps one copy of any name that is both local and on the
        // server.
        TreeSet<String> names = new TreeSet<>(DemoHelper.getInstance().getContactList().keySet());
        try {
            names.addAll(EMClient.getInstance().contactManager().getAllContactsFromServer());
        } catch (HyphenateException e) {
            e.printStackTrace();
        }
        contacts.clear();
        contacts.addAll(names);
        adapter.clear();
        for (String name : contacts) {
            String shown = ChatActivity.nameOf(name);
            // A name whose nickname differs is shown as nickname（name), for example "nick（user1）";
            // otherwise the name appears alone.
            adapter.add(shown.equals(name) ? name : shown + "（" + name + "）");
        }
        tvEmpty.setVisibility(contacts.isEmpty() ? View.VISIBLE : View.GONE);
    }

    public void invite(View view) {
        // The count is read before markAllRead, so the toast can still report it.
        int count = inviteMessgeDao.getUnreadMessagesCount();
        inviteMessgeDao.markAllRead();
        tvInvite.setText("新的朋友");
        ToastUtil.showLongToast(count > 0 ? "已查看" + count + "条好友申请" : "暂无新的好友申请");
    }

    public void groups(View view) {
        ActivityUtil.start(this, GroupsActivity.class);
    }

    public void addFriend(View view) {
        startActivity(new Intent().setClassName(this, "com.elrador.weiyingji.AddFriendActivity"));
    }

    public void back(View view) {
        finish();
    }
}
