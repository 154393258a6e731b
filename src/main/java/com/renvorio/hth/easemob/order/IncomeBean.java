/*
 * Holds income figures and ranked earner lists as plain getter and setter state; nothing is
 * computed here. Amounts are kept as strings, so any summing, comparing or formatting is left to
 * callers. The four ranking lists share one row type, IncomeRankListBean, and each row carries a
 * user id, that user's today income, a location and two tag lists. Fields start as null (sex as 0)
 * until a setter runs. Getters hand back the stored list references directly, so changes made
 * through them alter this object.
 */
package com.renvorio.hth.easemob.order;

import com.renvorio.hth.entiy.my.LabelData;

import java.util.List;

public class IncomeBean {

    private String predictThisMonthIncome;
    private String todayIncome;
    /**
     * The voice, talk and gift figures are stored apart from todayIncome, and no code here checks
     * that they add up to it.
     */
    private String todayVoiceIncome;
    private String todayTalkIncome;
    private String todayGiftIncome;
    private String thisMonthIncome;
    /**
     * Overall ranking. The talk, voice and gift lists below are separate lists with no link kept
     * between them, and any of them may be null or empty.
     */
    private List<IncomeRankListBean> incomeRankList;
    private List<IncomeRankListBean> talkIncomeRankList;
    private List<IncomeRankListBean> voiceIncomeRankList;
    private List<IncomeRankListBean> giftIncomeRankList;

    public String getPredictThisMonthIncome() {
        return predictThisMonthIncome;
    }

    public void setPredictThisMonthIncome(String predictThisMonthIncome) {
        this.predictThisMonthIncome = predictThisMonthIncome;
    }

    public String getTodayIncome() {
        return todayIncome;
    }

    public void setTodayIncome(String todayIncome) {
        this.todayIncome = todayIncome;
    }

    public List<IncomeRankListBean> getIncomeRankList() {
        return incomeRankList;
    }

    public void setIncomeRankList(List<IncomeRankListBean> incomeRankList) {
        this.incomeRankList = incomeRankList;
    }

    public String getTodayVoiceIncome() {
        return todayVoiceIncome;
    }

    public void setTodayVoiceIncome(String todayVoiceIncome) {
        this.todayVoiceIncome = todayVoiceIncome;
    }

    public String getTodayTalkIncome() {
        return todayTalkIncome;
    }

    public void setTodayTalkIncome(String todayTalkIncome) {
        this.todayTalkIncome = todayTalkIncome;
    }

    public String getTodayGiftIncome() {
        return todayGiftIncome;
    }

    public void setTodayGiftIncome(String todayGiftIncome) {
        this.todayGiftIncome = todayGiftIncome;
    }

    public List<IncomeRankListBean> getTalkIncomeRankList() {
        return talkIncomeRankList;
    }

    public void setTalkIncomeRankList(List<IncomeRankListBean> talkIncomeRankList) {
        this.talkIncomeRankList = talkIncomeRankList;
    }

    public List<IncomeRankListBean> getVoiceIncomeRankList() {
        return voiceIncomeRankList;
    }

    public void setVoiceIncomeRankList(List<IncomeRankListBean> voiceIncomeRankList) {
        this.voiceIncomeRankList = voiceIncomeRankList;
    }

    public List<IncomeRankListBean> getGiftIncomeRankList() {
        return giftIncomeRankList;
    }

    public void setGiftIncomeRankList(List<IncomeRankListBean> giftIncomeRankList) {
        this.giftIncomeRankList = giftIncomeRankList;
    }

    public String getThisMonthIncome() {
        return thisMonthIncome;
    }

    public void setThisMonthIncome(String thisMonthIncome) {
        this.thisMonthIncome = thisMonthIncome;
    }

    /**
     * Static nested, so rows can be created and filled without an outer IncomeBean instance, then
     * placed into any of the four ranking lists.
     */
    public static class IncomeRankListBean {

        private String userId;
        private String todayIncome;
        /**
         * A plain int, so an unset value reads as 0 rather than null.
         */
        private int sex;
        private String cityCode;
        private String cityName;
        private List<LabelData> interestTagList;

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public int getSex() {
            return sex;
        }

        public void setSex(int sex) {
            this.sex = sex;
        }

        public String getCityCode() {
            return cityCode;
        }

        public void setCityCode(String cityCode) {
            this.cityCode = cityCode;
        }

        public String getCityName() {
            return cityName;
        }

        public void setCityName(String cityName) {
            this.cityName = cityName;
        }

        public String getTodayIncome() {
            return todayIncome;
        }

        public void setTodayIncome(String todayIncome) {
            this.todayIncome = todayIncome;
        }

        /**
         * Declared after the accessors above but otherwise an ordinary field like interestTagList;
         * both lists stay null until set.
         */
        private List<LabelData> selfTagList;

        /**
         * The return type is List<?> although the field holds LabelData. Callers must cast
         * elements to LabelData and cannot add to the list through this reference.
         */
        public List<?> getSelfTagList() {
            return selfTagList;
        }

        public void setSelfTagList(List<LabelData> selfTagList) {
            this.selfTagList = selfTagList;
        }

        public List<LabelData> getInterestTagList() {
            return interestTagList;
        }

        public void setInterestTagList(List<LabelData> interestTagList) {
            this.interestTagList = interestTagList;
        }
    }
}
