/*
 * Stand-in for EaseCallKit (com.hyphenate.easecallkit): hears how calls end.
 */
package com.hyphenate.easecallkit;

import com.hyphenate.easecallkit.base.EaseCallEndReason;
import com.hyphenate.easecallkit.base.EaseCallType;

public interface EaseCallKitListener {
    /**
     * The kit's listener also hears incoming calls and call errors.
     */
    void onEndCallWithReason(EaseCallType callType, String channelName, EaseCallEndReason reason, long callTime,
                             boolean isInComingCall, int voiceOrderType, String username);
}
