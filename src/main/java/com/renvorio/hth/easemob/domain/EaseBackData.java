/*
 * Holds the fields of a system notice or red-packet greeting. There are only getters, so values
 * arrive through field-level deserialization, not setters. Being Serializable lets it travel in an
 * Intent or Bundle.
 */
package com.renvorio.hth.easemob.domain;

import java.io.Serializable;

/**
 * What a system notice or red-packet greeting carries.
 */
public class EaseBackData implements Serializable {
    private String userId;
    private String avatar;
    private String nickname;
    private String vip;
    private String createdDate;
    private String dynamicContent;
    private String clubName;
    private String withdrawMoney;
    private String dayTask;
    private String redpacketType;
    /**
     * Unlike the other fields this is an int, so a missing value reads as 0 rather than null.
     */
    private int redpacketId;
    private String easemobGroupId;

    public String getUserId() {
        return userId;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public String getVip() {
        return vip;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public String getDynamicContent() {
        return dynamicContent;
    }

    public String getClubName() {
        return clubName;
    }

    public String getWithdrawMoney() {
        return withdrawMoney;
    }

    public String getDayTask() {
        return dayTask;
    }

    public String getRedpacketType() {
        return redpacketType;
    }

    public int getRedpacketId() {
        return redpacketId;
    }

    public String getEasemobGroupId() {
        return easemobGroupId;
    }
}
