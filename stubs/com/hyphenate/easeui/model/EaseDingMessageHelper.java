/*
 * Stand-in for EaseUI (com.hyphenate.easeui): group messages that ask for read receipts. The chat
 * stand-in carries no read receipts, so the listeners are kept but never told of readers.
 */
package com.hyphenate.easeui.model;

import com.hyphenate.chat.EMMessage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EaseDingMessageHelper {
    private static final EaseDingMessageHelper INSTANCE = new EaseDingMessageHelper();
    private final Map<String, IAckUserUpdateListener> listeners = new HashMap<>();

    public interface IAckUserUpdateListener {
        void onUpdate(List<String> list);
    }

    public static EaseDingMessageHelper get() {
        return INSTANCE;
    }

    public boolean isDingMessage(EMMessage message) {
        return message.getBooleanAttribute("EMConversationMsgDing", false);
    }

    public void setUserUpdateListener(EMMessage message, IAckUserUpdateListener listener) {
        listeners.put(message.getMsgId(), listener);
    }
}
