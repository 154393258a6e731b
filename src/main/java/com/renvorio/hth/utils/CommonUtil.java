package com.renvorio.hth.utils;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.renvorio.hth.application.MyApplication;

public class CommonUtil {

    /** The channel the build was made for, from the manifest's UMENG_CHANNEL meta-data. */
    public static String getChannelName() {
        try {
            ApplicationInfo info = MyApplication.applicationContext.getPackageManager()
                    .getApplicationInfo(MyApplication.applicationContext.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData == null ? null : info.metaData.getString("UMENG_CHANNEL");
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** Hands the text on unchanged: no cipher is written for the app's hidden strings. */
    public static String encrypt(String text) {
        return text;
    }

    /** Hands the text on unchanged: no cipher is written for the app's hidden strings. */
    public static String decrypt(String text) {
        return text;
    }
}
