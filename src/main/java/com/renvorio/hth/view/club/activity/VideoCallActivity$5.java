/*
 * Runs against VideoCallActivity when the other side is busy: it shows a toast only when
 * voiceOrderType is 1, leaves the channel, then reports the busy end reason to the listener if
 * there is one.
 */
package com.renvorio.hth.view.club.activity;

import android.widget.Toast;

import com.hyphenate.easecallkit.base.EaseCallEndReason;
import com.renvorio.hth.R;

class VideoCallActivity$5 implements Runnable {
    final VideoCallActivity activity;

    VideoCallActivity$5 (final VideoCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        String str3 = activity.getString(R.string.The_other_is_busy);
        if (activity.voiceOrderType == 1){
            Toast.makeText(activity.getApplicationContext(), str3, Toast.LENGTH_SHORT).show();
        }
        // The channel is left before the listener hears about the end, and even when no listener
        // is set.
        activity.exitChannel(true);
        if (activity.listener != null) {
            activity.listener.onEndCallWithReason(activity.callType, activity.channelName, EaseCallEndReason.EaseCallEndReasonBusy,
                0, activity.isInComingCall, activity.voiceOrderType, activity.username);
        }
    }

}
