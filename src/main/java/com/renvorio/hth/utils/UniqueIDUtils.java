package com.renvorio.hth.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.renvorio.hth.entiy.login.DeviceData;

/**
 * The device's own identifiers. The advertising id (OAID) needs a vendor SDK, so the system's
 * Android id stands for it.
 */
public class UniqueIDUtils {
    public static DeviceData getOAID(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return new DeviceData(androidId, Build.MODEL);
    }
}
