/*
 * Holds a summon's expiry time and reply count. Both stay 0 if never filled.
 */
package com.renvorio.hth.entiy.community;

import java.io.Serializable;

/**
 * A summon and its replies.
 */
public class SummonDetail implements Serializable {
    private long expireTime;
    private int commentCount;

    public long getExpireTime() {
        return expireTime;
    }

    public int getCommentCount() {
        return commentCount;
    }
}
