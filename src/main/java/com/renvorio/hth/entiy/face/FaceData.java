/*
 * Holds a status code and four text fields for cover, face, video and failure reason. Only the
 * status is needed to construct an instance.
 */
package com.renvorio.hth.entiy.face;

import java.io.Serializable;

public class FaceData implements Serializable {
    private String beautyCover;
    private String faceUrl;
    private String failReason;
    private String beautyVideo;
    private int status;

    /**
     * This is the only constructor, so a status must always be given, and the four String fields
     * stay null until their setters run.
     */
    public FaceData(int status) {
        this.status = status;
    }

    public String getBeautyVideo() {
        return beautyVideo;
    }

    public void setBeautyVideo(String beautyVideo) {
        this.beautyVideo = beautyVideo;
    }

    public String getFailReason() {
        return failReason;
    }

    /**
     * Nothing here ties failReason to a particular status; it is kept whatever the status is.
     */
    public void setFailReason(String failReason) {
        this.failReason = failReason;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getBeautyCover() {
        return beautyCover;
    }

    public void setBeautyCover(String beautyCover) {
        this.beautyCover = beautyCover;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public void setFaceUrl(String faceUrl) {
        this.faceUrl = faceUrl;
    }
}
