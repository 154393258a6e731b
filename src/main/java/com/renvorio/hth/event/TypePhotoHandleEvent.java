package com.renvorio.hth.event;

import com.hyphenate.chat.EMMessage;

/**
 * A burn-after-reading or red-packet photo message was opened and must be updated.
 */
public class TypePhotoHandleEvent {
    private final EMMessage message;

    public TypePhotoHandleEvent(EMMessage message) {
        this.message = message;
    }

    public EMMessage getMessage() {
        return message;
    }
}
