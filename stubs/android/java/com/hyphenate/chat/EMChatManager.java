// Stand-in for the Hyphenate chat SDK (not served by any registry): conversations and messages of the
// signed-in user. sendMessage stores the message with its sender and a received copy with each
// recipient (the peer, or every other group member); a recipient who is signed in gets onMessageReceived.
// A message whose from is another user is delivered as sent by that user.
package com.hyphenate.chat;

import com.hyphenate.EMError;
import com.hyphenate.EMMessageListener;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {
    private final EMClient client;
    private final List<EMMessageListener> listeners = new CopyOnWriteArrayList<>();

    EMChatManager(EMClient client) {
        this.client = client;
    }

    public void addMessageListener(EMMessageListener listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public void removeMessageListener(EMMessageListener listener) {
        listeners.remove(listener);
    }

    /** Conversations are kept in memory: nothing to load. */
    public void loadAllConversations() {
    }

    public Map<String, EMConversation> getAllConversations() {
        synchronized (client) {
            EMClient.Account a = client.me();
            return a == null ? new HashMap<String, EMConversation>() : new LinkedHashMap<>(a.conversations);
        }
    }

    public EMConversation getConversation(String id) {
        synchronized (client) {
            EMClient.Account a = client.me();
            return a == null ? null : a.conversations.get(id);
        }
    }

    public EMConversation getConversation(String id, EMConversation.EMConversationType type, boolean createIfNotExists) {
        synchronized (client) {
            EMConversation c = getConversation(id);
            if (c == null && createIfNotExists && client.isLoggedInBefore())
                c = client.conversation(client.getCurrentUser(), id, type == EMConversation.EMConversationType.GroupChat);
            return c;
        }
    }

    public boolean deleteConversation(String id, boolean deleteMessages) {
        synchronized (client) {
            EMClient.Account a = client.me();
            return a != null && a.conversations.remove(id) != null;
        }
    }

    public int getUnreadMessageCount() {
        int n = 0;
        for (EMConversation c : getAllConversations().values()) n += c.getUnreadMsgCount();
        return n;
    }

    public void markAllConversationsAsRead() {
        for (EMConversation c : getAllConversations().values()) c.markAllMessagesAsRead();
    }

    /**
     * The callback and onMessageReceived run on the caller's thread before this method returns;
     * the Hyphenate SDK sends in the background and calls back on another thread.
     */
    public void sendMessage(EMMessage message) {
        boolean mine;
        EMMessage delivered = null;
        synchronized (client) {
            String me = client.isLoggedInBefore() ? client.getCurrentUser() : null;
            if (message.getFrom() == null) message.setFrom(me);
            String from = message.getFrom();
            boolean group = message.getChatType() == EMMessage.ChatType.GroupChat;
            EMGroup g = group ? client.groups.get(message.getTo()) : null;
            if (from == null || (group && (g == null || !g.getMembers().contains(from)))) {
                message.setStatus(EMMessage.Status.FAIL);
                if (message.callback != null) message.callback.onError(group ? EMError.GROUP_INVALID_ID
                        : EMError.USER_NOT_LOGIN, "message not sent");
                return;
            }
            mine = from.equals(me);
            message.setUnread(false);
            client.conversation(from, message.getTo(), group).add(message);
            List<String> to = group ? g.getMembers() : Collections.singletonList(message.getTo());
            for (String user : to) {
                if (user.equals(from) || client.account(user).blackList.contains(from)) continue;
                EMMessage copy = message.receivedCopy();
                client.conversation(user, group ? message.getTo() : from, group).add(copy);
                if (user.equals(me)) delivered = copy;
            }
            message.setStatus(EMMessage.Status.SUCCESS);
        }
        if (mine && message.callback != null) message.callback.onSuccess();
        if (delivered != null) {
            List<EMMessage> in = Collections.singletonList(delivered);
            for (EMMessageListener l : listeners) l.onMessageReceived(in);
        }
    }
}
