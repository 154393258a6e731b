/*
 * Builds chat messages for the conversation named by toChatUsername and sends them through the
 * Hyphenate (Easemob) SDK. It also handles app events that change messages already stored in that
 * conversation. Every send path ends in sendMessage, which adds helper attributes, sets the chat
 * type from chatType, attaches the status callback, hands the message to EMClient and then
 * refreshes the list. In one-to-one chats, voice messages go to the presenter first; it picks a
 * private-talk send, a talk-relation request or an accost request from the current user's sex and
 * flags on userData. EventBus handlers set attributes on messages held in fields or events, save
 * them with updateMessage and refresh messageList.
 */
package com.renvorio.hth.view.club.fragment;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import com.google.gson.Gson;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.model.EaseCompat;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.hyphenate.util.EMLog;
import com.renvorio.hth.R;
import com.renvorio.hth.application.MyApplication;
import com.renvorio.hth.base.fragment.EaseFragment;
import com.renvorio.hth.easemob.domain.EaseTask;
import com.renvorio.hth.easemob.utils.MessageUtil;
import com.renvorio.hth.easemob.widget.EaseChatMessageList;
import com.renvorio.hth.easemob.widget.chatrow.EaseCustomChatRowProvider;
import com.renvorio.hth.entiy.club.ClubData;
import com.renvorio.hth.entiy.club.MemberData;
import com.renvorio.hth.entiy.login.UserData;
import com.renvorio.hth.event.CancelAdminEvent;
import com.renvorio.hth.event.ClubDetailRefreshEvent;
import com.renvorio.hth.event.ClubListEvent;
import com.renvorio.hth.event.ClubMessageRefreshEvent;
import com.renvorio.hth.event.DiceEvent;
import com.renvorio.hth.event.RechargeToJoinClubEvent;
import com.renvorio.hth.event.RedpacketEvent;
import com.renvorio.hth.event.TypePhotoHandleEvent;
import com.renvorio.hth.presenter.club.ChatDetailContract;
import com.renvorio.hth.presenter.club.ChatDetailPresenter;
import com.renvorio.hth.utils.CheckAudioPermission;
import com.renvorio.hth.utils.CommonUtil;
import com.renvorio.hth.utils.DialogUtil;
import com.renvorio.hth.utils.PermissionUtils;
import com.renvorio.hth.utils.UpyunUtil;
import com.renvorio.hth.view.club.activity.GroupDetailsActivity;
import com.renvorio.hth.view.club.dialog.ClubCommonDialogFragment;
import com.renvorio.hth.view.club.dialog.ClubLikeDialogFragment;
import com.renvorio.hth.view.club.dialog.ClubPartyJoinDialog;
import com.renvorio.hth.view.club.dialog.MemberDetailDialogFragment;
import com.renvorio.hth.view.club.dialog.PrivateChatDialogFragment;
import com.renvorio.hth.view.community.dialog.SkillDialogFragment;
import com.renvorio.hth.view.fun.dialog.HoldPartyAppointmentDialogFragment;
import com.renvorio.hth.widget.ChooseDynamicMediaDialogFragment;
import com.renvorio.hth.widget.SendClubGiftDialogFragment;
import com.renvorio.hth.widget.SendGiftDialogFragment;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.io.File;
import org.greenrobot.eventbus.Subscribe;

/**
 * Chat screen fragment that also serves as the callback target for many dialogs, the SDK message
 * listener and the upload listener, so their results all come back into this one instance.
 */
