package com.renvorio.hth.presenter.club;

import com.hyphenate.chat.EMMessage;
import com.renvorio.hth.base.BasePresenter;
import com.renvorio.hth.easemob.domain.EaseParty;
import com.renvorio.hth.entiy.club.MemberData;

/**
 * The chat screen's server calls: the peer and the club, paid and counted sends in one-to-one
 * chats (a man's first message makes a talk relation, a woman's is a greeting), club tasks, pins,
 * bans, games and parties. A send the server allows goes out through the chat client: the
 * message given, or the server relays the burn-photo content itself.
 */
public class ChatDetailPresenter extends BasePresenter<ChatDetailContract.View> {
    /** The server's answer when the sender has too few diamonds. */
    public static final String NO_DIAMONDS = "心心不足";

    public void loadUserInfo(String userId) {
        request(api().getUserDetail(me().getUserId(), me().getToken(), userId), mView::onUserDetail, this::toast);
    }

    public void userAsset() {
        request(api().loadUserInfo(me().getUserId(), me().getToken()), data -> mView.onUserAsset(data.getUserInfo().getAssetDiamond()), msg -> { });
    }

    public void getClubDetail(int clubId, boolean showLoading) {
        request(api().getClubDetail(me().getUserId(), me().getToken(), clubId), mView::setClubData, this::toast);
    }

    public void clubTop(int clubId, String content) {
        request(api().clubTop(me().getUserId(), me().getToken(), clubId, content), mView::onClubTopSuccess, this::toast);
    }

    public void removeTop(String topId) {
        request(api().removeTop(me().getUserId(), me().getToken(), topId), data -> mView.onRemoveTopSuccess(), this::toast);
    }

    public void clubBan(int clubId, MemberData memberData) {
        request(api().clubBan(me().getUserId(), me().getToken(), clubId, memberData.getUserId()),
                clubData -> mView.onBanSuccess(memberData, clubData), this::toast);
    }

    public void getCheckGameList(String clubId) {
        request(api().getCheckGameList(me().getUserId(), me().getToken(), clubId), mView::onCheckGameList, this::toast);
    }

    public void checkGame(int redpacketId, String action, int position) {
        request(api().checkGame(me().getUserId(), me().getToken(), redpacketId, action), data -> mView.onCheckGameSuccess(position), this::toast);
    }

    /** A paid dice ("5") or finger-guess ("7") round with the peer. */
    public void sendSkillInvite(String userId, String type) {
        request(api().sendSkillInvite(me().getUserId(), me().getToken(), userId, type), data -> mView.onDiceSuccess(type), this::sendFailed);
    }

    public void dynamicVideo(String assignId) {
        request(api().dynamicVideo(me().getUserId(), me().getToken(), assignId), data -> mView.onDynamicSuccess(), this::toast);
    }

    public void dynamicList(String userId) {
        request(api().dynamicList(me().getUserId(), me().getToken(), userId, "0"), mView::onDynamicListSuccess, msg -> { });
    }

    public void getPartyDetail(EaseParty easeParty) {
        request(api().getPartyDetail(me().getUserId(), me().getToken(), easeParty.getParty_id()),
                detail -> mView.onPartyDetailSuccess(easeParty, detail), this::toast);
    }

    public void reportParty(String partyId) {
        request(api().reportParty(me().getUserId(), me().getToken(), partyId), data -> mView.onReportSuccess(), this::toast);
    }

    public void confirmPartyInvite(String partyApplyId) {
        request(api().confirmPartyInvite(me().getUserId(), me().getToken(), partyApplyId), data -> mView.onConfirmSuccess(), this::toast);
    }

    public void deleteTalkRelation(String userId) {
        request(api().deleteTalkRelation(me().getUserId(), me().getToken(), userId), data -> mView.onDeleteRelationSuccess(), this::toast);
    }

    public void exitClub(String userId, String token, int clubId) {
        request(api().exitClub(userId, token, clubId), data -> mView.exitClubSuccess(), this::toast);
    }

    public void taskLikes(String taskSubmitId) {
        request(api().videoLike(me().getUserId(), me().getToken(), taskSubmitId), data -> mView.likeSuccess(), this::toast);
    }

    public void punishmentLikes(String assignId) {
        request(api().videoLike(me().getUserId(), me().getToken(), assignId), data -> mView.likeSuccess(), this::toast);
    }

    public void finishTask(int redpacketId, String url) {
        request(api().finishTask(me().getUserId(), me().getToken(), redpacketId, url, 2), data -> mView.finishTaskSuccess(data.getTaskSubmitId()),
                this::toast);
    }

    public void finishDayTask(int redpacketId, String url) {
        request(api().finishTask(me().getUserId(), me().getToken(), redpacketId, url, 1), mView::finishTaskSuccess, this::toast);
    }

    private void sent(EMMessage message) {
        if (message != null) {
            mView.onSendMessage(message);
        }
    }

    private void sendFailed(String msg) {
        if (msg != null && msg.contains(NO_DIAMONDS)) {
            mView.onSendFail(msg);
        } else {
            toast(msg);
        }
    }

    /** A message within a talk relation (or a woman's after today's greeting). */
    public void sendPrivateTalk(String userId, String content, EMMessage message, String relayContent) {
        request(api().sendPrivateTalk(me().getUserId(), me().getToken(), userId, content, relayContent), data -> sent(message), this::sendFailed);
    }

    /** A man's first message to a woman: it makes the talk relation. */
    public void talkRelation(String userId, String content, EMMessage message, int flag, int source, String relayContent) {
        request(api().talkRelation(me().getUserId(), me().getToken(), userId, content, source, relayContent), data -> {
            mView.onTalkRelationSuccess();
            sent(message);
        }, msg -> {
            mView.onTalkRelationFail(msg);
            sendFailed(msg);
        });
    }

    /** A woman's greeting: her first message of the day to a man she has no relation with. */
    public void userAccost(String userId, String content, EMMessage message, int flag, String relayContent) {
        request(api().userAccost(me().getUserId(), me().getToken(), userId, content, relayContent), data -> {
            mView.onUserAccost();
            sent(message);
        }, this::sendFailed);
    }

    /** A woman's call invitation to a man: answered with the kind of call to start. */
    public void userCallAccost(String userId, String voicePrice) {
        request(api().userCallAccost(me().getUserId(), me().getToken(), userId, voicePrice), mView::onUserCallAccost, msg -> {
            if (msg != null && msg.contains(NO_DIAMONDS)) {
                mView.onShowRecharge();
            } else {
                toast(msg);
            }
        });
    }

    public void applyJoinClubOpen(int clubId, String message) {
        request(api().applyJoinClubOpen(me().getUserId(), me().getToken(), clubId, message), mView::onJoinClubSuccess, this::toast);
    }

    public void voiceOver(String orderNum) {
        request(api().voiceOver(me().getUserId(), me().getToken(), orderNum), data -> mView.onVoiceOverSuccess(), this::toast);
    }
}
