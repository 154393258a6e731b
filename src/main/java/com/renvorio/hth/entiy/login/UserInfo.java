/*
 * Models a user as a large set of profile, wallet, VIP, voice-call, privacy and relation fields,
 * plus the signed-in user's token, with nested JoinOpenClub data. Getters and setters only move
 * values in and out. No method derives one field from another or checks a value, so callers must
 * keep related fields consistent themselves. The class, its nested type and the LabelData in its
 * tag lists are all Serializable, so a whole UserInfo can be written and read with Java
 * serialization.
 */
package com.renvorio.hth.entiy.login;

import com.renvorio.hth.entiy.my.LabelData;
import java.io.Serializable;
import java.util.List;

/**
 * A user as the server describes one; for the signed-in user, with the session's token.
 */
public class UserInfo implements Serializable {
    private String userId;
    /**
     * The token is an ordinary field with a setter. Nothing here ties it to userId, so setting one
     * does not update the other.
     */
    private String token;
    private String mobile;
    private String nickname;
    private String avatar;
    /**
     * Sex, VIP level and the charm level and value are plain ints with no range checks here.
     */
    private int sex;
    private int vip;
    private int charmLevel;
    private int charmValue;
    /**
     * newCharmValue is a string while charmValue is an int, so the two cannot be used
     * interchangeably without parsing.
     */
    private String newCharmValue;
    /**
     * Diamond amounts in this class are strings, apart from nextVipNeedDiamond, which is an int.
     * Adding or comparing them means parsing first.
     */
    private String assetDiamond;
    private String totalConsumeDiamond;
    private String totalPayMoney;
    /**
     * nextVipNeedDiamond and nextVipNeedMoney are separate fields, and this class does no
     * conversion between them.
     */
    private int nextVipNeedDiamond;
    /**
     * nextVipNeedMoney is a float, so a value such as 0.1 is held only approximately, while
     * totalPayMoney keeps its amount as a string.
     */
    private float nextVipNeedMoney;
    private String voicePrice;
    private String voiceIntroduce;
    /**
     * Like the other is-prefixed fields, this switch is an int, not a boolean, and callers test it
     * by number.
     */
    private int isVoiceOpen;
    private String remark;
    private String sign;
    private String cityName;
    private String background;
    private String clubTag;
    private String musicTag;
    private String inviteCode;
    private String uniqueCode;
    /**
     * teenModePassword has a getter only, so this class never changes it.
     */
    private String teenModePassword;
    private String giftGivenCount;
    private String giftReceivedCount;
    private String talkCount;
    private int freeTalkCardCount;
    /**
     * Both times are longs, and the class fixes no unit for them.
     */
    private long loginTimestamp;
    private long sendFlowerRemainTime;
    private int status;
    private int type;
    /**
     * From here on, the is-prefixed fields are int flags as well, each set and read as a number
     * with no checking.
     */
    private int isAvi;
    private int isAvmi;
    private int isTalkRelation;
    private int isFriend;
    private int isApply;
    private int isInvite;
    private int isInviteClub;
    private int isHideOnline;
    private int isHideIdentity;
    private int isHidePosition;
    private int isHidePush;
    private int isHideBeauty;
    private int isIdCardCertification;
    private int isCommunityCertification;
    private String beautyVideo;
    private String beautyCover;
    /**
     * Tags are stored twice, as id strings and as LabelData lists. Each setter changes only its
     * own field, so nothing keeps the two forms in step.
     */
    private String selfTagIds;
    private String interestTagIds;
    private List<LabelData> selfTagList;
    private List<LabelData> interestTagList;
    /**
     * This field is null unless it is filled from outside, since the class has no setter for it.
     */
    private JoinOpenClub joinOpenClub;

    public String getUserId() {
        return userId;
    }

