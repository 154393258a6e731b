/*
 * Aggregates face, club, certification and skill-check objects, user info, a list of DynamicData,
 * and many daily counters and flags into one Serializable holder. Every member is a plain field
 * whose getter and setter store or return it as given, with no checks and no derived values.
 * Counters that look related, such as a remaining count and a total count for the same day, are
 * never computed from each other here, so callers must set each one. Objects and lists start null,
 * and ints start at 0.
 */
package com.renvorio.hth.entiy.login;

import com.renvorio.hth.entiy.club.ClubData;
import com.renvorio.hth.entiy.community.SkillStatus;
import com.renvorio.hth.entiy.dynamic.DynamicData;
import com.renvorio.hth.entiy.face.FaceData;
import com.renvorio.hth.entiy.my.CertificationData;

import java.io.Serializable;
import java.util.List;

public class UserData implements Serializable {
    /**
     * Its accessors are getFaceData and setFaceData, so the accessor names differ from the field
     * name face.
     */
    private FaceData face;
    private ClubData club;
    private CertificationData certification;
    private SkillStatus skillCheck;
    private UserInfo userInfo;
    private List<DynamicData> dynamicList;
    /**
     * Unlike the other is-prefixed fields, which are ints, this one is a String and stays null
     * until set.
     */
    private String isUserExist;//用户是否存在
    private int todayRemainFreeCountOfDynamic;//今日免费发送圈子动态的数量
    private int todayRemainFreeCountOfChatOrder;//今日免费接单数量
    private int lastBeauty;
    private int isSucPay;
    private int isSucBeauty;
    private int inviteCertifiedUserCount;
    private int todayRemainReplyChatOrderCount;//今日剩余聊天接单次数

    /**
     * Stored apart from todayRemainReplyChatOrderCount, and nothing here keeps the remaining count
     * at or below this total, so a reader must not assume that holds.
     */
    private int todayTotalReplyChatOrderCount;
    private int isFirstWithdraw;//是否首次提现

    private int todayHasAccosted;//今天是否有过搭讪
    /**
     * Set separately from todayAccostCount and todayTotalAccostCount. Values such as 3 used, 7
     * remaining and 10 total agree only if the caller set them that way, since no code here checks
     * it.
     */
    private int todayRemainAccostCount;
    private int todayAccostCount;//今日搭讪数量
    private int hasSendToTarget;//会员目标是否已提交成功
    /**
     * Defaults to 0 like the other int flags, and this class gives no meaning to any particular
     * value.
     */
    private int hasChatAwardOfTwentyFive;
    private int todayTotalAccostCount;//总共可以搭讪的数量

    /**
     * Accessors below follow a different order from the field declarations, so look them up by
     * name rather than by position.
     */
    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public ClubData getClub() {
        return club;
    }

    public void setClub(ClubData club) {
        this.club = club;
    }

    public int getIsSucPay() {
        return isSucPay;
    }

    public void setIsSucPay(int isSucPay) {
        this.isSucPay = isSucPay;
    }

    public int getIsSucBeauty() {
        return isSucBeauty;
    }

    public void setIsSucBeauty(int isSucBeauty) {
        this.isSucBeauty = isSucBeauty;
    }

    public int getLastBeauty() {
        return lastBeauty;
    }

    public void setLastBeauty(int lastBeauty) {
        this.lastBeauty = lastBeauty;
    }

    public int getInviteCertifiedUserCount() {
        return inviteCertifiedUserCount;
    }

    public void setInviteCertifiedUserCount(int inviteCertifiedUserCount) {
        this.inviteCertifiedUserCount = inviteCertifiedUserCount;
    }

    public String getIsUserExist() {
        return isUserExist;
    }

    public void setIsUserExist(String isUserExist) {
        this.isUserExist = isUserExist;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through the returned list alter
     * this object.
     */
    public List<DynamicData> getDynamicList() {
        return dynamicList;
    }

    public void setDynamicList(List<DynamicData> dynamicList) {
        this.dynamicList = dynamicList;
    }

    /**
     * Returns null until setFaceData is called, because no constructor fills this field.
     */
    public FaceData getFaceData() {
        return face;
    }

    public void setFaceData(FaceData face) {
        this.face = face;
    }

    public SkillStatus getSkillCheck() {
        return skillCheck;
    }

    public void setSkillCheck(SkillStatus skillCheck) {
        this.skillCheck = skillCheck;
    }

    public int getTodayHasAccosted() {
        return todayHasAccosted;
    }

    public void setTodayHasAccosted(int todayHasAccosted) {
        this.todayHasAccosted = todayHasAccosted;
    }

    public int getTodayAccostCount() {
        return todayAccostCount;
    }

    public void setTodayAccostCount(int todayAccostCount) {
        this.todayAccostCount = todayAccostCount;
    }

    public int getHasSendToTarget() {
        return hasSendToTarget;
    }

    public void setHasSendToTarget(int hasSendToTarget) {
        this.hasSendToTarget = hasSendToTarget;
    }

    public int getTodayRemainReplyChatOrderCount() {
        return todayRemainReplyChatOrderCount;
    }

    public void setTodayRemainReplyChatOrderCount(int todayRemainReplyChatOrderCount) {
        this.todayRemainReplyChatOrderCount = todayRemainReplyChatOrderCount;
    }

    public int getIsFirstWithdraw() {
        return isFirstWithdraw;
    }

    public void setIsFirstWithdraw(int isFirstWithdraw) {
        this.isFirstWithdraw = isFirstWithdraw;
    }

    public int getTodayRemainAccostCount() {
        return todayRemainAccostCount;
    }

    public void setTodayRemainAccostCount(int todayRemainAccostCount) {
        this.todayRemainAccostCount = todayRemainAccostCount;
    }

    public int getHasChatAwardOfTwentyFive() {
        return hasChatAwardOfTwentyFive;
    }

    public void setHasChatAwardOfTwentyFive(int hasChatAwardOfTwentyFive) {
        this.hasChatAwardOfTwentyFive = hasChatAwardOfTwentyFive;
    }

    public int getTodayTotalAccostCount() {
        return todayTotalAccostCount;
    }

    public void setTodayTotalAccostCount(int todayTotalAccostCount) {
        this.todayTotalAccostCount = todayTotalAccostCount;
    }

    public int getTodayTotalReplyChatOrderCount() {
        return todayTotalReplyChatOrderCount;
    }

    public void setTodayTotalReplyChatOrderCount(int todayTotalReplyChatOrderCount) {
        this.todayTotalReplyChatOrderCount = todayTotalReplyChatOrderCount;
    }

    public CertificationData getCertification() {
        return certification;
    }

    public void setCertification(CertificationData certification) {
        this.certification = certification;
    }

    public int getTodayRemainFreeCountOfChatOrder() {
        return todayRemainFreeCountOfChatOrder;
    }

    public void setTodayRemainFreeCountOfChatOrder(int todayRemainFreeCountOfChatOrder) {
        this.todayRemainFreeCountOfChatOrder = todayRemainFreeCountOfChatOrder;
    }

    public int getTodayRemainFreeCountOfDynamic() {
        return todayRemainFreeCountOfDynamic;
    }

    public void setTodayRemainFreeCountOfDynamic(int todayRemainFreeCountOfDynamic) {
        // Overwrites the count with any int, including negatives, since no lower bound is
        // enforced.
        this.todayRemainFreeCountOfDynamic = todayRemainFreeCountOfDynamic;
    }
}
