/*
 * Reads and writes single values in the private preferences file named hth. The file is opened
 * through the context that MyApplication holds, so that field must be set before any call. Each
 * getter falls back to null, false, 0L or 0 for an absent key. Each saver uses apply, which writes
 * to disk in the background, while a read right after still sees the new value.
 */
package com.renvorio.hth.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.renvorio.hth.application.MyApplication;

/**
 * The app's stored settings: one SharedPreferences file.
 */
public class SPUtil {
    private static SharedPreferences preferences() {
        return MyApplication.applicationContext.getSharedPreferences("hth", Context.MODE_PRIVATE);
    }

    public static String getString(String key) {
        return preferences().getString(key, null);
    }

    public static void saveString(String key, String value) {
        preferences().edit().putString(key, value).apply();
    }

    public static boolean getBoolean(String key) {
        return preferences().getBoolean(key, false);
    }

    public static void saveboolean(String key, boolean value) {
        preferences().edit().putBoolean(key, value).apply();
    }

    public static long getLong(String key) {
        return preferences().getLong(key, 0L);
    }

    public static void saveLong(String key, long value) {
        preferences().edit().putLong(key, value).apply();
    }

    public static int getInt(String key) {
        return preferences().getInt(key, 0);
    }

    public static void saveInt(String key, int value) {
        preferences().edit().putInt(key, value).apply();
    }
}
