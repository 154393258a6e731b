/*
 * Drives a chat screen: it starts a one-to-one voice call after price, balance and relationship
 * checks, sends a call-invite text that is then dropped from the local conversation, routes club
 * join requests by sex, VIP level, free-join flag and earlier application state, and plays gift
 * animations. The gift banner runs as a chain: showTranslateAnimation slides it in, its end starts
 * setGiftCountAnimation, and that SVGA's finish calls hideTranslateAnimation, which slides it out
 * and hides it. Shared state is the userData, clubData, toChatUsername and chatType fields, plus
 * mPresenter, which does the server requests.
 */
package com.renvorio.hth.view.club.fragment;
import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import com.hyphenate.EMCallBack;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easecallkit.EaseCallKit;
import com.hyphenate.easecallkit.base.EaseCallType;
import com.hyphenate.util.EMLog;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.renvorio.hth.R;
import com.renvorio.hth.application.MyApplication;
import com.renvorio.hth.base.fragment.EaseFragment;
import com.renvorio.hth.easemob.domain.EaseGift;
import com.renvorio.hth.easemob.utils.MessageUtil;
import com.renvorio.hth.entiy.club.ClubData;
import com.renvorio.hth.entiy.login.UserData;
import com.renvorio.hth.entiy.login.UserInfo;
import com.renvorio.hth.presenter.club.ChatDetailContract;
import com.renvorio.hth.presenter.club.ChatDetailPresenter;
import com.renvorio.hth.utils.CommonUtil;
import com.renvorio.hth.utils.GlideUtils;
import com.renvorio.hth.utils.TimeUtil;
import com.renvorio.hth.utils.UpyunUtil;
import com.renvorio.hth.view.club.activity.VideoCallActivity;
import com.renvorio.hth.view.club.dialog.ApplyClubDialog;
import com.renvorio.hth.view.club.dialog.ClubCommonDialogFragment;
import com.renvorio.hth.view.club.dialog.ClubLikeDialogFragment;
import com.renvorio.hth.view.club.dialog.ClubPartyJoinDialog;
import com.renvorio.hth.view.club.dialog.JoinClubMessageDialogFragment;
import com.renvorio.hth.view.club.dialog.MemberDetailDialogFragment;
import com.renvorio.hth.view.club.dialog.PrivateChatDialogFragment;
import com.renvorio.hth.view.club.dialog.VoiceCallConfirmDialog;
import com.renvorio.hth.view.community.dialog.SkillDialogFragment;
import com.renvorio.hth.view.fun.dialog.HoldPartyAppointmentDialogFragment;
import com.renvorio.hth.view.fun.dialog.HoldPartyBalanceNotEnoughDialogFragment;
import com.renvorio.hth.view.home.activity.FaceCardActivity;
import com.renvorio.hth.widget.ChooseDynamicMediaDialogFragment;
import com.renvorio.hth.widget.RechargeDialogFragment;
import com.renvorio.hth.widget.SendClubGiftDialogFragment;
import com.renvorio.hth.widget.SendGiftDialogFragment;

import java.io.File;
import java.net.URL;
import java.util.List;

/**
 * display the chat page
 */
