// Stand-in for the Hyphenate chat SDK (not served by any registry): a chat message (text bodies only,
// with string attributes that mark the app's own kinds of message).
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public class EMMessage {
    public enum Type { TXT }

    public enum Direct { SEND, RECEIVE }

    public enum ChatType { Chat, GroupChat }

    public enum Status { CREATE, INPROGRESS, SUCCESS, FAIL }

    private static final AtomicLong ids = new AtomicLong(System.currentTimeMillis());

    private String msgId = String.valueOf(ids.incrementAndGet());
    private String from;
    private String to;
    private Direct direct = Direct.SEND;
    private ChatType chatType = ChatType.Chat;
    private Status status = Status.CREATE;
    private EMMessageBody body;
    private long msgTime = System.currentTimeMillis();
    private boolean unread;
    private Map<String, String> attributes = new HashMap<>();
    EMCallBack callback;

    public static EMMessage createTxtSendMessage(String content, String username) {
        EMMessage m = new EMMessage();
        String me = EMClient.getInstance().getCurrentUser();
        m.from = me.isEmpty() ? null : me;
        m.to = username;
        m.body = new EMTextMessageBody(content);
        return m;
    }

    EMMessage receivedCopy() {
        EMMessage m = new EMMessage();
        m.msgId = msgId;
        m.from = from;
        m.to = to;
        m.direct = Direct.RECEIVE;
        m.chatType = chatType;
        m.status = Status.SUCCESS;
        m.body = body;
        m.msgTime = msgTime;
        m.unread = true;
        m.attributes = new HashMap<>(attributes);
        return m;
    }

    public Type getType() {
        return Type.TXT;
    }

    public EMMessageBody getBody() {
        return body;
    }

    public void addBody(EMMessageBody body) {
        this.body = body;
    }

    public Direct direct() {
        return direct;
    }

    public String getMsgId() {
        return msgId;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public ChatType getChatType() {
        return chatType;
    }

    public void setChatType(ChatType chatType) {
        this.chatType = chatType;
    }

    public Status status() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public boolean isUnread() {
        return unread;
    }

    public void setUnread(boolean unread) {
        this.unread = unread;
    }

    /** The peer's name (or the group id) that keys this message's conversation. */
    public String conversationId() {
        return chatType == ChatType.GroupChat || direct == Direct.SEND ? to : from;
    }

    public void setAttribute(String key, String value) {
        attributes.put(key, value);
    }

    public String getStringAttribute(String key, String defaultValue) {
        String v = attributes.get(key);
        return v == null ? defaultValue : v;
    }

    public void setMessageStatusCallback(EMCallBack callback) {
        this.callback = callback;
    }
}
