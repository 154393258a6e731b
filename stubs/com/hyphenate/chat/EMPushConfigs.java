/*
 * Stand-in for the Easemob chat SDK (com.hyphenate): the user's offline-push settings.
 */
package com.hyphenate.chat;

public class EMPushConfigs {
    private final boolean noDisturbOn;

    EMPushConfigs(boolean noDisturbOn) {
        this.noDisturbOn = noDisturbOn;
    }

    public boolean isNoDisturbOn() {
        return noDisturbOn;
    }
}
