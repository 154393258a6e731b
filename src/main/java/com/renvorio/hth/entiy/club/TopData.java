package com.renvorio.hth.entiy.club;

/**
 * A pinned club message: its id, text and the time (ms) it stops showing.
 */
public class TopData {
    private String topId;
    private String content;
    private long expireTime;

    public String getTopId() {
        return topId;
    }

    public String getContent() {
        return content;
    }

    public long getExpireTime() {
        return expireTime;
    }
}
