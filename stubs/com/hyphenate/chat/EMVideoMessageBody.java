/*
 * Stand-in for the Easemob chat SDK (com.hyphenate): a video and its length in seconds.
 */
package com.hyphenate.chat;

import com.google.gson.JsonObject;

import java.io.File;

public class EMVideoMessageBody extends EMFileMessageBody {
    private final int duration;

    public EMVideoMessageBody(String videoPath, String thumbPath, int duration) {
        super(new File(videoPath));
        this.duration = duration;
    }

    EMVideoMessageBody(JsonObject json) {
        super(json);
        duration = json.get("duration").getAsInt();
    }

    @Override
    void write(JsonObject json) {
        super.write(json);
        json.addProperty("duration", duration);
    }
}
