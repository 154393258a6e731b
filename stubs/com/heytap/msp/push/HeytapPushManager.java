/*
 * Stand-in for the Heytap (OPPO) push SDK: a push service that can't be had here, so init does
 * nothing.
 */
package com.heytap.msp.push;

import android.content.Context;

public class HeytapPushManager {
    public static void init(Context context, boolean debug) {
    }
}
