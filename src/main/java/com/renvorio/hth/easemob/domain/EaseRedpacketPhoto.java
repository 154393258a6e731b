package com.renvorio.hth.easemob.domain;

/**
 * A red-packet photo: the picture, shown blurred until its price in diamonds is paid.
 */
public class EaseRedpacketPhoto {
    private String url;
    private String mosaicPhotoUrl;
    private String diamond;

    public EaseRedpacketPhoto(String url, String diamond) {
        this.url = url;
        this.diamond = diamond;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getMosaicPhotoUrl() {
        return mosaicPhotoUrl;
    }

    public void setMosaicPhotoUrl(String mosaicPhotoUrl) {
        this.mosaicPhotoUrl = mosaicPhotoUrl;
    }

    public String getDiamond() {
        return diamond;
    }
}
