/*
 * Builds and sends the chat messages this screen produces: uploaded images and videos,
 * burn-after-reading photos, red-packet photos, gifts, skill invitations, dice rolls and
 * finger-guess messages. handleUpyunResult takes an uploaded URL and uses the upyunResultType
 * field to turn it into a chat media message, a burn photo or a task-proof submission. Each
 * message builder stamps the sender's profile and push title onto the message. In one-to-one chats
 * (chatType 1) with loaded userData, the builders then consult the relationship flags and either
 * hand the message to the presenter's talkRelation or userAccost calls or send it directly. All
 * paths share toChatUsername, chatType, userData and typingHandler, so these must be set before
 * any send runs.
 */
package com.renvorio.hth.view.club.fragment;
import android.graphics.drawable.Drawable;
import android.os.Handler;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.utils.EaseUserUtils;
import com.renvorio.hth.application.MyApplication;
import com.renvorio.hth.base.fragment.EaseFragment;
import com.renvorio.hth.easemob.domain.EaseGift;
import com.renvorio.hth.easemob.domain.EaseInteraction;
import com.renvorio.hth.easemob.domain.EasePhoto;
import com.renvorio.hth.easemob.domain.EaseUser;
import com.renvorio.hth.easemob.utils.MessageUtil;
import com.renvorio.hth.easemob.widget.EaseChatInputMenu;
import com.renvorio.hth.easemob.widget.EaseChatMessageList;
import com.renvorio.hth.entiy.club.GameStatus;
import com.renvorio.hth.entiy.club.GiftTemplateData;
import com.renvorio.hth.entiy.community.SkillTemplateData;
import com.renvorio.hth.entiy.login.UserData;
import com.renvorio.hth.entiy.login.UserInfo;
import com.renvorio.hth.presenter.club.ChatDetailContract;
import com.renvorio.hth.presenter.club.ChatDetailPresenter;
import com.renvorio.hth.service.GroupSendingService;
import com.renvorio.hth.utils.CommonUtil;
import com.renvorio.hth.utils.UpyunUtil;
import com.renvorio.hth.utils.VideoUtil;
import com.renvorio.hth.view.UpLoadImgService;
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
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the EMMessageListener and as the callback target for the listed dialogs and UpyunUtil
 * upload results, so their outcomes return to this one fragment that holds the chat state.
 */
