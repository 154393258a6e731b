/*
 * Carries one payment outcome as a final action string, with SUCCESS and FAIL as the two constants
 * to compare it against.
 */
package com.renvorio.hth.event;

/**
 * A payment ended: ACTION_PAY_RESULT_BROADCAST_SUCCESS or ACTION_PAY_RESULT_BROADCAST_FAIL.
 */
public class RechargeEvent {
    public static final String SUCCESS = "ACTION_PAY_RESULT_BROADCAST_SUCCESS";
    public static final String FAIL = "ACTION_PAY_RESULT_BROADCAST_FAIL";
    private final String action;

    /**
     * The action is stored without checks, so test it with equals against the constants.
     */
    public RechargeEvent(String action) {
        this.action = action;
    }

    public String getAction() {
        return action;
    }
}
