package com.renvorio.hth.easemob;

import com.renvorio.hth.utils.SPUtil;

/**
 * The chat settings: history kept on the server (roaming), and no typing notices.
 */
public class DemoModel {
    /** Messages are kept on the server, so older ones are fetched from there. */
    public boolean isMsgRoaming() {
        return true;
    }

    public boolean isShowMsgTyping() {
        return false;
    }

    /** Keeps the user's choice of new-message notifications. */
    public void setSettingMsgNotification(boolean paramBoolean) {
        SPUtil.saveboolean("setting_msg_notification", paramBoolean);
    }
}
