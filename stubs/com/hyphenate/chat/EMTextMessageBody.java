/*
 * Stand-in for the Easemob chat SDK (com.hyphenate): a text message's content.
 */
package com.hyphenate.chat;

import com.google.gson.JsonObject;

public class EMTextMessageBody extends EMMessageBody {
    private final String message;

    public EMTextMessageBody(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    @Override
    void write(JsonObject json) {
        json.addProperty("text", message);
    }
}
