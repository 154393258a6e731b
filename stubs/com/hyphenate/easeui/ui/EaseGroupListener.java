/*
 * Stand-in for EaseUI (com.hyphenate.easeui): a group listener whose methods do nothing until
 * overridden.
 */
package com.hyphenate.easeui.ui;

import com.hyphenate.EMGroupChangeListener;

import java.util.List;

public abstract class EaseGroupListener implements EMGroupChangeListener {
    @Override
    public void onUserRemoved(String groupId, String groupName) {
    }

    @Override
    public void onGroupDestroyed(String groupId, String groupName) {
    }

    @Override
    public void onAllMemberMuteStateChanged(String groupId, boolean isMuted) {
    }

    @Override
    public void onWhiteListAdded(String groupId, List<String> whitelist) {
    }

    @Override
    public void onWhiteListRemoved(String groupId, List<String> whitelist) {
    }
}
