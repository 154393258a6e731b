package com.renvorio.hth.event;

/**
 * A lucky gift won: the prize's rate and diamonds.
 */
public class LuckGiftEvent {
    private final String rate;
    private final String diamond;

    public LuckGiftEvent(String rate, String diamond) {
        this.rate = rate;
        this.diamond = diamond;
    }

    public String getRate() {
        return rate;
    }

    public String getDiamond() {
        return diamond;
    }
}
