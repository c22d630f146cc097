/*
 * Process-wide singleton that starts the chat UI kit, holds the notifier, caches the signed-in
 * user's contacts and tracks which activities are in the foreground. init must run first, because
 * it stores the application context that every later database call uses. It also registers one
 * message listener and one contact listener with the chat client. The contact listener updates the
 * cached map and the per-user database together, then broadcasts the change. Shared state sits
 * under the instance lock because listener callbacks can arrive off the UI thread.
 */
package com.elrador.huanxin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.elrador.huanxin.db.InviteMessgeDao;
import com.elrador.huanxin.db.UserDao;
import com.hyphenate.EMContactListener;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.EMCallBack;
import com.hyphenate.easeui.EaseUI;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.model.EaseNotifier;
import com.hyphenate.easeui.utils.EaseCommonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 环信聊天的全局帮助类：初始化、登出、联系人列表、前台页面和新消息提醒
 */
public class DemoHelper {
    private static DemoHelper instance;
    private Context appContext;
    private EaseNotifier notifier;
    private Map<String, EaseUser> contactList;
    private final List<Activity> activityList = new ArrayList<>();
    /**
     * Set by the first init, so later calls do not register the listeners again, although they
     * still replace the context and the notifier.
     */
    private boolean listening;

    public static synchronized DemoHelper getInstance() {
        if (instance == null) {
            instance = new DemoHelper();
        }
        return instance;
    }

    public synchronized void init(Context context) {
        appContext = context.getApplicationContext();
        EaseUI.getInstance().init(appContext);
        notifier = new EaseNotifier(appContext);
        if (listening) {
            return;
        }
        listening = true;
        EMClient.getInstance().chatManager().addMessageListener(new EMMessageListener() {
            @Override
            public void onMessageReceived(List<EMMessage> messages) {
                // 前台页面自己提醒，后台时在这里提醒
                if (!hasForegroundActivities()) {
                    // Each message in the batch alerts separately: a batch of three arriving while
                    // nothing is in the foreground vibrates and plays the tone three times.
                    for (EMMessage message : messages) {
                        getNotifier().vibrateAndPlayTone(message);
                    }
                }
            }

            @Override
            public void onCmdMessageReceived(List<EMMessage> messages) {
            }

            @Override
            public void onMessageRead(List<EMMessage> messages) {
            }

            @Override
            public void onMessageDelivered(List<EMMessage> messages) {
            }

            @Override
            public void onMessageRecalled(List<EMMessage> messages) {
            }

            @Override
            public void onMessageChanged(EMMessage message, Object change) {
            }
        });
        EMClient.getInstance().contactManager().setContactListener(new EMContactListener() {
            @Override
            public void onContactAdded(String username) {
                EaseUser user = new EaseUser(username);
                EaseCommonUtils.setUserInitialLetter(user);
                // getContactList first loads the cache from the database if it is empty, so the
                // new user joins the full list rather than an empty map.
                getContactList().put(username, user);
                new UserDao(appContext).saveContact(user);
                contactChanged();
            }

            @Override
            public void onContactDeleted(String username) {
                getContactList().remove(username);
                new UserDao(appContext).deleteContact(username);
                contactChanged();
            }

            @Override
            public void onContactInvited(String username, String reason) {
                // Each invite adds a new row, so repeated invites from one username are counted
                // separately as unread.
                new InviteMessgeDao(appContext).saveMessage(username, reason);
                contactChanged();
            }

            @Override
            public void onFriendRequestAccepted(String username) {
            }

            @Override
            public void onFriendRequestDeclined(String username) {
            }
        });
    }

    private void contactChanged() {
        // A local broadcast, so only receivers registered in this process for this action hear of
        // the change.
        LocalBroadcastManager.getInstance(appContext).sendBroadcast(new Intent("action_contact_changed"));
    }

    public EaseNotifier getNotifier() {
        return notifier;
    }

    public void logout(boolean unbindDeviceToken, EMCallBack callback) {
        EMClient.getInstance().logout(unbindDeviceToken);
        synchronized (this) {
            // Dropping the cache makes the next getContactList read the database of whoever is
            // signed in by then, because UserDao names the file after the current user.
            contactList = null;
        }
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public synchronized void setContactList(Map<String, EaseUser> list) {
        // Replaces the cache wholesale and rewrites the users table to match. A null list leaves
        // an empty cache and does not touch the table.
        contactList = new ConcurrentHashMap<>();
        if (list != null) {
            contactList.putAll(list);
            new UserDao(appContext).saveContactList(new ArrayList<>(list.values()));
        }
    }

    /**
     * 当前用户的联系人，首次从本地库读取
     */
    public synchronized Map<String, EaseUser> getContactList() {
        // The lazy load needs init to have set appContext. The map is concurrent, so iterating it
        // does not throw while listener threads add or remove contacts.
        if (contactList == null) {
            contactList = new ConcurrentHashMap<>(new UserDao(appContext).getContactList());
        }
        return contactList;
    }

    public synchronized void pushActivity(Activity activity) {
        if (!activityList.contains(activity)) {
            // Newest activity goes first and duplicates are skipped, so resuming the same activity
            // twice adds it only once.
            activityList.add(0, activity);
        }
    }

    public synchronized void popActivity(Activity activity) {
        activityList.remove(activity);
    }

    public synchronized boolean hasForegroundActivities() {
        // True from an activity's push until its pop, which ChatActivity does in onResume and
        // onPause.
        return !activityList.isEmpty();
    }
}
