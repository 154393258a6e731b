package com.renvorio.hth.entiy.my;

/**
 * A photo in a user's album.
 */
public class PhotoData {
    private String photoId;
    private String photoUrl;

    public String getPhotoId() {
        return photoId;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }
}
