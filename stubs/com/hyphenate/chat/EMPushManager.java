/*
 * Stand-in for the Easemob chat SDK (com.hyphenate): the user's offline-push settings, kept on
 * the stand-in server. No push is ever delivered here.
 */
package com.hyphenate.chat;

import com.google.gson.JsonObject;
import com.hyphenate.exceptions.HyphenateException;

public class EMPushManager {
    private final EMClient client;
    private EMPushConfigs configs;

    EMPushManager(EMClient client) {
        this.client = client;
    }

    /** The settings last fetched, or null before the first fetch. */
    public EMPushConfigs getPushConfigs() {
        return configs;
    }

    public EMPushConfigs getPushConfigsFromServer() throws HyphenateException {
        JsonObject json = client.call("chat/pushConfig").getAsJsonObject();
        configs = new EMPushConfigs(json.get("noDisturb").getAsBoolean());
        return configs;
    }

    public void enableOfflinePush() throws HyphenateException {
        client.call("chat/pushConfig", "no_disturb", "false");
        configs = new EMPushConfigs(false);
    }

    /** No pushes between the hours given (0 to 24 means none at all). */
    public void disableOfflinePush(int startHour, int endHour) throws HyphenateException {
        client.call("chat/pushConfig", "no_disturb", "true");
        configs = new EMPushConfigs(true);
    }

    public boolean updatePushNickname(String nickname) throws HyphenateException {
        client.call("chat/pushConfig", "nickname", nickname);
        return true;
    }
}
