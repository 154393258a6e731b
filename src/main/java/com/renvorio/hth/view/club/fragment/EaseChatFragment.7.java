/*
 * Drives a chat screen on the Hyphenate (EMClient) chat SDK for both single chats (chatType 1) and
 * club group chats (chatType 2). Results arrive from the presenter through the
 * ChatDetailContract.View callbacks, from the dialogs through their listener interfaces, and from
 * other screens as RefreshRelationEvent posts on EventBus. Each result updates shared state: the
 * peer's userData flags, club details, the top banner, the game strip and the message list, which
 * is redrawn after every local change. Some flows depend on fields set earlier: onDynamicSuccess
 * needs targetMessage, and onJoinClubSuccess needs both operationMessage and
 * rechargeToJoinClubEvent before it marks an invite as accepted.
 */
package com.renvorio.hth.view.club.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.renvorio.hth.R;
import com.renvorio.hth.application.MyApplication;
import com.renvorio.hth.base.fragment.EaseFragment;
import com.renvorio.hth.easemob.DemoHelper;
import com.renvorio.hth.easemob.domain.EaseDice;
import com.renvorio.hth.easemob.domain.EaseFinger;
import com.renvorio.hth.easemob.domain.EaseUser;
import com.renvorio.hth.easemob.utils.MessageUtil;
import com.renvorio.hth.easemob.widget.EaseChatInputMenu;
import com.renvorio.hth.easemob.widget.EaseChatMessageList;
import com.renvorio.hth.entiy.club.ApplyData;
import com.renvorio.hth.entiy.club.CheckGameData;
import com.renvorio.hth.entiy.club.ClubData;
import com.renvorio.hth.entiy.club.MemberData;
import com.renvorio.hth.entiy.club.TopData;
import com.renvorio.hth.entiy.login.UserData;
import com.renvorio.hth.entiy.login.UserInfo;
import com.renvorio.hth.event.CancelTalkRelationEvent;
import com.renvorio.hth.event.RechargeEvent;
import com.renvorio.hth.event.RechargeToJoinClubEvent;
import com.renvorio.hth.event.RefreshRelationEvent;
import com.renvorio.hth.event.RemarkEvent;
import com.renvorio.hth.event.TalkRelationAttentionEvent;
import com.renvorio.hth.presenter.club.ChatDetailContract;
import com.renvorio.hth.presenter.club.ChatDetailPresenter;
import com.renvorio.hth.utils.CommonUtil;
import com.renvorio.hth.utils.UpyunUtil;
import com.renvorio.hth.view.club.adapter.CheckGameAdapter;
import com.renvorio.hth.view.club.adapter.ManGameAdapter;
import com.renvorio.hth.view.club.dialog.CheckGameDialogFragment;
import com.renvorio.hth.view.club.dialog.ClubCommonDialogFragment;
import com.renvorio.hth.view.club.dialog.ClubLikeDialogFragment;
import com.renvorio.hth.view.club.dialog.ClubPartyJoinDialog;
import com.renvorio.hth.view.club.dialog.MemberDetailDialogFragment;
import com.renvorio.hth.view.club.dialog.PartyMemberAlreadyInOtherPartyDialog;
import com.renvorio.hth.view.club.dialog.PrivateChatDialogFragment;
import com.renvorio.hth.view.community.dialog.SkillDialogFragment;
import com.renvorio.hth.view.fun.dialog.HoldPartyAppointmentDialogFragment;
import com.renvorio.hth.widget.ChooseDynamicMediaDialogFragment;
import com.renvorio.hth.widget.RechargeDialogFragment;
import com.renvorio.hth.widget.SendClubGiftDialogFragment;
import com.renvorio.hth.widget.SendGiftDialogFragment;
import java.util.Date;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * One instance is the listener for the presenter, the SDK message events, uploads and every dialog
 * it opens, so all of those results read and write the same fields below.
 */
