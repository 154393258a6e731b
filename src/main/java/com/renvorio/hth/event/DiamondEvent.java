package com.renvorio.hth.event;

/**
 * The user's diamonds changed: type 2 spent the amount, any other type received it.
 */
public class DiamondEvent {
    private final int type;
    private final String diamond;

    public DiamondEvent(int type, String diamond) {
        this.type = type;
        this.diamond = diamond;
    }

    public int getType() {
        return type;
    }

    public String getDiamond() {
        return diamond;
    }
}
