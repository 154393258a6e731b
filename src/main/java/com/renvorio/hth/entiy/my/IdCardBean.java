package com.renvorio.hth.entiy.my;

/**
 * The server's check of an ID card.
 */
public class IdCardBean {
    private boolean isok;
    private String reason;

    public boolean isIsok() {
        return isok;
    }

    public String getReason() {
        return reason;
    }
}
