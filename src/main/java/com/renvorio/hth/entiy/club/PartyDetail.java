/*
 * Read-only view of a party for an invitee. The int flags and type stay 0 when the object was
 * never filled.
 */
package com.renvorio.hth.entiy.club;

/**
 * A party as its invitees see it.
 */
public class PartyDetail {
    private int type;
    private int isApply;
    private String userId;
    private int isFinish;
    private int dayIsJoin;

    public int getType() {
        return type;
    }

    public int getIsApply() {
        return isApply;
    }

    public String getUserId() {
        return userId;
    }

    public int getIsFinish() {
        return isFinish;
    }

    public int getDayIsJoin() {
        return dayIsJoin;
    }
}
