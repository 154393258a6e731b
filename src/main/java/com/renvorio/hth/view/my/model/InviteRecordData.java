package com.renvorio.hth.view.my.model;

/**
 * A user the signed-in user invited (status 1 registered, 2 certifying, 3 certified).
 */
public class InviteRecordData {
    private String avatar;
    private String nickname;
    private int status;
    private long certifiedTime;

    public String getAvatar() {
        return avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public int getStatus() {
        return status;
    }

    public long getCertifiedTime() {
        return certifiedTime;
    }
}
