/*
 * Pairs one red packet with the list of users who grabbed part of it. Both nested types are
 * Serializable like the outer class, so the packet and its grab list can go through Java
 * serialization together.
 */
package com.renvorio.hth.entiy.club;

import java.io.Serializable;
import java.util.List;

/**
 * A red packet and who took how much of it.
 */
public class RedpacketData implements Serializable {
    private Redpacket redpacket;
    private List<GrabListBean> grabList;

    public Redpacket getRedpacket() {
        return redpacket;
    }

    public List<GrabListBean> getGrabList() {
        return grabList;
    }

    /**
     * count is an int while totalDiamond is a String, so totals need parsing before arithmetic.
     * expireTime is a long.
     */
    public static class Redpacket implements Serializable {
        private int type;
        private String nickname;
        private String punishmentContent;
        private String avatar;
        private int count;
        private String totalDiamond;
        private long expireTime;

        public int getType() {
            return type;
        }

        public String getNickname() {
            return nickname;
        }

        public String getPunishmentContent() {
            return punishmentContent;
        }

        public String getAvatar() {
            return avatar;
        }

        public int getCount() {
            return count;
        }

        public String getTotalDiamond() {
            return totalDiamond;
        }

        public long getExpireTime() {
            return expireTime;
        }
    }
    /**
     * One entry per grab. singleDiamond holds that user's share as a String.
     */
    public static class GrabListBean implements Serializable {
        private String singleDiamond;
        private String userId;
        private String nickname;
        private String avatar;

        public String getSingleDiamond() {
            return singleDiamond;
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
    }
}
