/*
 * Describes one moment and its author: identifiers, the author's embedded UserInfo, content and
 * media, counters and flags for gifts, likes and rewards, timestamps kept as strings, and a list
 * of comments. Most fields are read-only. Only the comment count, received diamonds, the gift,
 * like and reward flags and the reward count have setters, so those are the values that can change
 * on a moment already in memory.
 */
package com.renvorio.hth.entiy.dynamic;

import com.renvorio.hth.entiy.community.CommentData;
import com.renvorio.hth.entiy.login.UserInfo;
import java.io.Serializable;
import java.util.List;

/**
 * A moment: text, pictures or a voice clip, and what it received.
 */
public class DynamicData implements Serializable {
    private String dynamicId;
    private String userId;
    /**
     * Java serialization of a moment also writes this UserInfo, which is Serializable, and every
     * entry of commentList.
     */
    private UserInfo userBox;
    private String photo;
    private String content;
    private int contentType;
    private int commentCount;
    private String receiveDiamond;
    /**
     * These flags are ints rather than booleans, and the class itself gives no meaning to their
     * values.
     */
    private int isSendGift;
    private int isLike;
    private int isReward;
    private int rewardCount;
    /**
     * The timestamps and the creation date stay strings, so ordering or comparing them needs
     * parsing first.
     */
    private String selectedTimestamp;
    private String topTimestamp;
    private String gmtCreateDate;
    private List<CommentData> commentList;

    public String getDynamicId() {
        return dynamicId;
    }

    public String getUserId() {
        return userId;
    }

    public UserInfo getUserBox() {
        return userBox;
    }

    public String getPhoto() {
        return photo;
    }

    public String getContent() {
        return content;
    }

    public int getContentType() {
        return contentType;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public String getReceiveDiamond() {
        return receiveDiamond;
    }

    public void setReceiveDiamond(String receiveDiamond) {
        this.receiveDiamond = receiveDiamond;
    }

    public int getIsSendGift() {
        return isSendGift;
    }

    public void setIsSendGift(int isSendGift) {
        this.isSendGift = isSendGift;
    }

    public void setIsLike(int isLike) {
        this.isLike = isLike;
    }

    public void setIsReward(int isReward) {
        this.isReward = isReward;
    }

    public int getRewardCount() {
        return rewardCount;
    }

    public void setRewardCount(int rewardCount) {
        this.rewardCount = rewardCount;
    }

    public String getSelectedTimestamp() {
        return selectedTimestamp;
    }

    public String getTopTimestamp() {
        return topTimestamp;
    }

    public String getGmtCreateDate() {
        return gmtCreateDate;
    }

    public List<CommentData> getCommentList() {
        return commentList;
    }
}
