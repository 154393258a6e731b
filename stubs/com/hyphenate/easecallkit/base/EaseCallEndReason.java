/*
 * Stand-in for EaseCallKit (com.hyphenate.easecallkit): why a call ended.
 */
package com.hyphenate.easecallkit.base;

public enum EaseCallEndReason {
    EaseCallEndReasonHangup, EaseCallEndReasonRemoteHangup, EaseCallEndReasonRefuse, EaseCallEndReasonRemoteRefuse,
    EaseCallEndReasonBusy, EaseCallEndReasonHandleOnOtherDevice
}
