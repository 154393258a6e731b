/*
 * Switches the current call to a single voice call, updating the activity, EaseCallKit and the
 * floating window so all three hold the same type.
 */
package com.renvorio.hth.view.club.activity;

import com.hyphenate.easecallkit.EaseCallKit;
import com.hyphenate.easecallkit.base.EaseCallFloatWindow;
import com.hyphenate.easecallkit.base.EaseCallType;

class VideoCallActivity$6 implements Runnable {
    final VideoCallActivity activity;

    VideoCallActivity$6 (final VideoCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.callType = EaseCallType.SINGLE_VOICE_CALL;
        EaseCallKit.getInstance().setCallType(EaseCallType.SINGLE_VOICE_CALL);
        EaseCallFloatWindow.getInstance(activity.getApplicationContext()).setCallType(activity.callType);
        // Runs last so the view change sees the new voice call type.
        activity.changeVideoVoiceState();
    }
}
