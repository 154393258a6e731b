package com.renvorio.hth.event;

/**
 * The talk relation with a user was ended.
 */
public class CancelTalkRelationEvent {
    private final String userId;

    public CancelTalkRelationEvent(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }
}
