/*
 * Screen for one conversation, with either a user or a group, chosen by the username and group
 * extras that start puts on the intent. onCreate fetches or creates the conversation and registers
 * a message listener. refresh marks all messages read, reloads them and scrolls to the end. It
 * runs on create, on resume, after sends and when a batch holds a message for this conversation.
 * An inner adapter picks one of eight row types from each message's direction and eye attribute.
 * Resume and pause push and pop the screen with DemoHelper, which silences background alerts while
 * it shows.
 */
package com.elrador.huanxin.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.elrador.base.BaseActivity;
import com.elrador.clazz.AllUserBack;
import com.elrador.constants.Variable;
import com.elrador.huanxin.DemoHelper;
import com.elrador.utils.ToastUtil;
import com.elrador.weiyingji.R;
import com.hyphenate.EMCallBack;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.widget.presenter.EaseChatRowPresenter;
import com.hyphenate.easeui.widget.presenter.EyeChatDiaoDuPresenter;
import com.hyphenate.easeui.widget.presenter.EyeChatJinDuPresenter;
import com.hyphenate.easeui.widget.presenter.EyeChatYingJiPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天页面：和一个用户或一个群聊天，消息属性 eye 为 diaodu/jindu/yingji 的用调度、进度、应急的行显示
 */
public class ChatActivity extends BaseActivity {
    /**
     * Points at the most recently created instance. onDestroy clears it only if it still points
     * here, so a newer instance stays registered.
     */
    public static ChatActivity activityInstance;
    public String toChatUsername;
    /**
     * Order matters: index j maps to view types 2(j+1) and 2(j+1)+1, which getView maps back to
     * presenters.
     */
    private static final String[] KINDS = {"diaodu", "jindu", "yingji"};
    private boolean group;
    private EMConversation conversation;
    private List<EMMessage> messages = new ArrayList<>();
    private ListView listView;
    private EditText etMessage;
    private MessageAdapter adapter;

    public static void start(Context context, String username, boolean group) {
        context.startActivity(new Intent(context, ChatActivity.class).putExtra("username", username).putExtra("group", group));
    }

    /**
     * 用户的显示名：用户列表里有就用姓名
     */
    public static String nameOf(String username) {
        // Falls back to the raw username when the map is null, the user is absent or the name is
        // empty.
        AllUserBack user = Variable.allUserMap == null ? null : Variable.allUserMap.get(username);
        return user != null && !TextUtils.isEmpty(user.getUserName()) ? user.getUserName() : username;
    }

    /**
     * 会话列表里显示的消息摘要
     */
    public static String digest(EMMessage message) {
        // A message without the attribute gets the empty default and falls through to its body; a
        // non-text body yields an empty digest.
        String kind = message.getStringAttribute("eye", "");
        if (kind.equals("diaodu")) return "[调度]";
        if (kind.equals("jindu")) return "[进度]";
        if (kind.equals("yingji")) return "[应急事件]";
        return message.getBody() instanceof EMTextMessageBody ? ((EMTextMessageBody) message.getBody()).getMessage() : "";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        activityInstance = this;
        toChatUsername = getIntent().getStringExtra("username");
        group = getIntent().getBooleanExtra("group", false);
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        if (group) {
            EMGroup g = EMClient.getInstance().groupManager().getGroup(toChatUsername);
            tvTitle.setText(g == null ? toChatUsername : g.getGroupName());
        } else {
            tvTitle.setText(nameOf(toChatUsername));
        }
        listView = (ListView) findViewById(R.id.lv_messages);
        etMessage = (EditText) findViewById(R.id.et_message);
        adapter = new MessageAdapter();
        listView.setAdapter(adapter);
        // The true argument asks the client to create the conversation when it does not exist yet.
        conversation = EMClient.getInstance().chatManager().getConversation(toChatUsername,
                group ? EMConversation.EMConversationType.GroupChat : EMConversation.EMConversationType.Chat, true);
        // Removed again in onDestroy; without that, the listener would keep calling refresh on a
        // destroyed activity.
        EMClient.getInstance().chatManager().addMessageListener(messageListener);
        refresh();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The screen counts as foreground only while resumed, so DemoHelper alerts for messages
        // that arrive while it is paused.
        DemoHelper.getInstance().pushActivity(this);
        refresh();
    }

    @Override
    protected void onPause() {
        super.onPause();
        DemoHelper.getInstance().popActivity(this);
    }

    @Override
    protected void onDestroy() {
        EMClient.getInstance().chatManager().removeMessageListener(messageListener);
        if (activityInstance == this) activityInstance = null;
        super.onDestroy();
    }

    private void refresh() {
        if (conversation == null) return;
        // Marking everything read before reloading means opening or resuming the screen clears
        // this conversation's unread count.
        conversation.markAllMessagesAsRead();
        messages = conversation.getAllMessages();
        adapter.notifyDataSetChanged();
        listView.setSelection(messages.size() - 1);
    }

