package com.renvorio.hth.event;

import com.hyphenate.chat.EMMessage;

/**
 * A dice or finger-guess message finished its animation.
 */
public class DiceEvent {
    private final EMMessage message;

    public DiceEvent(EMMessage message) {
        this.message = message;
    }

    public EMMessage getMessage() {
        return message;
    }
}
