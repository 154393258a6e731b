/*
 * Holds a flat set of app settings as private fields with plain getters and setters. The settings
 * cover version and upgrade data, feature switches, reward and game settings, storage values and
 * display texts. The class also implements LibraryUpdateEntity, whose overridden methods map
 * Android fields onto what the update library reads: the latest version becomes the numeric
 * version code, and the check version becomes the version name. The download URL, update text,
 * force flag and force version fill the remaining slots. Three storage getters return their stored
 * value only after passing it through CommonUtil.decrypt.
 */
package com.renvorio.hth.entiy;

import com.cretin.www.cretinautoupdatelibrary.model.LibraryUpdateEntity;
import com.renvorio.hth.utils.CommonUtil;

/**
 * Flags are not typed alike: androidIsForce, isHideParty and isGameOpen are int, while
 * isHideWechat is a String. Callers must compare each flag in its own type, and unset ints read as
 * 0 while unset Strings read as null.
 */
public class VersionData implements LibraryUpdateEntity {
    //    app版本管理
    private String androidCheckVersion;//检查版本号
    /**
     * Must hold a plain integer string, since getAppVersionCode parses it with Integer.parseInt.
     * For example "105" gives 105, while "1.0.5" or null throws NumberFormatException.
     */
    private String androidLatestVersion;//最新版本号
    private String iosCheckVersion;//ios
    private String iosLatestVersion;//ios
    /**
     * getAppUpdateLog returns this text unchanged as the update log.
     */
    private String androidUpdateContent;//安卓app升级内容
    //是否隐藏微信支付
    private String isHideWechat;
    //是否隐藏组队
    private int isHideParty;

    //联系我们微信号
    private String wechat;
    //标题按钮
    private String indexTitleButton;
    //Android新版本地址
    private String androidDownloadUrl;
    //Android是否强制升级
    private int androidIsForce;
    //Android强制升级版本
    private String androidForceVersion;
    //支付页面背景图
    private String payBackground;

    //    是否需要检查全部的
    private String androidAllCheckVersion;

    //视频宣传文案和链接
    private String introductionVideoUrl;
    /**
     * The cover is kept apart from introductionVideoUrl, so one can be set without the other.
     */
    private String introductionVideoCover;
    //语音介绍文案
    private String voiceIntroduce;
    //注册赠送聊天卡
    private String registerGivingTalkCardCount;
    //注册赠送沟通卡
    private String registerGivingChatOrderCardCount;
//    vip每日赠送沟通卡
    private String vipEverydayGivingChatOrderCardCount;
    //vip每日赠送动态卡
    private String vipEverydayGivingDynamicCardCount;
//    聊天结束赠送钻石数量
    private String chatAwardDiamond;
    /**
     * The daily talk, gift and voice rewards each use three fields: an award String, a description
     * String and an int switch. The switch reads 0 if it was never set.
     */
    private String dayTalkAward;
    private String dayTalkAwardDes;
    private int isDayTalkRewardOpen;
    private String dayGiftAward;
    private String dayGiftAwardDes;
    private int isDayGiftRewardOpen;
    private int gameAwardUserCount;
    /**
     * The game start and end times are longs with no unit fixed in this class. Both default to 0,
     * so an unset window reads as starting and ending at 0.
     */
    private long gameStartTime;
    private long gameEndTime;
    private String gameTitle;
    private String gameDes;
    /**
     * isGameOpen is a separate int switch, checked independently of the start and end times.
     */
    private int isGameOpen;
    private String dayVoiceAward;
    private String dayVoiceAwardDes;
    private int isDayVoiceRewardOpen;

    /**
     * This shared description sits beside the per-reward descriptions dayTalkAwardDes,
     * dayGiftAwardDes and dayVoiceAwardDes.
     */
    private String dayAwardDes;

    /**
     * Both match times are plain ints with no unit given here.
     */
    private int voiceMatchTime;
    private int girlVoiceMatchWaitTime;

    //oss
    private String accessKeyId;
    /**
     * These three values are kept exactly as set. Only their getters run CommonUtil.decrypt, so
     * the raw field and the getter result may differ.
     */
    private String accessKeySecret;
    private String bucketName;
    //系统通知栏内容
    private String systemNotificationBarContent;
    //游戏背景URL
    private String gameBackgroudUrl;
    //是否开启排行榜
    private int isRankOpen;
    //是否开启转盘
    private int isTurntableOpen;
    private String turntableUrl;
    private String turntableIconUrl;
    /**
     * An int rate with no scale given here; an unset rate reads as 0.
     */
    private int withdrawRate;

