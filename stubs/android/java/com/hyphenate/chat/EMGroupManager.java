// Stand-in for the Hyphenate chat SDK (not served by any registry): the groups of the signed-in user.
package com.hyphenate.chat;

import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class EMGroupManager {
    private final EMClient client;

    EMGroupManager(EMClient client) {
        this.client = client;
    }

    /** Groups are kept in memory: nothing to load. */
    public void loadAllGroups() {
    }

    public List<EMGroup> getAllGroups() {
        List<EMGroup> list = new ArrayList<>();
        synchronized (client) {
            String me = client.getCurrentUser();
            for (EMGroup g : client.groups.values()) if (g.getMembers().contains(me)) list.add(g);
        }
        return list;
    }

    public List<EMGroup> getJoinedGroupsFromServer() throws HyphenateException {
        client.require();
        return getAllGroups();
    }

    public EMGroup getGroup(String groupId) {
        synchronized (client) {
            return client.groups.get(groupId);
        }
    }

    /** A new group owned by the signed-in user, with the given members. */
    public EMGroup createGroup(String groupName, String desc, String[] members) throws HyphenateException {
        synchronized (client) {
            EMGroup g = new EMGroup(UUID.randomUUID().toString(), groupName, desc, client.require());
            if (members != null) for (String m : members) g.addMember(m);
            client.groups.put(g.getGroupId(), g);
            return g;
        }
    }
}
