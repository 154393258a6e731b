/*
 * A chat screen for club and one-to-one conversations. It shows a task banner with a live
 * countdown, opens media pickers and the camera, and passes party, gift, like, report and exit
 * actions from child dialogs to the presenter. Dialog callbacks come back through the listener
 * interfaces the class implements. Shared fields (the button type, party ids, target message and
 * upload mode) carry the choice made before a dialog or picker opens to the callback that acts on
 * it. The countdown runs on a java.util.Timer whose task posts an empty message each second to
 * typingHandler, which works on its own looper rather than the timer thread.
 */
package com.renvorio.hth.view.club.fragment;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import com.google.gson.Gson;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.exceptions.HyphenateException;
import com.lcw.library.imagepicker.ImagePicker;
import com.lcw.library.imagepicker.activity.ImagePickerActivity;
import com.renvorio.hth.R;
import com.renvorio.hth.application.MyApplication;
import com.renvorio.hth.base.fragment.EaseFragment;
import com.renvorio.hth.easemob.domain.EaseDice;
import com.renvorio.hth.easemob.domain.EaseTask;
import com.renvorio.hth.easemob.utils.MessageUtil;
import com.renvorio.hth.easemob.widget.EaseChatMessageList;
import com.renvorio.hth.entiy.club.ClubData;
import com.renvorio.hth.entiy.club.GameStatus;
import com.renvorio.hth.entiy.club.GiftTemplateData;
import com.renvorio.hth.entiy.club.MemberData;
import com.renvorio.hth.entiy.community.SkillTemplateData;
import com.renvorio.hth.entiy.login.UserData;
import com.renvorio.hth.entiy.login.UserInfo;
import com.renvorio.hth.presenter.club.ChatDetailContract;
import com.renvorio.hth.presenter.club.ChatDetailPresenter;
import com.renvorio.hth.utils.CommonUtil;
import com.renvorio.hth.utils.DialogUtil;
import com.renvorio.hth.utils.GlideLoader;
import com.renvorio.hth.utils.PermissionUtils;
import com.renvorio.hth.utils.SPUtil;
import com.renvorio.hth.utils.TimeUtil;
import com.renvorio.hth.utils.UpyunUtil;
import com.renvorio.hth.view.club.activity.PickAtUserActivity;
import com.renvorio.hth.view.club.activity.ReportActivity;
import com.renvorio.hth.view.club.dialog.ClubCommonDialogFragment;
import com.renvorio.hth.view.club.dialog.ClubLikeDialogFragment;
import com.renvorio.hth.view.club.dialog.ClubPartyJoinDialog;
import com.renvorio.hth.view.club.dialog.MemberDetailDialogFragment;
import com.renvorio.hth.view.club.dialog.PrivateChatDialogFragment;
import com.renvorio.hth.view.community.dialog.SkillDialogFragment;
import com.renvorio.hth.view.fun.dialog.HoldPartyAppointmentDialogFragment;
import com.renvorio.hth.view.main.activity.CameraActivity;
import com.renvorio.hth.view.my.activity.RemarkActivity;
import com.renvorio.hth.widget.ChooseDynamicMediaDialogFragment;
import com.renvorio.hth.widget.RechargeDialogFragment;
import com.renvorio.hth.widget.SendClubGiftDialogFragment;
import com.renvorio.hth.widget.SendGiftDialogFragment;
import com.tbruyelle.rxpermissions2.RxPermissions;
import java.text.ParseException;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements one listener per child dialog or helper it opens; each callback resolves against
 * state this fragment set before showing that dialog.
 */
