/*
 * Stand-in for EaseCallKit (com.hyphenate.easecallkit): the kinds of call.
 */
package com.hyphenate.easecallkit.base;

public enum EaseCallType {
    SINGLE_VOICE_CALL, SINGLE_VIDEO_CALL
}
