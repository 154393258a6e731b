/*
 * Holds the sender profile that MessageUtil.messageUserInfo serializes with Gson into the
 * message_userinfo attribute; every field is final and set once in the constructor.
 */
package com.renvorio.hth.easemob.domain;

/**
 * A message sender's profile as it travels in the "message_userinfo" attribute.
 */
public class EaseUser {
    /**
     * Gson writes all seven private fields, including userId and online, which have no getters
     * here. The JSON keys follow these field names, so renaming a field changes the attribute's
     * format.
     */
    private final String userId;
    private final String nickname;
    private final String sex;
    private final String avatar;
    /**
     * vip and charmLevel arrive as numbers turned into strings with String.valueOf, and
     * messageUserInfo always passes "0" for online.
     */
    private final String vip;
    private final String charmLevel;
    private final String online;

    public EaseUser(String userId, String nickname, String sex, String avatar, String vip, String charmLevel, String online) {
        this.userId = userId;
        this.nickname = nickname;
        this.sex = sex;
        this.avatar = avatar;
        this.vip = vip;
        this.charmLevel = charmLevel;
        this.online = online;
    }

    public String getNickname() {
        return nickname;
    }

    public String getSex() {
        return sex;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getVip() {
        return vip;
    }

    public String getCharmLevel() {
        return charmLevel;
    }
}
