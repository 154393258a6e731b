/*
 * Routes every tap and long press on the chat message list to dialogs, activities, the presenter
 * or an optional helper. setListItemClickListener installs one anonymous listener that reads each
 * message's custom attributes (message_type, message_content, task_type and status flags) and
 * picks a branch. Many attributes hold JSON that Gson turns into domain objects. The shared field
 * targetMessage records the message being acted on, so later presenter results and dialog
 * callbacks can reach it. The listener dereferences messageList, so messageList must be assigned
 * before setListItemClickListener is called.
 */
package com.renvorio.hth.view.club.fragment;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import com.google.gson.Gson;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.widget.EaseAlertDialog;
import com.hyphenate.exceptions.HyphenateException;
import com.hyphenate.util.EMLog;
import com.renvorio.hth.application.MyApplication;
import com.renvorio.hth.base.fragment.EaseFragment;
import com.renvorio.hth.easemob.domain.EaseBackData;
import com.renvorio.hth.easemob.domain.EaseParty;
import com.renvorio.hth.easemob.domain.EasePhoto;
import com.renvorio.hth.easemob.domain.EaseRedpacketPhoto;
import com.renvorio.hth.easemob.domain.EaseTask;
import com.renvorio.hth.easemob.utils.MessageUtil;
import com.renvorio.hth.easemob.widget.EaseChatMessageList;
import com.renvorio.hth.entiy.MessageBean;
import com.renvorio.hth.entiy.club.ClubData;
import com.renvorio.hth.entiy.club.MemberData;
import com.renvorio.hth.entiy.login.UserData;
import com.renvorio.hth.presenter.club.ChatDetailContract;
import com.renvorio.hth.presenter.club.ChatDetailPresenter;
import com.renvorio.hth.service.GroupSendingService;
import com.renvorio.hth.utils.UpyunUtil;
import com.renvorio.hth.view.club.activity.BurnPhotoActivity;
import com.renvorio.hth.view.club.activity.MyPartyActivity;
import com.renvorio.hth.view.club.activity.RedPacketDetailActivity;
import com.renvorio.hth.view.club.activity.RedpacketPhotoActivity;
import com.renvorio.hth.view.club.dialog.ClubCommonDialogFragment;
import com.renvorio.hth.view.club.dialog.ClubLikeDialogFragment;
import com.renvorio.hth.view.club.dialog.ClubPartyJoinDialog;
import com.renvorio.hth.view.club.dialog.CommonDialogFragment;
import com.renvorio.hth.view.club.dialog.MemberDetailDialogFragment;
import com.renvorio.hth.view.club.dialog.PrivateChatDialogFragment;
import com.renvorio.hth.view.club.dialog.RedpacketDialogFragment;
import com.renvorio.hth.view.community.activity.SkillApplyActivity;
import com.renvorio.hth.view.community.dialog.SkillDialogFragment;
import com.renvorio.hth.view.fun.dialog.HoldPartyAppointmentDialogFragment;
import com.renvorio.hth.view.main.activity.VideoActivity;
import com.renvorio.hth.widget.ChooseDynamicMediaDialogFragment;
import com.renvorio.hth.widget.RechargeDialogFragment;
import com.renvorio.hth.widget.SendClubGiftDialogFragment;
import com.renvorio.hth.widget.SendGiftDialogFragment;

