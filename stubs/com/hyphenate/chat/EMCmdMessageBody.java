/*
 * Stand-in for the Easemob chat SDK (com.hyphenate): a command message's action. Commands reach
 * onCmdMessageReceived and are not kept in conversations.
 */
package com.hyphenate.chat;

import com.google.gson.JsonObject;

public class EMCmdMessageBody extends EMMessageBody {
    private final String action;

    public EMCmdMessageBody(String action) {
        this.action = action;
    }

    public String action() {
        return action;
    }

    @Override
    void write(JsonObject json) {
        json.addProperty("action", action);
    }
}
