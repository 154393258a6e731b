package com.renvorio.hth.event;

/**
 * A talk relation with a user was made.
 */
public class TalkRelationAttentionEvent {
    private final String userId;

    public TalkRelationAttentionEvent(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }
}
