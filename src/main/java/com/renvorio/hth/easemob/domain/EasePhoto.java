package com.renvorio.hth.easemob.domain;

/**
 * A burn-after-reading photo in a chat message.
 */
public class EasePhoto {
    private String url;

    public EasePhoto(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
