/*
 * Renders one chat message as a list row and picks one of many bubble layouts from the message's
 * "message_type" attribute. The layouts include text, image, video, burn-after-reading photo, red
 * packet, gift, notice, dice, finger-guess and topic chips. The row inflates a sent or received
 * layout and binds every view once. onSetUpView then hides everything and shows only the views the
 * type selects, filling them from message attributes or Gson-parsed JSON. Send status reaches
 * onViewUpdate, which toggles the spinner and failure views, and a shared Handler times the game
 * animations.
 */
package com.renvorio.hth.easemob.widget.chatrow;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.flexbox.FlexboxLayout;
import com.google.gson.Gson;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.model.EaseDingMessageHelper;
import com.hyphenate.easeui.utils.EaseSmileUtils;
import com.hyphenate.exceptions.HyphenateException;
import com.renvorio.hth.R;
import com.renvorio.hth.application.MyApplication;
import com.renvorio.hth.easemob.domain.EaseBackData;
import com.renvorio.hth.easemob.domain.EaseDice;
import com.renvorio.hth.easemob.domain.EaseFinger;
import com.renvorio.hth.easemob.domain.EaseGift;
import com.renvorio.hth.easemob.domain.EaseInteraction;
import com.renvorio.hth.easemob.domain.EaseParty;
import com.renvorio.hth.easemob.domain.EasePhoto;
import com.renvorio.hth.easemob.domain.EaseRedpacketPhoto;
import com.renvorio.hth.easemob.domain.EaseTask;
import com.renvorio.hth.entiy.MessageBean;
import com.renvorio.hth.entiy.club.MemberData;
import com.renvorio.hth.event.DiceEvent;
import com.renvorio.hth.utils.CommonUtil;
import com.renvorio.hth.utils.GlideUtils;
import com.renvorio.hth.utils.TimeUtil;
import com.renvorio.hth.widget.RoundRectImageView;
import com.renvorio.hth.widget.RoundedImageView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * text
 */
public class EaseChatRowText extends EaseChatRow {

    /*** 文本 ***/
    TextView tvChatcontent;
    /**
     * Outer container for bubble-style rows. hideAllBubble hides it and each bubble type sets it
     * visible again. Notice-style types leave it hidden and show their own views instead.
     */
    RelativeLayout layoutMessageItem;
    RoundedImageView imImage; //图片
    RoundedImageView imVideo; //视频
    ImageView ivLabel;  //标签
    LinearLayout bubbleText;
    RelativeLayout bubbleImage;//图片布局
    RelativeLayout bubbleVideo;//视频布局
    TextView tvImageOnlineIcon; //是否在线 设置
    TextView tvVideoOnlineIcon; //是否在线 设置
    TextView tvVideoTime; //视频时长
    TextView tvPartyTitle;
    RoundRectImageView imBarIcon;   //酒馆图标
    TextView tvBarName;     //酒馆名称
    TextView tvPartyTime;   //活动时间
    FrameLayout bubbleParty;    //party布局
    FrameLayout bubbleDailyTask; //每日任务
    TextView tvDailyTaskContent; //每日任务名称
    FrameLayout bubbleRedpacket; //红包布局
    ImageView imRedpacketIcon; //红包图标
    TextView tv_redpacket_title; //红包标题
    FrameLayout bubbleFinishedTask; //完成的任务
    TextView tvFinishTaskName; //任务标题
    RoundRectImageView imFinishTaskImage; //任务图片
    ImageView imFinishTaskLabel; //任务标签
    ImageView imFinishTaskVideoPlay; //视频播放
    TextView imFinishTaskLike; //点赞
    FrameLayout bubbleGift; //礼物布局
    RoundRectImageView imGiftAvatar; //礼物图标
    TextView tvGiftNote;
    TextView tvGiftDiamond;
    TextView tvGiftName;
    TextView tvGiftCount;
    TextView tvDiamond;
    TextView tvNoticeMessage; //通知消息内容
    LinearLayout layoutSingleNotice; //单人卡片消息
    LinearLayout layoutGirlNotice; //女生版卡片消息
    TextView tvAttentionType; //关注提示
    ImageView ivBoyNotice; //男生版卡片消息
    ImageView ivGirlNotice; //女生卡片消息
    LinearLayout layoutNoDiamondNotice; //钻石不足提示
    TextView tvNoDiamondTitle; //钻石不足标题
    TextView tvNoDiamondContent; //钻石不足内容
    LinearLayout bubbleCall; //呼叫
    TextView tvCallcontent; //呼叫内容
    LinearLayout bubbleInteraction; //互动
    private ImageView ivInteractiveIcon; //互动图标
    private TextView tvInteractionName; //互动名称
    private TextView tvInteractionDiamond; //互动钻石
    private TextView tvInteractionUnit; //互动单位
    private TextView tvInteractionDesc; //互动内容
    private RelativeLayout layoutInteractionSend; //互动SEND
    private LinearLayout layoutInteractionReceive; //互动RECEIVE
    private ImageView bubbleInteractionDice; //摇骰子
    private LinearLayout layoutVoiceHangupDesc; //语音挂断提示
    private LinearLayout layoutVoiceHangupPhoneIn; //对方挂断提示
    private LinearLayout layoutCallCloseNotice; //系统消息
    private FrameLayout layout_invite_group; //邀请进群
    private TextView tv_invite_group_desc;
    private RelativeLayout layout_join_club; //加入俱乐部
    private ImageView iv_join_club_avatar; //加入俱乐部图片
    private TextView tv_join_club_name; //加入俱乐部名称
    private TextView tv_send_flower; //系统消息送花
    private FrameLayout layout_group_sending; // 群发提示
    private FrameLayout layout_topic_recommend; // 话题推荐
    private FrameLayout layout_redpacket_accost; // 红包搭讪提示语
    private ImageView bubble_interaction_finger; // 猜拳
    private RelativeLayout bubble_burn_image; // 阅后即焚图片
    private ImageView iv_burn_image, iv_redpacket_image; // 阅后即焚图片，红包快图片
    private TextView tv_image_burn_icon, tv_burn_status; // 阅后即焚图片icon，阅后即焚text
    private FrameLayout bubble_redpacket_image; // 红包快图片
    private TextView tv_image_redpacket_icon, tv_redpacket_status; // 红包快图片icon，红包快text
    /**
     * Holds the topic chips. It is cleared and refilled every time a "group_topic_recommend"
     * message is bound.
     */
    private FlexboxLayout topicFlexLayout;

    /**
     * Holds the most recent mosaic bitmap. Every pixelation callback overwrites it, and the
     * ImageView is handed this same object.
     */
    private Bitmap bitmap;
    /**
     * Created with the row and bound to the Looper of the thread that creates it. It runs the
     * delayed animation start and stop steps in showDice and showFingerAnimation.
     */
    Handler handler = new Handler();

    /**
     * Everything is passed to EaseChatRow. The row's own work happens in the overridden hooks
     * onInflateView, onFindViewById and onSetUpView.
     */
    public EaseChatRowText(Context context, EMMessage message, int position, BaseAdapter adapter, List<MemberData> memberDatas) {
        super(context, message, position, adapter, memberDatas);
    }

    @Override
    protected void onInflateView() {
        // Direction alone picks the layout, so ids used without a null check must exist in both
        // layouts. findViewById returns null for an id the inflated layout lacks, which is why
        // hideAllBubble null-checks a few views.
        inflater.inflate(message.direct() == EMMessage.Direct.RECEIVE ?
                R.layout.ease_row_received_message : R.layout.ease_row_sent_message, this);
    }

