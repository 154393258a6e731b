package com.renvorio.hth.event;

/**
 * A chat order got replies; order lists reload their counts.
 */
public class ReplyCountRefreshEvent {
    private final int count;

    public ReplyCountRefreshEvent(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}
