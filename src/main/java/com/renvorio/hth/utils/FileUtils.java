package com.renvorio.hth.utils;

import android.content.Context;

import java.io.File;

public class FileUtils {
    /** The app's own folder of that name, made if missing. */
    public static String getFilePath(Context context, String dirName) {
        File dir = new File(context.getExternalFilesDir(null), dirName);
        dir.mkdirs();
        return dir.getPath();
    }

    /** The app's own files folder. */
    public static String getDir(Context context) {
        return context.getExternalFilesDir(null).getPath();
    }
}