    public void send(View view) {
        final String text = etMessage.getText().toString().trim();
        // The text is trimmed first, so input of only spaces sends nothing.
        if (TextUtils.isEmpty(text)) return;
        EMMessage message = EMMessage.createTxtSendMessage(text, toChatUsername);
        if (group) message.setChatType(EMMessage.ChatType.GroupChat);
        message.setMessageStatusCallback(new EMCallBack() {
            public void onSuccess() {
                // Status callbacks can run on another thread, so the UI work is posted to the main
                // thread.
                runOnUiThread(new Runnable() {
                    public void run() {
                        refresh();
                    }
                });
            }

            public void onError(int code, String error) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        ToastUtil.showLongToast("发送失败");
                        // Restores the text only if the box is still empty, so anything typed
                        // since the send is kept.
                        if (TextUtils.isEmpty(etMessage.getText())) etMessage.setText(text);
                        refresh();
                    }
                });
            }

            public void onProgress(int progress, String status) {
            }
        });
        EMClient.getInstance().chatManager().sendMessage(message);
        // A send that fails at once has already reported through onError; keep the input.
        if (message.status() == EMMessage.Status.FAIL) return;
        // Reached when the send is pending or done: the box is cleared and the new message appears
        // at once.
        etMessage.setText("");
        refresh();
    }

    public void back(View view) {
        finish();
    }

    private EMMessageListener messageListener = new EMMessageListener() {
        public void onMessageReceived(List<EMMessage> list) {
            // One refresh covers the whole batch, so the loop stops at the first message whose
            // conversation id equals toChatUsername.
            for (EMMessage m : list) {
                if (TextUtils.equals(toChatUsername, m.conversationId())) {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            refresh();
                        }
                    });
                    return;
                }
            }
        }

        public void onCmdMessageReceived(List<EMMessage> list) {
        }

        public void onMessageRead(List<EMMessage> list) {
        }

        public void onMessageDelivered(List<EMMessage> list) {
        }

        public void onMessageRecalled(List<EMMessage> list) {
        }

        public void onMessageChanged(EMMessage message, Object change) {
        }
    };

    private class MessageAdapter extends BaseAdapter {
        public int getCount() {
            return messages.size();
        }

        public EMMessage getItem(int i) {
            return messages.get(i);
        }

        public long getItemId(int i) {
            return i;
        }

        @Override
        public int getViewTypeCount() {
            // Four kinds (plain plus the three eye kinds) times two directions gives 8 types,
            // numbered 0 to 7.
            return (KINDS.length + 1) * 2;
        }

        @Override
        public int getItemViewType(int i) {
            EMMessage m = getItem(i);
            String kind = m.getStringAttribute("eye", "");
            int k = 0;
            // There is no break, but the kinds are distinct, so at most one matches; a missing or
            // unknown eye leaves k at 0.
            for (int j = 0; j < KINDS.length; j++) if (KINDS[j].equals(kind)) k = j + 1;
            // Example: a sent jindu message has k = 2, giving 2 * 2 + 1 = 5, while a received
            // plain message gives 0.
            return k * 2 + (m.direct() == EMMessage.Direct.SEND ? 1 : 0);
        }

        public View getView(int i, View view, ViewGroup parent) {
            EMMessage m = getItem(i);
            int type = getItemViewType(i);
            if (type >= 2) {
                EaseChatRowPresenter presenter;
                if (view == null) {
                    // Types 2-3 are diaodu, 4-5 jindu and 6-7 yingji. The list recycles a view
                    // only into a slot of the same type, so the presenter kept in the tag matches
                    // both the kind and the direction.
                    presenter = type < 4 ? new EyeChatDiaoDuPresenter() : type < 6 ? new EyeChatJinDuPresenter() : new EyeChatYingJiPresenter();
                    view = presenter.createChatRow(ChatActivity.this, m, i, this);
                    view.setTag(presenter);
                }
                presenter = (EaseChatRowPresenter) view.getTag();
                presenter.setup(m, i);
                return view;
            }
            if (view == null) view = getLayoutInflater().inflate(R.layout.item_chat_message, parent, false);
            // Types 0 and 1 are plain rows, and 1 means the message was sent by this user.
            boolean mine = type == 1;
            ((LinearLayout) view).setGravity(mine ? Gravity.END : Gravity.START);
            TextView tvName = (TextView) view.findViewById(R.id.tv_name);
            tvName.setText(nameOf(m.getFrom()));
            // Sender names appear only on received rows in a group, since a one-to-one chat has a
            // single other party.
            tvName.setVisibility(group && !mine ? View.VISIBLE : View.GONE);
            TextView tvContent = (TextView) view.findViewById(R.id.tv_content);
            tvContent.setText(digest(m));
            // Sent and received rows get different background colours, so the direction shows even
            // without names.
            tvContent.setBackgroundColor(mine ? 0xFFB2DFDB : 0xFFFFFFFF);
            return view;
        }
    }
}
