package com.renvorio.hth.event;

/**
 * A woman replied to the user's summon in the chat with that account.
 */
public class SummonCountEvent {
    private final String easemobId;

    public SummonCountEvent(String easemobId) {
        this.easemobId = easemobId;
    }

    public String getEasemobId() {
        return easemobId;
    }
}
