/*
 * Groups the applicant record type. The outer class has no fields of its own, only the nested
 * bean.
 */
package com.renvorio.hth.entiy.club;

import java.io.Serializable;

/**
 * A party's applicants.
 */
public class PartyListData {
    /**
     * Each applicant's apply status, arrival check, charm value and profile. gmtCreate is a String
     * timestamp. The bean is Serializable on its own, though the outer class is not.
     */
    public static class PartyApplyListBean implements Serializable {
        private int applyStatus;
        private int verifyArrive;
        private int charmValue;
        private String nickname;
        private String gmtCreate;
        private String avatar;
        private String userId;

        public int getApplyStatus() {
            return applyStatus;
        }

        public int getVerifyArrive() {
            return verifyArrive;
        }

        public int getCharmValue() {
            return charmValue;
        }

        public String getNickname() {
            return nickname;
        }

        public String getGmtCreate() {
            return gmtCreate;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getUserId() {
            return userId;
        }
    }
}
