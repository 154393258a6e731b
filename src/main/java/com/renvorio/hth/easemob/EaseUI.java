package com.renvorio.hth.easemob;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The chat UI's process check and its stack of open chat screens.
 */
public class EaseUI {
    private static final EaseUI INSTANCE = new EaseUI();
    private final List<Activity> activityList = new ArrayList<>();

    public static EaseUI getInstance() {
        return INSTANCE;
    }

    /** Whether this is the app's own process rather than one of its helper processes. */
    public boolean isMainProcess(Context context) {
        return context.getPackageName().equals(Application.getProcessName());
    }

    public void pushActivity(Activity activity) {
        if (!activityList.contains(activity)) {
            activityList.add(0, activity);
        }
    }

    public void popActivity(Activity activity) {
        activityList.remove(activity);
    }
}
