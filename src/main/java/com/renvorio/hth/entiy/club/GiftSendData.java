package com.renvorio.hth.entiy.club;

import com.renvorio.hth.entiy.community.CommentData;

/**
 * A sent gift: the comment it became when sent to a moment, and what a lucky gift won back.
 */
public class GiftSendData {
    private CommentData comment;
    private String luckRate;
    private String luckDiamond;

    public CommentData getComment() {
        return comment;
    }

    public String getLuckRate() {
        return luckRate;
    }

    public String getLuckDiamond() {
        return luckDiamond;
    }
}