public class EaseChatFragment extends EaseFragment<ChatDetailPresenter> implements ChatDetailContract.View, ClubCommonDialogFragment.ViewClick,
        EMMessageListener, ClubPartyJoinDialog.DialogJoinClick, ChooseDynamicMediaDialogFragment.IChooseDynamicListener,
        MemberDetailDialogFragment.IMemberDetailListener, HoldPartyAppointmentDialogFragment.IPartyAppointmentListener, SendGiftDialogFragment.ISendGiftSuccessListener,
        ClubLikeDialogFragment.ViewClick,PrivateChatDialogFragment.IPrivateChatListener,
        UpyunUtil.UploadSuccessful, SkillDialogFragment.ISkillInviteSuccessListener, SendClubGiftDialogFragment.ISendClubGiftSuccessListener {
    /**
     * Chat mode: 2 sends as GroupChat and 3 as ChatRoom, and any other value keeps the message's
     * default type; voice sending treats only 1 as the case routed through the presenter.
     */
    protected int chatType;
    /**
     * Target id for every message built here; sendVoiceMessage removes the "htho.user." prefix
     * before its service check.
     */
    protected String toChatUsername;

    /**
     * Peer profile; while it is null sendMessage drops every message without notice, including
     * group messages, and voice and call sending return early.
     */
    protected UserData userData;
    /**
     * Read only when chatType is 2, for its club id and Easemob group id.
     */
    protected ClubData clubData;
    /**
     * Club detail whose club user has its type set to 3 when an admin is cancelled; it must be
     * loaded before that event arrives.
     */
    private ClubData clubDataDetail;

    /**
     * Until this is true sendMessage does not touch messageList, so messages sent before the list
     * is ready are not scrolled into view.
     */
    private boolean isMessageListInited;

    protected InputMethodManager inputManager;
    protected EaseChatFragmentHelper chatFragmentHelper;

    /**
     * Message marked isAccepted after a recharge-to-join event; if it is null, that step is
     * skipped.
     */
    private EMMessage operationMessage;
    /**
     * Message whose redpacket_status a RedpacketEvent overwrites; it must be set before the event
     * is posted.
     */
    private EMMessage targetMessage;
    /**
     * While true, sendMessage stores each sent message in checkResultMessage and does not refresh
     * the list.
     */
    private boolean isNeedDelete;
    private EMMessage checkResultMessage;
    private RechargeToJoinClubEvent rechargeToJoinClubEvent;
    private int clubCommonDialogButtonType;//1点击清空聊天记录
    protected EaseChatMessageList messageList;
    /**
     * Diamond balance label, refreshed from the current user's data after a photo is handled, for
     * users whose sex value is 2.
     */
    private TextView tv_chat_diamond;

    /**
     * Hooks a host can install with setChatFragmentHelper to add to sending and message display;
     * when none is set, sendMessage sends messages unchanged.
     */
    public interface EaseChatFragmentHelper {
        /**
         * set Attributes for extend message
         * @param message
         */
        void onSetMessageAttributes(EMMessage message);

        void onEnterToChatDetails();

        /**
         * off item list click event, you need to return it true
         * @param itemId
         * @param view
         * @return
         */
        boolean onExtendMenuItemClick(int itemId, View view);

        boolean onMessageBubbleClick(EMMessage message);

        void onMessageBubbleLongClick(EMMessage message);

        /**
         * set custom chat row provider
         * @return
         */
        EaseCustomChatRowProvider onSetCustomChatRowProvider();

        /**
         * click avatar action
         * @param username
         */
        void onAvatarClick(String username);

        /**
         * long click avatar action
         * @param memberData
         */
        void onAvatarLongClick(MemberData memberData);

    }


    /**
     * Sends a red-packet text message. Type 2 selects the truth game, 3 the adventure game and any
     * other value a common packet. For example, type 3 gives task_type task_adventure, with title
     * and redpacketTitle stored as attributes.
     */
    private void sendRedpacketMessage(int type, String title, String redpacketTitle){
        String content = "";
        String taskType = "";
        switch (type) {
            case 2://真心红包
                content = "真心话游戏";
                taskType = "task_real_talk";
                break;
            case 3://大冒险红包
                content = "大冒险游戏";
                taskType = "task_adventure";
                break;
            default://普通红包
                content = "普通红包";
                taskType = "club_common_redpacket";
                break;
        }
        // The text body holds only the fixed label for the type, and messageUserInfo receives that
        // same label; the caller's title and redpacketTitle travel only as attributes.
        EMMessage message = EMMessage.createTxtSendMessage(content, toChatUsername);
        message.setAttribute("message_type", "red_packet");
        message.setAttribute("message_content", title);//红包说明
        message.setAttribute("redpacket_title", redpacketTitle);//红包标题
        message.setAttribute("task_type", taskType);//红包类型
        MessageUtil.messageUserInfo(message, content);
        sendMessage(message);
    }

    /**
     * Reports a finished penalty or task. For types 2 and 3, redpacketId goes into the task's
     * redpacket_assign_id; for any other type the same value goes into task_submit_id instead.
     */
    private void sendFinishTaskMessage(int type, String forUserId, String assignId,String redpacketId){
        EaseTask task = new EaseTask(assignId, forUserId);
        String content = "";
        String taskType = "";
        switch (type) {
            case 2://真心红包
                task.setRedpacket_assign_id(redpacketId);
                content = "完成真心话惩罚";
                taskType = "task_real_talk";
                break;
            case 3://大冒险红包
                task.setRedpacket_assign_id(redpacketId);
                content = "完成大冒险惩罚";
                taskType = "task_adventure";
                break;
            default://俱乐部任务
                task.setTask_submit_id(redpacketId);
                content = "完成俱乐部任务";
                taskType = "task_club_mission";
                break;
        }
        EMMessage message = EMMessage.createTxtSendMessage(content, toChatUsername);
        message.setAttribute("message_type", "finished_task");
        // The whole EaseTask is serialized with Gson into message_content, so receivers must parse
        // that attribute as JSON, not as display text.
        message.setAttribute("message_content", new Gson().toJson(task));
        message.setAttribute("task_type", taskType);
        MessageUtil.messageUserInfo(message, content);
        sendMessage(message);
    }

    /**
     * Sends a notice message whose content is the current user's nickname from MyApplication
     * rather than the peer's, with redpacketType given as the string "1".
     */
    private void sendGetDailyRedpacketMessage() {
        EMMessage redpacketMessage = EMMessage.createTxtSendMessage("提交每日红包任务", toChatUsername);
        String redpacketContent = MyApplication.getInstance().getUserData().getNickname();
        redpacketMessage.setAttribute("message_type", "notice_message");
        redpacketMessage.setAttribute("message_content", redpacketContent);
        redpacketMessage.setAttribute("notice_type", "redpacket_get");
        redpacketMessage.setAttribute("redpacketType", "1");
        MessageUtil.messageUserInfo(redpacketMessage, "提交每日红包任务");
        sendMessage(redpacketMessage);
    }
    /**
     * send big expression message
     * @param name
     * @param identityCode
     */
    protected void sendBigExpressionMessage(String name, String identityCode){
        EMMessage message = EaseCommonUtils.createExpressionMessage(toChatUsername, name, identityCode);
        sendMessage(message);
    }

    /**
     * send voice message
     * @param filePath
     * @param length
     */
    protected void sendVoiceMessage(final String filePath, int length){
        // Without a presenter the voice routing below cannot run, so the host activity is closed
        // instead of sending.
        if (mPresenter == null) {
            mActivity.finish();
            return;
        }
        final EMMessage message = EMMessage.createVoiceSendMessage(filePath, length, toChatUsername);
        MessageUtil.messageUserInfo(message, "语音");
        // Sends directly when the stripped id passes isAteenService or the chat is not one-to-one;
        // for example "htho.user.42" is checked as "42".
        if (CommonUtil.isAteenService(toChatUsername.replace("htho.user.", "")) || chatType != 1) {
            sendMessage(message);
        } else {
            if (userData == null) return;
            // For sex value 1, an existing talk relation allows a private-talk send; otherwise
            // talkRelation is requested with the message and getSource().
            if (MyApplication.getInstance().getUserData().getSex()== 1) {
                if (userData.getUserInfo().getIsTalkRelation() == 1) {
                    mPresenter.sendPrivateTalk(userData.getUserInfo().getUserId(), "语音", message, null);
                } else {
                    mPresenter.talkRelation(userData.getUserInfo().getUserId(), "语音", message, 1, getSource(), null);
                }
            } else {
                // For other users, an existing talk relation or an accost already made today
                // allows a private-talk send; only otherwise is userAccost called with the
                // message.
                if (userData.getUserInfo().getIsTalkRelation() == 1) {
                    mPresenter.sendPrivateTalk(userData.getUserInfo().getUserId(), "语音", message, null);
                } else {
                    if (userData.getTodayHasAccosted() == 1) {
                        mPresenter.sendPrivateTalk(userData.getUserInfo().getUserId(), "语音", message, null);
                    } else {
                        mPresenter.userAccost(userData.getUserInfo().getUserId(), "语音", message, 1, null);
                    }
                }
            }
        }
    }

    /**
     * send image message
     * @param imagePath
     */
    protected void sendImageMessage(String imagePath) {
        EMMessage message = EMMessage.createImageSendMessage(imagePath, false, toChatUsername);
        sendMessage(message);
    }

    /**
     * send location message
     * @param latitude
     * @param longitude
     * @param locationAddress
     */
    protected void sendLocationMessage(double latitude, double longitude, String locationAddress){
        EMMessage message = EMMessage.createLocationSendMessage(latitude, longitude, locationAddress, toChatUsername);
        sendMessage(message);
    }

    /**
     * send video message
     * @param filePath
     * @param thumbPath
     * @param videoLength
     */
    protected void sendVideoMessage(String filePath, String thumbPath, int videoLength){
        EMMessage message = EMMessage.createVideoSendMessage(filePath, thumbPath, videoLength, toChatUsername);
        sendMessage(message);
    }

    /**
     * send file message
     * @param filePath
     */
    protected void sendFileMessage(String filePath){
        EMMessage message = EMMessage.createFileSendMessage(filePath, toChatUsername);
        sendMessage(message);
    }

    /**
     * send message
     * @param message
     */
    protected void sendMessage(EMMessage message) {
        if (userData == null) return;
        if (message == null) {
            return;
        }

        // Helper attributes are added before the chat type and callback are set, so the helper
        // sees the message still unsent.
        if (chatFragmentHelper != null) {
            //set extension
            chatFragmentHelper.onSetMessageAttributes(message);
        }

        // Only 2 and 3 change the chat type; any other chatType leaves the type the create call
        // gave the message.
        if (chatType == 2) {
            message.setChatType(EMMessage.ChatType.GroupChat);
        } else if (chatType == 3) {
            message.setChatType(EMMessage.ChatType.ChatRoom);
        }

        message.setMessageStatusCallback(messageStatusCallback);
        // Keeps a reference to the message being sent so that whatever reads checkResultMessage
        // can act on it.
        if (isNeedDelete) {
            checkResultMessage = message;
        }
        //send message
        EMClient.getInstance().chatManager().sendMessage(message);
        // show message on ui
        if(isMessageListInited && !isNeedDelete)
            messageList.refreshSelectLast();
    }

    protected void sendFileByUri(Uri uri){
        // Resolves the content Uri to a file path; when that fails the method returns without any
        // feedback to the user.
        String filePath = EaseCompat.getPath(getActivity(), uri);
        EMLog.i("EaseChatFragment", "sendFileByUri: " + filePath);
        if (filePath == null) {
            return;
        }
        File file = new File(filePath);
        if (!file.exists()) {
            Toast.makeText(getActivity(), R.string.File_does_not_exist, Toast.LENGTH_SHORT).show();
            return;
        }
        sendFileMessage(filePath);
    }

    /**
     * 清空聊天记录
     */
    protected void emptyHistory() {
        // Set before the shared confirmation dialog is shown, so that its click callback knows the
        // confirmation means clearing history.
        clubCommonDialogButtonType = 1;
        ClubCommonDialogFragment clubCommonDialogFragment = ClubCommonDialogFragment.newInstance("确认清空聊天记录？",
                "确定", R.drawable.pink_button_gradient_shape_bg);
        clubCommonDialogFragment.show(getChildFragmentManager(), "ClubCommonDialogFragment");
    }

    /**
     * 俱乐部群组详情
     */
    protected void toGroupDetails() {
        // Only group chats have a details screen; it is started with request code 100 so its
        // result can be matched in onActivityResult.
        if (chatType == 2) {
            Intent intent = new Intent(getActivity(), GroupDetailsActivity.class);
            intent.putExtra("clubId", clubData.getClubId());
            intent.putExtra("easemobId", clubData.getEasemobGroupId());
            startActivityForResult(intent, 100);
        }
    }

    protected void hideKeyboard() {
        // Skipped when the window's soft input state is already hidden; a focused view is also
        // needed to supply the window token.
        if (getActivity().getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getActivity().getCurrentFocus() != null)
                inputManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * forward message
     *
     * @param forward_msg_id
     */
    protected void forwardMessage(String forward_msg_id) {
        // Looks up the original message by id in the local store, then sends a new message built
        // from its content to the current conversation.
        final EMMessage forward_msg = EMClient.getInstance().chatManager().getMessage(forward_msg_id);
        EMMessage.Type type = forward_msg.getType();
        switch (type) {
            // Only big-expression text is sent again, rebuilt from its text and em_expression_id;
            // plain text is not forwarded.
            case TXT:
                // only big expressions are sent again
                if (forward_msg.getBooleanAttribute("em_is_big_expression", false)) {
                    sendBigExpressionMessage(((EMTextMessageBody) forward_msg.getBody()).getMessage(),
                            forward_msg.getStringAttribute("em_expression_id", null));
                } else {// get text message
                    String content = ((EMTextMessageBody) forward_msg.getBody()).getMessage();
                }
                break;
            case IMAGE:
                // send the local image, or its thumbnail when the local file is missing
                String img_path = ((EMImageMessageBody) forward_msg.getBody())
                        .getLocalUrl();
                // When the image body has no local path, nothing is sent.
                if (img_path != null) {
                    String remote = img_path;
                    File file = new File(remote);
                    if (!file.exists()) {
                        remote = ((EMImageMessageBody) forward_msg
                                .getBody()).thumbnailLocalPath();
                    }
                    sendImageMessage(remote);
                }
                break;
            default:
                break;
        }

        // When the original message came from a chat room, that room is left after forwarding,
        // using the message's recipient id as the room id.
        if (forward_msg.getChatType() == EMMessage.ChatType.ChatRoom) {
            EMClient.getInstance().chatroomManager()
                    .leaveChatRoom(forward_msg.getTo());
        }
    }

    public void setChatFragmentHelper(EaseChatFragmentHelper helper) {
        chatFragmentHelper = helper;
    }

    /**
     * Acts only when the event carries a user id. It keeps the event, applies to join the club
     * held in MyApplication, sends an invite notice with the event's diamond amount, and marks
     * operationMessage as accepted.
     */
    @Subscribe
    public void onEvent(RechargeToJoinClubEvent event) {
        if (event.getUser_id() != null) {
            rechargeToJoinClubEvent = event;
            ClubData newClubData = MyApplication.getInstance().getNewClubData();
            mPresenter.applyJoinClubOpen(newClubData.getClubId(), "申请加入");
            MessageUtil.sendInviteNoticeMessage(event.getDiamond(), toChatUsername);
            if (operationMessage != null) {
                operationMessage.setAttribute("isAccepted", true);
                // updateMessage saves the new attribute to the stored conversation, so the change
                // is still there after the list reloads.
                EMClient.getInstance().chatManager().getConversation(toChatUsername).updateMessage(operationMessage);
                messageList.refresh();
            }
        }
    }

    @Subscribe
    public void onEvent(ClubDetailRefreshEvent clubDetailRefreshEvent) {
        // Reloads club detail only in group chats, because only then does clubData hold the club
        // id.
        if (chatType == 2)
            mPresenter.getClubDetail(clubData.getClubId(), false);
    }

    @Subscribe
    public void onEvent(ClubMessageRefreshEvent clubDetailRefreshEvent) {
        if (chatType == 2)
            messageList.refresh();
    }

    /**
     * Posted after leaving the club; the chat screen closes because it no longer applies.
     */
    @Subscribe
    public void onEvent(ClubListEvent event) {
        showToast("退出成功");
        mActivity.finish();
    }

    @Subscribe
    public void onEvent(CancelAdminEvent event) {
        showToast("取消成功");
        clubDataDetail.getClubUser().setType(3);
    }

    @Subscribe
    public void onEvent(RedpacketEvent event) {
        // Writes the event's type into the message's status attribute, saves it and redraws, so
        // the packet row shows its new state.
        targetMessage.setAttribute("redpacket_status", event.getType());
        EMClient.getInstance().chatManager().getConversation(toChatUsername).updateMessage(targetMessage);
        messageList.refresh();
    }

    @Subscribe
    public void onEvent(DiceEvent diceEvent) {
        EMMessage emMessage = diceEvent.getMessage();
        // The flag is saved to the conversation so later loads of the message see it already set.
        emMessage.setAttribute("hasAnimation", true);
        EMConversation copyConv = EMClient.getInstance().chatManager().getConversation(toChatUsername);
        copyConv.updateMessage(emMessage);
    }

    @Subscribe
    public void onEvent(TypePhotoHandleEvent typePhotoHandleEvent) {
        EMMessage emMessage = typePhotoHandleEvent.getMessage();
        // Marks the photo message as handled and saves it, then updates the diamond label for sex
        // value 2 users.
        emMessage.setAttribute("isDeal", true);
        EMConversation copyConv = EMClient.getInstance().chatManager().getConversation(toChatUsername);
        copyConv.updateMessage(emMessage);
        if (MyApplication.getInstance().getUserData().getSex() == 2) {
            if (tv_chat_diamond != null) {
                tv_chat_diamond.setText(MyApplication.getInstance().getUserData().getAssetDiamond());
            }
        }
    }

    /**
     * call
     */
    private void sendCallMessage() {
        // Checks run in order and stop at the first failure: profile present, private chat with a
        // friend, peer not in do-not-disturb, no call already live.
        if (userData == null) return;
        if (!isPrivateChatAndIsFriend()) return;
        if (userData.getUserInfo().getIsAvi() == 0) {
            showToast("对方已设为勿扰模式，先说点什么吧");
            return;
        }
        if (MyApplication.getInstance().isInVoice) {
            showToast("正在连麦中");
            return;
        }
        String orderNum = MyApplication.getInstance().getVoiceOrderNum();
        // An unfinished voice order is ended first; permission checking then continues from
        // onVoiceOverSuccess rather than here.
        if (orderNum != null && orderNum.length() > 0) {
            mPresenter.voiceOver(orderNum);
        } else {
            checkVoicePermission();
        }
    }

    @Override
    public void onVoiceOverSuccess() {
        // Clears the stored order number before going on, so a later call attempt does not try to
        // end the same order again.
        MyApplication.getInstance().setVoiceOrderNum(null);
        checkVoicePermission();
    }

    private void checkVoicePermission() {
        // If audio permission is already granted, the call goes ahead at once. Otherwise
        // permission is requested, and a denial offers a dialog that opens the app's settings
        // page.
        if (CheckAudioPermission.isHasVoicePermission(mActivity)) {
            callPermissionSuccess();
        } else {
            new RxPermissions((FragmentActivity) mActivity).request(PermissionUtils.getVoiceRxPermissions())
                    .subscribe(granted -> {
                        if (!granted) {
                            DialogUtil.showNormalDialog(mActivity
                                    , "去申请录音权限", "录音权限被你禁止了，无法连麦，是否要去重新设置？",
                                    (dialogI, which) -> {
                                        CommonUtil.getAppDetailSettingIntent(mActivity);
                                        dialogI.dismiss();
                                    }).show();
                        } else {
                            callPermissionSuccess();
                        }
                    });
        }
    }

}
