/*
 * Carries one ranked user's id, avatar, nickname and remark as strings with getters only. Nothing
 * in the class assigns them, so each reads null until the field is filled from outside its
 * methods.
 */
package com.renvorio.hth.entiy.community;

import java.io.Serializable;

/**
 * A user's place in an income ranking.
 */
public class YesterdayIncomeRankBean implements Serializable {
    private String userId;
    private String avatar;
    private String nickname;
    private String remark;

    public String getUserId() {
        return userId;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public String getRemark() {
        return remark;
    }
}
