/*
 * Stand-in for the Easemob chat SDK (com.hyphenate): a voice clip and its length in seconds.
 */
package com.hyphenate.chat;

import com.google.gson.JsonObject;

import java.io.File;

public class EMVoiceMessageBody extends EMFileMessageBody {
    private final int length;

    public EMVoiceMessageBody(File file, int length) {
        super(file);
        this.length = length;
    }

    EMVoiceMessageBody(JsonObject json) {
        super(json);
        length = json.get("length").getAsInt();
    }

    public int getLength() {
        return length;
    }

    @Override
    void write(JsonObject json) {
        super.write(json);
        json.addProperty("length", length);
    }
}
