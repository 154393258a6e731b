/*
 * Describes one club video: its type, its owner and starter, purchase, hot and like state, like
 * count, red diamond amount and club. isBuy, isHot, isLike and likeCount have setters and can
 * change in place. The other fields keep their loaded values.
 */
package com.renvorio.hth.entiy.club;

/**
 * A club task or punishment video (type 1 task).
 */
public class VideoData {
    private int type;
    private String userId;
    private String starterId;
    private int isBuy;
    private int isHot;
    private int isLike;
    private int likeCount;
    private String redDiamond;
    /**
     * clubId is a String here, while ClubData holds it as an int, so matching the two needs a
     * conversion.
     */
    private String clubId;

    public int getType() {
        return type;
    }

    public String getUserId() {
        return userId;
    }

    public String getStarterId() {
        return starterId;
    }

    public int getIsBuy() {
        return isBuy;
    }

    public void setIsBuy(int isBuy) {
        this.isBuy = isBuy;
    }

    public int getIsHot() {
        return isHot;
    }

    public void setIsHot(int isHot) {
        this.isHot = isHot;
    }

    public void setIsLike(int isLike) {
        this.isLike = isLike;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public String getRedDiamond() {
        return redDiamond;
    }

    public String getClubId() {
        return clubId;
    }
}
