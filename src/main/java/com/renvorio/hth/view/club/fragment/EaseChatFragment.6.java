/*
 * Drives a chat screen that is either a one-to-one chat (chatType 1) or a club group chat. It
 * reacts to Hyphenate message events, to results the ChatDetailPresenter returns through the
 * ChatDetailContract.View callbacks, and to many dialog callbacks, and it updates the header,
 * pinned-message bar, task notice and message list. The fields are shared state across these
 * callbacks. toChatUsername filters incoming command messages. clubDataDetail, filled by
 * setClubData, supplies the member type that later commands check. gameType, taskUrl, dayStatus
 * and gameStatus decide what finishTaskSuccess reports. typingHandler receives numbered messages,
 * some of them delayed.
 */
package com.renvorio.hth.view.club.fragment;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import com.google.gson.Gson;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easecallkit.EaseCallKit;
import com.hyphenate.easecallkit.base.EaseCallType;
import com.hyphenate.exceptions.HyphenateException;
import com.renvorio.hth.R;
import com.renvorio.hth.application.MyApplication;
import com.renvorio.hth.base.fragment.EaseFragment;
import com.renvorio.hth.easemob.DemoHelper;
import com.renvorio.hth.easemob.domain.EaseParty;
import com.renvorio.hth.easemob.domain.EaseUser;
import com.renvorio.hth.easemob.widget.EaseChatInputMenu;
import com.renvorio.hth.easemob.widget.EaseChatMessageList;
import com.renvorio.hth.entiy.club.ClubData;
import com.renvorio.hth.entiy.club.FinishDayTaskData;
import com.renvorio.hth.entiy.club.GameStatus;
import com.renvorio.hth.entiy.club.MemberData;
import com.renvorio.hth.entiy.club.PartyDetail;
import com.renvorio.hth.entiy.dynamic.DynamicData;
import com.renvorio.hth.entiy.login.UserData;
import com.renvorio.hth.event.ClubListEvent;
import com.renvorio.hth.presenter.club.ChatDetailContract;
import com.renvorio.hth.presenter.club.ChatDetailPresenter;
import com.renvorio.hth.utils.CommonUtil;
import com.renvorio.hth.utils.GlideUtils;
import com.renvorio.hth.utils.SPUtil;
import com.renvorio.hth.utils.UpyunUtil;
import com.renvorio.hth.view.club.activity.ClubGameActivity;
import com.renvorio.hth.view.club.activity.MyPartyActivity;
import com.renvorio.hth.view.club.activity.VideoCallActivity;
import com.renvorio.hth.view.club.dialog.ClubCommonDialogFragment;
import com.renvorio.hth.view.club.dialog.ClubLikeDialogFragment;
import com.renvorio.hth.view.club.dialog.ClubOpenDayDialog;
import com.renvorio.hth.view.club.dialog.ClubPartyJoinDialog;
import com.renvorio.hth.view.club.dialog.CommonDialogFragment;
import com.renvorio.hth.view.club.dialog.MemberDetailDialogFragment;
import com.renvorio.hth.view.club.dialog.PrivateChatDialogFragment;
import com.renvorio.hth.view.community.dialog.SkillDialogFragment;
import com.renvorio.hth.view.fun.dialog.HoldPartyAppointmentDialogFragment;
import com.renvorio.hth.widget.ChooseDynamicMediaDialogFragment;
import com.renvorio.hth.widget.RoundImageView;
import com.renvorio.hth.widget.SendClubGiftDialogFragment;
import com.renvorio.hth.widget.SendGiftDialogFragment;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements the presenter view contract, the Hyphenate message listener and many dialog listener
 * interfaces, so every result arrives on this one instance and works through the same fields.
 */