public class EaseChatFragment extends EaseFragment<ChatDetailPresenter> implements ChatDetailContract.View, ClubCommonDialogFragment.ViewClick, EMMessageListener,
        ClubPartyJoinDialog.DialogJoinClick, ChooseDynamicMediaDialogFragment.IChooseDynamicListener, MemberDetailDialogFragment.IMemberDetailListener,
        HoldPartyAppointmentDialogFragment.IPartyAppointmentListener, SendGiftDialogFragment.ISendGiftSuccessListener,
        ClubLikeDialogFragment.ViewClick, PrivateChatDialogFragment.IPrivateChatListener, UpyunUtil.UploadSuccessful,
        SkillDialogFragment.ISkillInviteSuccessListener, SendClubGiftDialogFragment.ISendClubGiftSuccessListener {

    protected EaseChatInputMenu inputMenu;
    private LinearLayout layoutRightMenu;
    /**
     * Redrawn with refresh() after in-place updates, or with refreshSelectLast() when a new local
     * message should be scrolled into view.
     */
    protected EaseChatMessageList messageList;

    /**
     * Must be set before the share-to-dynamic call completes; onDynamicSuccess dereferences it and
     * then resets it to null.
     */
    private EMMessage targetMessage; // 分享到动态的消息
    private TextView tv_chat_diamond;

    protected ClubData clubData;
    /**
     * Separate from clubData; canChatInClub tolerates it being null, but initMyPunishment reads it
     * without a check.
     */
    private ClubData clubDataDetail;
    private CheckGameAdapter checkGameAdapter;
    private ManGameAdapter manGameAdapter;

    /**
     * The chat peer's data, not the signed-in user's (that comes from MyApplication); it stays
     * null until loaded, so most handlers return early on null.
     */
    protected UserData userData;
    private boolean isNeedDelete;
    /**
     * Together with operationMessage, decides whether a direct club join also sends the purchase
     * notice and marks the invite accepted.
     */
    private RechargeToJoinClubEvent rechargeToJoinClubEvent; // 加入成功后用于发送一条系统通知
    private EMMessage operationMessage; // 用于updateMessage
    @BindView(R.id.layout_message_top)
    RelativeLayout layoutMessageTop;
    @BindView(R.id.game_recyclerview)
    RecyclerView gameRecyclerview;
    /**
     * 1 selects single-chat rules, 2 selects club rules (ban checks, detail refresh after
     * joining).
     */
    protected int chatType;
    /**
     * Holds the SDK username with the "htho.user." prefix; the prefix is stripped wherever a bare
     * user id is needed, and "groupsending" is treated as a system sender.
     */
    protected String toChatUsername;

    /**
     * Messages sent to it use what = 1 (with a "chatCount" bundle) and what = 7; only the type 4
     * path skips sending when it is null.
     */
    private Handler typingHandler = null;

    @Subscribe
    public void onEvent(RefreshRelationEvent event){
        // The subscriber runs on the posting thread, so all view and dialog work is moved onto the
        // UI thread.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (event.getType() == 1){ // 更新关系成功
                    if (userData == null) {
                        return;
                    }
                    // Marking the relation established is what reveals the top-right menu.
                    userData.getUserInfo().setIsTalkRelation(1); // 双方关系已建立 聊天界面右上角按钮
                    layoutRightMenu.setVisibility(View.VISIBLE);
                }else if (event.getType() == 2){ // 重新退回上一页
                    mActivity.finish();
                }else if (event.getType() == 3){ // 心心不足
                    if (userData == null) {
                        return;
                    }
                    // Stores a local notice in this conversation, scrolls it into view and opens
                    // the recharge dialog for the peer's id, the same path onSendFail takes.
                    MessageUtil.saveLocalSingleMessage(toChatUsername, "htho.user." + MyApplication.getInstance().getUserData().getUserId(), false, "当前心心不足");
                    messageList.refreshSelectLast();
                    // 主动弹出充值弹窗
                    RechargeDialogFragment.newInstance("0", userData.getUserInfo().getUserId()).show(getChildFragmentManager(), "RechargeDialogFragment");
                } else if (event.getType() == 4){ // 递增
                    if (typingHandler != null) {
                        // Forwards the event's count inside a Bundle so the handler can read it
                        // under the key "chatCount".
                        Message message = new Message();
                        message.what = 1;
                        Bundle bundle = new Bundle();
                        bundle.putInt("chatCount", event.getChatCount());
                        message.setData(bundle);
                        typingHandler.sendMessage(message);
                    }
                } else if (event.getType() == 5){ // 聊天包含不适宜内容,无法发送
                    showToast("您发送的内容包含违规信息，请编辑后重新发送。");
                    messageList.refresh();
                } else if (event.getType() == 6){
                    showToast("当前网络不佳，请检查网络后重新发送");
                    messageList.refresh();
                } else if (event.getType() == 7) { // 今日已搭讪
                    if (userData == null) {
                        return;
                    }
                    userData.setTodayHasAccosted(1);
                } else if (event.getType() == 8){ // 搭讪机会用尽提示
                    // Only the text containing the exhausted marker opens the daily-limit dialog;
                    // any other message is shown as a toast, and the dialog is skipped once the
                    // fragment is detached.
                    if (event.getMsg().contains("用尽")){
                        if (getActivity() == null) {
                            return;
                        }
                        PartyMemberAlreadyInOtherPartyDialog.newInstance("今日搭讪机会已经用完，\n每日6点后恢复").show(getChildFragmentManager());
                    } else {
                        showToast(event.getMsg());
                    }
                } else if (event.getType() == 9){ // 弹出
                    typingHandler.sendEmptyMessage(7);
                } else if (event.getType() == 10){ // 关闭群公告
                    inputMenu.hideGroupNotice();
                    messageList.refresh();
                } else if (event.getType() == 11){
                    showGiftAnimation("http://image.media.example/gif/redbeg.svga");
                } else if (event.getType() == 12){
                    messageList.refresh();
                    typingHandler.sendEmptyMessage(7);
                } else if (event.getType() == 13){ // 已向对方发送分享
                    if (userData == null) {
                        return;
                    }
                    userData.setHasSendToTarget(1);
                } else if (event.getType() == 14){ // 刷新最新一条消息
                    messageList.refreshSelectLast();
                }
            }
        });
    }

    @Override
    public void onTalkRelationSuccess() {
        // Sets the relation flag and shows the menu, then sends the attention message and posts
        // the bare user id to listeners that track relations.
        userData.getUserInfo().setIsTalkRelation(1);
        layoutRightMenu.setVisibility(View.VISIBLE);
        MessageUtil.sendMessageAttention(toChatUsername, "type_chat", true);
        // 环信sdk建立
        EventBus.getDefault().post(new TalkRelationAttentionEvent(toChatUsername.replace("htho.user.","")));
    }

    @Override
    public void onTalkRelationFail(String msg) {
        // The server message text chooses the branch: rejection clears local history and closes, a
        // duplicate is treated as an established relation, anything else is only shown.
        if (msg.contains("仅男性对女性建立聊天")){ // 仅男性对女性建立聊天
            // 清空本地消息
            try {
                // Passing true also removes the stored messages; a failure is printed and
                // swallowed so the toast and finish still run.
                EMClient.getInstance().chatManager().deleteConversation(toChatUsername, true);
            } catch (Exception e){
                e.printStackTrace();
            }
            showToast(msg);
            mActivity.finish();
        }else if (msg.contains("重复建立")){ // 重复建立则显示顶部的菜单
            userData.getUserInfo().setIsTalkRelation(1);
            layoutRightMenu.setVisibility(View.VISIBLE);
        }else{
            showToast(msg);
        }
    }

    @Override
    public void onDeleteRelationSuccess() {
        // Runs every cleanup step (remark event, local conversation, contact, remove command,
        // cancel event) before finishing the activity, so none is skipped when the screen closes.
        EventBus.getDefault().post(new RemarkEvent(false));
        // 清空本地消息
        try {
            EMClient.getInstance().chatManager().deleteConversation(toChatUsername, true);
        } catch (Exception e){
            e.printStackTrace();
        }
        // 删除环信好友
        DemoHelper.getInstance().deleteContact(toChatUsername.replace("htho.user.",""));
        // 发送删除好友CMD
        MessageUtil.sendRemoveFriendCmdMessage(toChatUsername);
        // 环信sdk取消
        EventBus.getDefault().post(new CancelTalkRelationEvent(toChatUsername.replace("htho.user.","")));
        mActivity.finish();
    }

    @Override
    public void onSendFail(String msg) {
        // Needs userData because the recharge dialog is opened for the peer's user id.
        if (msg.contains("心心不足") && userData != null){ // 心心不足发送消息后自动弹出充值弹窗
            MessageUtil.saveLocalSingleMessage(toChatUsername, "htho.user." + MyApplication.getInstance().getUserData().getUserId(), false, "当前心心不足");
            messageList.refreshSelectLast();
            // 主动弹出充值弹窗
            RechargeDialogFragment.newInstance("0", userData.getUserInfo().getUserId()).show(getChildFragmentManager(), "RechargeDialogFragment");
        }
    }

    @Override
    public void onSendMessage(EMMessage message) {
        sendMessage(message);
    }

    @Override
    public void onCheckResult(final int action, String image, String tip, String score) {
        isNeedDelete = true;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
            }
        }, 200L);
    }

    @Override
    public void onBanSuccess(MemberData memberData, ClubData clubData) {
        // Sends the ban command with the end timestamp converted to a string, then a visible
        // notice naming the member.
        MessageUtil.sendClubBan(toChatUsername, memberData.getUserId(), String.valueOf(clubData.getBanTalkEndTimestamp()));
        MessageUtil.sendNoticeMessage(memberData.getNickname(), "禁言1小时", toChatUsername, "club_ban_notice");
        messageList.refresh();
    }

    @Override
    public void onClubTopSuccess(final TopData topData) {
        // 发一条文本消息给对方
        UserInfo userData = MyApplication.getInstance().getUserData();
        // Builds the sender card from the signed-in user, converting sex, VIP and charm level to
        // strings.
        EaseUser ease = new EaseUser(userData.getUserId(), userData.getNickname(), String.valueOf(userData.getSex()), userData.getAvatar(), String.valueOf(userData.getVip()), String.valueOf(userData.getCharmLevel()), "0");
        // Shows the banner locally, broadcasts the top command and saves the content as a sent
        // text so it also appears in the list.
        initMessageTopData(String.valueOf(topData.getExpireTime()), topData.getContent(), ease);
        MessageUtil.sendClubTop(toChatUsername, topData, ease);
        MessageUtil.saveSendTextMessage(chatType, toChatUsername, topData.getContent());
        messageList.refreshSelectLast();
        if (chatType == 1) {
            if (this.userData != null) {
                this.userData.getUserInfo().getIsTalkRelation();
                this.userData.getTodayHasAccosted();
                this.userData.getHasSendToTarget();
            }
        }
    }

    @Override
    public void onRemoveTopSuccess() {
        // Hides the banner locally before telling the other members to remove it.
        layoutMessageTop.setVisibility(View.GONE);
        MessageUtil.sendRemoveTop(toChatUsername);
    }

    @Override
    public void onJoinClubSuccess(ApplyData applyData) {
        // Status 2 means approval is needed, so an apply message goes to the club owner's prefixed
        // username instead of joining.
        if (applyData.getStatus() == 2){ // 需要审核
            MessageUtil.sendApplyMessage("申请加入你的俱乐部", "htho.user." + clubData.getUserId());
        } else { // 直接加入成功
            // Both fields must be present for the invite flow; a plain join skips the notice and
            // the message update.
            if (operationMessage != null && rechargeToJoinClubEvent != null) {
                // 发送一条购买申请成功消息
                MessageUtil.sendInviteNoticeMessage(rechargeToJoinClubEvent.getDiamond(), toChatUsername);
                if (operationMessage != null) {
                    // Persists the accepted flag on the original invite through the conversation,
                    // so it survives the list refresh.
                    operationMessage.setAttribute("isAccepted", true);
                    EMClient.getInstance().chatManager().getConversation(toChatUsername).updateMessage(operationMessage);
                    messageList.refresh();
                }
            }
            // Posted on every direct join; in a club chat the club detail is then reloaded without
            // a further prompt.
            EventBus.getDefault().post(new RechargeEvent("ACTION_PAY_RESULT_BROADCAST_SUCCESS"));
            if (chatType == 2){
                mPresenter.getClubDetail(clubData.getClubId(), false);
            }
        }
    }

    @Override
    public void onCheckGameList(List<CheckGameData> checkGameDataList) {
        // Presenter results can arrive after the fragment is detached, so they are ignored then.
        if (getActivity() == null) {
            return;
        }
        // An empty list for a user whose sex is 1 switches the strip to their punishment list; for
        // anyone else an empty list falls through and clears the strip.
        if (checkGameDataList.size() == 0 && MyApplication.getInstance().getUserData().getSex() == 1) {
            // 去显示惩罚的游戏
            initMyPunishment();
            return;
        }
       // The adapter and listener are created once; later results only replace the data on the
       // existing adapter.
       if (checkGameAdapter == null){
           checkGameAdapter = new CheckGameAdapter(checkGameDataList);
           LinearLayoutManager manager = new LinearLayoutManager(mActivity);
           manager.setOrientation(LinearLayoutManager.HORIZONTAL);
           gameRecyclerview.setLayoutManager(manager);
           gameRecyclerview.setAdapter(checkGameAdapter);
           checkGameAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
               @Override
               public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                   final CheckGameData checkGameData = (CheckGameData) adapter.getItem(position);
                   CheckGameDialogFragment checkGameDialogFragment = CheckGameDialogFragment.newInstance();
                   checkGameDialogFragment.show(getChildFragmentManager(), "CheckGameDialogFragment");
                   checkGameDialogFragment.setCheckGameListener(new CheckGameDialogFragment.CheckGameListener() {
                       @Override
                       public void checkStatusCallBack(String action) {
                           // The clicked position travels to the presenter and returns in
                           // onCheckGameSuccess, which removes that same row.
                           mPresenter.checkGame(checkGameData.getRedpacketId(), action, position);
                       }
                   });
               }
           });
       } else {
           checkGameAdapter.setCheckGameDataList(checkGameDataList);
           checkGameAdapter.setNewData(checkGameDataList);
       }
    }
    
    /**
     * Reads clubDataDetail without a null check, so club details must already be loaded.
     */
    private void initMyPunishment() {
        if (manGameAdapter == null) {
            manGameAdapter = new ManGameAdapter(clubDataDetail.getMyPunishmentListInProgress());
            LinearLayoutManager manager = new LinearLayoutManager(mActivity);
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);
            gameRecyclerview.setLayoutManager(manager);
            gameRecyclerview.setAdapter(manGameAdapter);
            manGameAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                    // Removal here is local to the adapter; no request is sent.
                    manGameAdapter.remove(position);
                }
            });
        } else {
            manGameAdapter.setCheckGameDataList(clubDataDetail.getMyPunishmentListInProgress());
            manGameAdapter.setNewData(clubDataDetail.getMyPunishmentListInProgress());
        }
    }

    @Override
    public void onCheckGameSuccess(int position) {
        // Assumes the list has not changed since the click; a shifted list removes a different
        // row.
        checkGameAdapter.remove(position);
    }

    @Override
    public void onDynamicSuccess() {
        // Setting share_status to 1 and calling updateMessage stores the shared state in the SDK
        // before the redraw.
        targetMessage.setAttribute("share_status", 1);
        EMClient.getInstance().chatManager().getConversation(toChatUsername).updateMessage(targetMessage);
        messageList.refresh();
        targetMessage = null;
    }

    @Override
    public void onUserAsset(String diamond) {
        if (tv_chat_diamond != null) {
            tv_chat_diamond.setText(diamond);
        }
        UserData userData = MyApplication.getInstance().getAllUserData();
        userData.getUserInfo().setAssetDiamond(diamond);
        MyApplication.getInstance().saveUserData(userData);
    }

    @Override
    public void onUserAccost() {
        if (userData == null) {
            return;
        }
        // Stops further accost handling for this peer today.
        userData.setTodayHasAccosted(1);// 该用户今日已搭讪
    }

    @Override
    public void onDiceSuccess(String type) {
        if ("5".equals(type)){
            // Type "5" rolls a die: nextInt(6) gives 0..5, so adding 1 yields 1..6, for example 3
            // becomes 4; every other type picks a finger value of 0, 1 or 2.
            int dice = new Random().nextInt(6) + 1;
            EaseDice easeDice = new EaseDice(dice, 1);
            sendSkillDiceMessage(new Gson().toJson(easeDice));
        } else {
            int finger = new Random().nextInt(3);
            EaseFinger easeFinger = new EaseFinger(finger);
            sendSkillFingerMessage(new Gson().toJson(easeFinger));
        }
    }

    @Override
    public void onShowRecharge() {
        // 主动弹出充值弹窗
        RechargeDialogFragment.newInstance("0", userData.getUserInfo().getUserId()).show(getChildFragmentManager(), "RechargeDialogFragment");
    }

    /**
     * 判断当前是否能发送消息
     */
    private boolean canChatInClub() {
        // Single chats are never blocked here; club chats are blocked while the current time is at
        // or before the ban end.
        if (chatType == 1) { // 单聊能发送消息
            return true;
        }
        if (clubDataDetail != null) {
            // The stored end must be a numeric millisecond string, since Long.parseLong throws
            // otherwise; for example, an end of 5000 with a current time of 4999 blocks sending,
            // and a current time of 5001 allows it.
            if (new Date().getTime() <= Long.parseLong(clubDataDetail.getBanTalkEndTimestamp())){ // 禁言了不能发消息
                return false;
            }
        }
        return true;
    }

    /**
     * 判断是否能聊天
     */
    private boolean isPrivateChatAndIsFriend(){
        // Official accounts bypass every other check.
        if (CommonUtil.isAteenService(toChatUsername.replace("htho.user.",""))){ // 官方账号
            return true;
        }
        if (chatType == 1) {
            if ("groupsending".equals(toChatUsername)){ // 系统通知随便发
                return true;
            }
            // With no peer data yet, loading starts and false is returned, so the caller has to
            // ask again after the data arrives.
            if (userData == null) {
                mPresenter.loadUserInfo(toChatUsername.replace("htho.user.",""));
                return false;
            } else {
                // Peers of the same sex cannot chat: the user is told, the conversation is removed
                // and the screen closes.
                if (MyApplication.getInstance().getUserData().getSex() == userData.getUserInfo().getSex()){ // 同性之间无法发送消息
                    showToast("同性之间无法发送消息");
                    deleteConversation();
                    return false;
                } else {
                    return true;
                }
            }
        }
        return true;
    }

    private void deleteConversation() {
        try {
            // && binds before ||, so the conversation is deleted for a single chat with loaded
            // peer data or for any club chat; the activity is finished in every case, including
            // after an exception.
            if (chatType == 1 && userData != null || chatType == 2) {
                EMClient.getInstance().chatManager().deleteConversation(toChatUsername, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        mActivity.finish();
    }
}
