// Stand-in for the Hyphenate chat SDK (not served by any registry): the client of an in-process chat
// service. Accounts (contacts, blacklist, conversations) and groups are kept in memory for the life of
// the process; one user is signed in at a time. Sign-in accepts any non-empty name and password.
package com.hyphenate.chat;

import android.text.TextUtils;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMClientListener;
import com.hyphenate.EMError;
import com.hyphenate.EMMultiDeviceListener;
import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMClient {
    private static final EMClient instance = new EMClient();

    static class Account {
        final Set<String> contacts = new LinkedHashSet<>();
        final List<String> blackList = new ArrayList<>();
        final Map<String, EMConversation> conversations = new LinkedHashMap<>();
    }

    private final Map<String, Account> accounts = new HashMap<>();
    final Map<String, EMGroup> groups = new LinkedHashMap<>();
    private String currentUser;
    private final EMChatManager chatManager = new EMChatManager(this);
    private final EMContactManager contactManager = new EMContactManager(this);
    private final EMGroupManager groupManager = new EMGroupManager(this);
    private final List<EMClientListener> clientListeners = new CopyOnWriteArrayList<>();
    private final List<EMMultiDeviceListener> multiDeviceListeners = new CopyOnWriteArrayList<>();

    public static EMClient getInstance() {
        return instance;
    }

    public void login(String username, String password, EMCallBack callback) {
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
            if (callback != null) callback.onError(EMError.INVALID_USER_NAME, "invalid user name or password");
            return;
        }
        synchronized (this) {
            currentUser = username;
            account(username);
        }
        if (callback != null) callback.onSuccess();
    }

    /**
     * unbindToken is ignored here, as the in-process service has no push token to unbind.
     */
    public int logout(boolean unbindToken) {
        synchronized (this) {
            currentUser = null;
        }
        return 0;
    }

    public void logout(boolean unbindToken, EMCallBack callback) {
        logout(unbindToken);
        if (callback != null) callback.onSuccess();
    }

    public synchronized boolean isLoggedInBefore() {
        return currentUser != null;
    }

    /** The signed-in user, "" when nobody is. */
    public synchronized String getCurrentUser() {
        return currentUser == null ? "" : currentUser;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMContactManager contactManager() {
        return contactManager;
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }

    public void addClientListener(EMClientListener listener) {
        if (!clientListeners.contains(listener)) clientListeners.add(listener);
    }

    public void removeClientListener(EMClientListener listener) {
        clientListeners.remove(listener);
    }

    public void addMultiDeviceListener(EMMultiDeviceListener listener) {
        if (!multiDeviceListeners.contains(listener)) multiDeviceListeners.add(listener);
    }

    public void removeMultiDeviceListener(EMMultiDeviceListener listener) {
        multiDeviceListeners.remove(listener);
    }

    synchronized Account account(String username) {
        Account a = accounts.get(username);
        if (a == null) accounts.put(username, a = new Account());
        return a;
    }

    /** The signed-in user's account, or null. */
    synchronized Account me() {
        return currentUser == null ? null : account(currentUser);
    }

    synchronized String require() throws HyphenateException {
        if (currentUser == null) throw new HyphenateException(EMError.USER_NOT_LOGIN, "User is not logged in");
        return currentUser;
    }

    synchronized EMConversation conversation(String owner, String id, boolean group) {
        Map<String, EMConversation> map = account(owner).conversations;
        EMConversation c = map.get(id);
        if (c == null) map.put(id, c = new EMConversation(id, group
                ? EMConversation.EMConversationType.GroupChat : EMConversation.EMConversationType.Chat));
        return c;
    }
}