public class EaseChatFragment extends EaseFragment<ChatDetailPresenter> implements ChatDetailContract.View, ClubCommonDialogFragment.ViewClick,
        EMMessageListener, ClubPartyJoinDialog.DialogJoinClick, ChooseDynamicMediaDialogFragment.IChooseDynamicListener,
        MemberDetailDialogFragment.IMemberDetailListener, HoldPartyAppointmentDialogFragment.IPartyAppointmentListener,
        SendGiftDialogFragment.ISendGiftSuccessListener, ClubLikeDialogFragment.ViewClick, PrivateChatDialogFragment.IPrivateChatListener,
        UpyunUtil.UploadSuccessful, SkillDialogFragment.ISkillInviteSuccessListener, SendClubGiftDialogFragment.ISendClubGiftSuccessListener {

    @BindView(R.id_2.iv_avatar)
    RoundImageView ivAvatar;
    @BindView(R.id_2.iv_vip_icon)
    ImageView ivVipIcon;
    /**
     * likeSuccess writes like_status onto this message and stores it back in the conversation, so
     * it must be non-null when that callback arrives.
     */
    private EMMessage targetMessage;
    @BindView(R.id_2.layout_user_vip)
    FrameLayout layoutUserVip;
    @BindView(R.id_2.game_recyclerview)
    RecyclerView gameRecyclerview;
    @BindView(R.id_2.tv_message_top_name)
    TextView tvMessageTopName;
    @BindView(R.id_2.layout_message_top)
    RelativeLayout layoutMessageTop;
    /**
     * Holds the same object as clubData once setClubData runs; its club user type of 1 or 2
     * unlocks the pinned-message cancel button and the check-game list.
     */
    private ClubData clubDataDetail;
    private TextView tvTitle;
    private LinearLayout layoutRightMenu;
    @BindView(R.id_2.layout_task_notice)
    RelativeLayout layoutTaskNotice;
    @BindView(R.id_2.layout_dynamic)
    RelativeLayout layout_dynamic;
    /**
     * Conversation id used both to filter incoming command messages and to look up the
     * conversation in likeSuccess.
     */
    protected String toChatUsername;
    @BindView(R.id_2.tv_top_message)
    TextView tvTopMessage;
    @BindView(R.id_2.tv_top_message_cancel)
    TextView tvTopMessageCancel;
    /**
     * The value 1 takes the single-chat branch in onCmdMessageReceived; any other value is handled
     * as a club chat.
     */
    protected int chatType;
    protected ClubData clubData;
    protected EaseChatMessageList messageList;
    protected EaseChatInputMenu inputMenu;
    protected UserData userData;
    /**
     * Guards the four refresh callbacks so that events arriving before the message list is set up
     * are ignored.
     */
    private boolean isMessageListInited;
    private GameStatus dayStatus;
    private GameStatus gameStatus;
    /**
     * The value 1 selects the daily-task branch in finishTaskSuccess; any other value is treated
     * as a punishment task.
     */
    private int gameType;
    private String taskUrl;
    /**
     * Receives empty messages with codes 2 and 4. Code 4 is always removed before it is sent, so
     * at most one is pending at a time.
     */
    private Handler typingHandler = null;
    private HoldPartyAppointmentDialogFragment holdPartyAppointmentDialogFragment;
    private ClubPartyJoinDialog clubPartyJoinDialog;
    @BindView(R.id_2.tv_chat_count)
    TextView tvChatCount;

    @Override
    public void onCmdMessageReceived(List<EMMessage> messages) {
        for (EMMessage message : messages) {
            // Group and chat-room messages are matched by their recipient, which is the group id,
            // and single-chat messages by their sender. For example, a group message to "g1" from
            // "u5" yields "g1".
            String easeMob = message.getChatType() == EMMessage.ChatType.GroupChat || message.getChatType() == EMMessage.ChatType.ChatRoom ? message.getTo() : message.getFrom();
            if (!easeMob.equals(toChatUsername)) {
                // Fallback match on the recipient or conversation id. A one-to-one message whose
                // sender is the current user but whose recipient is toChatUsername still passes
                // here; anything else is skipped.
                if (message.getTo().equals(toChatUsername) || message.conversationId().equals(toChatUsername)) {
                } else {
                    continue;
                }
            }

            // The try sits inside the loop, so a message without a message_type attribute makes
            // getStringAttribute throw and skips only that message.
            try {
                String action = message.getStringAttribute("message_type");
                if (chatType == 1) {
                    if ("remove_friend".equals(action)) {
                        typingHandler.sendEmptyMessage(2);
                    }

                } else {
                    if ("remove_secret".equals(action)) {
                        // Only type 2 is lowered to 3; every other type is left as it is.
                        if (clubDataDetail != null && clubDataDetail.getClubUser().getType() == 2) {
                            clubDataDetail.getClubUser().setType(3);
                        }

                    } else if ("club_ban".equals(action)) {
                        String banTimestamp = message.getStringAttribute("expireTime");
                        String userAccount = message.getStringAttribute("userId");
                        // The ban end timestamp is stored only when the banned userId is the
                        // current user's id.
                        if (MyApplication.getInstance().getUserData().getUserId().equals(userAccount)) {
                            clubDataDetail.setBanTalkEndTimestamp(banTimestamp);
                        }

                    } else if ("club_top_text".equals(action)) {
                        // The pinned bar is built inside runOnUiThread, since a listener callback
                        // is not assumed to run on the main thread.
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // The user attribute holds JSON parsed into EaseUser. Any
                                    // failure, from a missing attribute, bad JSON or a non-numeric
                                    // vip, goes to the catch below and leaves the bar partly
                                    // filled.
                                    EaseUser user = new Gson().fromJson(message.getStringAttribute("user"), EaseUser.class);
                                    String id = message.getStringAttribute("topId");
                                    String content = message.getStringAttribute("content");
                                    String time = message.getStringAttribute("expireTime");
                                    initMessageTopData(time, content, user);

                                    // Only club user types 1 and 2 get the cancel button. Its
                                    // click asks for confirmation in a dialog and only then calls
                                    // removeTop with the captured topId.
                                    if (clubDataDetail.getClubUser().getType() == 1 || clubDataDetail.getClubUser().getType() == 2) {
                                        tvTopMessageCancel.setVisibility(View.VISIBLE);
                                        tvTopMessageCancel.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                CommonDialogFragment commonDialogFragment = CommonDialogFragment.newInstance("是否撤除该置顶？",
                                                        "确定", R.drawable.pink_button_gradient_shape_bg);
                                                commonDialogFragment.setCommonDialogCallBack(new CommonDialogFragment.CommonDialogCallBack() {
                                                    @Override
                                                    public void onClickCallBack() {
                                                        mPresenter.removeTop(id);
                                                        commonDialogFragment.dismiss();
                                                    }
                                                });
                                                commonDialogFragment.show(getChildFragmentManager(), "CommonDialogFragment");
                                            }
                                        });

                                    } else {
                                        tvTopMessageCancel.setVisibility(View.GONE);
                                    }

                                } catch (Exception e1) {
                                    e1.printStackTrace();
                                }
                            }
                        });

                    } else if ("cancel_top_text".equals(action)) {
                        // Drops any pending delayed code 4 from initMessageTopData and sends it
                        // now, so the expiry timer cannot fire a second time.
                        typingHandler.removeMessages(4);
                        typingHandler.sendEmptyMessage(4);

                    } else if ("punishment_check".equals(action)) {
                        // Same rule as in setClubData: only types 1 and 2 reload the check-game
                        // list.
                        if (clubDataDetail.getClubUser().getType() == 1 || clubDataDetail.getClubUser().getType() == 2) {
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mPresenter.getCheckGameList(String.valueOf(clubDataDetail.getClubId()));
                                }
                            });
                        }
                    }
                }

            } catch (HyphenateException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows the pinned bar in place of the task notice and game list and fills in the sender's
     * avatar, name and vip badge. It always hides the cancel button, and the caller shows it again
     * for types 1 and 2. Integer.parseInt on vip throws for non-numeric text, and the caller
     * catches it.
     */
    private void initMessageTopData(String time, String content, EaseUser user) {
        layoutTaskNotice.setVisibility(View.GONE);
        gameRecyclerview.setVisibility(View.GONE);
        layoutMessageTop.setVisibility(View.VISIBLE);
        tvTopMessageCancel.setVisibility(View.GONE);
        CommonUtil.setVipResource(ivVipIcon, Integer.parseInt(user.getVip()));
        tvTopMessage.setText(content);
        tvMessageTopName.setText(user.getNickname());
        GlideUtils.showImage(ivAvatar, user.getAvatar());
        layoutUserVip.setVisibility(Integer.parseInt(user.getVip()) > 0 ? View.VISIBLE : View.GONE);
        layoutUserVip.setBackgroundResource(CommonUtil.getVipListResource(Integer.parseInt(user.getVip())));

        //取消置顶定时器
        long currentTime = new Date().getTime();
        // The expiry time is in epoch milliseconds. An expiry of 1,000,060,000 with a current time
        // of 1,000,000,000 gives a delay of 60,000 ms. A time already past gives a negative delay,
        // which Handler treats as zero, so code 4 is delivered at once.
        long showTime = Long.parseLong(time) - currentTime;
        typingHandler.removeMessages(4);
        typingHandler.sendEmptyMessageDelayed(4, showTime);
    }

    @Override
    public void onMessageRead(List<EMMessage> messages) {
        if (isMessageListInited) {
            messageList.refresh();
        }
    }

    @Override
    public void onMessageDelivered(List<EMMessage> message) {
        if (isMessageListInited) {
            messageList.refresh();
        }
    }

    @Override
    public void onMessageRecalled(List<EMMessage> messages) {
        if (isMessageListInited) {
            messageList.refresh();
        }
    }

    @Override
    public void onMessageChanged(EMMessage message, Object change) {
        if (isMessageListInited) {
            messageList.refresh();
        }
    }

    @Override
    public void setClubData(ClubData club) {
        // A missing club user means the current user is no longer a member. The conversation is
        // deleted and the method returns before any field changes, so clubData keeps its earlier
        // value.
        if (club.getClubUser() == null) {
            showToast("你已退出俱乐部");
            deleteConversation();
            return;
        }

        clubData = club;
        clubDataDetail = club;
        // Caches the club in DemoHelper and refreshes the day-task and punishment status before
        // handleShowTask runs.
        DemoHelper.getInstance().saveClub(club);
        dayStatus = club.getDayTaskInProgress();
        gameStatus = club.getPunishmentInProgress();
        handleShowTask();

        // Types 1 and 2 load the check-game list. Other members call initMyPunishment only when
        // the current user's sex is 1.
        if (clubDataDetail.getClubUser().getType() == 1 ||
                clubDataDetail.getClubUser().getType() == 2) {
            mPresenter.getCheckGameList(String.valueOf(club.getClubId()));

        } else {
            if (MyApplication.getInstance().getUserData().getSex() == 1) {
                initMyPunishment();
            }
        }

        if (club.getOpen() != null && club.getOpen().getClubId() != 0 && MyApplication.getInstance().getUserData().getSex() == 1) {
            // Keys the last-shown time to the user id, so each account has its own timer.
            long closeTimestamp = SPUtil.getLong(MyApplication.getInstance().getUserData().getUserId() + "_isOpenClubTimeStamp");
            long currentTimestamp = new Date().getTime();

            // Shows the open-day dialog at most once per 24 hours. A last-shown time of 0 and a
            // current time of 86,400,001 gives 86,400,001 > 86,400,000, so the dialog appears. The
            // new time is saved before the dialog is shown.
            if (currentTimestamp - closeTimestamp > 24 * 60 * 60 * 1000) {
                SPUtil.saveLong(MyApplication.getInstance().getUserData().getUserId() + "_isOpenClubTimeStamp", currentTimestamp);
                final ClubOpenDayDialog clubOpenDayDialog = ClubOpenDayDialog.newInstance(clubDataDetail.getRandHotVideoList());
                clubOpenDayDialog.show(getChildFragmentManager(), "ClubOpenDayDialog");
                clubOpenDayDialog.setOnClubOpenDayDialogClick(new ClubOpenDayDialog.ClubOpenDayDialogClick() {
                    @Override
                    public void onClubOpenDayDialogClick() {
                        // Opens the club game activity with this fragment as the caller, then
                        // dismisses the dialog.
                        ClubGameActivity.enterClubGameActivity(EaseChatFragment.this, clubDataDetail);
                        clubOpenDayDialog.dismiss();
                    }
                });
            }
        }
    }

    @Override
    public void finishTaskSuccess(String submitTaskId) {
        // For a punishment task, sets status 3 and reports the punishment content. For the daily
        // task, marks it submitted and reports the text after the first "/". "A/B" gives "B",
        // while "A" with no slash falls back to the fixed label. A daily task also sends a
        // red-packet message, then the notice is hidden and task display is re-evaluated.
        String content;
        if (gameType != 1) {
            gameStatus.setPunishmentStatus(3);
            content = gameStatus.getPunishmentContent();

        } else {
            dayStatus.setIsSubmitDayTask(1);
            String[] name = dayStatus.getTaskContent().split("/");
            if (name.length > 1) {
                content = name[1];

            } else {
                content = "每日红包任务";
            }
        }
        sendFinishTaskMessage(gameType, taskUrl, content, submitTaskId);
        if (gameType == 1) {
            sendGetDailyRedpacketMessage();
        }
        layoutTaskNotice.setVisibility(View.GONE);
        handleShowTask();
    }

    @Override
    public void finishTaskSuccess(FinishDayTaskData finishDayTaskData) {
        // Same flow as the overload above, but the submit id comes from FinishDayTaskData; keep
        // both overloads in step.
        String content;
        if (gameType != 1) {
            gameStatus.setPunishmentStatus(3);
            content = gameStatus.getPunishmentContent();

        } else {
            dayStatus.setIsSubmitDayTask(1);
            String[] name = dayStatus.getTaskContent().split("/");
            if (name.length > 1) {
                content = name[1];

            } else {
                content = "每日红包任务";
            }
        }
        sendFinishTaskMessage(gameType, taskUrl, content, finishDayTaskData.getTaskSubmitId());
        if (gameType == 1) {
            sendGetDailyRedpacketMessage();
        }
        layoutTaskNotice.setVisibility(View.GONE);
        handleShowTask();
    }

    @Override
    public void onReportSuccess() {
        showToast("报名成功");
        // Dismisses both dialog fields, so both must have been created before the report or
        // confirm result arrives.
        clubPartyJoinDialog.dismiss();
        holdPartyAppointmentDialogFragment.dismiss();
    }

    @Override
    public void onConfirmSuccess() {
        showToast("已同意参加聚会");
        clubPartyJoinDialog.dismiss();
        holdPartyAppointmentDialogFragment.dismiss();
    }

    @Override
    public void exitClubSuccess() {
        // Posts ClubListEvent so that subscribers reload their club lists.
        EventBus.getDefault().post(new ClubListEvent());
    }

    @Override
    public void likeSuccess() {
        showToast("点赞成功～");
        // Sets like_status to 1 on the local message, saves it through updateMessage, then redraws
        // the list.
        targetMessage.setAttribute("like_status", 1);
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(toChatUsername);
        conversation.updateMessage(targetMessage);
        messageList.refresh();
    }

    @Override
    public void onPartyDetailSuccess(EaseParty megType, PartyDetail partyDetail) {
        // Opens MyPartyActivity when the user has already applied to a party whose type is not 2,
        // or is the party's own user. Otherwise it checks, in order, for a finished party, a join
        // of another party that day, and a detached fragment, and stops at the first that applies.
        if ((partyDetail.getType() != 2 && partyDetail.getIsApply() == 1) || MyApplication.getInstance().getUserData().getUserId().equals(String.valueOf(partyDetail.getUserId()))) {
            startActivity(new Intent(mActivity, MyPartyActivity.class));

        } else {
            if (partyDetail.getIsFinish() == 1) {
                showToast("该聚会已结束");
                return;
            }
            if (partyDetail.getDayIsJoin() == 1) {
                showToast("您已成功加入当日其他聚会，无法报名此聚会");
                return;
            }

            if (getActivity() == null) {
                return;
            }

            // Kept in a field so that onReportSuccess and onConfirmSuccess can dismiss it.
            clubPartyJoinDialog = ClubPartyJoinDialog.newInstance(chatType, partyDetail, megType);
            clubPartyJoinDialog.show(getChildFragmentManager());
        }
    }

    @Override
    public void onUserDetail(UserData data) {
        // Assigned before the null check, so a null result also clears the previously stored user.
        userData = data;
        if (userData == null) {
            return;
        }

        String name;
        // Uses the remark unless it is the literal text "null", in which case the nickname is
        // used.
        if (!"null".equals(data.getUserInfo().getRemark())) {
            name = data.getUserInfo().getRemark();

        } else {
            name = data.getUserInfo().getNickname();
        }
        MemberData member = new MemberData(data.getUserInfo().getUserId(), name,
                data.getUserInfo().getAvatar(), data.getUserInfo().getSex(), data.getUserInfo().getCharmValue(), data.getUserInfo().getVip());
        // Caches the peer as a MemberData contact in DemoHelper.
        DemoHelper.getInstance().saveContact(member);
        tvTitle.setText(name);
        // A peer whose sex is 1 gets a vip badge after the title; any other value gets a
        // charm-level badge.
        if (data.getUserInfo().getSex() == 1) {
            tvTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, CommonUtil.getVipListResource(data.getUserInfo().getVip()), 0);

        } else {
            tvTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, CommonUtil.getCharmListResource(data.getUserInfo().getCharmLevel()), 0);
        }
        layoutRightMenu.setVisibility(View.VISIBLE);

        // When the current user's sex is 1 and the peer's is 2, the voice icon reflects isAvi: 1
        // shows the free icon, anything else the busy icon. All other pairings get the plain call
        // icon.
        if (MyApplication.getInstance().getUserData().getSex() == 1 && data.getUserInfo().getSex() == 2) {
            inputMenu.setVoiceIcon(data.getUserInfo().getIsAvi() == 1 ? R.mipmap.club_icon_message_chat_call_free : R.mipmap.club_icon_message_chat_call_busy);

        } else {
            inputMenu.setVoiceIcon(R.mipmap.club_icon_message_chat_call);
        }

        // Strips the "htho.user." prefix, so "htho.user.123" becomes "123". The count shows only
        // when isAteenService returns false for that id, the current user's sex is 2, and
        // talkCount is non-null.
        if (!CommonUtil.isAteenService(toChatUsername.replace("htho.user.", "")) &&
                MyApplication.getInstance().getUserData().getSex() == 2 && data.getUserInfo().getTalkCount() != null) {
            tvChatCount.setVisibility(View.VISIBLE);
            String countString = "共" + data.getUserInfo().getTalkCount() + "条";
            tvChatCount.setText(countString);
        }
    }

    @Override
    public void onDynamicListSuccess(List<DynamicData> list) {
        List<String> photos = getDynamicPhoto(list);

        // An empty photo list hides the dynamic strip instead of showing an empty row.
        if (photos.size() == 0) {
            layout_dynamic.setVisibility(View.GONE);

        } else {
            layout_dynamic.setVisibility(View.VISIBLE);
            addDynamicPhoto(photos);
        }
    }

    @Override
    public void onUserCallAccost(String callKind) {
        // Records the accost for today before starting a single voice call to toChatUsername
        // through EaseCallKit, using VideoCallActivity.
        userData.setTodayHasAccosted(1);
        EaseCallKit.getInstance().startSingleCall(EaseCallType.SINGLE_VOICE_CALL, toChatUsername, null, VideoCallActivity.class, 1);
    }
}
