/*
 * Returns fresh arrays of runtime permission names: camera, microphone and storage writing for
 * video capture, and microphone plus storage writing for voice recording.
 */
package com.renvorio.hth.utils;

import android.Manifest;

/**
 * The permission sets the app asks for together.
 */
public class PermissionUtils {
    public static String[] getVideoRxPermissions() {
        return new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }

    public static String[] getVoiceRxPermissions() {
        return new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }
}
