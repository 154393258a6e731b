/*
 * Stand-in for the Easemob chat SDK (com.hyphenate): the signed-in user's groups. A group is a
 * club on the stand-in server; its members are the club's member list there.
 */
package com.hyphenate.chat;

import com.google.gson.JsonElement;
import com.hyphenate.EMGroupChangeListener;
import com.hyphenate.exceptions.HyphenateException;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMGroupManager {
    private final EMClient client;
    /** Group names by group id, as last loaded. */
    private final Map<String, String> groups = new LinkedHashMap<>();
    private final List<EMGroupChangeListener> listeners = new CopyOnWriteArrayList<>();

    EMGroupManager(EMClient client) {
        this.client = client;
    }

    /** Loads the clubs the user is a member of; a club the user has left is reported as a removal. */
    public void loadAllGroups() {
        Map<String, String> loaded = new LinkedHashMap<>();
        try {
            for (JsonElement group : client.call("chat/groups").getAsJsonArray()) {
                loaded.put(group.getAsJsonObject().get("groupId").getAsString(), group.getAsJsonObject().get("name").getAsString());
            }
        } catch (HyphenateException e) {
            return;
        }
        Map<String, String> removed;
        synchronized (this) {
            removed = new LinkedHashMap<>(groups);
            removed.keySet().removeAll(loaded.keySet());
            groups.clear();
            groups.putAll(loaded);
        }
        for (Map.Entry<String, String> group : removed.entrySet()) {
            for (EMGroupChangeListener listener : listeners) {
                listener.onUserRemoved(group.getKey(), group.getValue());
            }
        }
    }

    public void addGroupChangeListener(EMGroupChangeListener listener) {
        listeners.add(listener);
    }

    public void removeGroupChangeListener(EMGroupChangeListener listener) {
        listeners.remove(listener);
    }
}