public class EaseChatFragment extends EaseFragment<ChatDetailPresenter> implements ChatDetailContract.View,
        ClubCommonDialogFragment.ViewClick,
        EMMessageListener,
        ClubPartyJoinDialog.DialogJoinClick,
        ChooseDynamicMediaDialogFragment.IChooseDynamicListener,
        MemberDetailDialogFragment.IMemberDetailListener,
        HoldPartyAppointmentDialogFragment.IPartyAppointmentListener,
        SendGiftDialogFragment.ISendGiftSuccessListener,
        ClubLikeDialogFragment.ViewClick,
        PrivateChatDialogFragment.IPrivateChatListener,
        UpyunUtil.UploadSuccessful,
        SkillDialogFragment.ISkillInviteSuccessListener,
        SendClubGiftDialogFragment.ISendClubGiftSuccessListener {

    /**
     * Its voice price, talk-relation flag, today-accosted flag and user id are read; the signed-in
     * user's own data comes from MyApplication instead.
     */
    protected UserData userData;
    /**
     * Read by operateClubJoinV2 and showJoinClubMessage for the club id, membership, free-join
     * flag and application state.
     */
    protected ClubData clubData;
    /**
     * Conversation id and call target; the "htho.user." prefix is stripped before the
     * isAteenService check.
     */
    protected String toChatUsername;
    /**
     * Only the value 1 turns on the relationship checks before a voice call.
     */
    protected int chatType;
    /**
     * Full gift SVGA player, shown only while an animation plays and set GONE on finish, decode
     * error or exception.
     */
    @BindView(R.id.svgaImageView)
    SVGAImageView svgaImageView;
    // 礼物
    @BindView(R.id.layout_chat_gift_animation)
    RelativeLayout layoutChatGiftAnimation;
    /**
     * Gift picture inside the sliding banner, loaded again for each gift.
     */
    @BindView(R.id.iv_chat_gift)
    ImageView ivChatGift;
    /**
     * Plays the gift-count SVGA; its finish is what starts the banner's slide-out.
     */
    @BindView(R.id.giftNumAnimation)
    SVGAImageView giftNumAnimation;

    /**
     * Shows the call confirmation dialog. The price it shows is the other user's voice price when
     * the signed-in user has sex 1, otherwise the fixed "24". Nothing happens if the fragment is
     * detached.
     */
    private void callPermissionSuccess() {
        if (getActivity() == null) {
            return;
        }
        VoiceCallConfirmDialog confirmDialog = VoiceCallConfirmDialog.newInstance(MyApplication.getInstance().getUserData().getSex() == 1 ? userData.getUserInfo().getVoicePrice() : "24");
        confirmDialog.setVoiceCallListener(new VoiceCallConfirmDialog.
                IVoiceCallListener() {
            @Override
            public void onVoiceCallActivity() {
                // Checked first so that no dialogs or presenter calls run while the chat client is
                // disconnected.
                if (!EMClient.getInstance().isConnected())
                    Toast.makeText(getActivity(), R.string.not_connect_to_server, Toast.LENGTH_SHORT).show();
                else {
                    EMLog.i("EaseChatFragment", "Intent to the ding-msg send activity.");
                    UserInfo userInfo = MyApplication.getInstance().getUserData();
                    // Stays "0" unless the signed-in user has sex 1, so the userCallAccost call
                    // further down is always sent with "0".
                    String voicePrice = "0";

                    if (userInfo.getSex() == 1) {
                        // The balance must cover at least one unit of the voice price. For
                        // example, a balance of 50 against a price of 60 shows the balance dialog
                        // and the call never starts.
                        double assetDiamond = Double.parseDouble(userInfo.getAssetDiamond());
                        voicePrice = userData.getUserInfo().getVoicePrice();
                        if (assetDiamond < Double.parseDouble(voicePrice)) {
                            String hint = "为防止因心心不足至突然断线，钱包中预留至少" + CommonUtil.getIntMoney(voicePrice) + "钻后发连麦";
                            HoldPartyBalanceNotEnoughDialogFragment dialogFragment =
                                    HoldPartyBalanceNotEnoughDialogFragment.newInstance(voicePrice, hint);
                            // The listener is attached after show; choosing recharge opens
                            // RechargeDialogFragment with "0" and the other user's id.
                            dialogFragment.show(getChildFragmentManager(), "HoldPartyBalanceNotEnoughDialogFragment");
                            dialogFragment.setBalanceNotEnoughListener(new HoldPartyBalanceNotEnoughDialogFragment.IBalanceNotEnoughListener() {
                                @Override
                                public void onRechargeBalanceNotEnough() {
                                    RechargeDialogFragment.newInstance("0", userData.getUserInfo().getUserId()).show(getChildFragmentManager(), "RechargeDialogFragment");
                                }
                            });
                            // Leaving here keeps the call from starting while the balance is too
                            // low.
                            return;
                        }
                    }


                    //若非阿甜和普通私聊，需要判断关系
                    if (!CommonUtil.isAteenService(toChatUsername.replace("htho.user.", ""))
                            && (chatType == 1)) {

                        // A null userData ends the whole action for chatType 1, so no call starts.
                        if (userData == null) return;

                        // For sex 1, talkRelation is only requested and the call still starts,
                        // since there is no return. For other users without a relation who have
                        // not accosted today, userCallAccost is sent instead and the call does not
                        // start here.
                        if (MyApplication.getInstance().getUserData().getSex() == 1) {
                            if (userData.getUserInfo().getIsTalkRelation() != 1) {
                                mPresenter.talkRelation(userData.getUserInfo().getUserId(), null, null, 0, getSource(), null);
                            }
                        } else {
                            if (userData.getUserInfo().getIsTalkRelation() != 1) {
                                if (userData.getTodayHasAccosted() != 1) {
                                    mPresenter.userCallAccost(userData.getUserInfo().getUserId(), voicePrice);
                                    return;
                                }
                            }
                        }
                    }

                    // 发起语音通话
                    EaseCallKit.getInstance().startSingleCall(EaseCallType.SINGLE_VOICE_CALL,
                            toChatUsername, null, VideoCallActivity.class, 1);
                }
            }
        });
        // The call itself starts only from the dialog's onVoiceCallActivity callback.
        confirmDialog.show(getChildFragmentManager(), "VoiceCallConfirmDialog");
    }

    // 给对方发消息，用来通知呼叫功能
    public void sendVoicePushMessage() {
        // Plain text message to the current chat target, with the same text also stored in the
        // message_content attribute.
        EMMessage dingMsg = EMMessage.createTxtSendMessage("发起连麦邀请", toChatUsername);

        dingMsg.setAttribute("message_type", "text");
        dingMsg.setAttribute("message_content", "发起连麦邀请");
        MessageUtil.messageUserInfo(dingMsg, "发起连麦邀请");

        // Success and error both remove the message from the local conversation, so the invite
        // never stays in local history whatever the send result.
        dingMsg.setMessageStatusCallback(new EMCallBack() {
            @Override
            public void onSuccess() {
                EMLog.d("EaseChatFragment", "onRemoteOffline success");
                updateMessageText(dingMsg, toChatUsername);
            }

            @Override
            public void onError(int code, String error) {
                EMLog.d("EaseChatFragment", "onRemoteOffline Error");
                updateMessageText(dingMsg, toChatUsername);
            }

            @Override
            public void onProgress(int progress, String status) {

            }
        });
        // The status callback is set above, before the send, so it is in place when the result
        // comes back.
        EMClient.getInstance().chatManager().sendMessage(dingMsg);

    }

    // 发送后从本地会话中移除该消息
    private void updateMessageText(EMMessage oldMsg, String toChatUsername) {
        // The conversation is looked up by the message's own recipient.
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(oldMsg.getTo());
        // Removes only this message, by id; the rest of the conversation is left alone.
        conversation.removeMessage(oldMsg.getMsgId());
    }

    /*****************************************************************************
     *                                  加入俱乐部
     ***************************************************************************/
    private EMMessage operationMessage;

    /**
     * Works from MyApplication's new club data, not the clubData field. It stops if that data is
     * null or the user is already a member (a club user type other than 4). It stores the message
     * in operationMessage, and only the sex 1 path shows anything.
     */
    private void operateClubJoin(EMMessage emMessage) {
        ClubData clubData = MyApplication.getInstance().getNewClubData();
        if (clubData == null) return;
        if (clubData.getClubUser() != null && clubData.getClubUser().getType() != 4) {
            showToast("已经是俱乐部成员");
            return;
        }

        operationMessage = emMessage;
        if (MyApplication.getInstance().getUserData().getSex() == 1) {  // 男性
            if (MyApplication.getInstance().getUserData().getVip() >= 2) {   // 充值俱乐部会员
                // With the free-join flag set to 1, the application is sent at once with fixed
                // text and no form.
                if (clubData.getIsFirstJoinClub() == 1) {   // 免费加入俱乐部
                    mPresenter.applyJoinClubOpen(clubData.getClubId(), "申请加入");
                } else {
                    if (clubData.getApply() != null) {  // 之前申请过
                        if (clubData.getApply().getStatus() == 1) { // 待审核
                            // A pending application that has expired is treated like no
                            // application, so the form is shown again; one that has not expired
                            // only gets a toast.
                            if (TimeUtil.isExpired(clubData.getApply().getExpireTime())) {
                                showJoinClubMessage();
                            } else {
                                showToast("已申请，请等待通过");
                            }
                        } else {    // 不允许加入
                            showJoinClubMessage();
                        }
                    } else {    // 无申请过，申请填写信息
                        showJoinClubMessage();
                    }
                }
            } else {
                // The dialog gets the other user's id and the club id when userData is present,
                // otherwise only null.
                if (userData != null) {
                    ApplyClubDialog.newInstance(userData.getUserInfo().getUserId(), String.valueOf(clubData.getClubId()))
                            .show(getChildFragmentManager(), "ApplyClubDialog");
                } else {
                    ApplyClubDialog.newInstance(null).show(getChildFragmentManager(), "ApplyClubDialog");
                }
            }
        }
    }

    /**
     * Must be non-null before operateClubJoinV2 will do anything; the branches below still read
     * the clubData field.
     */
    private ClubData clubDataDetail;

    /**
     * Reads the full signed-in user data. A sex 2 user with isSucBeauty 0 is sent to
     * FaceCardActivity first. A current member only triggers a club detail refresh. Otherwise sex
     * 1 follows the same VIP and application rules as operateClubJoin, and other users get
     * ApplyClubDialog, whose click then opens the join form.
     */
    private void operateClubJoinV2() {
        if (clubDataDetail == null) {
            return;
        }

        UserData userData = MyApplication.getInstance().getAllUserData();
        UserInfo userInfo = userData.getUserInfo();
        if((userData.getIsSucBeauty() == 0) && (userData.getUserInfo().getSex() == 2)) {
            startActivity(new Intent(mActivity, FaceCardActivity.class));
            return;
        }

        // Type 4 counts as not a member here too. For members, only the club detail is refreshed,
        // with false passed.
        if (clubData.getClubUser() != null && clubData.getClubUser().getType() != 4) {
            mPresenter.getClubDetail(clubData.getClubId(), false);
            return;
        }

        if (userInfo.getSex() == 1) {  // 男性
            if (userInfo.getVip() >= 2) {   // 充值俱乐部会员
                if (clubData.getIsFirstJoinClub() == 1) {   // 免费加入俱乐部
                    mPresenter.applyJoinClubOpen(clubData.getClubId(), "申请加入");
                } else {
                    if (clubData.getApply() != null) {  // 之前申请过
                        if (clubData.getApply().getStatus() == 1) { // 待审核
                            if (TimeUtil.isExpired(clubData.getApply().getExpireTime())) {
                                showJoinClubMessage();
                            } else {
                                showToast("已申请，请等待通过");
                            }
                        } else {    // 不允许加入
                            showJoinClubMessage();
                        }
                    } else {    // 无申请过，申请填写信息
                        showJoinClubMessage();
                    }
                }
            } else {
                // VIP below 2 always gets the dialog with null, unlike operateClubJoin, which
                // passes the user and club ids when it can.
                ApplyClubDialog.newInstance(null).show(getChildFragmentManager(), "ApplyClubDialog");
            }
        } else { // 女生
            if (clubData.getApply() != null) {  // 之前申请过
                if (clubData.getApply().getStatus() == 1) { // 待审核
                    if (TimeUtil.isExpired(clubData.getApply().getExpireTime())) {
                        ApplyClubDialog applyClubDialog = ApplyClubDialog.newInstance(null);
                        applyClubDialog.show(getChildFragmentManager(), "ApplyClubDialog");
                        // The click handler is attached after show; only that click leads on to
                        // the join form.
                        applyClubDialog.setApplyClubDialogClick(() -> showJoinClubMessage());
                    } else {
                        showToast("已申请，请等待通过");
                    }
                } else {    // 不允许加入
                    ApplyClubDialog applyClubDialog = ApplyClubDialog.newInstance(null);
                    applyClubDialog.show(getChildFragmentManager(), "ApplyClubDialog");
                    applyClubDialog.setApplyClubDialogClick(() -> showJoinClubMessage());
                }
            } else {    // 无申请过，申请填写信息
                ApplyClubDialog applyClubDialog = ApplyClubDialog.newInstance(null);
                applyClubDialog.show(getChildFragmentManager(), "ApplyClubDialog");
                applyClubDialog.setApplyClubDialogClick(() -> showJoinClubMessage());
            }
        }
    }

    /**
     * Returns early when detached, because the dialog needs the child fragment manager.
     */
    private void showJoinClubMessage() {
        if (getActivity() == null) return;
        JoinClubMessageDialogFragment joinClubMessageDialogFragment = JoinClubMessageDialogFragment.newInstance();
        joinClubMessageDialogFragment.setEditNameClick(new JoinClubMessageDialogFragment.EditNameClick() {
            @Override
            public void onEditNameClick(String wechat) {
                // The text typed in the form is sent as the application message for the field
                // clubData's id, and the dialog closes right after the request.
                mPresenter.applyJoinClubOpen(clubData.getClubId(), wechat);
                joinClubMessageDialogFragment.dismiss();
            }
        });
        joinClubMessageDialogFragment.show(getChildFragmentManager(), "JoinClubMessageDialogFragment");
    }

    /*****************************************************************************
     *                                  礼物动画部
     ***************************************************************************/
    private void showGiftAnimation(String url) {
        // Skips both a null URL and the literal string "null".
        if (url == null || "null".equals(url)) return;
        try {
            // The application context is used for the parser, so it does not hold the activity.
            SVGAParser parser = new SVGAParser(mActivity.getApplicationContext());
            // Decoding runs asynchronously, so the fragment's views may already be gone when it
            // finishes, which is why svgaImageView is checked for null.
            parser.decodeFromURL(new URL(url), new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(SVGAVideoEntity videoItem) {
                    if (svgaImageView != null) {
                        svgaImageView.setVisibility(View.VISIBLE);
                        svgaImageView.setVideoItem(videoItem);
                        // Moves to frame 0 and starts playing, so each gift plays from the start.
                        svgaImageView.stepToFrame(0, true);
                        svgaImageView.setCallback(new SVGACallback() {
                            @Override
                            public void onFinished() {
                                // Hides the player once the animation finishes, so it takes no
                                // space between gifts.
                                svgaImageView.setVisibility(View.GONE);
                            }

                            @Override
                            public void onPause() {
                            }

                            @Override
                            public void onRepeat() {
                            }

                            @Override
                            public void onStep(int i, double v) {
                            }
                        });
                    }
                }

                @Override
                public void onError() {
                    if (svgaImageView != null)
                        svgaImageView.setVisibility(View.GONE);
                }
            }, new SVGAParser.PlayCallback() {
                @Override
                public void onPlay(List<? extends File> list) {
                }
            });
        } catch (Exception e) {
            // A malformed URL or a failure in the parser setup lands here, and the player is
            // hidden.
            e.printStackTrace();
            if (svgaImageView != null)
                svgaImageView.setVisibility(View.GONE);
        }

    }

    // 礼物数量动画
    private void setGiftCountAnimation(EaseGift easeGift) {
        // The asset is chosen by CommonUtil.getGiftCountResource from the gift count;
        // showTranslateAnimation has already returned early when that name is empty.
        try {
            SVGAParser parser = new SVGAParser(mActivity.getApplicationContext());
            parser.decodeFromAssets(CommonUtil.getGiftCountResource(easeGift.getCount()), new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(SVGAVideoEntity videoItem) {
                    if (giftNumAnimation != null) {
                        giftNumAnimation.setVisibility(View.VISIBLE);
                        giftNumAnimation.setVideoItem(videoItem);
                        giftNumAnimation.stepToFrame(0, true);
                    }
                }

                @Override
                public void onError() {
                    if (giftNumAnimation != null)
                        giftNumAnimation.setVisibility(View.GONE);
                }
            }, new SVGAParser.PlayCallback() {
                @Override
                public void onPlay(List<? extends File> list) {
                }
            });

            // The callback is set right after decoding is requested, while the player may not have
            // started yet; its onFinished starts the banner's slide-out.
            giftNumAnimation.setCallback(new SVGACallback() {
                @Override
                public void onFinished() {
                    hideTranslateAnimation();
                }

                @Override
                public void onPause() {
                }

                @Override
                public void onRepeat() {
                }

                @Override
                public void onStep(int i, double v) {
                }
            });

        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            if (giftNumAnimation != null)
                giftNumAnimation.setVisibility(View.GONE);
        }
    }

    // 礼物动画（平移动画）
    private void showTranslateAnimation(EaseGift easeGift) {
        // The bound view is null once the view is gone, so nothing is animated then.
        if (layoutChatGiftAnimation == null) return;

        // 没有对应数量的动画资源时不展示
        if (CommonUtil.getGiftCountResource(easeGift.getCount()).length() == 0) return;

        // Loads the picture before the banner is made visible.
        GlideUtils.showImage(ivChatGift, easeGift.getGift_url());
        layoutChatGiftAnimation.setVisibility(View.VISIBLE);

        // Horizontal start and end offsets; for example, if dimen_216 is 216 px and dimen_16 is 16
        // px, the banner moves from x = -216 to x = 16, which is 232 px, over 1000 ms, with y
        // unchanged.
        int showWidth = mActivity.getResources().getDimensionPixelOffset(R.dimen.dimen_216);
        int showHeight = mActivity.getResources().getDimensionPixelOffset(R.dimen.dimen_16);
        TranslateAnimation curTrans = new TranslateAnimation(Animation.ABSOLUTE, -showWidth,
                Animation.ABSOLUTE, showHeight,
                Animation.RELATIVE_TO_SELF, 0.0F,
                Animation.RELATIVE_TO_SELF, 0.0F);
        curTrans.setDuration(1000);
        // fillAfter keeps the banner at its end offset until the slide-out animation replaces this
        // one.
        curTrans.setFillAfter(true);
        curTrans.setRepeatCount(0);
        layoutChatGiftAnimation.startAnimation(curTrans);
        // The end callback starts the count animation, which continues the chain.
        curTrans.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                setGiftCountAnimation(easeGift);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    // 隐藏礼物动画（移动隐藏）
    private void hideTranslateAnimation() {

        // Reverses the slide-in path, from the small offset back to minus the larger one, over the
        // same 1000 ms.
        int showWidth = mActivity.getResources().getDimensionPixelOffset(R.dimen.dimen_216);
        int showHeight = mActivity.getResources().getDimensionPixelOffset(R.dimen.dimen_16);
        TranslateAnimation curTrans = new TranslateAnimation(Animation.ABSOLUTE, showHeight,
                Animation.ABSOLUTE, -showWidth,
                Animation.RELATIVE_TO_SELF, 0.0F,
                Animation.RELATIVE_TO_SELF, 0.0F);
        curTrans.setDuration(1000);
        curTrans.setFillAfter(true);
        curTrans.setRepeatCount(0);
        // Starting a new animation on the layout replaces the slide-in's kept end position.
        layoutChatGiftAnimation.startAnimation(curTrans);
        curTrans.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Set GONE only once the slide-out ends, so the banner stays visible while it
                // moves away.
                layoutChatGiftAnimation.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

    }
}
