/*
 * Describes one comment on a moment, with its author profile, content and type, photo, received
 * diamonds, identity and gift flags, reward count, reply target and nested replies. Seven fields
 * have setters and can change in place after loading. The nested replies are CommentData
 * themselves, so a comment and its replies form one tree. That tree is serialized as a whole.
 */
package com.renvorio.hth.entiy.community;

import com.renvorio.hth.entiy.login.UserInfo;
import java.io.Serializable;
import java.util.List;

/**
 * A comment on a moment: text, voice (content type 2) or gift (3).
 */
public class CommentData implements Serializable {
    private String commentId;
    private String userId;
    private UserInfo userBox;
    private String content;
    /**
     * contentType and commentType are separate ints. The first says what the content holds; the
     * second is kept apart from it.
     */
    private int contentType;
    private int commentType;
    private String photo;
    /**
     * Kept as a String, so amounts must be parsed before any arithmetic.
     */
    private String receiveDiamond;
    private int isHideIdentity;
    private int isSendGift;
    private int rewardCount;
    private int isReward;
    private String targetNickname;
    /**
     * Replies use this same class. The list is null when the object was never filled or given a
     * list, and the setter replaces the whole list.
     */
    private List<CommentData> secondCommentList;

    public String getCommentId() {
        return commentId;
    }

    public String getUserId() {
        return userId;
    }

    public UserInfo getUserBox() {
        return userBox;
    }

    public void setUserBox(UserInfo userBox) {
        this.userBox = userBox;
    }

    public String getContent() {
        return content;
    }

    public int getContentType() {
        return contentType;
    }

    public int getCommentType() {
        return commentType;
    }

    public String getPhoto() {
        return photo;
    }

    public String getReceiveDiamond() {
        return receiveDiamond;
    }

    public void setReceiveDiamond(String receiveDiamond) {
        this.receiveDiamond = receiveDiamond;
    }

    public int getIsHideIdentity() {
        return isHideIdentity;
    }

    public int getIsSendGift() {
        return isSendGift;
    }

    public void setIsSendGift(int isSendGift) {
        this.isSendGift = isSendGift;
    }

    public int getRewardCount() {
        return rewardCount;
    }

    public void setRewardCount(int rewardCount) {
        this.rewardCount = rewardCount;
    }

    public void setIsReward(int isReward) {
        this.isReward = isReward;
    }

    public String getTargetNickname() {
        return targetNickname;
    }

    public void setTargetNickname(String targetNickname) {
        this.targetNickname = targetNickname;
    }

    public List<CommentData> getSecondCommentList() {
        return secondCommentList;
    }

    public void setSecondCommentList(List<CommentData> secondCommentList) {
        this.secondCommentList = secondCommentList;
    }
}
