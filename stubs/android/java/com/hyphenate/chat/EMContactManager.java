// Stand-in for the Hyphenate chat SDK (not served by any registry): contacts and blacklist of the
// signed-in user. The in-process service accepts a friend request at once: both users become contacts.
package com.hyphenate.chat;

import android.text.TextUtils;

import com.hyphenate.EMContactListener;
import com.hyphenate.EMError;
import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMContactManager {
    private final EMClient client;
    private final List<EMContactListener> listeners = new CopyOnWriteArrayList<>();

    EMContactManager(EMClient client) {
        this.client = client;
    }

    public void setContactListener(EMContactListener listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public void removeContactListener(EMContactListener listener) {
        listeners.remove(listener);
    }

    public List<String> getAllContactsFromServer() throws HyphenateException {
        synchronized (client) {
            return new ArrayList<>(client.account(client.require()).contacts);
        }
    }

    /** The user's own ids on other devices: the in-process service has none. */
    public List<String> getSelfIdsOnOtherPlatform() throws HyphenateException {
        client.require();
        return new ArrayList<>();
    }

    public void addContact(String username, String reason) throws HyphenateException {
        synchronized (client) {
            String me = client.require();
            if (TextUtils.isEmpty(username) || username.equals(me))
                throw new HyphenateException(EMError.INVALID_USER_NAME, "invalid user name");
            if (client.account(username).blackList.contains(me))
                throw new HyphenateException(EMError.GENERAL_ERROR, "request refused");
            client.account(me).contacts.add(username);
            client.account(username).contacts.add(me);
        }
        // Listeners hear onFriendRequestAccepted and onContactAdded at once, on the caller's
        // thread, right after the request. In Hyphenate these come later, once the other user
        // accepts.
        for (EMContactListener l : listeners) {
            l.onFriendRequestAccepted(username);
            l.onContactAdded(username);
        }
    }

    public void deleteContact(String username) throws HyphenateException {
        synchronized (client) {
            String me = client.require();
            if (!client.account(me).contacts.remove(username))
                throw new HyphenateException(EMError.USER_NOT_FOUND, "not a contact");
            client.account(username).contacts.remove(me);
        }
        for (EMContactListener l : listeners) l.onContactDeleted(username);
    }

    public List<String> getBlackListUsernames() {
        synchronized (client) {
            EMClient.Account a = client.me();
            return a == null ? new ArrayList<String>() : new ArrayList<>(a.blackList);
        }
    }

    /**
     * The both flag is ignored here; the name only joins the caller's own list. Hyphenate uses the
     * flag.
     */
    public void addUserToBlackList(String username, boolean both) throws HyphenateException {
        synchronized (client) {
            List<String> black = client.account(client.require()).blackList;
            if (!black.contains(username)) black.add(username);
        }
    }

    public void removeUserFromBlackList(String username) throws HyphenateException {
        synchronized (client) {
            client.account(client.require()).blackList.remove(username);
        }
    }
}
