package com.renvorio.hth.utils;

/**
 * Guards buttons against double taps.
 */
public class Utils {
    private static final long MIN_CLICK_INTERVAL_MS = 800;
    private static long lastClickTime;

    /** True when this tap may act: none was let through in the last 800 ms. */
    public static synchronized boolean isFastClick() {
        long now = System.currentTimeMillis();
        if (now - lastClickTime < MIN_CLICK_INTERVAL_MS) {
            return false;
        }
        lastClickTime = now;
        return true;
    }
}
