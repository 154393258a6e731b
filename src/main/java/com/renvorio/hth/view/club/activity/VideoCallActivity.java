package com.renvorio.hth.view.club.activity;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easecallkit.EaseCallKit;
import com.hyphenate.easecallkit.EaseCallKitListener;
import com.hyphenate.easecallkit.base.EaseCallEndReason;
import com.hyphenate.easecallkit.base.EaseCallFloatWindow;
import com.hyphenate.easecallkit.base.EaseCallType;
import com.hyphenate.easecallkit.utils.EaseMsgUtils;
import com.renvorio.hth.R;
import com.renvorio.hth.application.MyApplication;
import com.renvorio.hth.base.activity.BaseActivity;
import com.renvorio.hth.entiy.club.MemberData;
import com.renvorio.hth.entiy.login.UserInfo;
import com.renvorio.hth.model.https.RetrofitClient;
import com.renvorio.hth.easemob.DemoHelper;
import com.renvorio.hth.utils.GlideUtils;
import com.renvorio.hth.view.CallPayService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Locale;

/**
 * The voice-call screen, on both sides of a call. The caller waits for the answer; the callee
 * answers or refuses. Once answered the call is timed, and the caller's voice order is opened on
 * the server; hanging up on either side ends it for both and settles the order. A busy callee, a
 * call answered on another device and a switch to voice are handled as they arrive.
 */
