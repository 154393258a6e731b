/*
 * Drives a chat screen that serves either a one-to-one conversation or a club group conversation,
 * chosen by chatType. initView looks up the views and decides whether sender nicknames and the
 * diamond counter appear. It then installs an input-menu listener whose callbacks check
 * canChatInClub and isPrivateChatAndIsFriend before they send text, voice, dice, finger,
 * red-packet or gift content, or open dialogs. Text is saved locally through MessageUtil and shown
 * first, and the upload is handed to UpLoadImgService or GroupSendingService 200 ms later. The
 * callbacks read shared fields such as clubDataDetail, userData, isTop and upyunResultType at the
 * moment they fire, and typingHandler turns integer message codes into countdown, prompt, counter
 * and close-screen updates.
 */
package com.renvorio.hth.view.club.fragment;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import com.google.gson.Gson;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.domain.EaseEmojicon;
import com.renvorio.hth.R;
import com.renvorio.hth.application.MyApplication;
import com.renvorio.hth.base.fragment.EaseFragment;
import com.renvorio.hth.easemob.domain.EaseDice;
import com.renvorio.hth.easemob.domain.EaseFinger;
import com.renvorio.hth.easemob.utils.MessageUtil;
import com.renvorio.hth.easemob.widget.EaseChatInputMenu;
import com.renvorio.hth.easemob.widget.EaseChatMessageList;
import com.renvorio.hth.easemob.widget.EaseVoiceRecorderView;
import com.renvorio.hth.entiy.club.ClubData;
import com.renvorio.hth.entiy.club.GameStatus;
import com.renvorio.hth.entiy.club.GiftSendData;
import com.renvorio.hth.entiy.club.GiftTemplateData;
import com.renvorio.hth.entiy.club.MemberData;
import com.renvorio.hth.entiy.login.UserData;
import com.renvorio.hth.presenter.club.ChatDetailContract;
import com.renvorio.hth.presenter.club.ChatDetailPresenter;
import com.renvorio.hth.service.GroupSendingService;
import com.renvorio.hth.utils.CommonUtil;
import com.renvorio.hth.utils.DialogUtil;
import com.renvorio.hth.utils.PermissionUtils;
import com.renvorio.hth.utils.TimeUtil;
import com.renvorio.hth.utils.UpyunUtil;
import com.renvorio.hth.utils.Utils;
import com.renvorio.hth.view.UpLoadImgService;
import com.renvorio.hth.view.club.activity.ClubGameActivity;
import com.renvorio.hth.view.club.dialog.CameraDialogFragment;
import com.renvorio.hth.view.club.dialog.ClubCommonDialogFragment;
import com.renvorio.hth.view.club.dialog.ClubLikeDialogFragment;
import com.renvorio.hth.view.club.dialog.ClubPartyJoinDialog;
import com.renvorio.hth.view.club.dialog.MemberDetailDialogFragment;
import com.renvorio.hth.view.club.dialog.PrivateChatDialogFragment;
import com.renvorio.hth.view.club.dialog.RedPacketSendDialog;
import com.renvorio.hth.view.community.dialog.SkillDialogFragment;
import com.renvorio.hth.view.fun.dialog.HoldPartyAppointmentDialogFragment;
import com.renvorio.hth.view.main.activity.CameraActivity;
import com.renvorio.hth.view.microphone.GiftDialogFragment;
import com.renvorio.hth.view.microphone.LoveGiftDialogFragment;
import com.renvorio.hth.widget.ChooseDynamicMediaDialogFragment;
import com.renvorio.hth.widget.RechargeDialogFragment;
import com.renvorio.hth.widget.SendClubGiftDialogFragment;
import com.renvorio.hth.widget.SendGiftDialogFragment;
import com.tbruyelle.rxpermissions2.RxPermissions;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * chat fragment 俱乐部聊天
 */