public class EaseChatFragment extends EaseFragment<ChatDetailPresenter> implements ChatDetailContract.View, ClubCommonDialogFragment.ViewClick,
        EMMessageListener, ClubPartyJoinDialog.DialogJoinClick, ChooseDynamicMediaDialogFragment.IChooseDynamicListener,
        MemberDetailDialogFragment.IMemberDetailListener, HoldPartyAppointmentDialogFragment.IPartyAppointmentListener,
        SendGiftDialogFragment.ISendGiftSuccessListener, ClubLikeDialogFragment.ViewClick, PrivateChatDialogFragment.IPrivateChatListener,
        UpyunUtil.UploadSuccessful, SkillDialogFragment.ISkillInviteSuccessListener, SendClubGiftDialogFragment.ISendClubGiftSuccessListener {
    /**
     * The code here checks two values: 1 turns on the relationship and accost checks before
     * sending, and 2 is the only value for which @-mention text is inserted.
     */
    protected int chatType;
    /**
     * user Id or group id
     */
    protected String toChatUsername;
    protected EaseChatInputMenu inputMenu;
    protected EaseChatMessageList messageList;
    /**
     * Created with the fragment and used only for the 100 ms delayed upload starts.
     */
    protected Handler handler = new Handler();
    protected UserData userData;
    /**
     * Starts null, yet every media and burn-photo send calls sendEmptyMessage(3) on it, so it must
     * be assigned before any upload result is handled or a NullPointerException follows.
     */
    private Handler typingHandler = null;
    /**
     * Written by sendRedpacketPhotoMessage together with trueUrl so the built message and its URL
     * outlive that call; this file only writes them.
     */
    private EMMessage redpacketPhotoMessage;
    private String trueUrl;
    /**
     * 0:聊天图片/视频   2:阅后即焚照片   其他:任务凭证
     */
    private int upyunResultType = 0;
    /**
     * Holds the last task-proof URL passed to finishTask or finishDayTask.
     */
    private String taskUrl;
    /**
     * A value of 1 submits the proof as a day task using dayStatus; any other value uses
     * gameStatus, so the matching status must be non-null.
     */
    private int gameType;
    private GameStatus gameStatus;
    private GameStatus dayStatus;

    /**
     * 又拍云上传结果处理
     */
    private void handleUpyunResult(final String url, final String picUrl) {
        // 0 means a chat image or video, 2 a burn photo, and anything else a task proof.
        if (upyunResultType == 0) {
            //聊天
            if (url.contains("mp4")) {
                // Any URL that contains "mp4" anywhere is treated as a video and measured
                // asynchronously; nothing is sent until the callback returns. The duration is
                // truncated to a whole number, so a times value of 2999 becomes 2.
                VideoUtil.getVideoWidthAndHeightAndVideoTimes(url, (height, width, times) -> {
                    if (!"groupsending".equals(toChatUsername)) {
                        // The message is saved locally first, with a descriptor such as
                        // "video?width=720&height=1280&duration=15" that the upload service
                        // receives again below.
                        EMMessage message = MessageUtil.saveSendImageMessage(chatType, toChatUsername, "video?width=" + width + "&height=" + height + "&duration=" + (int) (times / 1000f), url, picUrl);
                        // The prefix "htho.user." is stripped before the service check; targets
                        // that CommonUtil.isAteenService accepts skip the list refresh.
                        if (!CommonUtil.isAteenService(toChatUsername.replace("htho.user.", ""))) {
                            messageList.refreshSelectLast();
                        }
                        typingHandler.sendEmptyMessage(3);
                        if (!"groupsending".equals(toChatUsername)) {
                            int isTalkRelation = 0;
                            int todayHasAccosted = 0;
                            int hasSendToTarget = 0;
                            // Relationship flags are read only in one-to-one chats with userData
                            // loaded; otherwise all three stay 0.
                            if (chatType == 1 && userData != null) {
                                isTalkRelation = userData.getUserInfo().getIsTalkRelation();
                                todayHasAccosted = userData.getTodayHasAccosted();
                                hasSendToTarget = userData.getHasSendToTarget();
                            }
                            if (!CommonUtil.isAteenService(toChatUsername.replace("htho.user.", ""))) {
                                UpLoadImgService.startUploadImg(mActivity, message, 1, "video?width=" + width + "&height=" + height + "&duration=" + (int) (times / 1000f), url, picUrl, chatType, isTalkRelation, todayHasAccosted, hasSendToTarget);
                            } else {
                                // These copies exist because the delayed lambda below can only
                                // capture effectively final locals.
                                int finalIsTalkRelation = isTalkRelation;
                                int finalTodayHasAccosted = todayHasAccosted;
                                int finalHasSendToTarget = hasSendToTarget;
                                // For service targets the upload starts 100 ms later on handler
                                // instead of at once.
                                handler.postDelayed(() -> {
                                    UpLoadImgService.startUploadImg(mActivity, message, 1, "video?width=" + width + "&height=" + height + "&duration=" + (int) (times / 1000f), url, picUrl, chatType, finalIsTalkRelation, finalTodayHasAccosted, finalHasSendToTarget);
                                }, 100);
                            }
                        } else {
                            GroupSendingService.groupSending(mActivity, message, 1, "video?width=" + width + "&height=" + height + "&duration=" + (int) (times / 1000f), url, picUrl);
                        }
                    } else {
                        // When the target is the literal "groupsending", the message goes to
                        // GroupSendingService instead of UpLoadImgService.
                        EMMessage message = MessageUtil.saveSendImageMessage(chatType, toChatUsername, "video?width=" + height + "&height=" + width + "&duration=" + (int) (times / 1000f), url, picUrl);
                        GroupSendingService.groupSending(mActivity, message, 1, "video?width=" + height + "&height=" + width + "&duration=" + (int) (times / 1000f), url, picUrl);
                    }
                });
            } else {
                // The uploaded image is loaded through Glide only to read its size. The message is
                // built in onResourceReady, so if the load never succeeds no message is saved or
                // sent.
                Glide.with(mActivity).load(url).into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        int width = resource.getIntrinsicWidth();
                        int height = resource.getIntrinsicHeight();
                        // The descriptor has the form "image?width=640&height=480", built from the
                        // drawable's intrinsic size.
                        EMMessage message = MessageUtil.saveSendImageMessage(chatType, toChatUsername, "image?width=" + width + "&height=" + height, url, picUrl);
                        if (!CommonUtil.isAteenService(toChatUsername.replace("htho.user.", ""))) {
                            messageList.refreshSelectLast();
                        }
                        typingHandler.sendEmptyMessage(3);
                        if (!"groupsending".equals(toChatUsername)) {
                            int isTalkRelation = 0;
                            int todayHasAccosted = 0;
                            int hasSendToTarget = 0;
                            if (chatType == 1 && userData != null) {
                                isTalkRelation = userData.getUserInfo().getIsTalkRelation();
                                todayHasAccosted = userData.getTodayHasAccosted();
                                hasSendToTarget = userData.getHasSendToTarget();
                            }
                            // The same immediate-versus-delayed upload split as the video path,
                            // keyed on the service check.
                            if (!CommonUtil.isAteenService(toChatUsername.replace("htho.user.", ""))) {
                                UpLoadImgService.startUploadImg(mActivity, message, 1, "image?width=" + width + "&height=" + height, url, picUrl, chatType, isTalkRelation, todayHasAccosted, hasSendToTarget);
                            } else {
                                int finalIsTalkRelation = isTalkRelation;
                                int finalTodayHasAccosted = todayHasAccosted;
                                int finalHasSendToTarget = hasSendToTarget;
                                handler.postDelayed(() -> {
                                    UpLoadImgService.startUploadImg(mActivity, message, 1, "image?width=" + width + "&height=" + height, url, picUrl, chatType, finalIsTalkRelation, finalTodayHasAccosted, finalHasSendToTarget);
                                }, 100);
                            }
                        } else {
                            // Group sending passes the same descriptor, with no relationship
                            // flags.
                            GroupSendingService.groupSending(mActivity, message, 1, "image?width=" + width + "&height=" + height, url, picUrl);
                        }
                    }
                });
            }
        } else if (upyunResultType == 2) {
            // The URL is wrapped in an EasePhoto JSON body, and the push text becomes "burn[" +
            // url + "]".
            EasePhoto easePhoto = new EasePhoto(url);
            sendBurnPhotoMessage(new Gson().toJson(easePhoto), "burn[" + url + "]");
        } else {
            // Any other result type is a task proof; the URL is kept in taskUrl before submission.
            taskUrl = url;
            if (gameType != 1) {
                mPresenter.finishTask(gameStatus.getRedpacketId(), taskUrl);
            } else {
                mPresenter.finishDayTask(dayStatus.getRedpacketId(), taskUrl);
            }
        }
    }

    /**
     * Does nothing unless the chat is a group (chatType 2) and the name differs from the logged-in
     * user. The raw username is inserted with a trailing space.
     */
    protected void inputAtUsername(String username) {
        if (EMClient.getInstance().getCurrentUser().equals(username) || chatType != 2) {
            return;
        }
        inputMenu.insertText(username + " ");
    }

    protected void inputAtUsername(String username, boolean autoAddAtSymbol) {
        if (EMClient.getInstance().getCurrentUser().equals(username) || chatType != 2) {
            return;
        }
        // When a profile is found, its nickname replaces the id; otherwise the id itself is
        // inserted.
        com.hyphenate.easeui.domain.EaseUser user = EaseUserUtils.getUserInfo(username);
        if (user != null) {
            username = user.getNickname();
        }
        // With autoAddAtSymbol a user "amy" becomes "@amy "; without it, "amy ".
        if (autoAddAtSymbol) {
            inputMenu.insertText("@" + username + " ");
        } else {
            inputMenu.insertText(username + " ");
        }
    }

    /**
     * 环信站内信用详细
     */
    private void messageUserInfo(EMMessage message, String pushContent) {
        // Attaches the logged-in user's profile as Gson JSON, with numeric fields turned to
        // strings and a fixed last field "0", plus a push-title JSON.
        UserInfo userInfo = MyApplication.getInstance().getUserData();
        EaseUser easeUser = new EaseUser(userInfo.getUserId(), userInfo.getNickname(), String.valueOf(userInfo.getSex()), userInfo.getAvatar(), String.valueOf(userInfo.getVip()), String.valueOf(userInfo.getCharmLevel()), "0");
        message.setAttribute("message_userinfo", new Gson().toJson(easeUser));
        JSONObject pushObj = new JSONObject();
        try {
            // A nickname "Amy" with pushContent "礼物" gives the title "Amy:礼物". If this put throws,
            // em_apns_ext is still set below, holding an empty object.
            pushObj.put("em_push_title", userInfo.getNickname() + ":" + pushContent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        message.setAttribute("em_apns_ext", pushObj.toString());
    }

    /**
     * 发送阅后即焚照片信息
     */
    private void sendBurnPhotoMessage(String burnContent, String pushContent) {
        // Without a presenter the activity is finished and nothing is saved or sent.
        if (mPresenter == null) {
            mActivity.finish();
            return;
        }
        // The burn photo is saved locally and shown before any server call, so it appears even if
        // the later branches return early.
        MessageUtil.saveBurnPhotoMessage(chatType, toChatUsername, "burn_photo", burnContent);
        messageList.refreshSelectLast();
        typingHandler.sendEmptyMessage(3);
        // The content is rewrapped as a JSON string with message_type, message_content and sender
        // fields, using "[阅后即焚]" as its push text. The pushContent argument is still what the
        // presenter receives.
        burnContent = getBurnEasemobContent(burnContent, "[阅后即焚]");
        // Only one-to-one chats reach the presenter; other chat types stop after the local save.
        if (chatType == 1) {
            if (userData == null) {
                return;
            }
            // A logged-in user with sex 1 sends directly when a talk relation exists and otherwise
            // calls talkRelation with flag 1. Anyone else calls userAccost only when there is no
            // relation and no accost today; every other case calls sendPrivateTalk.
            if (MyApplication.getInstance().getUserData().getSex() == 1) {
                if (userData.getUserInfo().getIsTalkRelation() == 1) {
                    mPresenter.sendPrivateTalk(userData.getUserInfo().getUserId(), pushContent, null, burnContent);
                } else {
                    mPresenter.talkRelation(userData.getUserInfo().getUserId(), pushContent, null, 1, getSource(), burnContent);
                }
            } else {
                if (userData.getUserInfo().getIsTalkRelation() != 1) {
                    if (userData.getTodayHasAccosted() != 1) {
                        mPresenter.userAccost(userData.getUserInfo().getUserId(), pushContent, null, 1, burnContent);
                    } else {
                        mPresenter.sendPrivateTalk(userData.getUserInfo().getUserId(), pushContent, null, burnContent);
                    }
                } else {
                    mPresenter.sendPrivateTalk(userData.getUserInfo().getUserId(), pushContent, null, burnContent);
                }
            }
        }
    }

    /**
     * 获取发送环信的阅后即焚消息内容
     */
    private String getBurnEasemobContent(String content, String pushContent) {
        // Returns the JSON text of the burn message, or "" when a JSONException escapes the puts
        // here. objectUserInfo catches its own exceptions.
        JSONObject objGift = new JSONObject();
        try {
            objGift.put("message_type", "burn_photo");
            objGift.put("message_content", content);
            objectUserInfo(objGift, pushContent);
            return objGift.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Writes the same sender profile and push title as messageUserInfo, but into a JSON object
     * rather than message attributes. If the push-title put throws, both later puts are skipped.
     */
    private void objectUserInfo(JSONObject objGift, String pushContent) {
        UserInfo userInfo = MyApplication.getInstance().getUserData();
        EaseUser easeUser = new EaseUser(userInfo.getUserId(), userInfo.getNickname(), String.valueOf(userInfo.getSex()), userInfo.getAvatar(), String.valueOf(userInfo.getVip()), String.valueOf(userInfo.getCharmLevel()), "0");
        JSONObject pushObj = new JSONObject();
        try {
            pushObj.put("em_push_title", userInfo.getNickname() + ":" + pushContent);
            objGift.put("message_userinfo", new Gson().toJson(easeUser));
            objGift.put("em_apns_ext", pushObj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 发送抢红包图片
     */
    private void sendRedpacketPhotoMessage(String messageType, String content, String pushUrl, String pushContent) {
        if (mPresenter == null) {
            mActivity.finish();
            return;
        }
        // The push text becomes the text body, and the type and content go into attributes the
        // receiving side reads.
        EMMessage message = EMMessage.createTxtSendMessage(pushContent, toChatUsername);
        message.setAttribute("message_type", messageType);
        message.setAttribute("message_content", content);
        MessageUtil.messageUserInfo(message, pushContent);
        // The message and URL are kept in fields before any branch, so they are set even when the
        // send goes through the presenter or stops early.
        redpacketPhotoMessage = message;
        this.trueUrl = pushUrl;
        // The relationship gate applies only to one-to-one chats whose target is not a service
        // account; every other chat sends directly. A missing userData stops the send entirely.
        if (!CommonUtil.isAteenService(toChatUsername.replace("htho.user.", "")) && chatType == 1) {
            if (userData == null) {
                return;
            }
            if (MyApplication.getInstance().getUserData().getSex() == 1) {
                if (userData.getUserInfo().getIsTalkRelation() != 1) {
                    // Here pushUrl, not pushContent, is what the presenter receives as the
                    // content, together with the built message and flag 0.
                    mPresenter.talkRelation(userData.getUserInfo().getUserId(), pushUrl, message, 0, getSource(), null);
                    return;
                }
            } else {
                if (userData.getUserInfo().getIsTalkRelation() != 1) {
                    if (userData.getTodayHasAccosted() != 1) {
                        mPresenter.userAccost(userData.getUserInfo().getUserId(), pushUrl, message, 0, null);
                        return;
                    }
                }
            }
        }
        // Reached when no gate applied or the relationship checks passed.
        sendMessage(message);
    }

    /**
     * 发送礼物信息
     */
    private void sendGiftMessage(GiftTemplateData giftTemplateData, int currentNum) {
        // The body text "礼物" also serves as the push text and as the content handed to the
        // presenter.
        EMMessage message = EMMessage.createTxtSendMessage("礼物", toChatUsername);
        message.setAttribute("message_type", "gift");
        // The total is computed by CommonUtil.multiply from string forms; a 10-diamond gift sent 3
        // times passes "10" and "3".
        String sumDiamond = CommonUtil.multiply(String.valueOf(giftTemplateData.getDiamond()), String.valueOf(currentNum));
        EaseGift easeGift = new EaseGift(giftTemplateData.getLogo(), giftTemplateData.getName(), sumDiamond, giftTemplateData.getCartoonUrl(), String.valueOf(currentNum));
        message.setAttribute("message_content", new Gson().toJson(easeGift));
        MessageUtil.messageUserInfo(message, "礼物");
        // The same gate as the red-packet path. A sex-1 user without a relation, or another user
        // with no relation and no accost today, goes through the presenter instead.
        if (!CommonUtil.isAteenService(toChatUsername.replace("htho.user.", "")) && chatType == 1) {
            if (userData == null) {
                return;
            }
            if (MyApplication.getInstance().getUserData().getSex() == 1) {
                if (userData.getUserInfo().getIsTalkRelation() != 1) {
                    mPresenter.talkRelation(userData.getUserInfo().getUserId(), "礼物", message, 0, getSource(), null);
                    return;
                }
            } else {
                if (userData.getUserInfo().getIsTalkRelation() != 1) {
                    if (userData.getTodayHasAccosted() != 1) {
                        mPresenter.userAccost(userData.getUserInfo().getUserId(), "礼物", message, 0, null);
                        return;
                    }
                }
            }
        }
        sendMessage(message);
        // The animation plays only on the direct-send path; the presenter-routed branches return
        // before reaching it.
        showGiftAnimation(giftTemplateData.getCartoonUrl());
    }

    /**
     * 发送技能邀请信息
     */
    private void sendSkillInviteMessage(SkillTemplateData skillTemplateData) {
        // The invite content is the Gson JSON of the skill's open condition, diamond price, unit
        // and summon type.
        EMMessage message = EMMessage.createTxtSendMessage("互动陪伴", toChatUsername);
        message.setAttribute("message_type", "interaction_company");
        EaseInteraction easeInteraction = new EaseInteraction(skillTemplateData.getOpenCondition(), skillTemplateData.getDiamond(), skillTemplateData.getUnit(), skillTemplateData.getSummonType());
        message.setAttribute("message_content", new Gson().toJson(easeInteraction));
        MessageUtil.messageUserInfo(message, "互动陪伴");
        // Routed through the same relationship gate, with "互动陪伴" as the content the presenter
        // receives.
        if (!CommonUtil.isAteenService(toChatUsername.replace("htho.user.", "")) && chatType == 1) {
            if (userData == null) {
                return;
            }
            if (MyApplication.getInstance().getUserData().getSex() == 1) {
                if (userData.getUserInfo().getIsTalkRelation() != 1) {
                    mPresenter.talkRelation(userData.getUserInfo().getUserId(), "互动陪伴", message, 0, getSource(), null);
                    return;
                }
            } else {
                if (userData.getUserInfo().getIsTalkRelation() != 1) {
                    if (userData.getTodayHasAccosted() != 1) {
                        mPresenter.userAccost(userData.getUserInfo().getUserId(), "互动陪伴", message, 0, null);
                        return;
                    }
                }
            }
        }
        sendMessage(message);
    }

    /**
     * 发送掷骰子信息
     */
    private void sendSkillDiceMessage(String diceContent) {
        // The dice content string is stored unchanged as message_content; the caller must supply
        // its final form.
        EMMessage message = EMMessage.createTxtSendMessage("掷骰子", toChatUsername);
        message.setAttribute("message_type", "interaction_dice");
        message.setAttribute("message_content", diceContent);
        MessageUtil.messageUserInfo(message, "掷骰子");
        // Same gate as the other builders; a null userData in a one-to-one chat drops the message
        // silently.
        if (!CommonUtil.isAteenService(toChatUsername.replace("htho.user.", "")) && chatType == 1) {
            if (userData == null) {
                return;
            }
            if (MyApplication.getInstance().getUserData().getSex() == 1) {
                if (userData.getUserInfo().getIsTalkRelation() != 1) {
                    mPresenter.talkRelation(userData.getUserInfo().getUserId(), "掷骰子", message, 0, getSource(), null);
                    return;
                }
            } else {
                if (userData.getUserInfo().getIsTalkRelation() != 1) {
                    if (userData.getTodayHasAccosted() != 1) {
                        mPresenter.userAccost(userData.getUserInfo().getUserId(), "掷骰子", message, 0, null);
                        return;
                    }
                }
            }
        }
        sendMessage(message);
    }

    /**
     * 发送猜拳邀请信息
     */
    private void sendSkillFingerMessage(String fingerContent) {
        // The bracketed "[猜拳]" serves as the text body, the push text and the presenter content
        // alike.
        EMMessage message = EMMessage.createTxtSendMessage("[猜拳]", toChatUsername);
        message.setAttribute("message_type", "finger_guess");
        message.setAttribute("message_content", fingerContent);
        MessageUtil.messageUserInfo(message, "[猜拳]");
        // The gate is unchanged from the other builders; only the type "finger_guess" and the
        // label differ.
        if (!CommonUtil.isAteenService(toChatUsername.replace("htho.user.", "")) && chatType == 1) {
            if (userData == null) {
                return;
            }
            if (MyApplication.getInstance().getUserData().getSex() == 1) {
                if (userData.getUserInfo().getIsTalkRelation() != 1) {
                    mPresenter.talkRelation(userData.getUserInfo().getUserId(), "[猜拳]", message, 0, getSource(), null);
                    return;
                }
            } else {
                if (userData.getUserInfo().getIsTalkRelation() != 1) {
                    if (userData.getTodayHasAccosted() != 1) {
                        mPresenter.userAccost(userData.getUserInfo().getUserId(), "[猜拳]", message, 0, null);
                        return;
                    }
                }
            }
        }
        // Reached for group chats, service targets, or one-to-one chats whose relationship checks
        // passed.
        sendMessage(message);
    }

}