public class VideoCallActivity extends BaseActivity implements EMMessageListener {
    int voiceOrderType;
    EaseCallKitListener listener;
    EaseCallType callType;
    String channelName;
    boolean isInComingCall;
    String username;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private TextView tvCallState;
    private TextView tvCallTime;
    private long connectedTime;
    private boolean ended;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_call;
    }

    @Override
    protected void initView() {
        username = getIntent().getStringExtra("username");
        isInComingCall = getIntent().getBooleanExtra("isComingCall", false);
        channelName = getIntent().getStringExtra(EaseMsgUtils.CALL_CHANNEL);
        callType = EaseCallType.values()[getIntent().getIntExtra(EaseMsgUtils.CALL_TYPE, 0)];
        voiceOrderType = getIntent().getIntExtra(EaseMsgUtils.CALL_VOICE_ORDER_TYPE, 1);
        listener = EaseCallKit.getInstance().getCallListener();
        MyApplication.getInstance().setInVoice(true);
        tvCallState = findViewById(R.id.tv_call_state);
        tvCallTime = findViewById(R.id.tv_call_time);
        MemberData peer = DemoHelper.getInstance().getContactList().get(username.replace("htho.user.", ""));
        if (peer != null) {
            showPeer(peer.getNickname(), peer.getAvatar());
        } else {
            // A caller not yet among the contacts is named from the server's profile.
            UserInfo me = MyApplication.getInstance().getUserData();
            RetrofitClient.getService().getUserDetail(me.getUserId(), me.getToken(), username.replace("htho.user.", ""))
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(data -> {
                        if (data.getCode() == 1) {
                            showPeer(data.getData().getUserInfo().getNickname(), data.getData().getUserInfo().getAvatar());
                        }
                    }, error -> { });
        }
        tvCallState.setText(isInComingCall ? "邀请你语音通话" : "正在等待对方接受邀请...");
        findViewById(R.id.tv_answer).setVisibility(isInComingCall ? View.VISIBLE : View.GONE);
        changeVideoVoiceState();
        EMClient.getInstance().chatManager().addMessageListener(this);
    }

    private void showPeer(String nickname, String avatar) {
        ((TextView) findViewById(R.id.tv_nick_name)).setText(nickname);
        GlideUtils.showImage((ImageView) findViewById(R.id.iv_avatar), avatar);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onClick() {
        findViewById(R.id.tv_answer).setOnClickListener(v -> {
            EaseCallKit.getInstance().sendSignal(username, EaseMsgUtils.SIGNAL_ANSWER, channelName, EaseMsgUtils.CALL_ANSWER_ACCEPT);
            onConnected();
        });
        findViewById(R.id.tv_hangup).setOnClickListener(v -> {
            if (isInComingCall && connectedTime == 0) {
                EaseCallKit.getInstance().sendSignal(username, EaseMsgUtils.SIGNAL_ANSWER, channelName, EaseMsgUtils.CALL_ANSWER_REFUSE);
                exitChannel(false);
                endWith(EaseCallEndReason.EaseCallEndReasonRefuse);
            } else {
                exitChannel(true);
                endWith(EaseCallEndReason.EaseCallEndReasonHangup);
            }
        });
        findViewById(R.id.tv_switch_voice).setOnClickListener(v -> {
            EaseCallKit.getInstance().sendSignal(username, EaseMsgUtils.SIGNAL_SWITCH_VOICE, channelName, null);
            runOnUiThread(switchToVoice);
        });
    }

    private void onConnected() {
        connectedTime = System.currentTimeMillis();
        findViewById(R.id.tv_answer).setVisibility(View.GONE);
        tvCallState.setText("通话中");
        if (!isInComingCall) {
            MyApplication.getInstance().setVoiceOrderNum(channelName);
            CallPayService.startCallPayService(this, username.replace("htho.user.", ""), channelName, 1);
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                long seconds = (System.currentTimeMillis() - connectedTime) / 1000;
                tvCallTime.setText(String.format(Locale.ROOT, "%02d:%02d", seconds / 60, seconds % 60));
                handler.postDelayed(this, 1000);
            }
        });
    }

    private void endWith(EaseCallEndReason reason) {
        if (listener != null) {
            listener.onEndCallWithReason(callType, channelName, reason, callTime(), isInComingCall, voiceOrderType, username);
        }
    }

    private long callTime() {
        return connectedTime == 0 ? 0 : System.currentTimeMillis() - connectedTime;
    }

    /** Shows the call's kind; the switch to voice is offered in a video call only. */
    void changeVideoVoiceState() {
        findViewById(R.id.tv_switch_voice).setVisibility(callType == EaseCallType.SINGLE_VIDEO_CALL ? View.VISIBLE : View.GONE);
        setTitle(callType == EaseCallType.SINGLE_VIDEO_CALL ? "视频通话" : "语音通话");
    }

    /**
     * Leaves the call: tells the other side when notifyPeer, settles the caller's voice order of
     * an answered call, and closes the screen.
     */
    void exitChannel(boolean notifyPeer) {
        if (ended) {
            return;
        }
        ended = true;
        if (notifyPeer) {
            EaseCallKit.getInstance().sendSignal(username, EaseMsgUtils.SIGNAL_HANGUP, channelName, null);
        }
        if (!isInComingCall && connectedTime != 0) {
            CallPayService.startCallPayService(this, username.replace("htho.user.", ""), channelName, 2);
            MyApplication.getInstance().setVoiceOrderNum(null);
        }
        handler.removeCallbacksAndMessages(null);
        EMClient.getInstance().chatManager().removeMessageListener(this);
        EaseCallKit.getInstance().onCallEnded();
        MyApplication.getInstance().setInVoice(false);
        finish();
    }

    /**
     * Switches the current call to a single voice call, updating the activity, EaseCallKit and the
     * floating window so all three hold the same type.
     */
    private final Runnable switchToVoice = new Runnable() {
        final VideoCallActivity activity = VideoCallActivity.this;

        @Override
        public void run() {
            activity.callType = EaseCallType.SINGLE_VOICE_CALL;
            EaseCallKit.getInstance().setCallType(EaseCallType.SINGLE_VOICE_CALL);
            EaseCallFloatWindow.getInstance(activity.getApplicationContext()).setCallType(activity.callType);
            // Runs last so the view change sees the new voice call type.
            activity.changeVideoVoiceState();
        }
    };

    @Override
    public void onMessageReceived(List<EMMessage> messages) {
    }

    @Override
    public void onCmdMessageReceived(List<EMMessage> messages) {
        for (EMMessage message : messages) {
            if (!channelName.equals(message.getStringAttribute(EaseMsgUtils.CALL_CHANNEL, ""))) {
                continue;
            }
            final VideoCallActivity activity = this;
            final String result = message.getStringAttribute(EaseMsgUtils.CALL_RESULT, "");
            if (EaseCallKit.isSignal(message, EaseMsgUtils.SIGNAL_ANSWER) && isInComingCall) {
                // The callee hears an answer only when another of its devices answered.
                /*
                 * Ends the call when the answer was handled on another device: it shows whether the call was
                 * accepted or refused, leaves the channel and reports that end reason to the listener.
                 */
                runOnUiThread(new Runnable() {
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
                });
            } else if (EaseCallKit.isSignal(message, EaseMsgUtils.SIGNAL_ANSWER) && EaseMsgUtils.CALL_ANSWER_BUSY.equals(result)) {
                /*
                 * Runs against VideoCallActivity when the other side is busy: it shows a toast only when
                 * voiceOrderType is 1, leaves the channel, then reports the busy end reason to the listener if
                 * there is one.
                 */
                runOnUiThread(new Runnable() {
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
                });
            } else if (EaseCallKit.isSignal(message, EaseMsgUtils.SIGNAL_ANSWER)) {
                runOnUiThread(() -> {
                    if (EaseMsgUtils.CALL_ANSWER_ACCEPT.equals(result)) {
                        onConnected();
                    } else {
                        exitChannel(false);
                        endWith(EaseCallEndReason.EaseCallEndReasonRemoteRefuse);
                    }
                });
            } else if (EaseCallKit.isSignal(message, EaseMsgUtils.SIGNAL_HANGUP)) {
                runOnUiThread(() -> {
                    long time = callTime();
                    exitChannel(false);
                    if (listener != null) {
                        listener.onEndCallWithReason(callType, channelName, EaseCallEndReason.EaseCallEndReasonRemoteHangup,
                                time, isInComingCall, voiceOrderType, username);
                    }
                });
            } else if (EaseCallKit.isSignal(message, EaseMsgUtils.SIGNAL_SWITCH_VOICE)) {
                runOnUiThread(switchToVoice);
            }
        }
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onDestroy() {
        exitChannel(true);
        super.onDestroy();
    }
}