public class EaseChatFragment extends EaseFragment<ChatDetailPresenter> implements ChatDetailContract.View, ClubCommonDialogFragment.ViewClick,
        EMMessageListener, ClubPartyJoinDialog.DialogJoinClick, ChooseDynamicMediaDialogFragment.IChooseDynamicListener,
        MemberDetailDialogFragment.IMemberDetailListener, HoldPartyAppointmentDialogFragment.IPartyAppointmentListener,
        SendGiftDialogFragment.ISendGiftSuccessListener, ClubLikeDialogFragment.ViewClick, PrivateChatDialogFragment.IPrivateChatListener, UpyunUtil.UploadSuccessful, SkillDialogFragment.ISkillInviteSuccessListener,
        SendClubGiftDialogFragment.ISendClubGiftSuccessListener {
    /**
     * Conversation id that the welcome and topic handlers use as the target of the group text
     * messages they send.
     */
    protected String toChatUsername;
    /**
     * Passed to MessageUtil.saveSendTextMessage when a topic prompt is built, so the saved message
     * matches this conversation's type.
     */
    protected int chatType;
    /**
     * Only its user id is read here, to open the recharge dialog for the current user.
     */
    protected UserData userData;
    /**
     * Handed to VideoActivity when a finished non-club-mission task video is opened.
     */
    protected ClubData clubData;
    /**
     * Set on bubble long press before the helper is told, so menu handling that follows can find
     * the pressed message.
     */
    protected EMMessage contextMenuMessage;
    protected EaseChatMessageList messageList;

    /**
     * Optional delegate. The avatar and long-press callbacks skip it when it is null.
     */
    protected EaseChatFragmentHelper chatFragmentHelper;

    /**
     * Last message a like or red-packet action started on, written before the presenter call or
     * dialog that continues the action.
     */
    private EMMessage targetMessage;
    /**
     * Club details whose club user type decides whether a red packet can be claimed or a join
     * prompt is shown.
     */
    private ClubData clubDataDetail;

    /**
     * set message list item click and long click listener
     */
    protected void setListItemClickListener() {
        // One anonymous listener handles every kind of list event. Each callback below reads the
        // tapped message and decides what to open.
        messageList.setItemClickListener(new EaseChatMessageList.MessageListItemClickListener() {

            @Override
            public void onUserAvatarClick(String username) {
                // With no helper set, an avatar tap does nothing.
                if (chatFragmentHelper != null) {
                    chatFragmentHelper.onAvatarClick(username);
                }
            }

            @Override
            public boolean onResendClick(final EMMessage message) {
                EMLog.i("EaseChatFragment", "onResendClick");
                // Asks for confirmation first. Cancelling leaves the failed message untouched.
                new EaseAlertDialog(getContext(), com.renvorio.hth.R.string.resend, com.renvorio.hth.R.string.confirm_resend, null, new EaseAlertDialog.AlertDialogUser() {
                    @Override
                    public void onResult(boolean confirmed, Bundle bundle) {
                        if (!confirmed) {
                            return;
                        }
                        // Status goes back to CREATE before sendMessage so the message is sent
                        // again from its starting state and not treated as already failed.
                        message.setStatus(EMMessage.Status.CREATE);
                        sendMessage(message);
                    }
                }, true).show();
                // Returning true tells the list the resend tap was handled, whether or not the
                // user confirms.
                return true;
            }

            @Override
            public void onUserAvatarLongClick(MemberData memberData) {
                if (chatFragmentHelper != null) {
                    chatFragmentHelper.onAvatarLongClick(memberData);
                }
            }

            @Override
            public void onBubbleLongClick(EMMessage message) {
                // Stored before the helper runs, so the helper's handling can rely on
                // contextMenuMessage already pointing at this bubble.
                contextMenuMessage = message;
                if (chatFragmentHelper != null) {
                    chatFragmentHelper.onMessageBubbleLongClick(message);
                }
            }

            @Override
            public void onLikeClick(EMMessage message) {
                // Received messages can be liked, but only when they are finished tasks. For the
                // user's own messages the like button shares the task video instead.
                if (message.direct() == EMMessage.Direct.RECEIVE) {
                    // Saved before the like dialog opens, so the dialog's ViewClick callback on
                    // this fragment knows which message was liked.
                    targetMessage = message;
                    try {
                        String message_type = message.getStringAttribute("message_type");
                        if (message_type.equals("finished_task")) {
                            ClubLikeDialogFragment clubLikeDialogFragment = new ClubLikeDialogFragment();
                            clubLikeDialogFragment.show(getChildFragmentManager(),
                                    "ClubLikeDialogFragment");
                        }
                    } catch (HyphenateException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Own message: club-mission tasks cannot be liked (toast). Other tasks are
                    // shared through the presenter only once, decided by share_status.
                    try {
                        String task_type = message.getStringAttribute("task_type");
                        String message_content = message.getStringAttribute("message_content");
                        EaseTask task = new Gson().fromJson(message_content, EaseTask.class);
                        if (!"task_club_mission".equals(task_type)) {
                            // Starts at 0, so a failed attribute read counts as not yet shared and
                            // lets the share go ahead.
                            int share_status = 0;
                            try {
                                share_status = message.getIntAttribute("share_status");
                            } catch (HyphenateException e) {
                                e.printStackTrace();
                            }
                            if (share_status == 0) {
                                // Kept for the presenter result, which follows the dynamicVideo
                                // request for this task's redpacket_assign_id.
                                targetMessage = message;
                                mPresenter.dynamicVideo(task.getRedpacket_assign_id());
                            } else {
                                showToast("您已分享过该视频");
                            }
                        } else {
                            showToast("不能给自己点赞");
                        }
                    } catch (HyphenateException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFinishVideoClick(EMMessage message) {
                // Only finished_task messages open a video. Club missions open by task_submit_id.
                // Other tasks open by redpacket_assign_id together with clubData and the share
                // status.
                try {
                    String message_type = message.getStringAttribute("message_type");
                    if (message_type.equals("finished_task")) {
                        String message_content = message.getStringAttribute("message_content");
                        String task_type = message.getStringAttribute("task_type");
                        // An empty message_content means no task to parse, so the tap is ignored.
                        if (!TextUtils.isEmpty(message_content)) {
                            EaseTask task = new Gson().fromJson(message_content, EaseTask.class);
                            if ("task_club_mission".equals(task_type)) {
                                VideoActivity.enterVideoActivity(mActivity, task.getTask_url(), 1, task.getTask_submit_id(), 1, 1);
                            } else {
                                // When the current user's sex value is 2, videos received from
                                // others are refused with a toast, while their own sent videos
                                // still open.
                                if (MyApplication.getInstance().getUserData().getSex() == 2 && message.direct() == EMMessage.Direct.RECEIVE) {
                                    showToast("您无法查看他人拍摄的冒险游戏");
                                    return;
                                }
                                // Defaults to 0 when the read fails, and is passed on so
                                // VideoActivity knows the share state.
                                int share_status = 0;
                                try {
                                    share_status = message.getIntAttribute("share_status");
                                } catch (HyphenateException e) {
                                    e.printStackTrace();
                                }
                                VideoActivity.enterVideoActivity(mActivity, task.getTask_url(), 1, task.getRedpacket_assign_id(), 2, 0, clubData,
                                        share_status);
                            }
                        }
                    }
                } catch (HyphenateException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onRecharge() {
                // No activity means the fragment is detached, so no dialog is shown.
                if (getActivity() == null) {
                    return;
                }
                RechargeDialogFragment rechargeDialogFragment = RechargeDialogFragment.newInstance("0", userData.getUserInfo().getUserId());
                rechargeDialogFragment.show(getChildFragmentManager(), "RechargeDialogFragment");
            }

            @Override
            public void onCall() {
                sendCallMessage();
            }

            @Override
            public void onOperateClubJoin(EMMessage message) {
                operateClubJoin(message);
            }

            @Override
            public void onWelcome(EMMessage message) {
                // isSend marks that a welcome was already sent for this join notice. It stays
                // false when the read fails, which allows a welcome.
                boolean isSend = false;
                try {
                    isSend = message.getBooleanAttribute("isSend");
                } catch (HyphenateException e) {
                    e.printStackTrace();
                }
                // The nickname comes from the JSON in the content attribute. It stays empty when
                // that read fails.
                String nickname = "";
                try {
                    String stringAttribute = message.getStringAttribute("content");
                    EaseBackData easeBackData = new Gson().fromJson(stringAttribute, EaseBackData.class);
                    nickname = easeBackData.getNickname();
                } catch (HyphenateException e) {
                    e.printStackTrace();
                }
                // Example: content holds nickname "A", the current user is "B" and isSend is
                // false. The flag is set on this message object, "@A" plus the welcome text is
                // sent to toChatUsername, and the list refreshes. A second tap sees isSend true
                // and does nothing. Users never welcome themselves.
                if (!isSend && !MyApplication.getInstance().getUserData().getNickname().equals(nickname)) {
                    message.setAttribute("isSend", true);
                    MessageUtil.sendGroupTextMessage("@" + nickname + "，欢迎成为尊贵的俱乐部成员！", toChatUsername);
                    messageList.refresh();
                }
            }

            @Override
            public void onGroupTopicClick(String topic) {
                // The topic is placed into a fixed question template. The text is saved as a local
                // outgoing message and then handed to GroupSendingService for delivery.
                String messageContent = String.format("关于「%s」有兴趣聊聊的么？", topic);
                EMMessage sendMessage = MessageUtil.saveSendTextMessage(chatType, toChatUsername, messageContent);
                GroupSendingService.groupSending(mActivity, sendMessage, 0,
                        messageContent, null, null);
                // Refreshes and moves to the last item, so the new topic message is in view.
                messageList.refreshSelectLast();
            }

            @Override
            public boolean onBubbleClick(EMMessage message) {
                // Only text and voice messages are handled: text messages branch on message_type,
                // voice messages go to the helper, and any other type returns false.
                String task_type = "";
                String message_type = "";
                String message_content = "";
                if (message.getType() == EMMessage.Type.TXT) {
                    // Both attributes are read in one try. If message_type cannot be read,
                    // message_content is never read and stays empty.
                    message_type = "text";
                    try {
                        message_type = message.getStringAttribute("message_type");
                        message_content = message.getStringAttribute("message_content");
                    } catch (HyphenateException e) {
                        e.printStackTrace();
                    }
                    // Substring match: any type containing "image" or "video" opens the media
                    // viewer in mode 0 with message_content as its source. Both checks run before
                    // the switch, so they take priority over the named cases.
                    if (message_type.contains("image")) {
                        VideoActivity.enterVideoActivity(getActivity(), message_content, 0);
                    } else if (message_type.contains("video")) {
                        VideoActivity.enterVideoActivity(getActivity(), message_content, 0);
                    } else {
                        switch (message_type) {
                            // Received party invites can only be joined when the current user's
                            // sex value is 2, and the party id is checked before the presenter
                            // loads the details. The sender instead sees their own parties.
                            case "party":
                                if (message.direct() == EMMessage.Direct.RECEIVE) {
                                    if (MyApplication.getInstance().getUserData().getSex() == 2) {
                                        if (!TextUtils.isEmpty(message_content)) {
                                            EaseParty easeParty = new Gson().fromJson(message_content, EaseParty.class);
                                            if (!TextUtils.isEmpty(easeParty.getParty_id())) {
                                                mPresenter.getPartyDetail(easeParty);
                                            } else {
                                                showToast("无法找到该聚会");
                                            }
                                        }
                                    } else {
                                        showToast("仅供女生报名");
                                    }
                                } else {
                                    startActivity(new Intent(mActivity, MyPartyActivity.class));
                                }
                                break;
                            // message_content holds the red packet assign id as decimal text, for
                            // example "123" becomes 123.
                            case "red_packet":
                                targetMessage = message;
                                if (TextUtils.isEmpty(message_content)) {
                                    showToast("红包不存在");
                                    return true;
                                }
                                int redpacketAssignId = Integer.parseInt(message_content);
                                try {
                                    task_type = message.getStringAttribute("task_type");
                                } catch (HyphenateException e) {
                                    e.printStackTrace();
                                }
                                // The claim path applies to received packets when the current
                                // user's sex value is 2, or when task_type is
                                // club_common_redpacket. Every other case only shows the packet
                                // details.
                                if (message.direct() == EMMessage.Direct.RECEIVE && (MyApplication.getInstance().getUserData().getSex() == 2 || "club_common_redpacket".equals(task_type))) {
                                    // A club user type of 4 cannot claim. A prompt offers to apply
                                    // to join through operateClubJoinV2 and dismisses itself after
                                    // the tap.
                                    if (clubDataDetail.getClubUser().getType() == 4) {
                                        CommonDialogFragment commonDialogFragment = CommonDialogFragment.newInstance("仅俱乐部成员可领取红包", "申请加入", com.renvorio.hth.R.drawable.pink_button_gradient_shape_bg);
                                        commonDialogFragment.setCommonDialogCallBack(new CommonDialogFragment.CommonDialogCallBack() {
                                            @Override
                                            public void onClickCallBack() {
                                                operateClubJoinV2();
                                                commonDialogFragment.dismiss();
                                            }
                                        });
                                        commonDialogFragment.show(getChildFragmentManager(), "CommonDialogFragment");
                                    } else {
                                        // redpacket_status is read only for received messages. 0,
                                        // which is also what a failed read leaves, opens the claim
                                        // dialog. Any other value opens the details screen.
                                        int redpacketStatus = 0;
                                        if (message.direct() == EMMessage.Direct.RECEIVE) {
                                            try {
                                                redpacketStatus = message.getIntAttribute("redpacket_status");
                                            } catch (HyphenateException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        if (redpacketStatus == 0) {
                                            RedpacketDialogFragment redpacketDialogFragment = RedpacketDialogFragment.newInstance(redpacketAssignId, true);
                                            redpacketDialogFragment.show(getChildFragmentManager(), "RedpacketDialogFragment");
                                        } else {
                                            RedPacketDetailActivity.enterRedPacketDetailActivity(getActivity(), redpacketAssignId);
                                        }
                                    }
                                } else {
                                    RedPacketDetailActivity.enterRedPacketDetailActivity(getActivity(), redpacketAssignId);
                                }
                                break;
                            // Catching Exception also covers JSON parse failures, so a bad payload
                            // only logs.
                            case "redpacket_photo":
                                try {
                                    String redPacketPhotoContent = message.getStringAttribute("message_content");
                                    EaseRedpacketPhoto easeRedpacketPhoto = new Gson().fromJson(redPacketPhotoContent, EaseRedpacketPhoto.class);
                                    RedpacketPhotoActivity.enterRedpacketPhotoActivity(getActivity(), message, easeRedpacketPhoto);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;
                            // Opens the skill application only when the current user's sex value
                            // is 2. Everyone else gets no response.
                            case "interaction_company":
                                if (MyApplication.getInstance().getUserData().getSex() == 2) {
                                    startActivity(new Intent(mActivity, SkillApplyActivity.class));
                                }
                                break;
                            // isDeal is read only for received photos. True shows a toast instead
                            // of opening the photo. The sender's own photos always open because
                            // the flag stays false.
                            case "burn_photo":
                                try {
                                    String burnPhotoContent = message.getStringAttribute("message_content");
                                    EasePhoto easePhoto = new Gson().fromJson(burnPhotoContent, EasePhoto.class);
                                    boolean isDeal = false;
                                    if (message.direct() == EMMessage.Direct.RECEIVE) {
                                        try {
                                            isDeal = message.getBooleanAttribute("isDeal");
                                        } catch (HyphenateException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    if (isDeal) {
                                        showToast("已焚毁");
                                    } else {
                                        BurnPhotoActivity.enterBurnPhotoActivity(getActivity(), message, easePhoto.getUrl());
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;
                            // Unlike red_packet, the id here comes from redpacketId in the content
                            // JSON, not from message_content.
                            case "ETM_SendPunishmentRedpacket":
                                EaseBackData easeBackData = null;
                                targetMessage = message;
                                try {
                                    String stringAttribute = message.getStringAttribute("content");
                                    easeBackData = new Gson().fromJson(stringAttribute, EaseBackData.class);
                                } catch (HyphenateException e) {
                                    e.printStackTrace();
                                }
                                // Gson returns null for empty input, and easeBackData also stays
                                // null when the attribute read fails. Both cases end with a toast
                                // and a handled click.
                                if (easeBackData == null) {
                                    showToast("红包不存在");
                                    return true;
                                }
                                int redpacketId = easeBackData.getRedpacketId();
                                // Only received packets claimed by a user whose sex value is 2 can
                                // show the claim dialog. Status 0, or a failed read, claims, and
                                // other values show the details.
                                if (message.direct() == EMMessage.Direct.RECEIVE && MyApplication.getInstance().getUserData().getSex() == 2) {
                                    int redpacketStatus = 0;
                                    if (message.direct() == EMMessage.Direct.RECEIVE) {
                                        try {
                                            redpacketStatus = message.getIntAttribute("redpacket_status");
                                        } catch (HyphenateException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    if (redpacketStatus == 0) {
                                        RedpacketDialogFragment redpacketDialogFragment = RedpacketDialogFragment.newInstance(redpacketId, true);
                                        redpacketDialogFragment.show(getChildFragmentManager(), "RedpacketDialogFragment");
                                    } else {
                                        RedPacketDetailActivity.enterRedPacketDetailActivity(getActivity(), redpacketId);
                                    }
                                } else {
                                    RedPacketDetailActivity.enterRedPacketDetailActivity(getActivity(), redpacketId);
                                }
                                break;
                            // Both wrapper types carry an inner MessageBean in content, and its
                            // own type and content are routed like ordinary messages. The burned
                            // flag, however, is read from the outer message.
                            case "ETM_SendPm":
                            case "ETM_SendManyUsers":
                                try {
                                    String stringAttribute = message.getStringAttribute("content");
                                    MessageBean messageBean = new Gson().fromJson(stringAttribute, MessageBean.class);
                                    String bean_message_type = messageBean.getMessage_type();
                                    String bean_message_content = messageBean.getMessage_content();
                                    // Inner types that match none of image, video or burn_photo
                                    // are ignored.
                                    if (bean_message_type.contains("image")) {
                                        VideoActivity.enterVideoActivity(getActivity(), bean_message_content, 0);
                                    } else if (bean_message_type.contains("video")) {
                                        VideoActivity.enterVideoActivity(getActivity(), bean_message_content, 0);
                                    } else if (bean_message_type.contains("burn_photo")) {
                                        try {
                                            EasePhoto easePhoto = new Gson().fromJson(bean_message_content, EasePhoto.class);
                                            boolean isDeal = false;
                                            if (message.direct() == EMMessage.Direct.RECEIVE) {
                                                try {
                                                    isDeal = message.getBooleanAttribute("isDeal");
                                                } catch (HyphenateException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                            if (isDeal) {
                                                showToast("已焚毁");
                                            } else {
                                                BurnPhotoActivity.enterBurnPhotoActivity(getActivity(), message, easePhoto.getUrl());
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                } catch (HyphenateException e) {
                                    e.printStackTrace();
                                }
                                break;
                            // Same claim rules as the punishment packet, with the id from the
                            // content JSON. Any exception, including a parse failure, is only
                            // logged.
                            case "ETM_SendDayRedPacket":
                                targetMessage = message;
                                try {
                                    String stringAttribute = message.getStringAttribute("content");
                                    EaseBackData backData = new Gson().fromJson(stringAttribute, EaseBackData.class);
                                    if (message.direct() == EMMessage.Direct.RECEIVE && MyApplication.getInstance().getUserData().getSex() == 2) {
                                        int redpacketStatus = 0;
                                        if (message.direct() == EMMessage.Direct.RECEIVE) {
                                            try {
                                                redpacketStatus = message.getIntAttribute("redpacket_status");
                                            } catch (HyphenateException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        if (redpacketStatus == 0) {
                                            RedpacketDialogFragment redpacketDialogFragment = RedpacketDialogFragment.newInstance(backData.getRedpacketId(), true);
                                            redpacketDialogFragment.show(getChildFragmentManager(), "RedpacketDialogFragment");
                                        } else {
                                            RedPacketDetailActivity.enterRedPacketDetailActivity(getActivity(), backData.getRedpacketId());
                                        }
                                    } else {
                                        RedPacketDetailActivity.enterRedPacketDetailActivity(getActivity(), backData.getRedpacketId());
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;
                            default:
                                break;
                        }
                    }
                    // Text messages always count as handled, even when message_type matched no
                    // case.
                    return true;
                } else if (message.getType() == EMMessage.Type.VOICE) {
                    // Voice bubbles are left entirely to the helper, which decides the return
                    // value.
                    return chatFragmentHelper.onMessageBubbleClick(message);
                }
                return false;
            }

            @Override
            public void onMessageInProgress(EMMessage message) {
                // Attaches the fragment's messageStatusCallback, so progress and result updates
                // for a message that is still sending reach this fragment.
                message.setMessageStatusCallback(messageStatusCallback);
            }
        });
    }

}
