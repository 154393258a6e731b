/*
 * Stand-in for the Easemob chat SDK (com.hyphenate): holds the app's push listener. No push
 * channel runs here, so nothing reports an error to it.
 */
package com.hyphenate.push;

public class EMPushHelper {
    private static final EMPushHelper INSTANCE = new EMPushHelper();
    private PushListener pushListener;

    public static EMPushHelper getInstance() {
        return INSTANCE;
    }

    public void setPushListener(PushListener pushListener) {
        this.pushListener = pushListener;
    }
}