    public int getWithdrawRate() {
        return withdrawRate;
    }

    public void setWithdrawRate(int withdrawRate) {
        this.withdrawRate = withdrawRate;
    }

    public String getAndroidUpdateContent() {
        return androidUpdateContent;
    }

    public void setAndroidUpdateContent(String androidUpdateContent) {
        this.androidUpdateContent = androidUpdateContent;
    }

    public String getIosCheckVersion() {
        return iosCheckVersion;
    }

    public void setIosCheckVersion(String iosCheckVersion) {
        this.iosCheckVersion = iosCheckVersion;
    }

    public String getIosLatestVersion() {
        return iosLatestVersion;
    }

    public void setIosLatestVersion(String iosLatestVersion) {
        this.iosLatestVersion = iosLatestVersion;
    }

    public String getAndroidCheckVersion() {
        return androidCheckVersion;
    }

    public void setAndroidCheckVersion(String androidCheckVersion) {
        this.androidCheckVersion = androidCheckVersion;
    }

    public String getAndroidLatestVersion() {
        return androidLatestVersion;
    }

    public void setAndroidLatestVersion(String androidLatestVersion) {
        this.androidLatestVersion = androidLatestVersion;
    }

    public String getIsHideWechat() {
        return isHideWechat;
    }

    public void setIsHideWechat(String isHideWechat) {
        this.isHideWechat = isHideWechat;
    }

    public String getWechat() {
        return wechat;
    }

    public void setWechat(String wechat) {
        this.wechat = wechat;
    }

    public String getIndexTitleButton() {
        return indexTitleButton;
    }

    public void setIndexTitleButton(String indexTitleButton) {
        this.indexTitleButton = indexTitleButton;
    }

    public String getAndroidDownloadUrl() {
        return androidDownloadUrl;
    }

    public void setAndroidDownloadUrl(String androidDownloadUrl) {
        this.androidDownloadUrl = androidDownloadUrl;
    }

    public int getAndroidIsForce() {
        return androidIsForce;
    }

    public void setAndroidIsForce(int androidIsForce) {
        this.androidIsForce = androidIsForce;
    }

    public String getAndroidForceVersion() {
        return androidForceVersion;
    }

    public void setAndroidForceVersion(String androidForceVersion) {
        this.androidForceVersion = androidForceVersion;
    }

    public String getPayBackground() {
        return payBackground;
    }

    public void setPayBackground(String payBackground) {
        this.payBackground = payBackground;
    }

    public int getIsHideParty() {
        return isHideParty;
    }

    public void setIsHideParty(int isHideParty) {
        this.isHideParty = isHideParty;
    }

    public String getAndroidAllCheckVersion() {
        return androidAllCheckVersion;
    }

    public void setAndroidAllCheckVersion(String androidAllCheckVersion) {
        this.androidAllCheckVersion = androidAllCheckVersion;
    }

    public String getIntroductionVideoUrl() {
        return introductionVideoUrl;
    }

    public void setIntroductionVideoUrl(String introductionVideoUrl) {
        this.introductionVideoUrl = introductionVideoUrl;
    }

    public String getIntroductionVideoCover() {
        return introductionVideoCover;
    }

    public void setIntroductionVideoCover(String introductionVideoCover) {
        this.introductionVideoCover = introductionVideoCover;
    }

    public String getVoiceIntroduce() {
        return voiceIntroduce;
    }

    public void setVoiceIntroduce(String voiceIntroduce) {
        this.voiceIntroduce = voiceIntroduce;
    }

    public String getDayAwardDes() {
        return dayAwardDes;
    }

    public void setDayAwardDes(String dayAwardDes) {
        this.dayAwardDes = dayAwardDes;
    }

    public String getRegisterGivingTalkCardCount() {
        return registerGivingTalkCardCount;
    }

    public void setRegisterGivingTalkCardCount(String registerGivingTalkCardCount) {
        this.registerGivingTalkCardCount = registerGivingTalkCardCount;
    }

    public String getRegisterGivingChatOrderCardCount() {
        return registerGivingChatOrderCardCount;
    }

    public void setRegisterGivingChatOrderCardCount(String registerGivingChatOrderCardCount) {
        this.registerGivingChatOrderCardCount = registerGivingChatOrderCardCount;
    }

    public String getVipEverydayGivingChatOrderCardCount() {
        return vipEverydayGivingChatOrderCardCount;
    }

