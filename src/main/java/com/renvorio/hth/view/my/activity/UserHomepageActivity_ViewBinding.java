/*
 * Looks up forty-seven views of a UserHomepageActivity by resource id, stores each in a field of
 * that activity, and later clears those same fields. Binding happens in the constructors. Each
 * lookup goes through ButterKnife's Utils, which finds the view under a source view and casts it
 * to the expected class. The one target reference is the state both phases share: unbind reads it,
 * nulls it, then nulls every field the constructor set. Construction must come after the
 * activity's views exist, and a binding can be released only once.
 */
package com.renvorio.hth.view.my.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.appbar.AppBarLayout;
import com.opensource.svgaplayer.SVGAImageView;
import com.renvorio.hth.R;
import com.renvorio.hth.widget.NoScrollViewPager;
import com.renvorio.hth.widget.WEqualsHImageView;

/**
 * Implements ButterKnife's Unbinder so the owner can keep this object and drop the activity's view
 * references through unbind.
 */
public class UserHomepageActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity being bound. It is non-null from construction until unbind, and its null
   * value is what marks the binding as released.
   */
  private UserHomepageActivity target;

  /**
   * Uses the window's decor view as the search root, so every id is looked up across the whole
   * window. The content view must already be set, or the required lookups fail.
   */
  @UiThread
  public UserHomepageActivity_ViewBinding(UserHomepageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Binds against any root view, and every id must be found somewhere under source. The target is
   * stored first and the fields are then filled one by one in this order, so if a lookup throws
   * partway, the fields before it stay assigned.
   */
  @UiThread
  public UserHomepageActivity_ViewBinding(UserHomepageActivity target, View source) {
    this.target = target;

    // Each call throws IllegalStateException when the id is absent under source or the view found
    // is not of the given class. The quoted field name only labels that error message.
    target.llFragment = Utils.findRequiredViewAsType(source, R.id.ll_fragment, "field 'llFragment'", RelativeLayout.class);
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", WEqualsHImageView.class);
    target.tvRecordIntro = Utils.findRequiredViewAsType(source, R.id.tv_record_intro, "field 'tvRecordIntro'", TextView.class);
    target.iv_voice_stop = Utils.findRequiredViewAsType(source, R.id.iv_voice_stop, "field 'iv_voice_stop'", ImageView.class);
    // The class argument is checked at bind time: the layout item with this id must be a
    // LottieAnimationView or a subclass, or binding fails here rather than later in the activity.
    target.iv_voice_introduce = Utils.findRequiredViewAsType(source, R.id.iv_voice_introduce, "field 'iv_voice_introduce'", LottieAnimationView.class);
    target.tvRecordTime = Utils.findRequiredViewAsType(source, R.id.tv_record_time, "field 'tvRecordTime'", TextView.class);
    target.llRecord = Utils.findRequiredViewAsType(source, R.id.ll_record, "field 'llRecord'", LinearLayout.class);
    target.tvNickName = Utils.findRequiredViewAsType(source, R.id.tv_nick_name, "field 'tvNickName'", TextView.class);
    target.layoutUserCharm = Utils.findRequiredViewAsType(source, R.id.layout_user_charm, "field 'layoutUserCharm'", FrameLayout.class);
    target.layoutUserVip = Utils.findRequiredViewAsType(source, R.id.layout_user_vip, "field 'layoutUserVip'", FrameLayout.class);
    target.ivVipNew = Utils.findRequiredViewAsType(source, R.id.iv_vip_new, "field 'ivVipNew'", ImageView.class);
    target.ivCompanyIcon = Utils.findRequiredViewAsType(source, R.id.iv_company_icon, "field 'ivCompanyIcon'", ImageView.class);
    target.tvOnlineStatus = Utils.findRequiredViewAsType(source, R.id.tv_online_status, "field 'tvOnlineStatus'", TextView.class);
    target.llOnlineStatusContainer = Utils.findRequiredViewAsType(source, R.id.ll_online_status_container, "field 'llOnlineStatusContainer'", LinearLayout.class);
    target.tvUserUnionCode = Utils.findRequiredViewAsType(source, R.id.tv_user_union_code, "field 'tvUserUnionCode'", TextView.class);
    target.layoutUnionCode = Utils.findRequiredViewAsType(source, R.id.layout_union_code, "field 'layoutUnionCode'", LinearLayout.class);
    target.tvLocation = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'tvLocation'", TextView.class);
    target.tvAge = Utils.findRequiredViewAsType(source, R.id.tv_age, "field 'tvAge'", TextView.class);
    target.tvCharm = Utils.findRequiredViewAsType(source, R.id.tv_charm, "field 'tvCharm'", TextView.class);
    target.tvRich = Utils.findRequiredViewAsType(source, R.id.tv_rich, "field 'tvRich'", TextView.class);
    target.tvData1 = Utils.findRequiredViewAsType(source, R.id.tv_data_1, "field 'tvData1'", TextView.class);
    target.tvDynamic1 = Utils.findRequiredViewAsType(source, R.id.tv_dynamic_1, "field 'tvDynamic1'", TextView.class);
    // App widgets and third-party views such as this one are checked the same way. Changing a
    // view's type in the layout means changing the class argument here and the field type in the
    // activity together.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", NoScrollViewPager.class);
    target.tvBack = Utils.findRequiredViewAsType(source, R.id.tv_back, "field 'tvBack'", TextView.class);
    target.ivMore = Utils.findRequiredViewAsType(source, R.id.iv_more, "field 'ivMore'", ImageView.class);
    target.tvCompile = Utils.findRequiredViewAsType(source, R.id.tv_compile, "field 'tvCompile'", TextView.class);
    target.userTitleContainer = Utils.findRequiredViewAsType(source, R.id.user_title_container, "field 'userTitleContainer'", RelativeLayout.class);
    target.llTabScroll = Utils.findRequiredViewAsType(source, R.id.ll_tab_scroll, "field 'llTabScroll'", LinearLayout.class);
    target.llDetail = Utils.findRequiredViewAsType(source, R.id.ll_detail, "field 'llDetail'", LinearLayout.class);
    target.tvUserRemark = Utils.findRequiredViewAsType(source, R.id.tv_user_remark, "field 'tvUserRemark'", TextView.class);
    target.ivInteract = Utils.findRequiredViewAsType(source, R.id.iv_interact, "field 'ivInteract'", ImageView.class);
    target.btnBoyChat = Utils.findRequiredViewAsType(source, R.id.btn_boy_chat, "field 'btnBoyChat'", ImageView.class);
    target.btnGirlChat = Utils.findRequiredViewAsType(source, R.id.btn_girl_chat, "field 'btnGirlChat'", ImageView.class);
    target.btnPhone = Utils.findRequiredViewAsType(source, R.id.btn_phone, "field 'btnPhone'", ImageView.class);
    target.llInteract = Utils.findRequiredViewAsType(source, R.id.ll_interact, "field 'llInteract'", LinearLayout.class);
    target.appbarLayout = Utils.findRequiredViewAsType(source, R.id.appbar_layout, "field 'appbarLayout'", AppBarLayout.class);
    target.layout_charm_rich = Utils.findRequiredViewAsType(source, R.id.layout_charm_rich, "field 'layout_charm_rich'", LinearLayout.class);
    target.tvSign = Utils.findRequiredViewAsType(source, R.id.tv_sign, "field 'tvSign'", TextView.class);
    target.layoutAuth = Utils.findRequiredViewAsType(source, R.id.layout_auth, "field 'layoutAuth'", LinearLayout.class);
    target.tvCardAuth = Utils.findRequiredViewAsType(source, R.id.tv_card_auth, "field 'tvCardAuth'", TextView.class);
    target.tvVoiceAuth = Utils.findRequiredViewAsType(source, R.id.tv_voice_auth, "field 'tvVoiceAuth'", TextView.class);
    target.tvAuthTitle = Utils.findRequiredViewAsType(source, R.id.tv_auth_title, "field 'tvAuthTitle'", TextView.class);
    target.prizeAnimation = Utils.findRequiredViewAsType(source, R.id.prizeAnimation, "field 'prizeAnimation'", SVGAImageView.class);
    target.tvPrizeRate = Utils.findRequiredViewAsType(source, R.id.tv_prize_rate, "field 'tvPrizeRate'", TextView.class);
    target.tvPrizeDiamond = Utils.findRequiredViewAsType(source, R.id.tv_prize_diamond, "field 'tvPrizeDiamond'", TextView.class);
    target.layoutPrizeDetail = Utils.findRequiredViewAsType(source, R.id.layout_prize_detail, "field 'layoutPrizeDetail'", LinearLayout.class);
    target.layoutPrize = Utils.findRequiredViewAsType(source, R.id.layout_prize, "field 'layoutPrize'", RelativeLayout.class);
  }

  /**
   * Releases the binding by clearing the activity's view fields. The views themselves stay in
   * their hierarchy; only the references held by the activity are dropped.
   */
  @Override
  @CallSuper
  public void unbind() {
    // Reads target into a local so the shared field can be cleared at once, while the local is
    // still used to reset the activity's fields.
    UserHomepageActivity target = this.target;
    // A second call finds null here and throws, so each binding object can be unbound only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the same forty-seven fields the constructor assigned. Any field added to the
    // constructor needs a matching line here, or the activity keeps that reference after unbind.
    target.llFragment = null;
    target.ivAvatar = null;
    target.tvRecordIntro = null;
    target.iv_voice_stop = null;
    target.iv_voice_introduce = null;
    target.tvRecordTime = null;
    target.llRecord = null;
    target.tvNickName = null;
    target.layoutUserCharm = null;
    target.layoutUserVip = null;
    target.ivVipNew = null;
    target.ivCompanyIcon = null;
    target.tvOnlineStatus = null;
    target.llOnlineStatusContainer = null;
    target.tvUserUnionCode = null;
    target.layoutUnionCode = null;
    target.tvLocation = null;
    target.tvAge = null;
    target.tvCharm = null;
    target.tvRich = null;
    target.tvData1 = null;
    target.tvDynamic1 = null;
    target.viewPager = null;
    target.tvBack = null;
    target.ivMore = null;
    target.tvCompile = null;
    target.userTitleContainer = null;
    target.llTabScroll = null;
    target.llDetail = null;
    target.tvUserRemark = null;
    target.ivInteract = null;
    target.btnBoyChat = null;
    target.btnGirlChat = null;
    target.btnPhone = null;
    target.llInteract = null;
    target.appbarLayout = null;
    target.layout_charm_rich = null;
    target.tvSign = null;
    target.layoutAuth = null;
    target.tvCardAuth = null;
    target.tvVoiceAuth = null;
    target.tvAuthTitle = null;
    target.prizeAnimation = null;
    target.tvPrizeRate = null;
    target.tvPrizeDiamond = null;
    target.layoutPrizeDetail = null;
    target.layoutPrize = null;
  }
}
