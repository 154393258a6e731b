package com.renvorio.hth.entiy.login;

import java.io.Serializable;

/**
 * A user as the server describes one.
 */
public class UserInfo implements Serializable {
    private String userId;
    private String token;
    private int sex;
    private int vip;
    private String assetDiamond;
    private String teenModePassword;
    private String nickname;
    private String avatar;
    private int charmLevel;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getSex() {
        return sex;
    }

    public int getVip() {
        return vip;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }

    public String getAssetDiamond() {
        return assetDiamond;
    }

    public void setAssetDiamond(String assetDiamond) {
        this.assetDiamond = assetDiamond;
    }

    public String getTeenModePassword() {
        return teenModePassword;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getCharmLevel() {
        return charmLevel;
    }
}
