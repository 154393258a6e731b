package com.renvorio.hth.event;

/**
 * A user on the home list changed relation with the signed-in user (state 1 made, 0 ended).
 */
public class HomeListMemberEvent {
    private final String userId;
    private final int state;

    public HomeListMemberEvent(String userId, int state) {
        this.userId = userId;
        this.state = state;
    }

    public String getUserId() {
        return userId;
    }

    public int getState() {
        return state;
    }
}
