package com.renvorio.hth.easemob;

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
}
