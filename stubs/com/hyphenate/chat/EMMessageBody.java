/*
 * Stand-in for the Easemob chat SDK (com.hyphenate): a message's content.
 */
package com.hyphenate.chat;

import com.google.gson.JsonObject;

public abstract class EMMessageBody {
    abstract void write(JsonObject json);
}
