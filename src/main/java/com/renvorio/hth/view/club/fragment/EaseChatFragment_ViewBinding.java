/*
 * Attaches EaseChatFragment's widget fields to an inflated chat layout and detaches them again.
 * The constructor resolves every field from the source view by resource id and expected class, and
 * it adds no listeners. Binding therefore only fills fields, and unbind only clears them. The
 * fragment may use these fields between the two calls; after unbind each one is null, and a second
 * unbind throws.
 */
package com.renvorio.hth.view.club.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.flexbox.FlexboxLayout;
import com.opensource.svgaplayer.SVGAImageView;
import com.renvorio.hth.R;
import com.renvorio.hth.widget.RoundImageView;

/**
 * Holds one fragment reference for the life of a binding. It has no other state, since no view
 * here gets a listener that would later need removing.
 */
public class EaseChatFragment_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; while non-null it is the fragment whose fields this object filled.
     */
    private EaseChatFragment target;

    /**
     * Each lookup is required. If the layout lacks an id or the view has another class,
     * ButterKnife throws IllegalStateException naming the field, so a layout change that removes
     * or retypes one of these views fails at bind time rather than later as a null field. Lookups
     * run in order and stop at the first failure, leaving earlier fields already set on the
     * fragment.
     */
    public EaseChatFragment_ViewBinding(EaseChatFragment target, View source) {
        this.target = target;

        target.tvTaskType = Utils.findRequiredViewAsType(source, R.id.tv_task_type, "field 'tvTaskType'", TextView.class);
        target.tvTaskRemainTime = Utils.findRequiredViewAsType(source, R.id.tv_task_remain_time, "field 'tvTaskRemainTime'", TextView.class);
        target.tvTaskName = Utils.findRequiredViewAsType(source, R.id.tv_task_name, "field 'tvTaskName'", TextView.class);
        target.tvClubTaskDesc = Utils.findRequiredViewAsType(source, R.id.tv_club_task_desc, "field 'tvClubTaskDesc'", TextView.class);
        target.tvTaskUpload = Utils.findRequiredViewAsType(source, R.id.tv_task_upload, "field 'tvTaskUpload'", TextView.class);
        // Each target field's declared type must be the found view's class or a supertype of it,
        // or the cast fails.
        target.imHideIcon = Utils.findRequiredViewAsType(source, R.id.im_hide_icon, "field 'imHideIcon'", ImageView.class);
        target.layoutTaskNotice = Utils.findRequiredViewAsType(source, R.id.layout_task_notice, "field 'layoutTaskNotice'", RelativeLayout.class);
        target.tvChatCount = Utils.findRequiredViewAsType(source, R.id.tv_chat_count, "field 'tvChatCount'", TextView.class);
        // The RecyclerView is only located here; its adapter and layout manager are left for the
        // fragment to set.
        target.gameRecyclerview = Utils.findRequiredViewAsType(source, R.id.game_recyclerview, "field 'gameRecyclerview'", RecyclerView.class);
        target.tvInviteRewardDesc = Utils.findRequiredViewAsType(source, R.id.tv_invite_reward_desc, "field 'tvInviteRewardDesc'", TextView.class);
        target.tvInviteGroup = Utils.findRequiredViewAsType(source, R.id.tv_invite_group, "field 'tvInviteGroup'", TextView.class);
        target.layoutInviteGroup = Utils.findRequiredViewAsType(source, R.id.layout_invite_group, "field 'layoutInviteGroup'", FrameLayout.class);
        target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", RoundImageView.class);
        target.ivVipIcon = Utils.findRequiredViewAsType(source, R.id.iv_vip_icon, "field 'ivVipIcon'", ImageView.class);
        target.layoutAvatar = Utils.findRequiredViewAsType(source, R.id.layout_avatar, "field 'layoutAvatar'", FrameLayout.class);
        target.tvMessageTopName = Utils.findRequiredViewAsType(source, R.id.tv_message_top_name, "field 'tvMessageTopName'", TextView.class);
        target.layoutUserVip = Utils.findRequiredViewAsType(source, R.id.layout_user_vip, "field 'layoutUserVip'", FrameLayout.class);
        target.layoutUser = Utils.findRequiredViewAsType(source, R.id.layout_user, "field 'layoutUser'", LinearLayout.class);
        target.tvTopMessage = Utils.findRequiredViewAsType(source, R.id.tv_top_message, "field 'tvTopMessage'", TextView.class);
        target.tvTopMessageCancel = Utils.findRequiredViewAsType(source, R.id.tv_top_message_cancel, "field 'tvTopMessageCancel'", TextView.class);
        target.layoutMessageTop = Utils.findRequiredViewAsType(source, R.id.layout_message_top, "field 'layoutMessageTop'", RelativeLayout.class);
        // svgaImageView, giftNumAnimation and prizeAnimation are bound as SVGAImageView, so the
        // layout must declare that class for those ids, not a plain ImageView.
        target.svgaImageView = Utils.findRequiredViewAsType(source, R.id.svgaImageView, "field 'svgaImageView'", SVGAImageView.class);
        target.layoutChatGiftAnimation = Utils.findRequiredViewAsType(source, R.id.layout_chat_gift_animation, "field 'layoutChatGiftAnimation'", RelativeLayout.class);
        target.ivChatGift = Utils.findRequiredViewAsType(source, R.id.iv_chat_gift, "field 'ivChatGift'", ImageView.class);
        target.giftNumAnimation = Utils.findRequiredViewAsType(source, R.id.giftNumAnimation, "field 'giftNumAnimation'", SVGAImageView.class);
        target.tvLabel = Utils.findRequiredViewAsType(source, R.id.tv_label, "field 'tvLabel'", TextView.class);
        target.tvSkill = Utils.findRequiredViewAsType(source, R.id.tv_skill, "field 'tvSkill'", TextView.class);
        target.ivSelfAvatar = Utils.findRequiredViewAsType(source, R.id.iv_self_avatar, "field 'ivSelfAvatar'", RoundImageView.class);
        target.layoutSelf = Utils.findRequiredViewAsType(source, R.id.layout_self, "field 'layoutSelf'", FrameLayout.class);
        target.ivOtherAvatar = Utils.findRequiredViewAsType(source, R.id.iv_other_avatar, "field 'ivOtherAvatar'", RoundImageView.class);
        target.layoutOther = Utils.findRequiredViewAsType(source, R.id.layout_other, "field 'layoutOther'", FrameLayout.class);
        // The description string only feeds the error message; it does not decide which field
        // receives the view.
        target.layout_dynamic = Utils.findRequiredViewAsType(source, R.id.layout_dynamic, "field 'layout_dynamic'", RelativeLayout.class);
        // FlexboxLayout comes from the flexbox library, so the layout must use that class for this
        // id.
        target.dynamicPhotoLayout = Utils.findRequiredViewAsType(source, R.id.dynamicPhotoLayout, "field 'dynamicPhotoLayout'", FlexboxLayout.class);
        target.ivFlowerChangeDetail = Utils.findRequiredViewAsType(source, R.id.iv_flower_change_detail, "field 'ivFlowerChangeDetail'", ImageView.class);
        target.layoutFlowerDetail = Utils.findRequiredViewAsType(source, R.id.layout_flower_detail, "field 'layoutFlowerDetail'", FrameLayout.class);
        target.ivSelfAvatarSample = Utils.findRequiredViewAsType(source, R.id.iv_self_avatar_sample, "field 'ivSelfAvatarSample'", RoundImageView.class);
        target.layoutSelfSample = Utils.findRequiredViewAsType(source, R.id.layout_self_sample, "field 'layoutSelfSample'", FrameLayout.class);
        target.ivOtherAvatarSample = Utils.findRequiredViewAsType(source, R.id.iv_other_avatar_sample, "field 'ivOtherAvatarSample'", RoundImageView.class);
        target.layoutOtherSample = Utils.findRequiredViewAsType(source, R.id.layout_other_sample, "field 'layoutOtherSample'", FrameLayout.class);
        target.tvFlowerSample = Utils.findRequiredViewAsType(source, R.id.tv_flower_sample, "field 'tvFlowerSample'", TextView.class);
        target.ivFlowerChangeSample = Utils.findRequiredViewAsType(source, R.id.iv_flower_change_sample, "field 'ivFlowerChangeSample'", ImageView.class);
        target.layoutFlowerSample = Utils.findRequiredViewAsType(source, R.id.layout_flower_sample, "field 'layoutFlowerSample'", FrameLayout.class);
        target.prizeAnimation = Utils.findRequiredViewAsType(source, R.id.prizeAnimation, "field 'prizeAnimation'", SVGAImageView.class);
        target.tvPrizeRate = Utils.findRequiredViewAsType(source, R.id.tv_prize_rate, "field 'tvPrizeRate'", TextView.class);
        target.tvPrizeDiamond = Utils.findRequiredViewAsType(source, R.id.tv_prize_diamond, "field 'tvPrizeDiamond'", TextView.class);
        target.layoutPrizeDetail = Utils.findRequiredViewAsType(source, R.id.layout_prize_detail, "field 'layoutPrizeDetail'", LinearLayout.class);
        // Bound last, so a failure on any earlier lookup leaves this and the other later fields
        // unset.
        target.layoutPrize = Utils.findRequiredViewAsType(source, R.id.layout_prize, "field 'layoutPrize'", RelativeLayout.class);
    }

    /**
     * Must run only once, after the view hierarchy is no longer needed; fragment code that reads
     * these fields afterward sees null.
     */
    @Override
    public void unbind() {
        // Copied into a local so the fields can still be cleared after this.target is set to null.
        EaseChatFragment target = this.target;
        // A repeated unbind throws instead of doing nothing, which exposes a double teardown in
        // the caller.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Marking the binding spent first means the check above rejects any later call.
        this.target = null;

        // Clears the fields in the same order they were bound; the order has no effect here,
        // because nothing else is released.
        target.tvTaskType = null;
        target.tvTaskRemainTime = null;
        target.tvTaskName = null;
        target.tvClubTaskDesc = null;
        target.tvTaskUpload = null;
        target.imHideIcon = null;
        target.layoutTaskNotice = null;
        target.tvChatCount = null;
        target.gameRecyclerview = null;
        target.tvInviteRewardDesc = null;
        target.tvInviteGroup = null;
        target.layoutInviteGroup = null;
        target.ivAvatar = null;
        target.ivVipIcon = null;
        target.layoutAvatar = null;
        target.tvMessageTopName = null;
        target.layoutUserVip = null;
        target.layoutUser = null;
        target.tvTopMessage = null;
        target.tvTopMessageCancel = null;
        target.layoutMessageTop = null;
        target.svgaImageView = null;
        target.layoutChatGiftAnimation = null;
        target.ivChatGift = null;
        target.giftNumAnimation = null;
        target.tvLabel = null;
        target.tvSkill = null;
        target.ivSelfAvatar = null;
        target.layoutSelf = null;
        target.ivOtherAvatar = null;
        target.layoutOther = null;
        target.layout_dynamic = null;
        target.dynamicPhotoLayout = null;
        target.ivFlowerChangeDetail = null;
        target.layoutFlowerDetail = null;
        target.ivSelfAvatarSample = null;
        target.layoutSelfSample = null;
        target.ivOtherAvatarSample = null;
        target.layoutOtherSample = null;
        target.tvFlowerSample = null;
        target.ivFlowerChangeSample = null;
        target.layoutFlowerSample = null;
        target.prizeAnimation = null;
        target.tvPrizeRate = null;
        target.tvPrizeDiamond = null;
        target.layoutPrizeDetail = null;
        target.layoutPrize = null;
    }
}
