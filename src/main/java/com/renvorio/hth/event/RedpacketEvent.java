package com.renvorio.hth.event;

/**
 * A red packet changed: type 2 all taken, 3 expired.
 */
public class RedpacketEvent {
    private final int type;

    public RedpacketEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
