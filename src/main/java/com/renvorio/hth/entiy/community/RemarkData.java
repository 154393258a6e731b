/*
 * Carries nine independent text fields. Each is copied in and out by its own getter and setter
 * with no validation, so any mix of them may be null at the same time.
 */
package com.renvorio.hth.entiy.community;

public class RemarkData {
    private String remark;
    private String commentContent;
    /**
     * Free-form text: nothing in this class ties its value to which of the other fields are
     * filled.
     */
    private String contentType;
    private String dynamicContent;
    private String dynamicPhoto;
    private String giftName;
    private String giftLogo;
    /**
     * The count is kept as a String, not a number, so a caller doing arithmetic must parse it and
     * handle null or non-numeric text itself.
     */
    private String giftCount;
    /**
     * Also a String, so the same parsing duty applies. The setter accepts any text, including
     * empty.
     */
    private String diamond;

    public String getDynamicContent() {
        return dynamicContent;
    }

    public void setDynamicContent(String dynamicContent) {
        this.dynamicContent = dynamicContent;
    }

    public String getDynamicPhoto() {
        return dynamicPhoto;
    }

    public void setDynamicPhoto(String dynamicPhoto) {
        this.dynamicPhoto = dynamicPhoto;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getCommentContent() {
        return commentContent;
    }

    public void setCommentContent(String commentContent) {
        this.commentContent = commentContent;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getGiftName() {
        return giftName;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public String getGiftLogo() {
        return giftLogo;
    }

    public void setGiftLogo(String giftLogo) {
        this.giftLogo = giftLogo;
    }

    public String getGiftCount() {
        return giftCount;
    }

    public void setGiftCount(String giftCount) {
        this.giftCount = giftCount;
    }

    public String getDiamond() {
        return diamond;
    }

    public void setDiamond(String diamond) {
        this.diamond = diamond;
    }
}