    public void setVipEverydayGivingChatOrderCardCount(String vipEverydayGivingChatOrderCardCount) {
        this.vipEverydayGivingChatOrderCardCount = vipEverydayGivingChatOrderCardCount;
    }

    public String getVipEverydayGivingDynamicCardCount() {
        return vipEverydayGivingDynamicCardCount;
    }

    public void setVipEverydayGivingDynamicCardCount(String vipEverydayGivingDynamicCardCount) {
        this.vipEverydayGivingDynamicCardCount = vipEverydayGivingDynamicCardCount;
    }

    public String getChatAwardDiamond() {
        return chatAwardDiamond;
    }

    public void setChatAwardDiamond(String chatAwardDiamond) {
        this.chatAwardDiamond = chatAwardDiamond;
    }

    public String getSystemNotificationBarContent() {
        return systemNotificationBarContent;
    }

    public void setSystemNotificationBarContent(String systemNotificationBarContent) {
        this.systemNotificationBarContent = systemNotificationBarContent;
    }


    public String getAccessKeyId() {
        // The value is decrypted on every call rather than cached, so each read repeats the
        // CommonUtil.decrypt work on the stored value.
        return CommonUtil.decrypt(accessKeyId);
    }

    /**
     * Stores the value unchanged. It must already be in the form CommonUtil.decrypt takes, since
     * getAccessKeyId decrypts it on the way out.
     */
    public void setAccessKeyId(String accessKeyId) {
        this.accessKeyId = accessKeyId;
    }

    public String getAccessKeySecret() {
        // Works like getAccessKeyId: it reads the stored secret and returns the result of
        // CommonUtil.decrypt on it.
        return CommonUtil.decrypt(accessKeySecret);
    }

    public void setAccessKeySecret(String accessKeySecret) {
        this.accessKeySecret = accessKeySecret;
    }

