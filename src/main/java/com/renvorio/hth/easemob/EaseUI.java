package com.renvorio.hth.easemob;

import android.app.Application;
import android.content.Context;

/**
 * The chat UI's process and activity bookkeeping.
 */
public class EaseUI {
    private static final EaseUI INSTANCE = new EaseUI();

    public static EaseUI getInstance() {
        return INSTANCE;
    }

    /** Whether this is the app's own process rather than one of its helper processes. */
    public boolean isMainProcess(Context context) {
        return context.getPackageName().equals(Application.getProcessName());
    }
}
