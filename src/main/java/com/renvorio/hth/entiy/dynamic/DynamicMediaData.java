/*
 * Describes one picture or video with an id, a remote URL, a local path, video and live flags, a
 * size and a hidden flag, and can be passed between Android components as a Parcelable.
 * writeToParcel and the private Parcel constructor move the eight fields in one fixed order.
 * CREATOR is how Android rebuilds instances, and arrays of them, from a Parcel.
 */
package com.renvorio.hth.entiy.dynamic;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A picture or video of a moment or of the user's album: its uploaded URL, its local file while
 * it is being published, and its size.
 */
public class DynamicMediaData implements Parcelable {
    private String photoId;
    private String url;
    private String path;
    private boolean video;
    private boolean live;
    private int width;
    private int height;
    private int isHide;

    public DynamicMediaData() {
    }

    /**
     * Reads must follow exactly the order that writeToParcel writes. Swapping two lines would put,
     * for example, the url into photoId or the width into height.
     */
    private DynamicMediaData(Parcel in) {
        photoId = in.readString();
        url = in.readString();
        path = in.readString();
        // Booleans travel as ints: writeToParcel sends 1 for true and 0 for false, and here only 1
        // becomes true.
        video = in.readInt() == 1;
        live = in.readInt() == 1;
        width = in.readInt();
        height = in.readInt();
        isHide = in.readInt();
    }

    public String getPhotoId() {
        return photoId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public boolean isVideo() {
        return video;
    }

    public void setVideo(boolean video) {
        this.video = video;
    }

    public boolean isLive() {
        return live;
    }

    public void setLive(boolean live) {
        this.live = live;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getIsHide() {
        return isHide;
    }

    @Override
    public int describeContents() {
        // Zero declares that the parcel holds no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(photoId);
        dest.writeString(url);
        dest.writeString(path);
        dest.writeInt(video ? 1 : 0);
        dest.writeInt(live ? 1 : 0);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeInt(isHide);
    }

    /**
     * Android looks up this public static field by the name CREATOR to unparcel the class.
     */
    public static final Creator<DynamicMediaData> CREATOR = new Creator<DynamicMediaData>() {
        @Override
        public DynamicMediaData createFromParcel(Parcel in) {
            return new DynamicMediaData(in);
        }

        @Override
        public DynamicMediaData[] newArray(int size) {
            return new DynamicMediaData[size];
        }
    };
}