public class EaseChatFragment extends EaseFragment<ChatDetailPresenter> implements ChatDetailContract.View, ClubCommonDialogFragment.ViewClick, EMMessageListener,
        ClubPartyJoinDialog.DialogJoinClick, ChooseDynamicMediaDialogFragment.IChooseDynamicListener, MemberDetailDialogFragment.IMemberDetailListener,
        HoldPartyAppointmentDialogFragment.IPartyAppointmentListener, SendGiftDialogFragment.ISendGiftSuccessListener, ClubLikeDialogFragment.ViewClick
        , PrivateChatDialogFragment.IPrivateChatListener,UpyunUtil.UploadSuccessful,SkillDialogFragment.ISkillInviteSuccessListener, SendClubGiftDialogFragment.ISendClubGiftSuccessListener {
    //是否漫游消息
    protected boolean isRoaming = false;
    /**
     * Only the values 1 and 2 are tested: 1 suppresses sender nicknames and enables the one-to-one
     * paths (gift dialog, skill dialog, relation counters), while 2 is required for the
     * pinned-message path in onSendMessage.
     */
    protected int chatType;//会话类型2=俱乐部  1=单聊
    /**
     * Must be set before initView runs, because initView compares it with "groupsending" and
     * strips the "htho.user." prefix from it to get the peer id passed to dialogs, the presenter
     * and isAteenService.
     */
    protected String toChatUsername;//会话id
    protected EaseVoiceRecorderView voiceRecorderView;
    protected SwipeRefreshLayout swipeRefreshLayout;
    protected EaseChatMessageList messageList;
    protected ListView listView;
    protected InputMethodManager inputManager;
    protected ClipboardManager clipboard;
    protected EaseChatInputMenu inputMenu;
    /**
     * Created in initView just before registerExtendMenuItem and inputMenu.init are called.
     */
    protected MyItemClickListener extendMenuItemClickListener;

    /**
     * Stays null until initView builds it; it is the only place the integer codes 0 to 5 and 7
     * handled below are turned into UI changes.
     */
    private Handler typingHandler = null;
    private LinearLayout rlBtnBack;
    private LinearLayout layoutRightMenu;
    private TextView tvTitle;//标题
    private ImageView iv_club_chat_icon;//俱乐部详情
    private ClubData clubDataDetail;//俱乐部详情
    protected UserData userData;//用户信息
    /**
     * Created as a single-thread executor only when isRoaming is already true when initView runs;
     * otherwise it stays null.
     */
    private ExecutorService fetchQueue;
    /**
     * Set only by onSwitchTop; while true in a club chat, typed text goes to the presenter's
     * clubTop call instead of being saved and uploaded locally.
     */
    private boolean isTop;
    /**
     * Set to 0 by the photo-pick and camera choices and to 2 by onThird; onFour leaves whatever
     * value the previous choice set.
     */
    private int upyunResultType = 0;

    @BindView(R.id_2.layout_task_notice)
    RelativeLayout layoutTaskNotice;
    @BindView(R.id_2.tv_task_remain_time)
    TextView tvTaskRemainTime;
    @BindView(R.id_2.tv_task_type)
    TextView tvTaskType;
    /**
     * Looked up by id in initView rather than bound, and refreshed after every successful gift so
     * it shows the current asset diamond value.
     */
    private TextView tv_chat_diamond;//发送消息钻石

    @BindView(R.id_2.layout_message_top)
    RelativeLayout layoutMessageTop;
    @BindView(R.id_2.tv_chat_count)
    TextView tvChatCount;

    /**
     * Read by the countdown tick (typingHandler code 0) when the task-type label does not hold the
     * task text.
     */
    private GameStatus gameStatus;//游戏状态
    /**
     * Read by the countdown tick when the task-type label holds the task text, and also checked
     * for a non-zero red packet id when the game countdown ends.
     */
    private GameStatus dayStatus;//日常状态

    /**
     * Needs getView() and getActivity() to be non-null and chatType and toChatUsername to be set,
     * since every lookup and several branches below dereference them directly.
     */
    @Override
    protected void initView() {
        tvTitle = getView().findViewById(R.id_2.tv_title);
        rlBtnBack = getView().findViewById(R.id_2.rl_btn_back);
        layoutRightMenu = getView().findViewById(R.id_2.layout_right_menu);
        iv_club_chat_icon = getView().findViewById(R.id_2.iv_club_chat_icon);
        voiceRecorderView = (EaseVoiceRecorderView) getView().findViewById(R.id_2.voice_recorder);
        messageList = (EaseChatMessageList) getView().findViewById(R.id_2.message_list);
        // Any chatType other than 1, including an unset 0, turns nicknames on.
        if (chatType != 1) { //单聊不设置昵称
            messageList.setShowUserNick(true);
        }
        listView = messageList.getListView();
        tv_chat_diamond = getView().findViewById(R.id_2.tv_chat_diamond);
        // For a sex 2 user the balance text is always filled in, even when the counter is hidden
        // for the "groupsending" id or an isAteenService peer; for every other user the counter is
        // simply hidden.
        if (MyApplication.getInstance().getUserData().getSex() == 2) {
            if (toChatUsername.equals("groupsending") || CommonUtil.isAteenService(toChatUsername.replace("htho.user.", ""))) {
                tv_chat_diamond.setVisibility(View.GONE);
            } else {
                tv_chat_diamond.setVisibility(View.VISIBLE);
            }
            tv_chat_diamond.setText(MyApplication.getInstance().getUserData().getAssetDiamond());

        } else {
            tv_chat_diamond.setVisibility(View.GONE);
        }
        // The listener object must exist before the extend-menu items are registered and the menu
        // is initialised.
        extendMenuItemClickListener = new MyItemClickListener();
        inputMenu = (EaseChatInputMenu) getView().findViewById(R.id_2.input_menu);
        registerExtendMenuItem();
        inputMenu.init();
        inputMenu.setChatInputMenuListener(new EaseChatInputMenu.ChatInputMenuListener() {

            @Override
            public void onSendMessage(String content) {
                // The whole send runs only when Utils.isFastClick() returns true; otherwise the
                // typed text is dropped without any message.
                if (Utils.isFastClick()) {
                    // Whitespace-only input such as "   " trims to length 0 and is ignored, so
                    // blank text never reaches either send path.
                    if (content.trim().length() < 1) {
                        return;
                    }
                    // Checks run in a fixed order: the mute check shows its own toast, while a
                    // failed isPrivateChatAndIsFriend check returns silently here.
                    if (!canChatInClub()) {
                        showToast("已禁言1小时");
                        return;
                    }
                    if (!isPrivateChatAndIsFriend()){
                        return;
                    }
                    // Pinned text in a club is handed entirely to the presenter with the club id;
                    // no local EMMessage is created on this branch.
                    if (chatType == 2 && isTop) {
                        ((ChatDetailPresenter) mPresenter).clubTop(clubDataDetail.getClubId(), content);

                    } else {
                        // The message is saved locally first so it can be shown at once; the list
                        // jumps to the last row for every peer except an isAteenService one.
                        final EMMessage emMessage = MessageUtil.saveSendTextMessage(chatType, toChatUsername, content);
                        if (!CommonUtil.isAteenService(toChatUsername.replace("htho.user.", ""))) {
                            messageList.refreshSelectLast();
                        }
                        // The upload is deferred 200 ms on a new Handler, and the runnable reads
                        // the final emMessage and content captured here.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The literal id "groupsending" routes to GroupSendingService;
                                // every other id goes through UpLoadImgService with the relation
                                // counters below.
                                if (!toChatUsername.equals("groupsending")) {
                                    int talkRelation = 0;
                                    int todayHasAccosted = 0;
                                    int hasSendToTarget = 0;
                                    // The three counters stay 0 unless this is a one-to-one chat
                                    // with userData loaded, so a club message is always uploaded
                                    // with 0, 0, 0.
                                    if (chatType == 1 && userData != null) {
                                        talkRelation = userData.getUserInfo().getIsTalkRelation();
                                        todayHasAccosted = userData.getTodayHasAccosted();
                                        hasSendToTarget = userData.getHasSendToTarget();
                                    }
                                    UpLoadImgService.startUploadImg(mActivity, emMessage, 0, content, null, null, chatType, talkRelation, todayHasAccosted, hasSendToTarget);
                                } else {
                                    GroupSendingService.groupSending(mActivity, emMessage, 0, content, null, null);
                                }
                            }
                        }, 200);
                    }
                }
            }

            @Override
            public boolean onPressToSpeakBtnTouch(View v, MotionEvent event) {
                // The recorder view handles the touch itself; its return value tells the menu
                // whether the event was consumed, and the completion callback applies the same
                // mute and friend checks as text before sending.
                return voiceRecorderView.onPressToSpeakBtnTouch(v, event, new EaseVoiceRecorderView.EaseVoiceRecorderCallback() {

                    @Override
                    public void onVoiceRecordComplete(String voiceFilePath, int voiceTimeLength) {
                        if (!canChatInClub()) {
                            showToast("已禁言1小时");
                            return;
                        }
                        if (!isPrivateChatAndIsFriend()){
                            return;
                        }
                        sendVoiceMessage(voiceFilePath, voiceTimeLength);
                    }
                });
            }


            @Override
            public void onCallClicked() {
                // Unlike the other actions, calling is not gated by the mute or friend checks.
                sendCallMessage();
            }

            @Override
            public void onTakeClicked() {
                // Returns early when the fragment has no activity, since the dialog below is shown
                // through the child fragment manager.
                if (getActivity() == null) {
                    return;
                }
                if (!canChatInClub()) {
                    showToast("已禁言1小时");
                    return;
                }
                if (!isPrivateChatAndIsFriend()){
                    return;
                }
                // The gift target is the peer id with the "htho.user." prefix removed.
                LoveGiftDialogFragment fragment = LoveGiftDialogFragment.newInstance(toChatUsername.replace("htho.user.", ""));
                fragment.show(getChildFragmentManager(), "LoveGiftDialogFragment");
                fragment.setGiftSuccessListener(new LoveGiftDialogFragment.IGiftSuccessListener() {
                    @Override
                    public void onSendGiftSuccess(GiftTemplateData name, int count) {
                        //发送成功
                        showGiftAnimation(name.getCartoonUrl());
                        // Re-reads the balance from the application's user data, and only for sex
                        // 2 users whose counter view exists.
                        if (MyApplication.getInstance().getUserData().getSex() == 2 && tv_chat_diamond != null) {
                            tv_chat_diamond.setText(MyApplication.getInstance().getUserData().getAssetDiamond());
                        }
                    }

                    @Override
                    public void onShowRecharge() {
                        RechargeDialogFragment rechargeDialogFragment = RechargeDialogFragment.newInstance("0", userData.getUserInfo().getUserId());
                        rechargeDialogFragment.show(getChildFragmentManager(), "RechargeDialogFragment");
                    }
                });

            }

            @Override
            public void onGiftClicked() {
                if (getActivity() == null) {
                    return;
                }
                if (!isPrivateChatAndIsFriend()){
                    return;
                }
                // In a one-to-one chat the stripped peer id is passed as both of the first two
                // arguments, and the listener is attached before the dialog is shown.
                if (chatType == 1) {
                    String userId = toChatUsername.replace("htho.user.", "");
                    GiftDialogFragment fragment = GiftDialogFragment.newInstance(userId, userId, 1, false, true);
                    fragment.setGiftSuccessListener(new GiftDialogFragment.IGiftSuccessListener() {
                        @Override
                        public void onSendGiftSuccess(GiftTemplateData name, int count, GiftSendData giftSendData) {
                            //发送成功
                            messageList.refreshSelectLast();
                            showGiftAnimation(name.getCartoonUrl());
                            if (MyApplication.getInstance().getUserData().getSex() == 2 && tv_chat_diamond != null) {
                                tv_chat_diamond.setText(MyApplication.getInstance().getUserData().getAssetDiamond());
                            }
                        }

                        @Override
                        public void onShowRecharge() {
                            RechargeDialogFragment rechargeDialogFragment = RechargeDialogFragment.newInstance("0", userData.getUserInfo().getUserId());
                            rechargeDialogFragment.show(getChildFragmentManager(), "RechargeDialogFragment");
                        }
                    });
                    fragment.show(getChildFragmentManager(), "GiftDialogFragment");
                } else {
                    // In a club chat nothing happens when clubDataDetail has not been loaded.
                    if (clubDataDetail != null) {
                        List<MemberData> memberDatas = clubDataDetail.getMemberList();
                        // removeMy receives the member list before filtering; the loop then keeps
                        // only members whose sex is 2.
                        removeMy(memberDatas);
                        List<MemberData> memberDataList = new ArrayList<>();
                        for (int i = 0; i < memberDatas.size(); i++) {
                            if (memberDatas.get(i).getSex() == 2) {
                                memberDataList.add(memberDatas.get(i));
                            }
                        }
                        // With no eligible member the user gets a toast and no dialog opens.
                        if (memberDataList.size() == 0) {
                            showToast("暂无女生可以送礼");
                            return;
                        }
                        //随机获取一女生
                        MemberData memberData = memberDataList.get(new Random().nextInt(memberDataList.size()));
                        SendClubGiftDialogFragment fragment = SendClubGiftDialogFragment.newInstance(2, memberData);
                        fragment.setSendClubGiftSuccessListener(EaseChatFragment.this);
                        fragment.show(getChildFragmentManager(), "SendClubGiftDialogFragment");
                    }

                }
            }

            @Override
            public void onInteractionClicked() {
                if (getActivity() == null) {
                    return;
                }
                if (!isPrivateChatAndIsFriend()){
                    return;
                }
                // Only one-to-one chats with loaded userData open the skill dialog; in a club chat
                // this click does nothing.
                if (chatType == 1 && userData != null) {
                    SkillDialogFragment fragment = SkillDialogFragment.newInstance(toChatUsername.replace("htho.user.", ""), (ArrayList) userData.getSkillCheck().getSummonTypeListOnShelves());
                    fragment.setSkillInviteSuccessListener(EaseChatFragment.this);
                    fragment.show(getChildFragmentManager(), "SkillDialogFragment");
                }
            }

            @Override
            public void onGameClicked() {
                // Both bounds are inclusive: with start 1000 and end 2000, a current time of 2000
                // opens the game while 2001 shows the toast.
                if (clubDataDetail == null) {
                    return;
                }
                long startTime = clubDataDetail.getOpen().getStartTime();
                long endTime = clubDataDetail.getOpen().getEndTime();
                long currentTime = new Date().getTime();
                if (currentTime >= startTime && currentTime <= endTime) {
                    ClubGameActivity.enterClubGameActivity(EaseChatFragment.this, clubDataDetail);
                } else {
                    showToast("冒险游戏目前仅在开放日开放");
                }

            }

            @Override
            public void onSwitchTop(boolean isChecked) {
                isTop = isChecked;
            }

            @Override
            public void onRedpacketClicked() {
                if (clubDataDetail == null) {
                    return;
                }
                // The second argument is the member count minus one, so a club listing 10 members
                // passes 9.
                RedPacketSendDialog sendDialog = RedPacketSendDialog.newInstance(clubDataDetail.getClubId(), clubDataDetail.getMemberList().size()-1);
                sendDialog.show(getChildFragmentManager(), "RedPacketSendDialog");
                sendDialog.setSendRedpacketCallback(new RedPacketSendDialog.SendRedpacketCallback() {
                    @Override
                    public void onSendRedpacketCallback(String content, String bonusCode) {
                        // The dialog is dismissed before the red packet is sent as a type 4
                        // message carrying the returned bonus code and text.
                        sendDialog.dismiss();
                        sendRedpacketMessage(4, bonusCode, content);
                    }
                });
            }

            @Override
            public void onDiceClicked() {
                if (!isPrivateChatAndIsFriend()){
                    return;
                }
                // A sex 2 user, or a peer whose stripped id is "3", rolls locally: nextInt(6) + 1
                // gives 1 to 6, serialised with Gson into the message body; anyone else sends
                // skill invite "5" through the presenter.
                if (MyApplication.getInstance().getUserData().getSex() == 2 || "3".equals(toChatUsername.replace("htho.user.", ""))) {
                    int i = new Random().nextInt(6) + 1;
                    EaseDice easeDice = new EaseDice(i, 1);
                    Gson gson = new Gson();
                    String json = gson.toJson(easeDice);
                    sendSkillDiceMessage(json);
                } else {
                    ((ChatDetailPresenter) mPresenter).sendSkillInvite(toChatUsername.replace("htho.user.", ""), "5");
                }
            }

            @Override
            public void onFingerClicked() {
                if (!isPrivateChatAndIsFriend()){
                    return;
                }
                // Same routing as the dice: the local throw is nextInt(3), so 0, 1 or 2, and the
                // fallback is skill invite "7".
                if (MyApplication.getInstance().getUserData().getSex() == 2 || "3".equals(toChatUsername.replace("htho.user.", ""))) {
                    int i = new Random().nextInt(3);
                    EaseFinger easeFinger = new EaseFinger(i);
                    Gson gson = new Gson();
                    String json = gson.toJson(easeFinger);
                    sendSkillFingerMessage(json);
                } else {
                    ((ChatDetailPresenter) mPresenter).sendSkillInvite(toChatUsername.replace("htho.user.", ""), "7");
                }
            }

            @Override
            public void onBigExpressionClicked(EaseEmojicon emojicon) {
                // Big expressions bypass both the mute and friend checks.
                sendBigExpressionMessage(emojicon.getName(), emojicon.getIdentityCode());
            }

            @Override
            public void onPhotoClicked() {
                if (getActivity() == null) {
                    return;
                }
                if (!canChatInClub()) {
                    showToast("已禁言1小时");
                    return;
                }
                if (!isPrivateChatAndIsFriend()){
                    return;
                }
                // The camera dialog is created for the full conversation id, not the stripped one.
                CameraDialogFragment cameraDialogFragment = CameraDialogFragment.newInstance(toChatUsername);
                cameraDialogFragment.show(getChildFragmentManager(), "CameraDialogFragment");
                cameraDialogFragment.setCameraListener(new CameraDialogFragment.ICameraListener() {
                    @Override
                    public void onFirst() {
                        //发送照片
                        upyunResultType = 0;
                        routeToSelectImage();
                    }

                    @Override
                    public void onSecond() {
                        //启动拍摄
                        new RxPermissions(getActivity())
                                .request(PermissionUtils.getVideoRxPermissions())
                                .subscribe(granted -> {
                                    if (!granted) {
                                        DialogUtil.showNormalDialog(mActivity, "去申请权限", "相机权限被你禁止了，无法完成拍照功能，是否要去重新设置？", (dialog, which) -> {
                                            CommonUtil.getAppDetailSettingIntent(mActivity);
                                            dialog.dismiss();
                                        }).show();
                                    } else {
                                        upyunResultType = 0;
                                        // The result type is reset to 0 before the camera activity
                                        // starts; the numeric arguments are passed through
                                        // unchanged.
                                        CameraActivity.enterCameraActivity(EaseChatFragment.this, true, true, 60 * 1000, 97);
                                    }
                                });

                    }

                    @Override
                    public void onThird() {
                        // The only choice that sets the result type to 2 before selecting with
                        // code 111.
                        upyunResultType = 2;
                        routeToSelectTypeImage(111);
                    }

                    @Override
                    public void onFour() {
                        // Leaves upyunResultType untouched, so this selection reuses whichever
                        // value the last choice set.
                        routeToSelectTypeImage(110);
                    }
                });
            }

            // Typing events are deliberately ignored.
            @Override
            public void onTyping(CharSequence s, int start, int before, int count) {
            }



        });
        swipeRefreshLayout = messageList.getSwipeRefreshLayout();
        // Assigns four colours to the pull-to-refresh spinner taken from the message list.
        swipeRefreshLayout.setColorSchemeResources(R.color.holo_blue_bright,
                R.color.holo_green_light,
                R.color.holo_orange_light,
                R.color.holo_red_light);
        inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        // Keeps the soft keyboard hidden when the chat window gains focus.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Only roaming chats get the background queue; other chats leave fetchQueue null.
        if (isRoaming) {
            fetchQueue = Executors.newSingleThreadExecutor();
        }
        // Built on the looper of the thread that runs initView, so posted messages run on that
        // same thread.
        typingHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // Countdown tick: the label text picks the daily-task timer or the game timer,
                    // and an empty remaining-time string from TimeUtil marks the end of that
                    // countdown.
                    case 0:
                        if (tvTaskType != null) {
                            if (tvTaskType.getText().toString().contains("任务")) {
                                if (dayStatus != null) {
                                    //处理任务剩余时间
                                    if (TextUtils.isEmpty(TimeUtil.getRemainTimeUntilEndTime(dayStatus.getEndTime()))) {
                                        // When the daily task has ended, the repeating countdown
                                        // is stopped and the notice bar is hidden.
                                        stopEndTimeRemain();
                                        layoutTaskNotice.setVisibility(View.GONE);
                                    } else {
                                        tvTaskRemainTime.setText(TimeUtil.getRemainTimeUntilEndTime(dayStatus.getEndTime()));
                                    }
                                } else {
                                    stopEndTimeRemain();
                                }
                            } else {
                                if (gameStatus != null) {
                                    //处理游戏剩余时间
                                    if (TextUtils.isEmpty(TimeUtil.getRemainTimeUntilEndTime(gameStatus.getEndTime()))) {
                                        // When the game has ended, the bar is hidden and the
                                        // daily-task dialog opens only if dayStatus holds a
                                        // non-zero red packet id.
                                        layoutTaskNotice.setVisibility(View.GONE);
                                        if (dayStatus != null && dayStatus.getRedpacketId() != 0) {
                                            showDayTaskDialog(dayStatus);
                                        }
                                    } else {
                                        tvTaskRemainTime.setText(TimeUtil.getRemainTimeUntilEndTime(gameStatus.getEndTime()));
                                    }
                                } else {
                                    stopEndTimeRemain();
                                }
                            }

                        }
                        break;
                    case 1:
                        // Reads "chatCount" from the message bundle: 1 closes the keyboard if the
                        // editor has focus and turns the first-voice prompt on, 2 turns it off,
                        // and any other value does nothing.
                        int chatTotal = msg.getData().getInt("chatCount");
                        if (chatTotal == 1) {
                            if (inputMenu.getPrimaryMenu().getEditText().hasFocus()) {
                                CommonUtil.closeKeybord(inputMenu.getPrimaryMenu().getEditText(), mActivity);
                            }
                            inputMenu.setFirstVoiceMessage(true, 1);
                        } else if (chatTotal == 2) {
                            inputMenu.setFirstVoiceMessage(false, 1);
                        }
                        break;
                    // The peer has ended the chat relation, so a toast is shown and the hosting
                    // activity is finished.
                    case 2:
                        showToast("对方已与你解除聊天关系");
                        mActivity.finish();
                        break;
                    case 3:
                        // Code 3 only hides the progress indicator.
                        dismissProgress();
                        break;
                    case 4:
                        // Code 4 only hides the top message bar.
                        layoutMessageTop.setVisibility(View.GONE);
                        break;
                    case 5:
                        // These early returns leave handleMessage at once rather than breaking out
                        // of the switch.
                        if (tvChatCount == null) {
                            return;
                        }
                        // The counter is never shown to sex 1 users or for an isAteenService peer.
                        if (MyApplication.getInstance().getUserData().getSex() == 1 || CommonUtil.isAteenService(toChatUsername.replace("htho.user.", ""))){
                            return;
                        }
                        tvChatCount.setVisibility(View.VISIBLE);
                        // Builds the label from talkCount, so a count of 12 gives "共12条"; userData
                        // must already be loaded when code 5 arrives.
                        String content = "共" + userData.getUserInfo().getTalkCount() + "条";
                        tvChatCount.setText(content);
                        break;
                    case 7:
                        // Code 7 hides the free view; code 6 has no case and falls to default.
                        inputMenu.setFreeViewShow(false);
                        break;
                    default:
                        // Unhandled codes go to the base Handler implementation.
                        super.handleMessage(msg);
                        break;
                }
            }
        };
    }

}
