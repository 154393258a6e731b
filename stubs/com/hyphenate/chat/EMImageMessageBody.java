/*
 * Stand-in for the Easemob chat SDK (com.hyphenate): a picture. The picture itself serves as its
 * thumbnail.
 */
package com.hyphenate.chat;

import com.google.gson.JsonObject;

import java.io.File;

public class EMImageMessageBody extends EMFileMessageBody {
    public EMImageMessageBody(File file) {
        super(file);
    }

    EMImageMessageBody(JsonObject json) {
        super(json);
    }

    public String thumbnailLocalPath() {
        return getLocalUrl();
    }
}
