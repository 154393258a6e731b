/*
 * Holds the game ranking list. Each entry carries a user's id, avatar, nickname and income.
 */
package com.renvorio.hth.entiy.community;

import java.util.List;

/**
 * The game ranking.
 */
public class ActivityRankData {
    private List<GameRankListBean> gameRankList;

    public List<GameRankListBean> getGameRankList() {
        return gameRankList;
    }

    /**
     * gameIncome is a String, so income values must be parsed before sorting or summing.
     */
    public static class GameRankListBean {
        private String userId;
        private String avatar;
        private String nickname;
        private String gameIncome;

        public String getUserId() {
            return userId;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getNickname() {
            return nickname;
        }

        public String getGameIncome() {
            return gameIncome;
        }
    }
}
