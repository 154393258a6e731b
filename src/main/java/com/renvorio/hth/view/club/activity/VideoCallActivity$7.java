/*
 * Ends the call when the answer was handled on another device: it shows whether the call was
 * accepted or refused, leaves the channel and reports that end reason to the listener.
 */
package com.renvorio.hth.view.club.activity;

import android.text.TextUtils;
import android.widget.Toast;

import com.hyphenate.easecallkit.base.EaseCallEndReason;
import com.hyphenate.easecallkit.utils.EaseMsgUtils;
import com.renvorio.hth.R;

class VideoCallActivity$7 implements Runnable {
    final VideoCallActivity activity;
    final String result;

    VideoCallActivity$7 (final VideoCallActivity activity, final String result) {
        this.activity = activity;
        this.result = result;
    }

    @Override
    public void run() {
        // Stays null unless result is the accept or refuse value.
        String str1 = null;

        if (TextUtils.equals(result, EaseMsgUtils.CALL_ANSWER_ACCEPT)) {
            str1 = activity.getString(R.string.The_other_is_recived);
        } else if (TextUtils.equals(result, EaseMsgUtils.CALL_ANSWER_REFUSE)) {
            str1 = activity.getString(R.string.The_other_is_refused);
        }
        Toast.makeText(activity.getApplicationContext(), str1, Toast.LENGTH_SHORT).show();
        // Passes false here, where the busy path passes true.
        activity.exitChannel(false);
        if (activity.listener != null) {
            activity.listener.onEndCallWithReason(activity.callType, activity.channelName, EaseCallEndReason.EaseCallEndReasonHandleOnOtherDevice,
                0, activity.isInComingCall, activity.voiceOrderType, activity.username);
        }
    }
}
