/*
 * Callbacks the chat screen implements. Its presenter calls one when a server request succeeds: a
 * request about the peer, the club, a paid or counted send, a task, a pin, a ban, a game or a
 * party. Sends also have failure callbacks.
 */
package com.renvorio.hth.presenter.club;

import com.hyphenate.chat.EMMessage;
import com.renvorio.hth.easemob.domain.EaseParty;
import com.renvorio.hth.entiy.club.ApplyData;
import com.renvorio.hth.entiy.club.CheckGameData;
import com.renvorio.hth.entiy.club.ClubData;
import com.renvorio.hth.entiy.club.FinishDayTaskData;
import com.renvorio.hth.entiy.club.MemberData;
import com.renvorio.hth.entiy.club.PartyDetail;
import com.renvorio.hth.entiy.club.TopData;
import com.renvorio.hth.entiy.dynamic.DynamicData;
import com.renvorio.hth.entiy.login.UserData;
import java.util.List;

public interface ChatDetailContract {
    interface View {
        void setClubData(ClubData clubData);

        /**
         * Gets the submit id of a task finished as kind 2; the overload below gets a daily task's
         * whole result.
         */
        void finishTaskSuccess(String submitTaskId);

        void finishTaskSuccess(FinishDayTaskData finishDayTaskData);

        void onReportSuccess();

        void onConfirmSuccess();

        void exitClubSuccess();

        void likeSuccess();

        void onPartyDetailSuccess(EaseParty easeParty, PartyDetail partyDetail);

        void onUserDetail(UserData userData);

        void onDynamicListSuccess(List<DynamicData> list);

        void onUserCallAccost(String callKind);

        void onTalkRelationSuccess();

        void onTalkRelationFail(String msg);

        void onDeleteRelationSuccess();

        /**
         * Only for failures whose message holds the too-few-diamonds text; other send failures are
         * toasted instead.
         */
        void onSendFail(String msg);

        /**
         * Called with the prepared chat message once the server accepts the send.
         */
        void onSendMessage(EMMessage message);

        void onCheckResult(int action, String image, String tip, String score);

        void onBanSuccess(MemberData memberData, ClubData clubData);

        void onClubTopSuccess(TopData topData);

        void onRemoveTopSuccess();

        void onJoinClubSuccess(ApplyData applyData);

        void onCheckGameList(List<CheckGameData> list);

        /**
         * Gets back the list position that the game check was requested for.
         */
        void onCheckGameSuccess(int position);

        void onDynamicSuccess();

        void onUserAsset(String diamond);

        void onUserAccost();

        void onDiceSuccess(String type);

        void onShowRecharge();

        void onVoiceOverSuccess();

        void onSendFlowerSuccess();
    }
}
