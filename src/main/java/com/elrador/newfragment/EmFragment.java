/*
 * Shows the chat conversations that have at least one message, newest first, and opens the chat
 * for a tapped row. refresh rebuilds the shared conversations list from the chat client and
 * notifies the adapter; the adapter reads that same list. It runs when the view is created, on
 * every resume and whenever the fragment is shown again. Row names come from the group's name for
 * group chats and from ChatActivity.nameOf otherwise. Each row also shows a digest of the last
 * message and an unread badge.
 */
package com.elrador.newfragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.elrador.huanxin.ui.ChatActivity;
import com.elrador.weiyingji.R;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 响应：聊天会话列表，点击进入聊天
 */
public class EmFragment extends Fragment {
    private ListView listView;
    private TextView tvEmpty;
    /**
     * Shared by refresh, the adapter and the click handler. It is final so the adapter always
     * reads the same list instance.
     */
    private final List<EMConversation> conversations = new ArrayList<>();
    private BaseAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_em, container, false);
        listView = (ListView) view.findViewById(R.id.lv_conversations);
        tvEmpty = (TextView) view.findViewById(R.id.tv_empty);
        adapter = new ConversationAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                EMConversation c = conversations.get(position);
                // conversationId plus isGroup is enough for ChatActivity to open either a
                // one-to-one or a group chat.
                ChatActivity.start(getActivity(), c.conversationId(), c.isGroup());
            }
        });
        refresh();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Fragments shown or hidden as tabs get no onResume when they are shown again, so this
        // refresh keeps the list current.
        if (!hidden) refresh();
    }

    /**
     * 重新读取会话，最新的在前
     */
    public void refresh() {
        // refresh can be called before onCreateView has built the views; it does nothing until
        // then.
        if (adapter == null) return;
        conversations.clear();
        for (EMConversation c : EMClient.getInstance().chatManager().getAllConversations().values()) {
            // Conversations without messages are skipped. The comparator below dereferences
            // getLastMessage, so this filter also keeps it from meeting a null.
            if (c.getLastMessage() != null) conversations.add(c);
        }
        Collections.sort(conversations, new Comparator<EMConversation>() {
            @Override
            public int compare(EMConversation a, EMConversation b) {
                // Compares b to a to sort by descending time, e.g. messages at 200 and 100 put the
                // 200 conversation first.
                return Long.compare(b.getLastMessage().getMsgTime(), a.getLastMessage().getMsgTime());
            }
        });
        adapter.notifyDataSetChanged();
        tvEmpty.setVisibility(conversations.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private class ConversationAdapter extends BaseAdapter {
        public int getCount() {
            return conversations.size();
        }

        public Object getItem(int i) {
            return conversations.get(i);
        }

        public long getItemId(int i) {
            return i;
        }

        public View getView(int i, View view, ViewGroup parent) {
            // Reuses a recycled row when the list offers one and inflates a new one only
            // otherwise.
            if (view == null) view = getLayoutInflater().inflate(R.layout.item_conversation, parent, false);
            EMConversation c = conversations.get(i);
            String name = ChatActivity.nameOf(c.conversationId());
            if (c.isGroup()) {
                EMGroup g = EMClient.getInstance().groupManager().getGroup(c.conversationId());
                // Falls back to the raw conversation id when the group is not in the local group
                // list.
                name = g == null ? c.conversationId() : g.getGroupName();
            }
            ((TextView) view.findViewById(R.id.tv_name)).setText(name);
            ((TextView) view.findViewById(R.id.tv_message)).setText(ChatActivity.digest(c.getLastMessage()));
            int unread = c.getUnreadMsgCount();
            TextView tvUnread = (TextView) view.findViewById(R.id.tv_unread);
            tvUnread.setText(String.valueOf(unread));
            // The badge is hidden at zero unread.
            tvUnread.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
            return view;
        }
    }
}
