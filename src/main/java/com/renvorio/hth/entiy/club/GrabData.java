package com.renvorio.hth.entiy.club;

import com.renvorio.hth.entiy.community.CommentData;

/**
 * The comment a new comment became.
 */
public class GrabData {
    private CommentData commentData;

    public CommentData getCommentData() {
        return commentData;
    }
}
