package com.renvorio.hth.event;

/**
 * A payment to join a club went through; the club is joined for the user.
 */
public class RechargeToJoinClubEvent {
    private final String user_id;
    private String diamond;

    public RechargeToJoinClubEvent(String userId) {
        this.user_id = userId;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getDiamond() {
        return diamond;
    }

    public void setDiamond(String diamond) {
        this.diamond = diamond;
    }
}