    @Override
    protected void onFindViewById() {
        // Binds every view field once per row. onSetUpView and hideAllBubble dereference most of
        // these directly, so each of them must resolve in the inflated layout before setup runs.
        layoutMessageItem = (RelativeLayout) findViewById(R.id.layout_message_item);
        bubbleText = (LinearLayout) findViewById(R.id.bubble_text);
        tvChatcontent = (TextView) findViewById(R.id.tv_chatcontent);
        bubbleImage = (RelativeLayout) findViewById(R.id.bubble_image); //图片布局
        imImage = (RoundedImageView) findViewById(R.id.im_image); //图片
        tvImageOnlineIcon = (TextView) findViewById(R.id.tv_image_online_icon); //是否在线
        bubbleVideo = (RelativeLayout) findViewById(R.id.bubble_video);//视频布局
        imVideo = (RoundedImageView) findViewById(R.id.im_video); //视频封面
        tvVideoOnlineIcon = (TextView) findViewById(R.id.tv_video_online_icon); //是否在线
        tvVideoTime = (TextView) findViewById(R.id.tv_video_time); //视频时长
        bubbleParty = (FrameLayout) findViewById(R.id.bubble_party);
        tvPartyTitle = (TextView) findViewById(R.id.tv_party_title);
        imBarIcon = (RoundRectImageView) findViewById(R.id.im_bar_icon);   //酒馆图标
        tvBarName = (TextView) findViewById(R.id.tv_bar_name);     //酒馆名称
        tvPartyTime = (TextView) findViewById(R.id.tv_party_time);  //活动时间
        tvGiftNote = (TextView) findViewById(R.id.tv_gift_note);
        tvGiftDiamond = (TextView) findViewById(R.id.tv_gift_diamond);
        bubbleDailyTask = (FrameLayout) findViewById(R.id.bubble_daily_task);
        tvDailyTaskContent = (TextView) findViewById(R.id.tv_daily_task_content);
        bubbleRedpacket = (FrameLayout) findViewById(R.id.bubble_redpacket);
        imRedpacketIcon = (ImageView) findViewById(R.id.im_redpacket_icon);
        tv_redpacket_title = (TextView) findViewById(R.id.tv_redpacket_title);
        bubbleFinishedTask = (FrameLayout) findViewById(R.id.bubble_finished_task);
        tvFinishTaskName = (TextView) findViewById(R.id.tv_finish_task_name);
        imFinishTaskImage = (RoundRectImageView) findViewById(R.id.im_finish_task_image);
        imFinishTaskVideoPlay = (ImageView) findViewById(R.id.im_finish_task_video_play);
        imFinishTaskLike = (TextView) findViewById(R.id.im_finish_task_like);
        imFinishTaskLabel = (ImageView) findViewById(R.id.im_finish_task_label);
        bubbleGift = (FrameLayout) findViewById(R.id.bubble_gift);
        imGiftAvatar = (RoundRectImageView) findViewById(R.id.im_gift_avatar);    //礼物图标
        tvGiftName = (TextView) findViewById(R.id.tv_gift_name);
        tvGiftCount = (TextView) findViewById(R.id.tv_gift_count);
        tvDiamond = (TextView) findViewById(R.id.tv_diamond);
        ivLabel = (ImageView) findViewById(R.id.iv_label);
        tvNoticeMessage = (TextView) findViewById(R.id.tv_notice_message);
        layoutSingleNotice = (LinearLayout) findViewById(R.id.layout_single_notice);
        layoutGirlNotice = (LinearLayout) findViewById(R.id.layout_girl_notice);
        tvAttentionType = (TextView) findViewById(R.id.tv_attention_type);
        ivBoyNotice = (ImageView) findViewById(R.id.iv_boy_notice);
        ivGirlNotice = (ImageView) findViewById(R.id.iv_girl_notice);
        layoutNoDiamondNotice = (LinearLayout) findViewById(R.id.layout_no_diamond_notice);
        tvNoDiamondTitle = (TextView) findViewById(R.id.tv_no_diamond_title);
        tvNoDiamondContent = (TextView) findViewById(R.id.tv_no_diamond_content);
        bubbleCall = (LinearLayout) findViewById(R.id.bubble_call);
        tvCallcontent = (TextView) findViewById(R.id.tv_callcontent);
        bubbleInteraction = (LinearLayout) findViewById(R.id.bubble_interaction);
        ivInteractiveIcon = (ImageView) findViewById(R.id.iv_interactive_icon);
        tvInteractionName = (TextView) findViewById(R.id.tv_interaction_name);
        tvInteractionDiamond = (TextView) findViewById(R.id.tv_interaction_diamond);
        tvInteractionUnit = (TextView) findViewById(R.id.tv_interaction_unit);
        tvInteractionDesc = (TextView) findViewById(R.id.tv_interaction_desc);
        layoutInteractionSend = (RelativeLayout) findViewById(R.id.layout_interaction_send);
        layoutInteractionReceive = (LinearLayout) findViewById(R.id.layout_interaction_receive);
        bubbleInteractionDice = (ImageView) findViewById(R.id.bubble_interaction_dice);
        layoutVoiceHangupDesc = (LinearLayout) findViewById(R.id.layout_voice_hangup_desc);
        layoutVoiceHangupPhoneIn = (LinearLayout) findViewById(R.id.layout_voice_hangup_phone_in);
        layoutCallCloseNotice = (LinearLayout) findViewById(R.id.layout_call_close_notice);
        layout_invite_group = (FrameLayout) findViewById(R.id.layout_invite_group);
        tv_invite_group_desc = (TextView) findViewById(R.id.tv_invite_group_desc);
        layout_join_club = (RelativeLayout) findViewById(R.id.layout_join_club);
        iv_join_club_avatar = (ImageView) findViewById(R.id.iv_join_club_avatar);
        tv_join_club_name = (TextView) findViewById(R.id.tv_join_club_name);
        tv_send_flower = (TextView) findViewById(R.id.tv_send_flower);
        layout_group_sending = (FrameLayout) findViewById(R.id.layout_group_sending);
        layout_topic_recommend = (FrameLayout) findViewById(R.id.layout_topic_recommend);
        // The untyped findViewById infers FlexboxLayout from the field type. The topic
        // recommendation chips are added to this view at bind time.
        topicFlexLayout = findViewById(R.id.topicFlexLayout);
        layout_redpacket_accost = (FrameLayout) findViewById(R.id.layout_redpacket_accost);
        bubble_interaction_finger = (ImageView) findViewById(R.id.bubble_interaction_finger);
        bubble_burn_image = (RelativeLayout) findViewById(R.id.bubble_burn_image);
        iv_burn_image = (ImageView) findViewById(R.id.iv_burn_image);
        tv_image_burn_icon = (TextView) findViewById(R.id.tv_image_burn_icon);
        tv_burn_status = (TextView) findViewById(R.id.tv_burn_status);
        bubble_redpacket_image = (FrameLayout) findViewById(R.id.bubble_redpacket_image);
        iv_redpacket_image = (ImageView) findViewById(R.id.iv_redpacket_image);
        tv_image_redpacket_icon = (TextView) findViewById(R.id.tv_image_redpacket_icon);
        tv_redpacket_status = (TextView) findViewById(R.id.tv_redpacket_status);
    }

