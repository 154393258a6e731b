package com.renvorio.hth.entiy.summon;

/**
 * A voice call in progress: its order number, caller and callee.
 */
public class VoiceOrderData {
    private String orderNum;
    private String userId;
    private String targetId;

    public String getOrderNum() {
        return orderNum;
    }

    public String getUserId() {
        return userId;
    }

    public String getTargetId() {
        return targetId;
    }
}
