/*
 * Stand-in for the Easemob chat SDK (com.hyphenate): content held in a file. The sender's client
 * uploads the file to the stand-in server; the receiver gets the URL it is served at.
 */
package com.hyphenate.chat;

import com.google.gson.JsonObject;

import java.io.File;

public class EMFileMessageBody extends EMMessageBody {
    String localUrl;
    String remoteUrl;

    public EMFileMessageBody(File file) {
        localUrl = file.getPath();
    }

    EMFileMessageBody(JsonObject json) {
        remoteUrl = json.get("url").getAsString();
    }

    /** The file on this device, or, on the receiving side, its URL. */
    public String getLocalUrl() {
        return localUrl != null ? localUrl : remoteUrl;
    }

    public String getRemoteUrl() {
        return remoteUrl;
    }

    @Override
    void write(JsonObject json) {
        json.addProperty("url", remoteUrl);
    }
}
