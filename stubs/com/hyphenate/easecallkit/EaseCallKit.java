/*
 * Stand-in for EaseCallKit (com.hyphenate.easecallkit). Calls are a device and a media service,
 * so no audio flows: the kit only carries the call's signals (invitation, answer, hang-up,
 * switch to voice) between the two users as chat command messages and starts the app's call
 * screen on both sides. A user already in a call answers an invitation "busy".
 */
package com.hyphenate.easecallkit;

import android.content.Context;
import android.content.Intent;

import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easecallkit.base.EaseCallType;
import com.hyphenate.easecallkit.utils.EaseMsgUtils;

import java.util.List;
import java.util.Map;
import java.util.UUID;

public class EaseCallKit {
    private static final EaseCallKit INSTANCE = new EaseCallKit();
    private Context context;
    private Class<?> callActivity;
    private EaseCallKitListener listener;
    private EaseCallType callType = EaseCallType.SINGLE_VOICE_CALL;
    private boolean inCall;

    public static EaseCallKit getInstance() {
        return INSTANCE;
    }

    /** Starts listening for invitations; an invitation opens callActivity. */
    public void init(Context context, Class<?> callActivity, EaseCallKitListener listener) {
        this.context = context.getApplicationContext();
        this.callActivity = callActivity;
        this.listener = listener;
        EMClient.getInstance().chatManager().addMessageListener(new EMMessageListener() {
            @Override
            public void onMessageReceived(List<EMMessage> messages) {
            }

            @Override
            public void onCmdMessageReceived(List<EMMessage> messages) {
                for (EMMessage message : messages) {
                    if (isSignal(message, EaseMsgUtils.SIGNAL_INVITE)) {
                        onInvite(message);
                    }
                }
            }
        });
    }

    private void onInvite(EMMessage message) {
        if (inCall) {
            sendSignal(message.getFrom(), EaseMsgUtils.SIGNAL_ANSWER, message.getStringAttribute(EaseMsgUtils.CALL_CHANNEL, ""),
                    EaseMsgUtils.CALL_ANSWER_BUSY);
            return;
        }
        startCallActivity(message.getFrom(), true, message.getStringAttribute(EaseMsgUtils.CALL_CHANNEL, ""),
                EaseCallType.values()[message.getIntAttribute(EaseMsgUtils.CALL_TYPE, 0)],
                message.getIntAttribute(EaseMsgUtils.CALL_VOICE_ORDER_TYPE, 1));
    }

    /**
     * The ext map is ignored here, while the kit sends its entries along with the invitation.
     */
    public void startSingleCall(EaseCallType type, String user, Map<String, Object> ext, Class<?> activity, int voiceOrderType) {
        callActivity = activity;
        String channelName = UUID.randomUUID().toString().replace("-", "");
        EMMessage invite = signal(user, EaseMsgUtils.SIGNAL_INVITE, channelName, null);
        invite.setAttribute(EaseMsgUtils.CALL_TYPE, type.ordinal());
        invite.setAttribute(EaseMsgUtils.CALL_VOICE_ORDER_TYPE, voiceOrderType);
        EMClient.getInstance().chatManager().sendMessage(invite);
        startCallActivity(user, false, channelName, type, voiceOrderType);
    }

    private void startCallActivity(String username, boolean incoming, String channelName, EaseCallType type, int voiceOrderType) {
        callType = type;
        inCall = true;
        context.startActivity(new Intent(context, callActivity).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("username", username).putExtra("isComingCall", incoming).putExtra(EaseMsgUtils.CALL_CHANNEL, channelName)
                .putExtra(EaseMsgUtils.CALL_TYPE, type.ordinal()).putExtra(EaseMsgUtils.CALL_VOICE_ORDER_TYPE, voiceOrderType));
    }

    /** Sends one of the call's signals (with an answer's result) to the other user. */
    public void sendSignal(String to, String signal, String channelName, String result) {
        EMClient.getInstance().chatManager().sendMessage(signal(to, signal, channelName, result));
    }

    private static EMMessage signal(String to, String signal, String channelName, String result) {
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.CMD);
        message.setTo(to);
        message.addBody(new EMCmdMessageBody(EaseMsgUtils.CALL_ACTION));
        message.setAttribute(EaseMsgUtils.CALL_SIGNAL, signal);
        message.setAttribute(EaseMsgUtils.CALL_CHANNEL, channelName);
        if (result != null) {
            message.setAttribute(EaseMsgUtils.CALL_RESULT, result);
        }
        return message;
    }

    /** Whether the message is the given call signal. */
    public static boolean isSignal(EMMessage message, String signal) {
        return message.getType() == EMMessage.Type.CMD
                && EaseMsgUtils.CALL_ACTION.equals(((EMCmdMessageBody) message.getBody()).action())
                && signal.equals(message.getStringAttribute(EaseMsgUtils.CALL_SIGNAL, ""));
    }

    /** The call screen has closed: invitations are taken again. */
    public void onCallEnded() {
        inCall = false;
    }

    public void setCallType(EaseCallType callType) {
        this.callType = callType;
    }

    public EaseCallKitListener getCallListener() {
        return listener;
    }
}
