/*
 * Stand-in for JCamera's (com.cjt2325.cameralibrary) log helper.
 */
package com.cjt2325.cameralibrary.util;

import android.util.Log;

public class LogUtil {
    public static void e(String msg) {
        Log.e("CJT", msg);
    }
}
