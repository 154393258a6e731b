/*
 * Holds a club as the server describes it, together with the signed-in user's membership,
 * application, opening window and the games in progress. Fields are read through getters. Only the
 * ban end time and the nested ClubUser type can change after the object is built. The class and
 * its nested types implement Serializable. Java serialization of the whole graph succeeds only
 * while each list and each field type it holds is serializable too.
 */
package com.renvorio.hth.entiy.club;

import java.io.Serializable;
import java.util.List;

/**
 * A club as the server describes one, with the signed-in user's place in it.
 */
public class ClubData implements Serializable {
    private int clubId;
    private String name;
    private String userId;
    private String easemobGroupId;
    private int isFirstJoinClub;
    /**
     * Kept as a String, unlike the long times in Apply and Open, so it must be parsed before any
     * numeric comparison.
     */
    private String banTalkEndTimestamp;
    /**
     * Getters return the stored list itself, not a copy. The list is null when it was never
     * filled.
     */
    private List<MemberData> memberList;
    private ClubUser clubUser;
    private Apply apply;
    private Open open;
    private GameStatus dayTaskInProgress;
    private GameStatus punishmentInProgress;
    private List<TaskVideoData> randHotVideoList;
    private List<GameStatus> myPunishmentListInProgress;

    public int getClubId() {
        return clubId;
    }

    public String getName() {
        return name;
    }

    public String getUserId() {
        return userId;
    }

    public String getEasemobGroupId() {
        return easemobGroupId;
    }

    public int getIsFirstJoinClub() {
        return isFirstJoinClub;
    }

    public String getBanTalkEndTimestamp() {
        return banTalkEndTimestamp;
    }

    /**
     * With ClubUser.setType, the only way to change this object after it is built. The new value
     * replaces the stored string as given.
     */
    public void setBanTalkEndTimestamp(String banTalkEndTimestamp) {
        this.banTalkEndTimestamp = banTalkEndTimestamp;
    }

    public List<MemberData> getMemberList() {
        return memberList;
    }

    public ClubUser getClubUser() {
        return clubUser;
    }

    public Apply getApply() {
        return apply;
    }

    public Open getOpen() {
        return open;
    }

    public GameStatus getDayTaskInProgress() {
        return dayTaskInProgress;
    }

    public GameStatus getPunishmentInProgress() {
        return punishmentInProgress;
    }

    public List<TaskVideoData> getRandHotVideoList() {
        return randHotVideoList;
    }

    public List<GameStatus> getMyPunishmentListInProgress() {
        return myPunishmentListInProgress;
    }

    /**
     * The signed-in user's membership record. type can be changed in place, and gmtCreate is a
     * String timestamp.
     */
    public static class ClubUser implements Serializable {
        private int type;
        private String gmtCreate;
        private int isWhite;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getGmtCreate() {
            return gmtCreate;
        }

        public int getIsWhite() {
            return isWhite;
        }
    }
    /**
     * The user's application to the club, with its expiry as a long.
     */
    public static class Apply implements Serializable {
        private int status;
        private long expireTime;

        public int getStatus() {
            return status;
        }

        public long getExpireTime() {
            return expireTime;
        }
    }
    /**
     * The club's opening window as long start and end times. It repeats the club id in its own
     * field.
     */
    public static class Open implements Serializable {
        private long startTime;
        private long endTime;
        private int clubId;

        public long getStartTime() {
            return startTime;
        }

        public long getEndTime() {
            return endTime;
        }

        public int getClubId() {
            return clubId;
        }
    }
}
