/*
 * Reports whether the record-audio permission is currently granted to the app.
 */
package com.renvorio.hth.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

/**
 * Whether the app may record audio.
 */
public class CheckAudioPermission {
    public static boolean isHasVoicePermission(Context context) {
        // Only checks the permission and never asks the user, so a false result needs a separate
        // permission request.
        return ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
    }
}