    /**
     * Every setter stores its argument as given, null included, and touches no other field.
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getMobile() {
        return mobile;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getSex() {
        return sex;
    }

    public int getVip() {
        return vip;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }

    public int getCharmLevel() {
        return charmLevel;
    }

    public int getCharmValue() {
        return charmValue;
    }

    public String getNewCharmValue() {
        return newCharmValue;
    }

    public String getAssetDiamond() {
        return assetDiamond;
    }

    public void setAssetDiamond(String assetDiamond) {
        this.assetDiamond = assetDiamond;
    }

    public String getTotalConsumeDiamond() {
        return totalConsumeDiamond;
    }

    public String getTotalPayMoney() {
        return totalPayMoney;
    }

    public int getNextVipNeedDiamond() {
        return nextVipNeedDiamond;
    }

    public float getNextVipNeedMoney() {
        return nextVipNeedMoney;
    }

    public String getVoicePrice() {
        return voicePrice;
    }

    public void setVoicePrice(String voicePrice) {
        this.voicePrice = voicePrice;
    }

    public String getVoiceIntroduce() {
        return voiceIntroduce;
    }

    public void setVoiceIntroduce(String voiceIntroduce) {
        this.voiceIntroduce = voiceIntroduce;
    }

    public int getIsVoiceOpen() {
        return isVoiceOpen;
    }

    public void setIsVoiceOpen(int isVoiceOpen) {
        this.isVoiceOpen = isVoiceOpen;
    }

    public String getRemark() {
        return remark;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getBackground() {
        return background;
    }

    public String getClubTag() {
        return clubTag;
    }

    public String getMusicTag() {
        return musicTag;
    }

    public void setClubTag(String clubTag) {
        this.clubTag = clubTag;
    }

    public void setMusicTag(String musicTag) {
        this.musicTag = musicTag;
    }

    public String getInviteCode() {
        return inviteCode;
    }

    public String getUniqueCode() {
        return uniqueCode;
    }

    public String getTeenModePassword() {
        return teenModePassword;
    }

    public String getGiftGivenCount() {
        return giftGivenCount;
    }

    public String getGiftReceivedCount() {
        return giftReceivedCount;
    }

    public String getTalkCount() {
        return talkCount;
    }

    public void setTalkCount(String talkCount) {
        this.talkCount = talkCount;
    }

    public void setFreeTalkCardCount(int freeTalkCardCount) {
        this.freeTalkCardCount = freeTalkCardCount;
    }

    public long getLoginTimestamp() {
        return loginTimestamp;
    }

    public long getSendFlowerRemainTime() {
        return sendFlowerRemainTime;
    }

    public int getStatus() {
        return status;
    }

    public int getType() {
        return type;
    }

    public int getIsAvi() {
        return isAvi;
    }

    public void setIsAvi(int isAvi) {
        this.isAvi = isAvi;
    }

    public void setIsAvmi(int isAvmi) {
        this.isAvmi = isAvmi;
    }

    public int getIsTalkRelation() {
        return isTalkRelation;
    }

    public void setIsTalkRelation(int isTalkRelation) {
        this.isTalkRelation = isTalkRelation;
    }

    public void setIsFriend(int isFriend) {
        this.isFriend = isFriend;
    }

    public void setIsApply(int isApply) {
        this.isApply = isApply;
    }

    public void setIsInvite(int isInvite) {
        this.isInvite = isInvite;
    }

    public void setIsInviteClub(int isInviteClub) {
        this.isInviteClub = isInviteClub;
    }

    public int getIsHideOnline() {
        return isHideOnline;
    }

    public void setIsHideOnline(int isHideOnline) {
        this.isHideOnline = isHideOnline;
    }

    public int getIsHideIdentity() {
        return isHideIdentity;
    }

    public void setIsHideIdentity(int isHideIdentity) {
        this.isHideIdentity = isHideIdentity;
    }

    public int getIsHidePosition() {
        return isHidePosition;
    }

    public void setIsHidePosition(int isHidePosition) {
        this.isHidePosition = isHidePosition;
    }

    public int getIsHidePush() {
        return isHidePush;
    }

    public void setIsHidePush(int isHidePush) {
        this.isHidePush = isHidePush;
    }

    public int getIsHideBeauty() {
        return isHideBeauty;
    }

    public void setIsHideBeauty(int isHideBeauty) {
        this.isHideBeauty = isHideBeauty;
    }

    public int getIsIdCardCertification() {
        return isIdCardCertification;
    }

    public int getIsCommunityCertification() {
        return isCommunityCertification;
    }

    /**
     * setBeautyVideo and setBeautyCover store their values independently, so a video without a
     * cover, or a cover without a video, is allowed here.
     */
    public void setBeautyVideo(String beautyVideo) {
        this.beautyVideo = beautyVideo;
    }

    public void setBeautyCover(String beautyCover) {
        this.beautyCover = beautyCover;
    }

    public void setSelfTagIds(String selfTagIds) {
        this.selfTagIds = selfTagIds;
    }

    public void setInterestTagIds(String interestTagIds) {
        this.interestTagIds = interestTagIds;
    }

    /**
     * The tag list getters hand back the stored list itself, so a caller changing it changes this
     * user's list too.
     */
    public List<LabelData> getSelfTagList() {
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

    public JoinOpenClub getJoinOpenClub() {
        return joinOpenClub;
    }

    /**
     * A nested serializable holder of one income figure, kept as a string. A UserInfo reaches it
     * through getJoinOpenClub.
     */
    public static class JoinOpenClub implements Serializable {
        private String incomeDiamond;

        public String getIncomeDiamond() {
            return incomeDiamond;
        }
    }

    public String getBeautyVideo() {
        return beautyVideo;
    }

    public String getBeautyCover() {
        return beautyCover;
    }
}
