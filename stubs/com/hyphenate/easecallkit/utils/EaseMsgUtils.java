/*
 * Stand-in for EaseCallKit (com.hyphenate.easecallkit): the call signals' names. Signals travel
 * as chat command messages with the action CALL_ACTION.
 */
package com.hyphenate.easecallkit.utils;

public class EaseMsgUtils {
    public static final String CALL_ACTION = "rtcCall";
    public static final String CALL_SIGNAL = "callSignal";
    public static final String CALL_CHANNEL = "channelName";
    public static final String CALL_TYPE = "type";
    public static final String CALL_VOICE_ORDER_TYPE = "voiceOrderType";
    public static final String CALL_RESULT = "result";
    public static final String SIGNAL_INVITE = "invite";
    public static final String SIGNAL_ANSWER = "answer";
    public static final String SIGNAL_HANGUP = "hangup";
    public static final String SIGNAL_SWITCH_VOICE = "switchVoice";
    public static final String CALL_ANSWER_ACCEPT = "accept";
    public static final String CALL_ANSWER_REFUSE = "refuse";
    public static final String CALL_ANSWER_BUSY = "busy";
}
