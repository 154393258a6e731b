/*
 * Bundles seven lists of YesterdayIncomeRankBean, each in its own field with a getter and setter
 * and no link to the others. Nothing here sorts, trims or fills the lists, so each holds exactly
 * what was last set, or null if it was never set.
 */
package com.renvorio.hth.entiy.community;

import java.io.Serializable;
import java.util.List;

public class YesterdayRankData implements Serializable {
    /**
     * The day, week and month lists use the same element type as the yesterday lists, so one bean
     * type serves every period.
     */
    private List<YesterdayIncomeRankBean> dayRankList;
    private List<YesterdayIncomeRankBean> weekRankList;
    private List<YesterdayIncomeRankBean> monthRankList;
    private List<YesterdayIncomeRankBean> yesterdayRankList;

    /**
     * The voice, talk and gift lists below are not derived from yesterdayRankList, so keeping them
     * consistent with it is up to whoever sets them.
     */
    private List<YesterdayIncomeRankBean> yesterdayVoiceIncomeRankList;
    //文字聊天收入排行榜
    private List<YesterdayIncomeRankBean> yesterdayTalkIncomeRankList;
    //礼物收入排行榜
    private List<YesterdayIncomeRankBean> yesterdayGiftIncomeRankList;


    /**
     * Getters return the stored reference, so a caller that modifies a returned list changes this
     * object's state.
     */
    public List<YesterdayIncomeRankBean> getYesterdayGiftIncomeRankList() {
        return yesterdayGiftIncomeRankList;
    }

    public void setYesterdayGiftIncomeRankList(List<YesterdayIncomeRankBean> yesterdayGiftIncomeRankList) {
        this.yesterdayGiftIncomeRankList = yesterdayGiftIncomeRankList;
    }

    public List<YesterdayIncomeRankBean> getYesterdayVoiceIncomeRankList() {
        return yesterdayVoiceIncomeRankList;
    }

    public void setYesterdayVoiceIncomeRankList(List<YesterdayIncomeRankBean> yesterdayVoiceIncomeRankList) {
        this.yesterdayVoiceIncomeRankList = yesterdayVoiceIncomeRankList;
    }

    public List<YesterdayIncomeRankBean> getYesterdayTalkIncomeRankList() {
        return yesterdayTalkIncomeRankList;
    }

    public void setYesterdayTalkIncomeRankList(List<YesterdayIncomeRankBean> yesterdayTalkIncomeRankList) {
        this.yesterdayTalkIncomeRankList = yesterdayTalkIncomeRankList;
    }

    public List<YesterdayIncomeRankBean> getDayRankList() {
        return dayRankList;
    }

    public void setDayRankList(List<YesterdayIncomeRankBean> dayRankList) {
        this.dayRankList = dayRankList;
    }

    public List<YesterdayIncomeRankBean> getWeekRankList() {
        return weekRankList;
    }

    public void setWeekRankList(List<YesterdayIncomeRankBean> weekRankList) {
        this.weekRankList = weekRankList;
    }

    public List<YesterdayIncomeRankBean> getMonthRankList() {
        return monthRankList;
    }

    public void setMonthRankList(List<YesterdayIncomeRankBean> monthRankList) {
        this.monthRankList = monthRankList;
    }

    public List<YesterdayIncomeRankBean> getYesterdayRankList() {
        return yesterdayRankList;
    }

    /**
     * Replaces the reference without copying, and passing null clears it.
     */
    public void setYesterdayRankList(List<YesterdayIncomeRankBean> yesterdayRankList) {
        this.yesterdayRankList = yesterdayRankList;
    }
}