    @Override
    public void onSetUpView() {
        // 设置文本类型不同状态、数据
        EMTextMessageBody txtBody = (EMTextMessageBody) message.getBody();
        // Group chats use their own sent-bubble background. A received bubble looks the same in
        // group and single chats.
        if (message.getChatType() == EMMessage.ChatType.GroupChat) {
            if (message.direct() == EMMessage.Direct.SEND) {
                bubbleText.setBackgroundResource(R.drawable.ease_chatfrom_send_party_bg);
            } else {
                bubbleText.setBackgroundResource(R.drawable.ease_chatfrom_receive_bg);
            }
        } else {
            if (message.direct() == EMMessage.Direct.SEND) {
                bubbleText.setBackgroundResource(R.drawable.ease_chatfrom_send_bg);
            } else {
                bubbleText.setBackgroundResource(R.drawable.ease_chatfrom_receive_bg);
            }
        }
        String message_type;
        // A message without a "message_type" attribute throws HyphenateException and is treated as
        // "text". Plain SDK text messages therefore reach the text case and show their body.
        try {
            message_type = message.getStringAttribute("message_type");
        } catch (HyphenateException e) {
            e.printStackTrace();
            message_type = "text";
        }

        //隐藏所有布局
        hideAllBubble();

        // Only sent messages check for a failure flag. If an int "send_fail" attribute exists,
        // self_msg_status is shown whatever its value. If the attribute is absent, the lookup
        // throws and the view is hidden.
        if (message.direct() == EMMessage.Direct.SEND) {
            try {
                message.getIntAttribute("send_fail");
                self_msg_status.setVisibility(View.VISIBLE);
            } catch (HyphenateException e) {
                e.printStackTrace();
                self_msg_status.setVisibility(View.GONE);
            }

        }
        // content stays "" unless an attribute supplies it. The wrapped branch fills it with JSON,
        // and the plain branch fills it from "message_content".
        String content = "";
        // Wrapped messages keep a MessageBean as JSON in the "content" attribute. Its own
        // message_type replaces the outer one and is matched with contains(), so
        // "image?width=300&height=400" still selects the image bubble. Any failure in this branch
        // lands in the outer catch, and bubbles stay hidden unless one was already made visible.
        if (message_type.equals("ETM_SendPm") || message_type.equals("ETM_SendManyUsers")) {
            try {
                content = message.getStringAttribute("content");
                MessageBean messageBean = new Gson().fromJson(content, MessageBean.class);

                message_type = messageBean.getMessage_type();
                String message_content = messageBean.getMessage_content();
                // The order of the tests matters because matching is by substring. "image" wins
                // over "video", which wins over "text", which wins over "burn_photo".
                if (message_type.contains("image")) { //图片
                    layoutMessageItem.setVisibility(View.VISIBLE);
                    String is_online = messageBean.getOnline();
                    // Size hints travel as query parameters on the type string itself. For
                    // "image?width=300&height=400" the ratio is 300/400 = 0.75, which setImageSize
                    // turns into 303x405 pixels. A zero height falls back to ratio 1.
                    Uri uri = Uri.parse(message_type);
                    String width = uri.getQueryParameter("width");
                    String height = uri.getQueryParameter("height");
                    if (width != null && height != null) {
                        float ratio = Float.valueOf(height) > 0 ? Float.valueOf(width) / Float.valueOf(height) : 1;
                        setImageSize(ratio, imImage);
                    }
                    bubbleImage.setVisibility(View.VISIBLE);
                    // The image URL is the bean's message_content. The online badge shows only
                    // when the bean's online value is exactly "1".
                    GlideUtils.showImage(imImage, message_content, R.mipmap.pic_placeholder);
                    tvImageOnlineIcon.setVisibility("1".equals(is_online) ? VISIBLE : GONE);

                } else if (message_type.contains("video")) { //视频

                    layoutMessageItem.setVisibility(View.VISIBLE);
                    Uri uri = Uri.parse(message_type);
                    String width = uri.getQueryParameter("width");
                    String height = uri.getQueryParameter("height");
                    // duration comes from the same query string and is formatted by TimeUtil. When
                    // the parameter is absent, null is passed.
                    String duration = uri.getQueryParameter("duration");
                    if (width != null && height != null) {
                        float ratio = Float.valueOf(height) > 0 ? Float.valueOf(width) / Float.valueOf(height) : 1;
                        setImageSize(ratio, imVideo);
                    }
                    String is_online = messageBean.getOnline();
                    bubbleVideo.setVisibility(View.VISIBLE);
                    GlideUtils.showOssVideo(imVideo, message_content);
                    tvVideoTime.setText(TimeUtil.getVideoTimeByDuration(duration));
                    tvVideoOnlineIcon.setVisibility("1".equals(is_online) ? VISIBLE : GONE);

                } else if (message_type.contains("text")) {
                    // A wrapped text message shows the bean's message_content, not the SDK body.
                    layoutMessageItem.setVisibility(View.VISIBLE);
                    bubbleText.setVisibility(View.VISIBLE);
                    // EaseSmileUtils converts the text into a Spannable carrying smiley images.
                    // BufferType.SPANNABLE keeps those spans in the TextView.
                    Spannable span = EaseSmileUtils.getSmiledText(context, message_content);
                    tvChatcontent.setText(span, TextView.BufferType.SPANNABLE);
                } else if (message_type.contains("burn_photo")) { // 阅后即焚
                    layoutMessageItem.setVisibility(View.VISIBLE);
                    bubble_burn_image.setVisibility(View.VISIBLE);
                    try {
                        // message_content is EasePhoto JSON. The sender sees the photo as it is. A
                        // receiver only ever gets a pixelated copy in this branch, and isDeal
                        // changes only the label.
                        EasePhoto photo = new Gson().fromJson(message_content, EasePhoto.class);
                        String photoOssUrl = photo.getUrl();
                        if (message.direct() == EMMessage.Direct.SEND) {
                            GlideUtils.showImage(iv_burn_image, photoOssUrl, R.mipmap.pic_placeholder);
                        } else {
                            // Glide loads the URL with the "!small_375" suffix as a Bitmap.
                            // onResourceReady pixelates it with block ratio 0.02, stores the
                            // result in the shared bitmap field and displays it. If pixelation
                            // throws, the error is only logged and the view keeps whatever it
                            // showed before.
                            Glide.with(context)
                                    .asBitmap()
                                    .load(photoOssUrl + "!small_375")
                                    .into(new CustomTarget<Bitmap>() {
                                        @Override
                                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                            try {
                                                bitmap = getMosaicsBitmaps(resource, 0.02);
                                                iv_burn_image.setImageBitmap(bitmap);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                        }

                                        // The Glide resource is not kept, only the mosaic copy
                                        // made from it, so there is nothing to release when the
                                        // target is cleared.
                                        @Override
                                        public void onLoadCleared(Drawable placeholder) {

                                        }
                                    });
                            // A missing "isDeal" attribute counts as not yet viewed and shows the
                            // burn label and icon. true switches both to the burned label and
                            // icon.
                            boolean isDeal = false;
                            try {
                                isDeal = message.getBooleanAttribute("isDeal");
                            } catch (HyphenateException e) {
                                e.printStackTrace();
                            }
                            if (isDeal) {
                                tv_burn_status.setText("已焚毁");
                                tv_burn_status.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.club_icon_message_chat_bubble_burned, 0, 0);
                            } else {
                                tv_burn_status.setText("阅后即焚");
                                tv_burn_status.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.club_icon_message_chat_bubble_burn, 0, 0);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                // For unwrapped messages the payload is the "message_content" attribute. When it
                // is missing, content stays "" and the text case falls back to the body text.
                content = message.getStringAttribute("message_content");
            } catch (HyphenateException e) {
                e.printStackTrace();
            }
            if (message_type.contains("image")) { //图片
                layoutMessageItem.setVisibility(View.VISIBLE);
                String is_online = "0";
                try {
                    // The online flag replaces the "0" default only when the attribute exists.
                    // Only "1" shows the badge.
                    is_online = message.getStringAttribute("online");
                } catch (HyphenateException e) {
                    e.printStackTrace();
                }
                Uri uri = Uri.parse(message_type);
                String width = uri.getQueryParameter("width");
                String height = uri.getQueryParameter("height");
                if (width != null && height != null) {
                    // Here the ratio is width divided by height with no positive-height test. A
                    // height of "0" gives an infinite ratio, which setImageSize sizes as 510x204.
                    // Both values "0" give NaN, which sizes the view 0x0.
                    setImageSize(Float.valueOf(width) / Float.valueOf(height), imImage);
                }
                bubbleImage.setVisibility(View.VISIBLE);
                GlideUtils.showImage(imImage, content, R.mipmap.pic_placeholder);
                tvImageOnlineIcon.setVisibility("1".equals(is_online) ? VISIBLE : GONE);

            } else if (message_type.contains("video")) { //视频

                layoutMessageItem.setVisibility(View.VISIBLE);
                Uri uri = Uri.parse(message_type);
                String width = uri.getQueryParameter("width");
                String height = uri.getQueryParameter("height");
                // Uses the same query-string scheme as the wrapped video path. The ratio falls
                // back to 1 when the height is not positive.
                String duration = uri.getQueryParameter("duration");
                if (width != null && height != null) {
                    float ratio = Float.valueOf(height) > 0 ? Float.valueOf(width) / Float.valueOf(height) : 1;
                    setImageSize(ratio, imVideo);
                }

                String is_online = "0";
                try {
                    is_online = message.getStringAttribute("online");
                } catch (HyphenateException e) {
                    e.printStackTrace();
                }

                bubbleVideo.setVisibility(View.VISIBLE);
                GlideUtils.showOssVideo(imVideo, content);
                tvVideoTime.setText(TimeUtil.getVideoTimeByDuration(duration));
                tvVideoOnlineIcon.setVisibility("1".equals(is_online) ? VISIBLE : GONE);
            } else if ("burn_photo".equals(message_type)) { // 阅后即焚
                layoutMessageItem.setVisibility(View.VISIBLE);
                bubble_burn_image.setVisibility(View.VISIBLE);
                try {
                    // An empty content makes Gson return null, and the getUrl call then throws
                    // into the catch below. In that case the bubble is visible but empty.
                    EasePhoto photo = new Gson().fromJson(content, EasePhoto.class);
                    String photoOssUrl = photo.getUrl();
                    if (message.direct() == EMMessage.Direct.SEND) {
                        GlideUtils.showImage(iv_burn_image, photoOssUrl, R.mipmap.pic_placeholder);
                    } else {
                        // The receiver path matches the wrapped branch: a locally pixelated small
                        // copy plus a label driven by isDeal.
                        Glide.with(context)
                                .asBitmap()
                                .load(photoOssUrl + "!small_375")
                                .into(new CustomTarget<Bitmap>() {
                                    @Override
                                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                        try {
                                            bitmap = getMosaicsBitmaps(resource, 0.02);
                                            iv_burn_image.setImageBitmap(bitmap);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                    }

                                    @Override
                                    public void onLoadCleared(Drawable placeholder) {

                                    }
                                });
                        boolean isDeal = false;
                        try {
                            isDeal = message.getBooleanAttribute("isDeal");
                        } catch (HyphenateException e) {
                            e.printStackTrace();
                        }
                        if (isDeal) {
                            tv_burn_status.setText("已焚毁");
                            tv_burn_status.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.club_icon_message_chat_bubble_burned, 0, 0);
                        } else {
                            tv_burn_status.setText("阅后即焚");
                            tv_burn_status.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.club_icon_message_chat_bubble_burn, 0, 0);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if ("redpacket_photo".equals(message_type)) { // 红包快图片
                layoutMessageItem.setVisibility(View.VISIBLE);
                bubble_redpacket_image.setVisibility(View.VISIBLE);
                try {
                    EaseRedpacketPhoto redpacketPhoto = new Gson().fromJson(content, EaseRedpacketPhoto.class);
                    String redpacketPhotoUrl = redpacketPhoto.getUrl();
                    // EaseRedpacketPhoto carries an original URL and a mosaic URL. With an
                    // original, the row pixelates locally. Without one, it shows the mosaic image
                    // from mosaicPhotoUrl.
                    if (redpacketPhotoUrl != null) {
                        // The sender always sees the clear image and the icon, and the status
                        // label is not changed.
                        if (message.direct() == EMMessage.Direct.SEND) {
                            GlideUtils.showImage(iv_redpacket_image, redpacketPhotoUrl, R.mipmap.pic_placeholder);
                            tv_image_redpacket_icon.setVisibility(View.VISIBLE);
                        } else {
                            // Until "isDeal" is true, a receiver sees the mosaic with
                            // tv_redpacket_status shown and the icon hidden. Once it is true, the
                            // receiver gets the clear image and the icon instead. A missing
                            // attribute counts as false.
                            boolean isDeal = false;
                            try {
                                isDeal = message.getBooleanAttribute("isDeal");
                            } catch (HyphenateException e) {
                                e.printStackTrace();
                            }
                            if (isDeal) {
                                GlideUtils.showImage(iv_redpacket_image, redpacketPhotoUrl, R.mipmap.pic_placeholder);
                                tv_redpacket_status.setVisibility(View.GONE);
                                tv_image_redpacket_icon.setVisibility(View.VISIBLE);
                            } else {
                                // Pixelation runs on the small variant before anything is
                                // displayed. Before isDeal, the receiver's ImageView therefore
                                // only ever gets the mosaic copy.
                                Glide.with(context)
                                        .asBitmap()
                                        .load(redpacketPhotoUrl + "!small_375")
                                        .into(new CustomTarget<Bitmap>() {
                                            @Override
                                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                                try {
                                                    bitmap = getMosaicsBitmaps(resource, 0.02);
                                                    iv_redpacket_image.setImageBitmap(bitmap);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }

                                            @Override
                                            public void onLoadCleared(Drawable placeholder) {

                                            }
                                        });
                                tv_redpacket_status.setVisibility(View.VISIBLE);
                                tv_image_redpacket_icon.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        // 没有原图时显示马赛克图
                        String mosaicPhotoUrl = redpacketPhoto.getMosaicPhotoUrl();
                        // Both directions and both isDeal states use the same mosaic image. Only
                        // the icon and the status label change between them.
                        GlideUtils.showImage(iv_redpacket_image, mosaicPhotoUrl, R.mipmap.pic_placeholder);
                        if (message.direct() == EMMessage.Direct.SEND) {
                            tv_image_redpacket_icon.setVisibility(View.VISIBLE);
                        } else {
                            boolean isDeal = false;
                            try {
                                isDeal = message.getBooleanAttribute("isDeal");
                            } catch (HyphenateException e) {
                                e.printStackTrace();
                            }
                            if (isDeal) {
                                tv_redpacket_status.setVisibility(View.GONE);
                                tv_image_redpacket_icon.setVisibility(View.VISIBLE);
                            } else {
                                tv_redpacket_status.setVisibility(View.VISIBLE);
                                tv_image_redpacket_icon.setVisibility(View.GONE);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // The remaining types need an exact match. Each case shows its own views on top of
                // the all-hidden state set by hideAllBubble.
                switch (message_type) {
                    case "red_packet":
                        layoutMessageItem.setVisibility(View.VISIBLE);
                        //是否抢过红包发送
                        int sendedStatus = 0;
                        // redpacket_status is read only for received packets, so sent ones keep 0
                        // and always show the sender icon. Status 2 greys the title to #857971 and
                        // switches to the "_s"/"over" icon. Statuses 0 and 1 share one icon in all
                        // three groups.
                        if (message.direct() == EMMessage.Direct.RECEIVE) {
                            try {
                                sendedStatus = message.getIntAttribute("redpacket_status");  //(0:未打开,1:已打开,2:已领完)
                            } catch (HyphenateException e) {
                                e.printStackTrace();
                            }
                        }

                        String task_type = "";
                        try {
                            // task_type and redpacket_title are read before the bubble is made
                            // visible. If either attribute is missing, the exception skips the
                            // rest and the red packet bubble stays hidden.
                            task_type = message.getStringAttribute("task_type");
                            String redpacket_title = message.getStringAttribute("redpacket_title");
                            bubbleRedpacket.setVisibility(View.VISIBLE);
                            if (message.direct() == EMMessage.Direct.RECEIVE && sendedStatus == 2) {
                                tv_redpacket_title.setTextColor(Color.parseColor("#857971"));
                            } else {
                                tv_redpacket_title.setTextColor(Color.parseColor("#FFE7D6"));
                            }

                            // task_type gives a fixed title for the two game types. The sender's
                            // redpacket_title is used only for "club_common_redpacket". Any other
                            // task_type shows the bubble with whatever title and icon the views
                            // already hold.
                            if ("task_adventure".equals(task_type)) {
                                tv_redpacket_title.setText("手气最佳大冒险");
                                if (message.direct() == EMMessage.Direct.RECEIVE) {
                                    if (sendedStatus == 1) {
                                        imRedpacketIcon.setImageResource(R.mipmap.club_icon_club_chat_bubble_adventure_other_n);
                                    } else if (sendedStatus == 2) {
                                        imRedpacketIcon.setImageResource(R.mipmap.club_icon_club_chat_bubble_adventure_other_s);
                                    } else {
                                        imRedpacketIcon.setImageResource(R.mipmap.club_icon_club_chat_bubble_adventure_other_n);
                                    }
                                } else {
                                    imRedpacketIcon.setImageResource(R.mipmap.club_icon_club_chat_bubble_adventure_my_n);
                                }
                            } else if ("task_real_talk".equals(task_type)) {
                                tv_redpacket_title.setText("手气最佳真心话");
                                if (message.direct() == EMMessage.Direct.RECEIVE) {
                                    if (sendedStatus == 1) {
                                        imRedpacketIcon.setImageResource(R.mipmap.club_icon_club_chat_bubble_zhenxinhua_other_n);
                                    } else if (sendedStatus == 2) {
                                        imRedpacketIcon.setImageResource(R.mipmap.club_icon_club_chat_bubble_zhenxinhua_other_s);
                                    } else {
                                        imRedpacketIcon.setImageResource(R.mipmap.club_icon_club_chat_bubble_zhenxinhua_other_n);
                                    }
                                } else {
                                    imRedpacketIcon.setImageResource(R.mipmap.club_icon_club_chat_bubble_zhenxinhua_my_n);
                                }
                            } else if ("club_common_redpacket".equals(task_type)) {
                                tv_redpacket_title.setText(redpacket_title);
                                if (message.direct() == EMMessage.Direct.RECEIVE) {
                                    if (sendedStatus == 1) {
                                        imRedpacketIcon.setImageResource(R.mipmap.club_icon_club_chat_bubble_redbag_other_unopen);
                                    } else if (sendedStatus == 2) {
                                        imRedpacketIcon.setImageResource(R.mipmap.club_icon_club_chat_bubble_redbag_other_over);
                                    } else {
                                        imRedpacketIcon.setImageResource(R.mipmap.club_icon_club_chat_bubble_redbag_other_unopen);
                                    }
                                } else {
                                    imRedpacketIcon.setImageResource(R.mipmap.club_icon_club_chat_bubble_redbag_my_unopen);
                                }
                            }
                        } catch (HyphenateException e) {
                            e.printStackTrace();
                        }
                        break;
                    case "text":
                        layoutMessageItem.setVisibility(View.VISIBLE);
                        bubbleText.setVisibility(View.VISIBLE);
                        // An empty or missing "message_content" falls back to the SDK text body,
                        // so ordinary text messages show what was typed.
                        String chatContext = TextUtils.isEmpty(content) ? txtBody.getMessage() : content;
                        Spannable span = EaseSmileUtils.getSmiledText(context, chatContext);
                        tvChatcontent.setText(span, TextView.BufferType.SPANNABLE);
                        break;
                    case "party":
                        layoutMessageItem.setVisibility(View.VISIBLE);
                        if (content != null) {
                            bubbleParty.setVisibility(View.VISIBLE);
                            EaseParty party = new Gson().fromJson(content, EaseParty.class);
                            GlideUtils.showImage(imBarIcon, party.getBar_logo(), R.mipmap.pic_placeholder);
                            tvBarName.setText(party.getBar_name());
                            tvPartyTime.setText(party.getParty_time());
                            // The award goes through CommonUtil.getDiamondToMoney and gets an "x"
                            // prefix. An award converted to "5" shows "x5".
                            tvGiftDiamond.setText(String.format("x%s", CommonUtil.getDiamondToMoney(party.getParty_award())));
                        }
                        break;
                    case "ETM_SendDayTask":   //每日系统任务
                        layoutMessageItem.setVisibility(View.VISIBLE);
                        bubbleDailyTask.setVisibility(View.VISIBLE);
                        try {
                            // The day task text is read from the JSON "content" attribute, not
                            // "message_content". Only the piece after the first "/" is shown:
                            // "A/B" and "A/B/C" both show "B", and text without "/" is shown
                            // whole.
                            String content_task = message.getStringAttribute("content");
                            EaseBackData backData_task = new Gson().fromJson(content_task, EaseBackData.class);
                            String dayTaskContent = backData_task.getDayTask();
                            String[] split = dayTaskContent.split("/");
                            tvDailyTaskContent.setText(split.length > 1 ? split[1] : dayTaskContent);
                        } catch (HyphenateException e) {
                            e.printStackTrace();
                        }
                        break;
                    case "ETM_SendDayRedPacket":  //每日系统红包任务
                        layoutMessageItem.setVisibility(View.VISIBLE);
                        //是否抢过红包发送
                        int sendedStatus_day = 0;
                        // The bubble shows even when no status attribute exists. For receivers,
                        // status 1 gives the opened icon, 2 the finished icon and any other value
                        // the unopened icon. The title text is not set here.
                        bubbleRedpacket.setVisibility(View.VISIBLE);
                        if (message.direct() == EMMessage.Direct.RECEIVE) {
                            try {
                                sendedStatus_day = message.getIntAttribute("redpacket_status");  //(0:未打开,1:已打开,2:已领完)
                            } catch (HyphenateException e) {
                                e.printStackTrace();
                            }
                        }

                        if (message.direct() == EMMessage.Direct.RECEIVE) {
                            if (sendedStatus_day == 1) {
                                imRedpacketIcon.setImageResource(R.mipmap.club_icon_club_chat_bubble_redbag_other_opened);
                            } else if (sendedStatus_day == 2) {
                                imRedpacketIcon.setImageResource(R.mipmap.club_icon_club_chat_bubble_redbag_other_over);
                            } else {
                                imRedpacketIcon.setImageResource(R.mipmap.club_icon_club_chat_bubble_redbag_other_unopen);
                            }
                        } else {
                            imRedpacketIcon.setImageResource(R.mipmap.club_icon_club_chat_bubble_redbag_my_unopen);
                        }

                        break;
                    case "ETM_SendPunishment":  //惩罚通知
                        // These three notice types show the raw SDK text body in the notice line,
                        // without a bubble.
                        tvNoticeMessage.setVisibility(View.VISIBLE);
                        tvNoticeMessage.setText(txtBody.getMessage());
                        break;
                    case "ETM_SubmitDayTask":  //提交每日任务
                        tvNoticeMessage.setVisibility(View.VISIBLE);
                        tvNoticeMessage.setText(txtBody.getMessage());
                        break;
                    case "talk_club_in":
                        tvNoticeMessage.setVisibility(View.VISIBLE);
                        tvNoticeMessage.setText(txtBody.getMessage());
                        break;
                    case "interaction_dice":  //摇骰子
                        layoutMessageItem.setVisibility(View.VISIBLE);
                        bubbleInteractionDice.setVisibility(View.VISIBLE);
                        // content is EaseDice JSON. If "hasAnimation" is false or missing,
                        // showDice plays the roll; if it is true, the final face shows directly.
                        EaseDice easeDice = new Gson().fromJson(content, EaseDice.class);
                        boolean hasAnimation = false;
                        try {
                            hasAnimation = message.getBooleanAttribute("hasAnimation");
                        } catch (HyphenateException e) {
                            e.printStackTrace();
                        }
                        showDice(easeDice.getMale_number(), hasAnimation, message.direct());
                        break;
                    case "gift":
                        layoutMessageItem.setVisibility(View.VISIBLE);
                        if (content != null) {
                            bubbleGift.setVisibility(View.VISIBLE);
                            EaseGift gift = new Gson().fromJson(content, EaseGift.class);
                            GlideUtils.showSmallImage(imGiftAvatar, gift.getGift_url());
                            // The count gets an "x" prefix, so 3 shows "x3".
                            tvGiftCount.setText(String.format("x%s", gift.getCount()));  //礼物数量
                            tvGiftName.setText(gift.getGift_name()); //礼物名
                            tvDiamond.setText(gift.getGift_diamond());
                            // The label image shows only when the URL is non-null and is not the
                            // literal string "null". Otherwise the label is hidden, which also
                            // clears a label left from an earlier gift.
                            if (gift.getLabelUrl() != null && !"null".equals(gift.getLabelUrl())) {
                                ivLabel.setVisibility(View.VISIBLE);
                                GlideUtils.showSmallImage(ivLabel, gift.getLabelUrl());
                            } else {
                                ivLabel.setVisibility(View.GONE);
                            }
                        }
                        break;
                    case "chat_no_diamond":
                        try {
                            message.getBooleanAttribute("isElevenMessage");
                        } catch (HyphenateException e) {
                            e.printStackTrace();
                        }

                        // This notice always hides its title line. The body shows content when it
                        // is non-empty and a fixed recharge prompt otherwise.
                        layoutNoDiamondNotice.setVisibility(View.VISIBLE);
                        tvNoDiamondTitle.setVisibility(View.GONE);
                        if (content != null && content.length() > 0) {
                            tvNoDiamondContent.setText(content);
                        } else {
                            tvNoDiamondContent.setText("当前心心不足，请前往充值");
                        }
                        break;
                    case "voice_call": //正常的语音消息
                        layoutMessageItem.setVisibility(View.VISIBLE);
                        bubbleCall.setVisibility(View.VISIBLE);
                        // Voice call results show the SDK text body inside bubbleCall.
                        tvCallcontent.setText(txtBody.getMessage());
                        break;
                    case "call_no_diamond": //语音挂断提示
                        // These three call notices use fixed layouts and bind no data.
                        layoutVoiceHangupDesc.setVisibility(View.VISIBLE);
                        break;
                    case "call_hangup_phone_in": //对方挂断提示
                        layoutVoiceHangupPhoneIn.setVisibility(View.VISIBLE);
                        break;
                    case "call_close_notice": //系统通知
                        layoutCallCloseNotice.setVisibility(View.VISIBLE);
                        break;
                    case "talk_relation_attention": //成为好友
                        layoutSingleNotice.setVisibility(View.VISIBLE);
                        // The friend card shows a fixed text. The girl-version views bound in
                        // onFindViewById are not touched here.
                        tvAttentionType.setText("双方已经成为好友");
                        break;
                    case "notice_message":
                        try {
                            // notice_type must exist. Without it, the catch below runs before the
                            // notice view is shown and the row stays blank. Most cases below
                            // highlight content in translucent white (#99FFFFFF), and some replace
                            // one character with an icon through ImageSpan.
                            String noticeType = message.getStringAttribute("notice_type");
                            tvNoticeMessage.setVisibility(View.VISIBLE);
                            //通知消息
                            switch (noticeType) {
                                case "lucky_getdiamond": //幸运礼物
                                case "luck_get":
                                    String luckGetMessage;
                                    if (message.direct() == EMMessage.Direct.SEND) {
                                        luckGetMessage = "恭喜！在送出幸运礼物时获得" + content + "钻奖励";
                                    } else {
                                        luckGetMessage = "恭喜！对方在送出幸运礼物时获得" + content + "钻的奖励，快去恭喜他吧~";
                                    }
                                    // The heart icon replaces the single character right after
                                    // content, which is "钻" in both texts. With content "10",
                                    // "恭喜！在送出幸运礼物时获得10钻奖励" gets "10" highlighted and its "钻" drawn
                                    // as the icon.
                                    SpannableString luckGetString = new SpannableString(luckGetMessage);
                                    Drawable gift_luc_drawable = getResources().getDrawable(R.mipmap.ic_recharge_heart);
                                    gift_luc_drawable.setBounds(0, 0, gift_luc_drawable.getIntrinsicWidth(), gift_luc_drawable.getIntrinsicHeight());
                                    //要让图片替代指定的文字就要用ImageSpan
                                    ImageSpan gift_luc_span = new ImageSpan(gift_luc_drawable, ImageSpan.ALIGN_BOTTOM);
                                    int start_luc = luckGetMessage.indexOf(content);
                                    luckGetString.setSpan(new ForegroundColorSpan(Color.parseColor("#99FFFFFF")), start_luc, start_luc + content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    luckGetString.setSpan(gift_luc_span, start_luc + content.length(), start_luc + content.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                                    tvNoticeMessage.setText(luckGetString);
                                    break;
                                case "club_ban_notice": // 禁言1小时
                                    String ban_content = content + " 禁言1小时";
                                    SpannableString ban_string = new SpannableString(ban_content);
                                    int start_ban = ban_content.indexOf(content);
                                    ban_string.setSpan(new ForegroundColorSpan(Color.parseColor("#99FFFFFF")), start_ban,
                                            start_ban + content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    tvNoticeMessage.setText(ban_string);
                                    // 到此结束，不进入 invite_recharge_success 分支
                                    break;
                                case "invite_recharge_success": // 接受邀请
                                    // diamond comes from a separate "diamond" attribute. If it is
                                    // missing, control jumps to the outer catch and the notice
                                    // view keeps its earlier text. The number is coloured #FFC299,
                                    // and the character after it ("钻") becomes the heart icon.
                                    String diamond = message.getStringAttribute("diamond");
                                    String again_attention = "您已接受她的邀请，系统以你的名义免费赠送她" + diamond + "钻红包";
                                    if (message.direct() == EMMessage.Direct.RECEIVE) {
                                        again_attention = "已接受你邀请，已收到来自他" + diamond + "钻红包";
                                    }
                                    SpannableString de_SpanText = new SpannableString(again_attention);
                                    Drawable drawable = getResources().getDrawable(R.mipmap.ic_recharge_heart);
                                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                                    //要让图片替代指定的文字就要用ImageSpan
                                    ImageSpan span_1 = new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
                                    int start = again_attention.indexOf(diamond);
                                    de_SpanText.setSpan(new ForegroundColorSpan(Color.parseColor("#FFC299")), start, start + diamond.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    de_SpanText.setSpan(span_1, start + diamond.length(), start + diamond.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    tvNoticeMessage.setText(de_SpanText);
                                    break;
                                case "redpacket_get": // 提交每日红包任务
                                    // The icon goes on the first "钻" in the string. That is the
                                    // one in "红包钻" as long as content contains no "钻" of its own.
                                    String share_get = content + " 提交每日红包任务，获得5元红包钻";
                                    SpannableString share_get_string = new SpannableString(share_get);
                                    Drawable gift_drawable = getResources().getDrawable(R.mipmap.club_icon_club_chat_redbag_small);
                                    gift_drawable.setBounds(0, 0, gift_drawable.getIntrinsicWidth(), gift_drawable.getIntrinsicHeight());
                                    //要让图片替代指定的文字就要用ImageSpan
                                    ImageSpan gift_span = new ImageSpan(gift_drawable, ImageSpan.ALIGN_BOTTOM);
                                    int start_1 = share_get.indexOf(content);
                                    int gift_position = share_get.indexOf("钻");
                                    share_get_string.setSpan(new ForegroundColorSpan(Color.parseColor("#99FFFFFF")), start_1, start_1 + content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    share_get_string.setSpan(gift_span, gift_position, gift_position + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    tvNoticeMessage.setText(share_get_string);
                                    break;
                                case "luck_unget": // 幸运礼物未中奖
                                case "unlucky_getdiamond":
                                    if (message.direct() == EMMessage.Direct.SEND) {
                                        tvNoticeMessage.setText("很遗憾，本次未中奖，多次参加中奖概率越高哦～");
                                    } else {
                                        tvNoticeMessage.setText("很遗憾，对方未中奖，快去安慰他一下吧~");
                                    }
                                    break;
                                case "refund_redpacket": // 超时未领取,钻石退回
                                    // With content "5" the text is "红包超时未领取，剩余 5钻 已退回账户". "5" is
                                    // highlighted, and the following "钻" becomes the heart icon.
                                    String refund = "红包超时未领取，剩余 " + content + "钻" + " 已退回账户";
                                    SpannableString refundString = new SpannableString(refund);
                                    Drawable refundDrawable = getResources().getDrawable(R.mipmap.ic_recharge_heart);
                                    refundDrawable.setBounds(0, 0, refundDrawable.getIntrinsicWidth(), refundDrawable.getIntrinsicHeight());
                                    ImageSpan refundSpan = new ImageSpan(refundDrawable, ImageSpan.ALIGN_BOTTOM);
                                    int refundPosition = refund.indexOf(content);
                                    refundString.setSpan(new ForegroundColorSpan(Color.parseColor("#99FFFFFF")), refundPosition, refundPosition + content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    refundString.setSpan(refundSpan, refundPosition + content.length(), refundPosition + content.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    tvNoticeMessage.setText(refundString);
                                    break;
                                case "redpacket_be_grab": // 红包被领取
                                    String content_grab = content;

                                    // redpacketType "6" labels the packet a lucky red packet. Any
                                    // other value, or a missing attribute (default "1"), labels it
                                    // a game red packet.
                                    String redpacket_type = "1";
                                    try {
                                        redpacket_type = message.getStringAttribute("redpacketType");
                                    } catch (HyphenateException e) {
                                        e.printStackTrace();
                                    }
                                    String grab_redpacket_title = "6".equals(redpacket_type) ? "手气红包" : "游戏红包";
                                    // The leading "红" is a placeholder. The name starts at index
                                    // 1, so the span from redpack_content - 1 to redpack_content
                                    // draws the small red packet icon over that character. For
                                    // content "abc" the text is "红abc 领取了游戏红包", with the icon at 0
                                    // and "abc" highlighted over indexes 1 to 4.
                                    String grab_redpacket = "红" + content_grab + " 领取了" + grab_redpacket_title;
                                    SpannableString grab_redpacket_string = new SpannableString(grab_redpacket);
                                    Drawable grab_redpacket_drawable = getResources().getDrawable(R.mipmap.club_icon_club_chat_redbag_small);
                                    grab_redpacket_drawable.setBounds(0, 0, grab_redpacket_drawable.getIntrinsicWidth(), grab_redpacket_drawable.getIntrinsicHeight());

                                    //要让图片替代指定的文字就要用ImageSpan
                                    ImageSpan grab_redpacket_span = new ImageSpan(grab_redpacket_drawable, ImageSpan.ALIGN_BOTTOM);

                                    int redpack_content = grab_redpacket.indexOf(content_grab);

                                    grab_redpacket_string.setSpan(new ForegroundColorSpan(Color.parseColor("#99FFFFFF")),
                                            redpack_content, redpack_content + content_grab.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                                    grab_redpacket_string.setSpan(grab_redpacket_span, redpack_content - 1,
                                            redpack_content, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                                    tvNoticeMessage.setText(grab_redpacket_string);
                                    break;
                                case "change_redpacket": // 修改红包钻石数
                                    String diamondInt = content;
                                    // Html.fromHtml renders the font tag, so only "¥" and the
                                    // amount are coloured #FFE1CC.
                                    String diamondContent = "秘书修改每日红包为 <font color=\"#FFE1CC\">\u00a5" + diamondInt + "</font>/人";

                                    tvNoticeMessage.setText(Html.fromHtml(diamondContent));
                                    break;
                                case "change_club_task": // 修改任务
                                    String changeClubTask = "秘书修改了俱乐部任务";
                                    tvNoticeMessage.setText(changeClubTask);
                                    break;
                                case "club_join": // 加入俱乐部
                                    String joinClub = content + " 加入俱乐部";
                                    SpannableString joinClubString = new SpannableString(joinClub);
                                    int joinClubPosition = joinClub.indexOf(content);
                                    joinClubString.setSpan(new ForegroundColorSpan(Color.parseColor("#99FFFFFF")), joinClubPosition, joinClubPosition + content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    tvNoticeMessage.setText(joinClubString);
                                    break;
                                case "club_exit": // 退出俱乐部
                                    String exitClub = content + " 退出俱乐部";
                                    SpannableString exitClubString = new SpannableString(exitClub);
                                    int exitClubPosition = exitClub.indexOf(content);
                                    exitClubString.setSpan(new ForegroundColorSpan(Color.parseColor("#99FFFFFF")), exitClubPosition, exitClubPosition + content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    tvNoticeMessage.setText(exitClubString);
                                    break;
                                case "set_secret": // 设为秘书
                                    String setSecret = content + " 设为了秘书";
                                    SpannableString setSecretString = new SpannableString(setSecret);
                                    int setSecretPosition = setSecret.indexOf(content);
                                    setSecretString.setSpan(new ForegroundColorSpan(Color.parseColor("#99FFFFFF")), setSecretPosition, setSecretPosition + content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    tvNoticeMessage.setText(setSecretString);
                                    break;
                                case "cancel_secret": // 取消秘书
                                    String cancelSecret = content + " 取消了秘书";
                                    SpannableString cancelSecretString = new SpannableString(cancelSecret);
                                    int cancelSecretPosition = cancelSecret.indexOf(content);
                                    cancelSecretString.setSpan(new ForegroundColorSpan(Color.parseColor("#99FFFFFF")), cancelSecretPosition, cancelSecretPosition + content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    tvNoticeMessage.setText(cancelSecretString);
                                    break;
                                case "redpacket_accost_success": // 红包搭讪成功
                                    // The icon replaces the first "钻". With content "3",
                                    // "恭喜获得3钻红包奖励！" highlights "3" and draws the icon over the "钻"
                                    // after it. The "\n" splits the notice into two lines.
                                    String redpacketAccostSuccess = "恭喜获得" + content + "钻红包奖励！\n再接再厉，获得回复将获得更多匹配机会";
                                    SpannableString accostSuccessString = new SpannableString(redpacketAccostSuccess);
                                    Drawable accostSuccessDrawable = getResources().getDrawable(R.mipmap.ic_recharge_heart);
                                    accostSuccessDrawable.setBounds(0, 0, accostSuccessDrawable.getIntrinsicWidth(), accostSuccessDrawable.getIntrinsicHeight());
                                    ImageSpan accostSuccessSpan = new ImageSpan(accostSuccessDrawable, ImageSpan.ALIGN_BOTTOM);
                                    int accostSuccessPosition = redpacketAccostSuccess.indexOf(content);
                                    int accostSuccessIconPosition = redpacketAccostSuccess.indexOf("钻");
                                    accostSuccessString.setSpan(new ForegroundColorSpan(Color.parseColor("#99FFFFFF")), accostSuccessPosition, accostSuccessPosition + content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    accostSuccessString.setSpan(accostSuccessSpan, accostSuccessIconPosition, accostSuccessIconPosition + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    tvNoticeMessage.setText(accostSuccessString);
                                    break;
                                case "redpacket_accost_fail": // 红包搭讪失败
                                    // The span at index 10 covers the "钻" in "红包钻", counting from
                                    // the leading "2" at index 0. Any edit to this text must move
                                    // the span to match.
                                    String redpacketAccostFail = "2分钟内未回复，红包钻已过期，\n开启推送，别让红包偷偷溜走哦～";
                                    SpannableString accostFailString = new SpannableString(redpacketAccostFail);
                                    Drawable accostFailDrawable = getResources().getDrawable(R.mipmap.club_icon_club_chat_redbag_small);
                                    accostFailDrawable.setBounds(0, 0, accostFailDrawable.getIntrinsicWidth(), accostFailDrawable.getIntrinsicHeight());
                                    ImageSpan accostFailSpan = new ImageSpan(accostFailDrawable, ImageSpan.ALIGN_BOTTOM);
                                    accostFailString.setSpan(accostFailSpan, 10, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    tvNoticeMessage.setText(accostFailString);
                                    break;
                                case "chat_award_twenty_five":
                                    // Only the receiver sees this notice. On the sending side, the
                                    // notice view made visible above is hidden again.
                                    if (message.direct() != EMMessage.Direct.SEND) {
                                        tvNoticeMessage.setText(content);
                                    } else {
                                        tvNoticeMessage.setVisibility(View.GONE);
                                    }
                                    break;
                                case "ETM_SubmitPunishment":  //提交惩罚
                                    String content_punish = content + "向你提交了惩罚";
                                    SpannableString punish_string = new SpannableString(content_punish);
                                    int start_punish = content_punish.indexOf(content);
                                    punish_string.setSpan(new ForegroundColorSpan(Color.parseColor("#99FFFFFF")), start_punish,
                                            start_punish + content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    tvNoticeMessage.setText(punish_string);
                                    break;
                                case "ETM_UnSubmitPunishment":   //未提交惩罚提醒
                                    String content_punish_send = "惩罚时间到，" + content + "暂未提交惩罚任务";
                                    SpannableString punish_send_string = new SpannableString(content_punish_send);
                                    int start_punish_send = content_punish_send.indexOf(content);
                                    punish_send_string.setSpan(new ForegroundColorSpan(Color.parseColor("#99FFFFFF")), start_punish_send,
                                            start_punish_send + content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    tvNoticeMessage.setText(punish_send_string);
                                    break;
                                // Inside notice_message this subtype shows content as text. The
                                // top-level "group_sending_notice" type instead shows a fixed
                                // layout.
                                case "group_sending_notice": // 群发消息
                                    tvNoticeMessage.setText(content);
                                    break;
                                default:
                                    // Any unknown notice type shows content as plain text.
                                    tvNoticeMessage.setText(content);
                                    break;
                            }
                        } catch (HyphenateException e) {
                            e.printStackTrace();
                        }
                        break;
                    case "ETM_JoinClub":  //加入俱乐部
                        // The join card is filled from EaseBackData JSON in the "content"
                        // attribute. If that attribute is missing, the card is visible but keeps
                        // its previous name and avatar.
                        layout_join_club.setVisibility(View.VISIBLE);
                        try {
                            String content_join = message.getStringAttribute("content");
                            EaseBackData backData_join = new Gson().fromJson(content_join, EaseBackData.class);
                            String nickname = backData_join.getNickname();
                            String avatar = backData_join.getAvatar();
                            tv_join_club_name.setText(nickname);
                            GlideUtils.showImage(iv_join_club_avatar, avatar, R.mipmap.pic_placeholder);
                        } catch (HyphenateException e) {
                            e.printStackTrace();
                        }
                        break;
                    case "finger_guess":
                        layoutMessageItem.setVisibility(View.VISIBLE);
                        bubble_interaction_finger.setVisibility(View.VISIBLE);
                        // Follows the dice pattern. content is EaseFinger JSON, and a missing
                        // "hasAnimation" means the animation still has to run.
                        EaseFinger easeFinger = new Gson().fromJson(content, EaseFinger.class);
                        boolean isAnimation = false;
                        try {
                            isAnimation = message.getBooleanAttribute("hasAnimation");
                        } catch (HyphenateException e) {
                            e.printStackTrace();
                        }
                        showFingerAnimation(easeFinger.getFinger_number(), isAnimation, message.direct());
                        break;
                    case "finished_task": //完成的任务
                        layoutMessageItem.setVisibility(View.VISIBLE);
                        String checkTaskType = "";
                        try {
                            // task_type only picks the label icon, and an unknown value leaves the
                            // label as it was. The title shows only the piece after the first "/",
                            // just like the daily task.
                            checkTaskType = message.getStringAttribute("task_type");
                            EaseTask finishTask = new Gson().fromJson(content, EaseTask.class);
                            bubbleFinishedTask.setVisibility(View.VISIBLE);
                            if ("task_real_talk".equals(checkTaskType)) {
                                imFinishTaskLabel.setImageResource(R.mipmap.club_icon_club_chat_bubble_zhenxinhua);
                            } else if ("task_adventure".equals(checkTaskType)) {
                                imFinishTaskLabel.setImageResource(R.mipmap.club_icon_club_chat_bubble_adventure);
                            } else if ("task_club_mission".equals(checkTaskType)) {
                                imFinishTaskLabel.setImageResource(R.mipmap.club_icon_club_chat_task);
                            }

                            String task_titles = finishTask.getTask_title();
                            String[] split = task_titles.split("/");
                            task_titles = split.length > 1 ? split[1] : task_titles;
                            tvFinishTaskName.setText(task_titles);

                            // A URL containing "mp4" anywhere goes through showOssVideo and shows
                            // the play overlay. Any other URL loads as an image with the overlay
                            // hidden.
                            if (finishTask.getTask_url().contains("mp4")) {
                                GlideUtils.showOssVideo(imFinishTaskImage, finishTask.getTask_url());
                            } else {
                                GlideUtils.showImage(imFinishTaskImage, finishTask.getTask_url(), R.mipmap.pic_placeholder);
                            }
                            imFinishTaskVideoPlay.setVisibility(finishTask.getTask_url().contains("mp4") ? VISIBLE : GONE);
                        } catch (HyphenateException e) {
                            e.printStackTrace();
                        }

                        // Receivers get a like button whose icon follows "like_status": 1 means
                        // liked, and any other value, including a missing attribute, means not
                        // liked. Senders get a share button, except for club missions, which show
                        // the unliked like button.
                        if (message.direct() == EMMessage.Direct.RECEIVE) {
                            int likeStatus = -1;
                            try {
                                likeStatus = message.getIntAttribute("like_status");
                                //(0:未点赞,1:已点赞)
                            } catch (HyphenateException e) {
                                e.printStackTrace();
                            }
                            if (likeStatus == 1) {
                                imFinishTaskLike.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.club_icon_club_chat_video_zan_s, 0, 0, 0);
                            } else {
                                imFinishTaskLike.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.club_icon_club_chat_video_zan_n, 0, 0, 0);
                            }

                            imFinishTaskLike.setText("喜欢");
                        } else {
                            //分享到社区
                            if (!"task_club_mission".equals(checkTaskType)) {
                                imFinishTaskLike.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.club_icon_main_dynamic_video_detail_share, 0, 0, 0);
                                imFinishTaskLike.setText("分享到社区");
                            } else { //俱乐部任务
                                imFinishTaskLike.setText("喜欢");
                                imFinishTaskLike.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.club_icon_club_chat_video_zan_n, 0, 0, 0);
                            }
                        }

                        break;
                    case "invite_club": // 邀请入群
                        layout_invite_group.setVisibility(View.VISIBLE);
                        // Receivers see an accept button whose text and background follow
                        // "isAccepted", with a missing attribute counting as not accepted. Senders
                        // always see the waiting text on the bg_apply_unable background.
                        if (message.direct() == EMMessage.Direct.RECEIVE) {
                            tv_invite_group_desc.setText("接受邀请后，平台将以你的名义免费赠送她大额红包");
                            boolean isAccepted = false;
                            try {
                                isAccepted = message.getBooleanAttribute("isAccepted");
                            } catch (HyphenateException e) {
                                e.printStackTrace();
                            }

                            if (isAccepted) {
                                tv_invite_group_click.setText("已接受邀请");
                                tv_invite_group_click.setBackgroundResource(R.drawable.bg_apply_unable);
                            } else {
                                tv_invite_group_click.setText("接受邀请");
                                tv_invite_group_click.setBackgroundResource(R.drawable.bg_apply_club);
                            }

                        } else {
                            tv_invite_group_desc.setText("接受邀请后，你将获得大额红包奖励");
                            tv_invite_group_click.setBackgroundResource(R.drawable.bg_apply_unable);
                            tv_invite_group_click.setText("等待对方接受邀请");
                        }
                        break;
                    case "send_flower": // 送花系统通知
                        tv_send_flower.setVisibility(View.VISIBLE);
                        String flower = "";
                        if (message.direct() == EMMessage.Direct.RECEIVE) {
                            flower = "对方给你送了一朵花，增加20魅力值";
                        } else {
                            flower = "我给对方送了一朵花，增加20魅力值";
                        }
                        SpannableString flowerString = new SpannableString(flower);
                        // 设置图片 Span
                        Drawable emojiDrawable = getResources().getDrawable(R.mipmap.club_icon_message_chat_flower_s);
                        emojiDrawable.setBounds(0, 0, emojiDrawable.getIntrinsicWidth(), emojiDrawable.getIntrinsicHeight());
                        ImageSpan emojiSpan = new ImageSpan(emojiDrawable, ImageSpan.ALIGN_BOTTOM);
                        // The first "花" in either text is replaced by the flower icon. The "一朵花"
                        // in "对方给你送了一朵花" therefore shows the icon where "花" stood.
                        int emojiStartDex = flower.indexOf("花");
                        flowerString.setSpan(emojiSpan, emojiStartDex, emojiStartDex + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        tv_send_flower.setText(flowerString);
                        break;
                    case "group_sending_notice": // 群发消息通知
                        // The top-level type shows the fixed group-sending layout without data.
                        // The notice_message subtype with the same name shows text instead.
                        layout_group_sending.setVisibility(View.VISIBLE);
                        break;
                    case "ETM_RedPacketAccost":  // 搭讪红包
                        layout_redpacket_accost.setVisibility(View.VISIBLE);
                        break;
                    case "ETM_SendPunishmentRedpacket":  //发送惩罚红包
                        layoutMessageItem.setVisibility(View.VISIBLE);
                        String content_red = "";
                        EaseBackData backData = null;
                        try {
                            // Unlike "red_packet", the packet type here comes from EaseBackData
                            // JSON in "content". If the attribute is missing, backData stays null
                            // and the bubble stays hidden.
                            content_red = message.getStringAttribute("content");
                            backData = new Gson().fromJson(content_red, EaseBackData.class);
                        } catch (HyphenateException e) {
                            e.printStackTrace();
                        }

                        //是否抢过红包发送
                        int sendedStatus_punish = 0;
                        if (message.direct() == EMMessage.Direct.RECEIVE) {
                            try {
                                sendedStatus_punish = message.getIntAttribute("redpacket_status");  //(0:未打开,1:已打开,2:已领完)
                            } catch (HyphenateException e) {
                                e.printStackTrace();
                            }
                        }

                        if (backData != null) {
                            bubbleRedpacket.setVisibility(View.VISIBLE);
                            String redpacket_type = backData.getRedpacketType();
                            if (message.direct() == EMMessage.Direct.RECEIVE && sendedStatus_punish == 2) {
                                tv_redpacket_title.setTextColor(Color.parseColor("#857971"));
                            } else {
                                tv_redpacket_title.setTextColor(Color.parseColor("#FFE7D6"));
                            }

                            // redpacketType "3" and "2" map to the adventure and truth titles and
                            // icons, with the same status rules as "red_packet". Other values show
                            // the bubble without setting a title or icon.
                            if ("3".equals(redpacket_type)) {
                                tv_redpacket_title.setText("手气最佳大冒险");
                                if (message.direct() == EMMessage.Direct.RECEIVE) {
                                    if (sendedStatus_punish == 1) {
                                        imRedpacketIcon.setImageResource(R.mipmap.club_icon_club_chat_bubble_adventure_other_n);
                                    } else if (sendedStatus_punish == 2) {
                                        imRedpacketIcon.setImageResource(R.mipmap.club_icon_club_chat_bubble_adventure_other_s);
                                    } else {
                                        imRedpacketIcon.setImageResource(R.mipmap.club_icon_club_chat_bubble_adventure_other_n);
                                    }
                                } else {
                                    imRedpacketIcon.setImageResource(R.mipmap.club_icon_club_chat_bubble_adventure_my_n);
                                }
                            } else if ("2".equals(redpacket_type)) {
                                tv_redpacket_title.setText("手气最佳真心话");
                                if (message.direct() == EMMessage.Direct.RECEIVE) {
                                    if (sendedStatus_punish == 1) {
                                        imRedpacketIcon.setImageResource(R.mipmap.club_icon_club_chat_bubble_zhenxinhua_other_n);
                                    } else if (sendedStatus_punish == 2) {
                                        imRedpacketIcon.setImageResource(R.mipmap.club_icon_club_chat_bubble_zhenxinhua_other_s);
                                    } else {
                                        imRedpacketIcon.setImageResource(R.mipmap.club_icon_club_chat_bubble_zhenxinhua_other_n);
                                    }
                                } else {
                                    imRedpacketIcon.setImageResource(R.mipmap.club_icon_club_chat_bubble_zhenxinhua_my_n);
                                }
                            }

                        }
                        break;
                    case "group_topic_recommend": // 话题推荐
                        layout_topic_recommend.setVisibility(View.VISIBLE);
                        // content is a ";"-separated list, so "a;b;c" gives three chips.
                        // removeAllViews runs first so that binding again does not stack chips
                        // from a previous bind. A click passes the chip's text to
                        // itemClickListener when one is set.
                        final String[] split1 = content.split(";");
                        topicFlexLayout.removeAllViews();
                        for (final String topic : split1) {
                            View inflate = LayoutInflater.from(context).inflate(R.layout.item_chat_topic, topicFlexLayout, false);
                            TextView tvTopicItem = inflate.findViewById(R.id.tv_topic_item);
                            tvTopicItem.setText(topic);
                            tvTopicItem.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (itemClickListener != null) {
                                        itemClickListener.onGroupTopicClick(topic);
                                    }
                                }
                            });
                            topicFlexLayout.addView(inflate);
                        }
                        break;
                    case "interaction_company":
                        layoutMessageItem.setVisibility(View.VISIBLE);
                        if (content != null) {
                            bubbleInteraction.setVisibility(View.VISIBLE);
                            EaseInteraction interaction = new Gson().fromJson(content, EaseInteraction.class);
                            if (interaction.getName() != null) {
                                tvInteractionName.setText(interaction.getName());
                                // The diamond value is parsed as a double and truncated, so "12.8"
                                // shows "12". The unit gets a "/" prefix, so "hour" shows "/hour".
                                tvInteractionDiamond.setText(String.valueOf(Double.valueOf(interaction.getDiamond()).intValue()));
                                tvInteractionUnit.setText(String.format("/%s", interaction.getUnit()));
                                // summonType "6" through "10" each pick a description, background
                                // and icon. Receivers get the first text and background, senders
                                // the second. Any other value leaves those views unchanged.
                                switch (interaction.getSummonType()) {
                                    case "6":
                                        setInteractionContent("1、以女友的身份关心他的生活，为他排忧解难。或帮助对方脱单。\n2、如若您对此技能还不熟练，请在技能详情中下架此技能，否则将影响您在平台的人气值。",
                                                "喜提小女友一枚～");
                                        setInteractionBackgroundResource(R.mipmap.club_icon_message_chat_bubble_other_love,
                                                R.mipmap.club_icon_message_chat_bubble_love_b);
                                        ivInteractiveIcon.setImageResource(R.mipmap.club_icon_message_chat_bubble_love_l);
                                        break;
                                    case "7":
                                        setInteractionContent("1、请提前交流玩什么游戏哦。\n2、如若您对此技能还不熟练，请在技能详情中下架此技能，否则将影响您在平台的人气值。",
                                                "祝你玩的开心哦～");
                                        setInteractionBackgroundResource(R.mipmap.club_icon_message_chat_bubble_other_game,
                                                R.mipmap.club_icon_message_chat_bubble_game_b);
                                        ivInteractiveIcon.setImageResource(R.mipmap.club_icon_message_chat_bubble_game_l);
                                        break;
                                    case "8":
                                        setInteractionContent("1、此技能需要女生向男生发起语音连麦，请在约定时间后发起。\n2、如若您对此技能还不熟练，请在技能详情中下架此技能，否则将影响您在平台的人气值。",
                                                "对方将在约定时间向您发起语音连麦");
                                        setInteractionBackgroundResource(R.mipmap.club_icon_message_chat_bubble_other_sleep,
                                                R.mipmap.club_icon_message_chat_bubble_sleep_b);
                                        ivInteractiveIcon.setImageResource(R.mipmap.club_icon_message_chat_bubble_sleep_l);
                                        break;
                                    case "9":
                                        setInteractionContent("1、此技能需要在约定时间，女生向男生拨打手机电话叫醒，请提前向对方获取手机号码。\n2、如若您对此技能还不熟练，请在技能详情中下架此技能，否则将影响您在平台的人气值。",
                                                "请告知对方手机号码，将在约定时间叫您起床～");
                                        setInteractionBackgroundResource(R.mipmap.club_icon_message_chat_bubble_other_time,
                                                R.mipmap.club_icon_message_chat_bubble_time_b);
                                        ivInteractiveIcon.setImageResource(R.mipmap.club_icon_message_chat_bubble_time_l);
                                        break;
                                    case "10":
                                        setInteractionContent("1、在你们的小黑屋内，畅所欲言，更加私密，拥有更多的情趣交流。",
                                                "1、在你们的小黑屋内，畅所欲言，更加私密，拥有更多的情趣交流。");
                                        setInteractionBackgroundResource(R.mipmap.club_icon_message_chat_bubble_other_blackroom,
                                                R.mipmap.club_icon_message_chat_bubble_blackroom_b);
                                        ivInteractiveIcon.setImageResource(R.mipmap.club_icon_message_chat_bubble_blackroom_l);
                                        break;
                                }
                            }
                        }
                        break;
                    // Rows of this type show nothing: every view stays as hideAllBubble left it.
                    case "interactive_notification": // 不显示
                        break;
                    default:
                        // Any other exact type shows a text bubble with a fixed
                        // unrecognized-message text.
                        layoutMessageItem.setVisibility(View.VISIBLE);
                        bubbleText.setVisibility(View.VISIBLE);
                        tvChatcontent.setText("未识别消息");
                        break;
                }
            }

        }
    }

    /**
     * 2~6 对应点数，其他为一点
     */
    private void showDice(int male_number, boolean hasAnimation, EMMessage.Direct direct) {
        // Any value outside 2 to 6, such as 0 or 7, keeps the one-dot face.
        int imageResId = R.mipmap.club_icon_message_chat_dice_one;
        switch (male_number) {
            case 2:
                imageResId = R.mipmap.club_icon_message_chat_dice_two;
                break;
            case 3:
                imageResId = R.mipmap.club_icon_message_chat_dice_three;
                break;
            case 4:
                imageResId = R.mipmap.club_icon_message_chat_dice_four;
                break;
            case 5:
                imageResId = R.mipmap.club_icon_message_chat_dice_five;
                break;
            case 6:
                imageResId = R.mipmap.club_icon_message_chat_dice_six;
                break;
        }
        final int finalImageResId = imageResId;
        // hasAnimation false means the roll has not been shown yet. The animation-list drawable
        // plays for 1500 ms, and then the final face replaces it. For received dice the DiceEvent
        // is posted before the roll; for sent dice it is posted after the final face appears.
        if (!hasAnimation) {
            if (message.direct() == EMMessage.Direct.RECEIVE) {
                EventBus.getDefault().post(new DiceEvent(message));
            }
            bubbleInteractionDice.setImageResource(R.drawable.animation_dice_icon);

            // The cast holds only while animation_dice_icon is an animation-list drawable, because
            // getDrawable returns whatever setImageResource loaded.
            AnimationDrawable animationDrawable = (AnimationDrawable) bubbleInteractionDice.getDrawable();
            animationDrawable.start();
            // 一段时间后停止帧动画
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    animationDrawable.stop();
                    bubbleInteractionDice.setImageResource(finalImageResId);
                    if (message.direct() == EMMessage.Direct.SEND) {
                        EventBus.getDefault().post(new DiceEvent(message));
                    }

                }
            }, 1500);
        } else {
            // An already animated message shows the final face at once, and no event is posted.
            bubbleInteractionDice.setImageResource(finalImageResId);
        }

    }

    // 1 剪刀，2 布，其他为石头
    private void showFingerAnimation(int finger_number, boolean isAnimation, EMMessage.Direct direct) {
        // Sent and received rows use separate image sets; the received set is the "_l" variant.
        // Any value other than 1 or 2 shows the fist.
        int finger_src = R.mipmap.ic_hard_quantou;
        switch (finger_number) {
            case 1:
                finger_src = direct == EMMessage.Direct.SEND ? R.mipmap.ic_hard_jiandao : R.mipmap.ic_hard_jiandao_l;
                break;
            case 2:
                finger_src = direct == EMMessage.Direct.SEND ? R.mipmap.ic_hard_bu : R.mipmap.ic_hard_bu_l;
                break;
            default:
                finger_src = direct == EMMessage.Direct.SEND ? R.mipmap.ic_hard_quantou : R.mipmap.ic_hard_quantou_l;
                break;
        }
        final int finalFingerSrc = finger_src;
        if (!isAnimation) {
            bubble_interaction_finger.setImageResource(direct == EMMessage.Direct.SEND ? R.drawable.animation_finger_icon_r : R.drawable.animation_finger_icon_l);

            final AnimationDrawable finger_animation = (AnimationDrawable) bubble_interaction_finger.getDrawable();
            // The stop delay is the sum of all frame durations, so one full pass plays before the
            // final hand replaces it. Ten frames of 100 ms give 1000 ms.
            int animationDuration = 0;
            for (int i = 0; i < finger_animation.getNumberOfFrames(); i++) {
                int duration = finger_animation.getDuration(i);
                animationDuration += duration;
            }

            // A received guess starts immediately and posts DiceEvent at once. A sent guess starts
            // 200 ms later, so 200 is added to the stop delay (1000 becomes 1200 in the example).
            // For a sent guess the event is posted after the stop.
            if (message.direct() == EMMessage.Direct.RECEIVE) {
                //直接开始
                EventBus.getDefault().post(new DiceEvent(message));
                finger_animation.start();
            } else {
                // 200ms后开始
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finger_animation.start();
                    }
                }, 200);

                //总时长加 200
                animationDuration = animationDuration + 200;
            }

            // 一段时间后停止帧动画
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finger_animation.stop();
                    bubble_interaction_finger.setImageResource(finalFingerSrc);
                    if (message.direct() == EMMessage.Direct.SEND) {
                        EventBus.getDefault().post(new DiceEvent(message));
                    }
                }
            }, animationDuration);
        } else {
            // An already animated message shows the final hand directly, with no event.
            bubble_interaction_finger.setImageResource(finalFingerSrc);
        }

    }

    /**
     * Resets the row to an empty state before every bind. onSetUpView only makes its own views
     * visible, so any view left out of this method would keep the visibility from an earlier bind.
     */
    private void hideAllBubble() {
        bubbleText.setVisibility(View.GONE);
        bubbleImage.setVisibility(View.GONE);
        bubbleVideo.setVisibility(View.GONE);
        bubbleParty.setVisibility(View.GONE);
        bubbleDailyTask.setVisibility(View.GONE);
        bubbleFinishedTask.setVisibility(View.GONE);
        bubbleGift.setVisibility(View.GONE);
        bubbleRedpacket.setVisibility(View.GONE);
        bubbleInteractionDice.setVisibility(View.GONE);
        tvNoticeMessage.setVisibility(View.GONE);
        layoutMessageItem.setVisibility(View.GONE);
        tvNoticeMessage.setVisibility(View.GONE);
        layoutSingleNotice.setVisibility(View.GONE);
        layoutNoDiamondNotice.setVisibility(View.GONE);
        ivNoDiamondDesc.setVisibility(View.GONE);
        bubbleCall.setVisibility(View.GONE);
        bubbleInteraction.setVisibility(View.GONE);
        layout_invite_group.setVisibility(View.GONE);
        layout_join_club.setVisibility(View.GONE);
        // These views are null-checked, so a layout that lacks them, where findViewById returned
        // null, still binds.
        if (layoutVoiceHangupDesc != null)
            layoutVoiceHangupDesc.setVisibility(View.GONE);
        if (layoutVoiceHangupPhoneIn != null)
            layoutVoiceHangupPhoneIn.setVisibility(View.GONE);
        if (layoutCallCloseNotice != null)
            layoutCallCloseNotice.setVisibility(View.GONE);
        tv_send_flower.setVisibility(View.GONE);
        if (layout_group_sending != null) {
            layout_group_sending.setVisibility(View.GONE);
        }
        if (layout_topic_recommend != null) {
            layout_topic_recommend.setVisibility(View.GONE);
        }
        if (layout_redpacket_accost != null) {
            layout_redpacket_accost.setVisibility(View.GONE);
        }
        bubble_interaction_finger.setVisibility(View.GONE);
        bubble_burn_image.setVisibility(View.GONE);
        bubble_redpacket_image.setVisibility(View.GONE);
    }


    /**
     * Maps a width/height ratio to pixel layout params in six bands, with edges kept between 204
     * and 510 and 405 used for ordinary pictures. Ratio 0.3 gives 204x510, 0.45 gives 204x453,
     * 0.75 gives 303x405, 1.5 gives 405x270, 2.2 gives 448x204 and 3 gives 510x204. A NaN ratio
     * matches no band and leaves the size at 0x0.
     */
    public void setImageSize(float ratio, ImageView imageView) {

        //最小和最大的边长
        float maxEdge = 510f;
        float minEdge = 204f;
        float width = 0;
        float height = 0;

        if (ratio < 0.4) { //超高(宽/高<0.4)  最小宽 和 最大高
            width = minEdge;
            height = maxEdge;

        } else if (ratio >= 0.4 && ratio <= 0.5) { // (0.4 - 0.5 )   定宽
            // Within this band the height runs from 510 at ratio 0.4 down to 408 at ratio 0.5.
            width = minEdge;
            height = width / ratio;

        } else if (ratio > 0.5 && ratio < 1) {  //正常图片 (0.5 ~ 1 )  正常设置，等比例缩放  定高

            // Within this band the width grows from 202.5 toward 405, so ratio 0.6 gives 243.
            height = 405f;
            width = ratio * height;

        } else if (ratio >= 1 && ratio < 2) { //正常图片 (1 ~ 2 )  正常设置，等比例缩放  定宽

            width = 405f;
            // Within this band the height shrinks from 405 toward 202.5, so ratio 1.25 gives 324.
            height = width * (1 / ratio);

        } else if (ratio >= 2 && ratio < 2.5) {  //(2 ~ 2.5 )  定高
            height = minEdge;
            // Dividing by 1/ratio is the same as multiplying by ratio. The width therefore runs
            // from 408 at ratio 2 toward 510.
            width = height / (1 / ratio);

        } else if (ratio >= 2.5) { //超宽 >=2.5  最大宽 和 最小高
            width = maxEdge;
            height = minEdge;
        }

        // Changes the existing LayoutParams, so the view must already have them from inflation.
        // The cast to int truncates, so 303.75 becomes 303.
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        params.width = (int) width;
        params.height = (int) height;
        imageView.setLayoutParams(params);

    }

    @Override
    protected void onViewUpdate(EMMessage msg) {
        // Maps the SDK send status to the spinner and the failure view. Any other status leaves
        // both as they were.
        switch (msg.status()) {
            case CREATE:
                onMessageCreate();
                break;
            case SUCCESS:
                onMessageSuccess();
                break;
            case FAIL:
                onMessageError();
                break;
            case INPROGRESS:
                onMessageInProgress();
                break;
            default:
                break;
        }

    }

    public void onAckUserUpdate(final int count) {
        if (ackedView != null) {
            // post queues the update on ackedView's UI queue, so this method can be called from
            // any thread. count fills the group_ack_read_count format.
            ackedView.post(new Runnable() {

                @Override
                public void run() {
                    ackedView.setVisibility(VISIBLE);
                    ackedView.setText(String.format(EaseChatRowText.this.getContext().getString(R.string.group_ack_read_count), count));
                }
            });

        }
    }

    /**
     * Registered for the message in onMessageSuccess. Each update shows the size of the user list
     * as the read count.
     */
    private EaseDingMessageHelper.IAckUserUpdateListener userUpdateListener = new EaseDingMessageHelper.IAckUserUpdateListener() {

        @Override
        public void onUpdate(List<String> userList) {
            onAckUserUpdate(userList.size());

        }
    };

    private Html.ImageGetter getImageGetter() {
        return new Html.ImageGetter() {

            @Override
            public Drawable getDrawable(String source) {
                // The img source string must be a decimal drawable resource id; any other string
                // throws NumberFormatException. The bounds are set to the intrinsic size so Html
                // can lay the drawable out.
                Drawable drawable = MyApplication.getInstance().getResources().getDrawable(Integer.parseInt(source));
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                return drawable;
            }
        };

    }

    /**
     * Create and in-progress both show the spinner and hide the failure view.
     */
    private void onMessageCreate() {
        progressBar.setVisibility(View.VISIBLE);
        statusView.setVisibility(View.GONE);
    }

    private void onMessageSuccess() {
        progressBar.setVisibility(View.GONE);
        statusView.setVisibility(View.GONE);
        // Ding messages also show the current group ack count in ackedView when that view exists.
        if (EaseDingMessageHelper.get().isDingMessage(message)) {
            if (ackedView != null) {
                ackedView.setVisibility(View.VISIBLE);
                int count = message.groupAckCount();
                ackedView.setText(String.format(getContext().getString(R.string.group_ack_read_count), count));
            }
        }

        // The ack listener is attached on every success, whether or not the message is a ding
        // message.
        EaseDingMessageHelper.get().setUserUpdateListener(message, userUpdateListener);

    }

    private void onMessageError() {
        progressBar.setVisibility(View.GONE);
        // Failure hides the spinner and shows statusView.
        statusView.setVisibility(View.VISIBLE);
    }

    private void onMessageInProgress() {
        progressBar.setVisibility(View.VISIBLE);
        statusView.setVisibility(View.GONE);
    }

    public void setInteractionBackgroundResource(int resReveive, int resSend) {
        // Only the view matching the message direction gets a background; the other layout is left
        // as it is.
        if (message.direct() == EMMessage.Direct.RECEIVE) {
            layoutInteractionReceive.setBackgroundResource(resReveive);
        } else {
            layoutInteractionSend.setBackgroundResource(resSend);
        }
    }

    public void setInteractionContent(String reveive, String send) {
        // Receivers get the first text and senders the second.
        if (message.direct() == EMMessage.Direct.RECEIVE) {
            tvInteractionDesc.setText(reveive);
        } else {
            tvInteractionDesc.setText(send);
        }
    }

    /**
     * 添加马赛克
     *
     * @param mBitmap     图片的位图
     * @param maskOutSize 马赛克块边长占图片宽度的比例
     * @return 添加马赛克的位图
     */
    public Bitmap getMosaicsBitmaps(Bitmap mBitmap, double maskOutSize) {
        int mBitmapSizeW = mBitmap.getWidth();
        int mBitmapSizeH = mBitmap.getHeight();
        // Copies every pixel into an int array of width*height entries. A 375x500 image needs
        // 187500 ints, and the input bitmap is never modified.
        int[] mBitmapIntS = new int[mBitmapSizeW * mBitmapSizeH];
        mBitmap.getPixels(mBitmapIntS, 0, mBitmapSizeW, 0, 0, mBitmapSizeW, mBitmapSizeH);

        // 计算每个马赛克块的边长
        int size = (int) (mBitmapSizeW * maskOutSize);
        // The block side ends up as the width divided by (width times the ratio). For width 375
        // and 0.02, 375*0.02 = 7.5 truncates to 7, and 375/7 gives 53-pixel blocks. Any width
        // under 50 truncates the product to 0, and the block then spans the whole width.
        if (size == 0) {
            size = mBitmapSizeW;
        } else {
            size = mBitmapSizeW / size;
        }

        // 1. 遍历取块
        // 2. 每个块里面赋相同的值（保持最左上角的值不变）
        for (int i = 0; i < mBitmapSizeH; i += size) {
            // Each block takes the colour of its top-left pixel. i and j step a whole block at a
            // time, so only those corner pixels keep their own colour.
            for (int j = 0; j < mBitmapSizeW; j += size) {// 定位每个马赛克块的最左上角的点
                int leftTopPrePosition = i * mBitmapSizeW + j;
                for (int q = 0; q < size; q++) {
                    for (int k = 0; k < size; k++) {
                        int realTempPosition = (i + q) * mBitmapSizeW + j + k;
                        // In the last band of rows, i + q can pass the final row. This test keeps
                        // those writes inside the array.
                        if (realTempPosition < mBitmapIntS.length) {
                            mBitmapIntS[realTempPosition] = mBitmapIntS[leftTopPrePosition];
                        }
                    }
                }
            }
        }
        // Builds a new ARGB_8888 bitmap from the edited array, so the caller gets a separate
        // object from the one passed in.
        return Bitmap.createBitmap(mBitmapIntS, mBitmapSizeW, mBitmapSizeH,
                Bitmap.Config.ARGB_8888);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}
