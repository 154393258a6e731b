/*
 * Stand-in for EaseCallKit (com.hyphenate.easecallkit): the floating call window. Calls here show
 * no floating window; it only keeps the call's type.
 */
package com.hyphenate.easecallkit.base;

import android.content.Context;

public class EaseCallFloatWindow {
    private static final EaseCallFloatWindow INSTANCE = new EaseCallFloatWindow();
    private EaseCallType callType;

    public static EaseCallFloatWindow getInstance(Context context) {
        return INSTANCE;
    }

    public void setCallType(EaseCallType callType) {
        this.callType = callType;
    }
}