public class EaseChatFragment extends EaseFragment<ChatDetailPresenter> implements ChatDetailContract.View, ClubCommonDialogFragment.ViewClick,
        EMMessageListener, ClubPartyJoinDialog.DialogJoinClick, ChooseDynamicMediaDialogFragment.IChooseDynamicListener,
        MemberDetailDialogFragment.IMemberDetailListener, HoldPartyAppointmentDialogFragment.IPartyAppointmentListener,
        SendGiftDialogFragment.ISendGiftSuccessListener, ClubLikeDialogFragment.ViewClick, PrivateChatDialogFragment.IPrivateChatListener, UpyunUtil.UploadSuccessful, SkillDialogFragment.ISkillInviteSuccessListener, SendClubGiftDialogFragment.ISendClubGiftSuccessListener {

    /**
     * Compared with 1 and 2 to pick which party id field is stored and which presenter call
     * confirms a party appointment.
     */
    protected int chatType;
    protected ClubData clubData;
    protected EaseChatMessageList messageList;
    /**
     * Reset to true whenever the conversation is cleared, so loading of older messages can start
     * again from an empty list.
     */
    protected boolean haveMoreData = true;
    protected EMConversation conversation;
    /**
     * Used as the target of the club exit notice, and with its "htho.user." prefix stripped as the
     * id for deleting a talk relation.
     */
    protected String toChatUsername;
    protected UserData userData;
    @BindView(R.id.layout_task_notice)
    RelativeLayout layoutTaskNotice;
    @BindView(R.id.tv_task_type)
    TextView tvTaskType;
    @BindView(R.id.tv_task_remain_time)
    TextView tvTaskRemainTime;
    @BindView(R.id.tv_task_name)
    TextView tvTaskName;
    @BindView(R.id.tv_task_upload)
    TextView tvTaskUpload;
    /**
     * Read by onDialogLikeClick for its message_type, message_content and task_type attributes; a
     * null value makes the like click do nothing.
     */
    private EMMessage targetMessage;
    private String partyId;
    private String partyApplyId;
    private HoldPartyAppointmentDialogFragment holdPartyAppointmentDialogFragment;
    /**
     * May be null; the diamond balance is only rewritten when this view exists.
     */
    private TextView tv_chat_diamond;



    /**
     * Shows at most one banner, and only when the club user record is loaded and the current
     * user's sex value is 2; a game status with a non-zero redpacket id takes priority over the
     * daily one.
     */
    private void handleShowTask(){
        if (clubDataDetail==null){
            return;
        }
        if (clubDataDetail.getClubUser()==null){
            return;
        }
        if (MyApplication.getInstance().getUserData().getSex()==2){
            if (gameStatus!=null&&gameStatus.getRedpacketId()!=0){
                showGameTaskDialog(gameStatus);
            }else if (dayStatus!=null&&dayStatus.getRedpacketId()!=0){
                showDayTaskDialog(dayStatus);
            }

        }
    }
    /**
     * Must hold a club user record before either banner method is used, since both read join time
     * and flags from getClubUser().
     */
    private ClubData clubDataDetail;
    private GameStatus gameStatus;
    private GameStatus dayStatus;
    /**
     * Set from GameStatus.getType() by game punishments and to 1 by the daily task; a value of 3
     * selects the adventure label.
     */
    private int gameType;
    /**
     * Set before a ClubCommonDialogFragment is shown (2 for exit in this class);
     * onDialogButtonClick reads it to choose clearing messages (1), exiting the club (2) or hiding
     * the conversation (3).
     */
    private int clubCommonDialogButtonType;
    /**
     * At most one timer runs at a time; startEndTimeRemain does nothing while this is non-null.
     */
    private Timer timer;
    private TimerTask timerTask;
    @BindView(R.id.im_hide_icon)
    ImageView imHideIcon;
    @BindView(R.id.tv_club_task_desc)
    TextView tvClubTaskDesc;


    /**
     * Decides whether the daily red packet banner is shown, and in which form, from join time, the
     * sex value, the whitelist flag and a per-user hide time.
     */
    private void showDayTaskDialog(GameStatus dayStatus){
        if (clubDataDetail==null){
            return;
        }
        long memberTime = 0;
        try {
             // If parsing fails, memberTime stays 0, which is earlier than any positive start
             // time, so the member is treated as joined before the task.
             memberTime = TimeUtil.dateToStamp(clubDataDetail.getClubUser().getGmtCreate());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Only members who joined before the task started see it; a later join hides the banner
        // and stops the countdown.
        if (memberTime<dayStatus.getStartTime()){
            if (MyApplication.getInstance().getUserData().getSex()==2){
                // Needs both a zero isWhite flag and a submit flag other than 1; otherwise the
                // banner is hidden and the timer stopped.
                if (clubDataDetail.getClubUser().getIsWhite()==0&&dayStatus.getIsSubmitDayTask()!=1){//要行使权利显示
                    gameType = 1;
                    layoutTaskNotice.setVisibility(View.VISIBLE);
                    imHideIcon.setVisibility(View.GONE);
                    tvTaskUpload.setVisibility(View.VISIBLE);
                    tvClubTaskDesc.setVisibility(View.VISIBLE);
                    tvTaskType.setText("每日红包任务");
                    tvTaskRemainTime.setText(TimeUtil.getRemainTimeUntilEndTime(dayStatus.getEndTime()));
                    // The task text is the second "/" segment: "a/b/c" gives "b", while "abc" has
                    // one segment and falls back to the default title.
                    String[] taskArr = dayStatus.getTaskContent().split("/");
                    String task = "每日红包任务";
                    if (taskArr.length>1){
                        task = taskArr[1];
                    }
                    tvTaskName.setText(task);
                    startEndTimeRemain(0);
                }else {//否则隐藏
                    stopEndTimeRemain();
                    layoutTaskNotice.setVisibility(View.GONE);


                }
            }else {//男方权利检查是否隐藏
                // The hide time is stored per user id; the banner reappears once the stored time
                // is before today's midnight. For example, hiding it yesterday shows it again
                // today, and hiding it today keeps it hidden.
                long hideTime = SPUtil.getLong(MyApplication.getInstance().getUserData().getUserId()+"_ownerTaskHideTime");
                if (TimeUtil.getTodayZero()>hideTime){
                    layoutTaskNotice.setVisibility(View.VISIBLE);
                    imHideIcon.setVisibility(View.VISIBLE);
                    tvTaskUpload.setVisibility(View.GONE);
                    tvClubTaskDesc.setVisibility(View.GONE);
                    tvTaskType.setText("每日红包任务");
                    tvTaskRemainTime.setText(TimeUtil.getRemainTimeUntilEndTime(dayStatus.getEndTime()));
                    String[] taskArr = dayStatus.getTaskContent().split("/");
                    String task = "每日红包任务";
                    if (taskArr.length>1){
                        task = taskArr[1];
                    }
                    tvTaskName.setText(task);
                    startEndTimeRemain(0);

                }else {
                    stopEndTimeRemain();
                    layoutTaskNotice.setVisibility(View.GONE);
                }
            }
        }else {//申请时间晚于任务出现时间则不显示
            stopEndTimeRemain();
            layoutTaskNotice.setVisibility(View.GONE);
        }
    }



    /**
     * The timer thread fires first at once and then every 1000 ms, sending the parameter as the
     * message's what value. The parameter shadows the gameType field, and every caller here passes
     * 0.
     */
    public void startEndTimeRemain(final int gameType){
        if (timer==null){
            timer = new Timer();
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    typingHandler.sendEmptyMessage(gameType);
                }
            };
            timer.schedule(timerTask,0,1000);//定时任务,1秒执行一次
        }

    }


    /**
     * Both the task and the timer are cancelled and nulled so the next startEndTimeRemain builds
     * fresh ones, because a cancelled Timer cannot be scheduled again.
     */
    public void stopEndTimeRemain(){
        if (timer!=null){
            timerTask.cancel();
            timer.cancel();
            timer.purge();
            timerTask = null;
            timer = null;
        }

    }


    /**
     * Punishment status 2 shows the upload button and hides the hide icon; any other status shows
     * the hide icon without upload. Both start the countdown to the status end time.
     */
    private void showGameTaskDialog(GameStatus gameStatus){
        if (gameStatus.getPunishmentStatus()==2){//提交惩罚
            gameType = gameStatus.getType();
            tvTaskType.setText(gameType==3?"大冒险惩罚":"真心话惩罚");
            layoutTaskNotice.setVisibility(View.VISIBLE);
            imHideIcon.setVisibility(View.GONE);
            tvTaskUpload.setVisibility(View.VISIBLE);
            tvClubTaskDesc.setVisibility(View.GONE);
            tvTaskRemainTime.setText(TimeUtil.getRemainTimeUntilEndTime(gameStatus.getEndTime()));
            tvTaskName.setText(gameStatus.getPunishmentContent());
            startEndTimeRemain(0);
        }else {
            gameType = gameStatus.getType();
            tvTaskType.setText(gameType==3?"大冒险惩罚":"真心话惩罚");
            layoutTaskNotice.setVisibility(View.VISIBLE);
            imHideIcon.setVisibility(View.VISIBLE);
            tvTaskUpload.setVisibility(View.GONE);
            tvClubTaskDesc.setVisibility(View.GONE);
            tvTaskRemainTime.setText(TimeUtil.getRemainTimeUntilEndTime(gameStatus.getEndTime()));
            tvTaskName.setText(gameStatus.getPunishmentContent());
            startEndTimeRemain(0);

        }

    }


    @Override
    public void onChooseNewRecord() {
        // The permission result arrives asynchronously; on grant the camera opens with request
        // code 97, and on denial a dialog offers the app's system settings page.
        new RxPermissions(getActivity())
                .request(PermissionUtils.getVideoRxPermissions())
                .subscribe(granted -> {
                    if (granted) {
                        // 已经获取权限
                        CameraActivity.enterCameraActivity(this,false,true,60000,10000,97);

                    } else {
                        // 未获取权限
                        DialogUtil.showNormalDialog(mActivity, "去申请权限", "相机权限被你禁止了，无法完成拍照功能，是否要去重新设置？",
                                (dialog, which) -> {
                                    // 跳转到手机原生设置页面
                                    CommonUtil.getAppDetailSettingIntent(mActivity);
                                    dialog.dismiss();
                                }).show();
                    }
                });
    }





    /**
     * 0 lets the picker show images and videos up to 300000 long; 1 hides images and limits videos
     * to between 10000 and 60000.
     */
    private int upyunResultType = 0;

    @Override
    public void onChoosePicOrVideo() {
        // Must be set before routeToSelectImage, which reads it while configuring the picker.
        upyunResultType = 1;
        routeToSelectImage();

    }

    @Override
    public void onDeleteRelation() {
        // replace removes every occurrence of the prefix, so "htho.user.123" becomes "123".
        mPresenter.deleteTalkRelation(toChatUsername.replace("htho.user.",""));
    }

    @Override
    public void onClearMessage() {
        if (getActivity()==null){
            return;
        }
        if (conversation!=null){
            conversation.clearAllMessages();
        }
        // The list is refreshed after the local messages are cleared so the view no longer shows
        // them.
        messageList.refresh();
        haveMoreData = true;

    }

    @Override
    public void onRemark() {
        if (userData==null){
            return;
        }
        RemarkActivity.enterRemarkActivity(this,userData);
    }

    @Override
    public void onReport() {
        if (userData!=null){
            // The same user id is passed as both the first and the fifth argument, with 2 as the
            // final argument.
            ReportActivity.enterReportActivity(mActivity,userData.getUserInfo().getUserId(),userData.getUserInfo().getSex(),userData.getUserInfo().getAvatar(),userData.getUserInfo().getNickname(),userData.getUserInfo().getUserId(),2);
        }
    }



    @Override
    public void onExitClub() {
        if (getActivity()==null){
            return;
        }
        // Stored before showing the dialog so its confirm button routes to the club exit branch.
        clubCommonDialogButtonType = 2;
        ClubCommonDialogFragment.newInstance("是否退出此俱乐部？", "确定", R.drawable.pink_button_gradient_shape_bg).show(getChildFragmentManager(), "ClubCommonDialogFragment");
    }

    @Override
    public void onDialogJoinClick(String partyId) {
        if (getActivity()==null){
            return;
        }
        // chatType 1 stores the id as partyApplyId and every other value as partyId;
        // onConfirmPartyAppointment reads partyId only for chatType 2.
        if (chatType ==1){
            partyApplyId = partyId;
        }else {
            this.partyId = partyId;
        }
        // A new dialog is created for each click, with this fragment as its confirm listener.
        holdPartyAppointmentDialogFragment = new HoldPartyAppointmentDialogFragment();
        holdPartyAppointmentDialogFragment.setPartyAppointmentListener(this);
        holdPartyAppointmentDialogFragment.show(getChildFragmentManager(), "HoldPartyAppointmentDialogFragment");
    }

    @Override
    public void onConfirmPartyAppointment() {
        // An empty stored id makes the confirmation a no-op instead of a presenter call.
        if (chatType ==2){
            if (TextUtils.isEmpty(partyId)){
                return;
            }
            mPresenter.reportParty(partyId);
        }else {
            if (TextUtils.isEmpty(partyApplyId)){
                return;
            }
            mPresenter.confirmPartyInvite(partyApplyId);
        }
    }



    @Override
    public void onDialogButtonClick() {
        if (clubCommonDialogButtonType == 1) {
            if (conversation!=null){
                conversation.clearAllMessages();
            }
            messageList.refresh();
            haveMoreData = true;
        } else if (clubCommonDialogButtonType == 2) {
            final UserInfo userInfo = MyApplication.getInstance().getUserData();
            // The exit notice goes to the conversation before the presenter's exit request, using
            // the current user's nickname.
            MessageUtil.sendNoticeMessage(userInfo.getNickname(), "退出了俱乐部", toChatUsername, "club_exit");
            mPresenter.exitClub(userInfo.getUserId(), userInfo.getToken(), clubData.getClubId());
        } else if (clubCommonDialogButtonType == 3) {
            showToast("隐藏成功");
            deleteConversation();
        }

    }



    @Override
    public void onSendGiftSuccess(GiftTemplateData giftData) {
        // The gift animation always plays; the balance label is refreshed only when the sex value
        // is 2.
        showGiftAnimation(giftData.getCartoonUrl());
        if (MyApplication.getInstance().getUserData().getSex()==2){
            if (tv_chat_diamond!=null){
                tv_chat_diamond.setText(MyApplication.getInstance().getUserData().getAssetDiamond());
            }
        }
    }

    @Override
    public void onInviteSuccess(SkillTemplateData skillTemplateData) {
        if ("0".equals(skillTemplateData.getSummonType())){//骰子
            // nextInt(6) returns 0 to 5, so num ranges over 1 to 6.
            int num = new Random().nextInt(6) + 1;
            EaseDice easeDice = new EaseDice(num,1);
            Gson gson = new Gson();
            String diceJson = gson.toJson(easeDice);
        }else {
            sendSkillInviteMessage(skillTemplateData);
        }
    }

    @Override
    public void onInviteShowRecharge() {
        // Has no null check, so userData must be loaded before this callback fires.
        RechargeDialogFragment.newInstance("0",userData.getUserInfo().getUserId()).show(getChildFragmentManager(), "RechargeDialogFragment");
    }

    @Override
    public void onDialogLikeClick() {
        if (targetMessage != null) {
            try {
                String messageType = targetMessage.getStringAttribute("message_type");
                String messageContent = targetMessage.getStringAttribute("message_content");
                // Only "finished_task" messages are liked; any HyphenateException while reading
                // attributes is printed and no request is made.
                if (messageType.equals("finished_task")) {//任务
                    EaseTask easeTask = new Gson().fromJson(messageContent, EaseTask.class);
                    String taskType = targetMessage.getStringAttribute("task_type");
                    // Club missions are liked by task_submit_id, truth and dare punishments by
                    // redpacket_assign_id; other task types send nothing.
                    if (taskType.equals("task_club_mission")) {//俱乐部
                        mPresenter.taskLikes(easeTask.getTask_submit_id());
                    }else if (taskType.equals("task_real_talk")||taskType.equals("task_adventure")){//真心话或大冒险
                        mPresenter.punishmentLikes(easeTask.getRedpacket_assign_id());
                    }
                }
            } catch (HyphenateException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onUploadSuccessful(String returnUrl) {
        // The upload callback may arrive off the main thread, so the result is handled on the UI
        // thread with a "0" flag.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                handleUpyunResult(returnUrl,"0");
            }
        });

    }

    @Override
    public void onUploadFail(String fileReturnStr) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Failure clears the progress indicator before showing the failure toast, on the
                // UI thread.
                dismissProgress();
                showToast("发送失败");
            }
        });

    }

    @Override
    public void onSendClubGiftSuccess(GiftTemplateData giftTemplateData,MemberData clubUser) {
        typingHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
            }
        },50);

    }

    @Override
    public void onChooseClick() {
        // Request code 16 identifies the picked user result for this fragment.
        PickAtUserActivity.enterPickAtUserActivity(this, clubData, 16);
    }

    /**
     * Receives the countdown's once-per-second messages from the timer thread.
     */
    private Handler typingHandler = null;

    /**
     * ImagePicker is a shared singleton, so every option is set again on each call before the
     * picker starts with request code 96.
     */
    public void routeToSelectImage() {
        ImagePicker.getInstance()
                .setTitle("返回")
                .showCamera(false)
                .showImage(upyunResultType==0)
                .filterGif(true)
                .showVideo(true)
                .setMiniVideoDuration(upyunResultType==1?10000:0)
                .setMaxVideoDuration(upyunResultType==1?60000:300000)
                .setMaxCount(1)
                .setSingleType(true)
                .setImageLoader(new GlideLoader());
        Intent intent = new Intent(getActivity(), ImagePickerActivity.class);
        startActivityForResult(intent, 96);
    }

    /**
     * Images only, single selection; the caller's id becomes the request code so its result can be
     * told apart in the activity result.
     */
    public void routeToSelectTypeImage(int id) {
        ImagePicker.getInstance()
                .setTitle("返回")
                .showCamera(false)
                .showImage(true)
                .filterGif(true)
                .showVideo(false)
                .setMaxCount(1)
                .setSingleType(true)
                .setImageLoader(new GlideLoader());
        Intent intent = new Intent(getActivity(), ImagePickerActivity.class);
        startActivityForResult(intent, id);
    }
}