    public String getBucketName() {
        // The bucket name goes through the same decrypt step, so setBucketName must receive it in
        // the stored form as well.
        return CommonUtil.decrypt(bucketName);
    }

    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }

    @Override
    public int getAppVersionCode() {
        // The parse runs on each call, so a malformed androidLatestVersion fails here rather than
        // when it is set. For example, "1.2" throws where "12" returns 12.
        return Integer.parseInt(androidLatestVersion);
    }

    @Override
    public int forceAppUpdateFlag() {
        // Passes androidIsForce through with no mapping, so the int the library sees is exactly
        // the one set.
        return androidIsForce;
    }

    @Override
    public String getAppVersionName() {
        // Uses androidCheckVersion, not androidLatestVersion, so the name and code come from two
        // different fields that may disagree.
        return androidCheckVersion;
    }

    @Override
    public String getAppApkSize() {
        // Returns a fixed string that depends on no field. It stays the same whatever package
        // androidDownloadUrl points to.
        return "33030144";
    }

    @Override
    public String getAppApkUrls() {
        // Returns the single androidDownloadUrl string even though the method name is plural.
        return androidDownloadUrl;
    }

    @Override
    public String getAppUpdateLog() {
        return androidUpdateContent;
    }

    @Override
    public String getAppHasAffectCodes() {
        // Hands androidForceVersion to the library as is; no list or range parsing happens here.
        return androidForceVersion;
    }

    @Override
    public String getFileMd5Check() {
        // Returns a fixed value that never comes from a field.
        return "1";
    }

    /**
     * Voice reward accessors; like the talk and gift groups below, they only read and write the
     * field.
     */
    public String getDayVoiceAward() {
        return dayVoiceAward;
    }

    public void setDayVoiceAward(String dayVoiceAward) {
        this.dayVoiceAward = dayVoiceAward;
    }

    public String getDayVoiceAwardDes() {
        return dayVoiceAwardDes;
    }

    public void setDayVoiceAwardDes(String dayVoiceAwardDes) {
        this.dayVoiceAwardDes = dayVoiceAwardDes;
    }

    public int getIsDayVoiceRewardOpen() {
        return isDayVoiceRewardOpen;
    }

    public void setIsDayVoiceRewardOpen(int isDayVoiceRewardOpen) {
        this.isDayVoiceRewardOpen = isDayVoiceRewardOpen;
    }

    public String getDayTalkAward() {
        return dayTalkAward;
    }

    public void setDayTalkAward(String dayTalkAward) {
        this.dayTalkAward = dayTalkAward;
    }

    public String getDayTalkAwardDes() {
        return dayTalkAwardDes;
    }

    public void setDayTalkAwardDes(String dayTalkAwardDes) {
        this.dayTalkAwardDes = dayTalkAwardDes;
    }

    /**
     * Returned as a raw int; any check such as comparing to 1 is left to the caller.
     */
    public int getIsDayTalkRewardOpen() {
        return isDayTalkRewardOpen;
    }

    public void setIsDayTalkRewardOpen(int isDayTalkRewardOpen) {
        this.isDayTalkRewardOpen = isDayTalkRewardOpen;
    }

    public String getDayGiftAward() {
        return dayGiftAward;
    }

    public void setDayGiftAward(String dayGiftAward) {
        this.dayGiftAward = dayGiftAward;
    }

    public String getDayGiftAwardDes() {
        return dayGiftAwardDes;
    }

    public void setDayGiftAwardDes(String dayGiftAwardDes) {
        this.dayGiftAwardDes = dayGiftAwardDes;
    }

    public int getIsDayGiftRewardOpen() {
        return isDayGiftRewardOpen;
    }

    public void setIsDayGiftRewardOpen(int isDayGiftRewardOpen) {
        this.isDayGiftRewardOpen = isDayGiftRewardOpen;
    }

    public int getIsGameOpen() {
        return isGameOpen;
    }

    public void setIsGameOpen(int isGameOpen) {
        this.isGameOpen = isGameOpen;
    }

    public String getGameDes() {
        return gameDes;
    }

    public void setGameDes(String gameDes) {
        this.gameDes = gameDes;
    }

    public String getGameTitle() {
        return gameTitle;
    }

    public void setGameTitle(String gameTitle) {
        this.gameTitle = gameTitle;
    }

    /**
     * Returns the raw long without conversion, so any time-unit handling belongs to the caller.
     */
    public long getGameStartTime() {
        return gameStartTime;
    }

    public void setGameStartTime(long gameStartTime) {
        this.gameStartTime = gameStartTime;
    }

    public long getGameEndTime() {
        return gameEndTime;
    }

    public void setGameEndTime(long gameEndTime) {
        this.gameEndTime = gameEndTime;
    }

    /**
     * The accessor names keep the field's spelling gameBackgroudUrl. Renaming either one would
     * change the property name that the setter pair forms.
     */
    public String getGameBackgroudUrl() {
        return gameBackgroudUrl;
    }

    public void setGameBackgroudUrl(String gameBackgroudUrl) {
        this.gameBackgroudUrl = gameBackgroudUrl;
    }

    /**
     * A plain int count that reads 0 when unset.
     */
    public int getGameAwardUserCount() {
        return gameAwardUserCount;
    }

    public void setGameAwardUserCount(int gameAwardUserCount) {
        this.gameAwardUserCount = gameAwardUserCount;
    }

    public int getVoiceMatchTime() {
        return voiceMatchTime;
    }

    public void setVoiceMatchTime(int voiceMatchTime) {
        this.voiceMatchTime = voiceMatchTime;
    }

    /**
     * Returned as a raw int; an unset value reads as 0.
     */
    public int getGirlVoiceMatchWaitTime() {
        return girlVoiceMatchWaitTime;
    }

    public void setGirlVoiceMatchWaitTime(int girlVoiceMatchWaitTime) {
        this.girlVoiceMatchWaitTime = girlVoiceMatchWaitTime;
    }

    /**
     * The rank and turntable switches are ints like the reward switches, with 0 when never set.
     */
    public int getIsRankOpen() {
        return isRankOpen;
    }

    public void setIsRankOpen(int isRankOpen) {
        this.isRankOpen = isRankOpen;
    }

    public int getIsTurntableOpen() {
        return isTurntableOpen;
    }

    public void setIsTurntableOpen(int isTurntableOpen) {
        this.isTurntableOpen = isTurntableOpen;
    }

    /**
     * turntableUrl and turntableIconUrl are independent strings that are not checked against
     * isTurntableOpen here.
     */
    public String getTurntableUrl() {
        return turntableUrl;
    }

    public void setTurntableUrl(String turntableUrl) {
        this.turntableUrl = turntableUrl;
    }

    public String getTurntableIconUrl() {
        return turntableIconUrl;
    }

    /**
     * Stores the icon URL as given, with no check for null or empty input.
     */
    public void setTurntableIconUrl(String turntableIconUrl) {
        this.turntableIconUrl = turntableIconUrl;
    }
}
