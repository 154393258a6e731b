/*
 * Immutable user summary. Every field is final and set once in the constructor, so one instance
 * can sit in several lists. EaseChatRow builds one from a message's sender profile, with
 * charmValue fixed at 0.
 */
package com.renvorio.hth.entiy.club;

import java.io.Serializable;

/**
 * A user as a contact or club member: enough to show a name, avatar and badge.
 */
public class MemberData implements Serializable {
    private final String userId;
    private final String nickname;
    private final String avatar;
    private final int sex;
    private final int charmValue;
    private final int vip;

    /**
     * Stores each argument as given, null strings included.
     */
    public MemberData(String userId, String nickname, String avatar, int sex, int charmValue, int vip) {
        this.userId = userId;
        this.nickname = nickname;
        this.avatar = avatar;
        this.sex = sex;
        this.charmValue = charmValue;
        this.vip = vip;
    }

    public String getUserId() {
        return userId;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getSex() {
        return sex;
    }

    public int getCharmValue() {
        return charmValue;
    }

    public int getVip() {
        return vip;
    }
}
