package com.renvorio.hth.entiy.club;

/**
 * A punishment proof an admin is to check.
 */
public class CheckGameData {
    private int redpacketId;
    private String nickname;
    private String content;

    public int getRedpacketId() {
        return redpacketId;
    }

    public String getNickname() {
        return nickname;
    }

    public String getContent() {
        return content;
    }
}
