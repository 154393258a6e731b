package com.renvorio.hth.event;

/**
 * The remark name shown for a user changed; isShow tells whether a remark is shown.
 */
public class RemarkEvent {
    private final boolean show;

    public RemarkEvent(boolean show) {
        this.show = show;
    }

    public boolean isShow() {
        return show;
    }
}
