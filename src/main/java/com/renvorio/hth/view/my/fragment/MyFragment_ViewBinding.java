/*
 * Connects MyFragment's view fields and click handling to an inflated layout. The constructor
 * looks up each required view under source and assigns it to the matching field on target. For
 * each clickable view it also keeps its own reference and attaches a debounced listener that
 * forwards to target.onClick. Every clickable view shares that one handler, so the fragment must
 * tell them apart by the View it receives. unbind reverses all of this exactly once: it nulls the
 * fragment's fields, detaches every listener and drops the stored views.
 */
package com.renvorio.hth.view.my.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renvorio.hth.R;
import com.renvorio.hth.widget.RoundImageView;

public class MyFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses null here to detect a second call.
   */
  private MyFragment target;

  /**
   * Each view7f… field holds one clickable view so unbind can remove its listener after the
   * fragment's own field has been nulled.
   */
  private View view7f090329;

  private View view7f090338;

  private View view7f0905b4;

  private View view7f09069d;

  private View view7f090657;

  private View view7f09040a;

  private View view7f09040e;

  private View view7f0902fd;

  private View view7f0902d9;

  private View view7f0902db;

  private View view7f0902f3;

  /**
   * Precondition: source must contain every id below. Utils throws on the first missing id or
   * wrong type, using the quoted description in its message, so binding stops partway through the
   * list.
   */
  public MyFragment_ViewBinding(final MyFragment target, View source) {
    this.target = target;

    // A scratch variable reused for each clickable view, because that view is needed for both the
    // field cast and the listener.
    View view;
    // findRequiredViewAsType looks up the view and casts it in one step. The class passed must fit
    // the field declared on MyFragment; tvVipLevel, for example, is bound as an ImageView.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", RelativeLayout.class);
    target.ivVipIcon = Utils.findRequiredViewAsType(source, R.id.iv_vip_icon, "field 'ivVipIcon'", ImageView.class);
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", RoundImageView.class);
    target.flAvatar = Utils.findRequiredViewAsType(source, R.id.fl_avatar, "field 'flAvatar'", FrameLayout.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvVipLevel = Utils.findRequiredViewAsType(source, R.id.tv_vip_level, "field 'tvVipLevel'", ImageView.class);
    target.tvCertification = Utils.findRequiredViewAsType(source, R.id.tv_certification, "field 'tvCertification'", TextView.class);
    target.tvId = Utils.findRequiredViewAsType(source, R.id.tv_id, "field 'tvId'", TextView.class);
    target.tvTitleDiamond = Utils.findRequiredViewAsType(source, R.id.tv_title_diamond, "field 'tvTitleDiamond'", TextView.class);
    target.tvDiamondNumber = Utils.findRequiredViewAsType(source, R.id.tv_diamond_number, "field 'tvDiamondNumber'", TextView.class);
    target.tvUserLevel = Utils.findRequiredViewAsType(source, R.id.tv_user_level, "field 'tvUserLevel'", TextView.class);
    target.tvPercentCompletion = Utils.findRequiredViewAsType(source, R.id.tv_percent_completion, "field 'tvPercentCompletion'", TextView.class);
    // For clickable views the lookup and the cast are split, and the description names both the
    // field and 'onClick' so that a failure says which binding broke.
    view = Utils.findRequiredView(source, R.id.ll_edit_data, "field 'llEditData' and method 'onClick'");
    target.llEditData = Utils.castView(view, R.id.ll_edit_data, "field 'llEditData'", LinearLayout.class);
    // Kept only so unbind can clear the listener later.
    view7f090329 = view;
    // DebouncingOnClickListener drops taps that arrive too quickly after the previous one. doClick
    // passes the tapped view p0 to the shared onClick, which then has to branch on it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_micro, "field 'llMicro' and method 'onClick'");
    target.llMicro = Utils.castView(view, R.id.ll_micro, "field 'llMicro'", LinearLayout.class);
    view7f090338 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_income_record, "field 'tvIncomeRecord' and method 'onClick'");
    target.tvIncomeRecord = Utils.castView(view, R.id.tv_income_record, "field 'tvIncomeRecord'", TextView.class);
    view7f0905b4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_user_info, "field 'tvUserInfo' and method 'onClick'");
    target.tvUserInfo = Utils.castView(view, R.id.tv_user_info, "field 'tvUserInfo'", TextView.class);
    view7f09069d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_set, "field 'tvSet' and method 'onClick'");
    target.tvSet = Utils.castView(view, R.id.tv_set, "field 'tvSet'", TextView.class);
    view7f090657 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_diamond, "field 'rlDiamond' and method 'onClick'");
    target.rlDiamond = Utils.castView(view, R.id.rl_diamond, "field 'rlDiamond'", RelativeLayout.class);
    view7f09040a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_level, "field 'rlLevel' and method 'onClick'");
    target.rlLevel = Utils.castView(view, R.id.rl_level, "field 'rlLevel'", RelativeLayout.class);
    view7f09040e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Display-only views get a field but no listener; they are interleaved with clickable ones in
    // layout order.
    target.tvWithdraw = Utils.findRequiredViewAsType(source, R.id.tv_withdraw, "field 'tvWithdraw'", TextView.class);
    target.iv_boy_recharge = Utils.findRequiredViewAsType(source, R.id.iv_boy_recharge, "field 'iv_boy_recharge'", ImageView.class);
    target.tvPercentCompletionRemain = Utils.findRequiredViewAsType(source, R.id.tv_percent_completion_remain, "field 'tvPercentCompletionRemain'", TextView.class);
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'swipeLayout'", SwipeRefreshLayout.class);
    target.layoutDiamond = Utils.findRequiredViewAsType(source, R.id.layout_diamond, "field 'layoutDiamond'", LinearLayout.class);
    target.tvReason = Utils.findRequiredViewAsType(source, R.id.tv_reason, "field 'tvReason'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_voice_item, "field 'layoutVoiceItem' and method 'onClick'");
    target.layoutVoiceItem = Utils.castView(view, R.id.layout_voice_item, "field 'layoutVoiceItem'", FrameLayout.class);
    view7f0902fd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_share_item, "field 'layoutShareItem' and method 'onClick'");
    // layoutShareItem, like layoutSingleShare below, is bound as an ImageView rather than a layout
    // container.
    target.layoutShareItem = Utils.castView(view, R.id.layout_share_item, "field 'layoutShareItem'", ImageView.class);
    view7f0902d9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.layoutGirlShare = Utils.findRequiredViewAsType(source, R.id.layout_girl_share, "field 'layoutGirlShare'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.layout_single_share, "field 'layoutSingleShare' and method 'onClick'");
    target.layoutSingleShare = Utils.castView(view, R.id.layout_single_share, "field 'layoutSingleShare'", ImageView.class);
    view7f0902db = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvNewVersionNotice = Utils.findRequiredViewAsType(source, R.id.tv_new_version_notice, "field 'tvNewVersionNotice'", TextView.class);
    // layout_user_info gets a click handler but no fragment field, so view7f0902f3 is the only
    // reference to it.
    view = Utils.findRequiredView(source, R.id.layout_user_info, "method 'onClick'");
    view7f0902f3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // A local copy keeps the fragment reachable while this.target is cleared first.
    MyFragment target = this.target;
    // A second unbind throws instead of silently doing nothing, which exposes double-unbind bugs.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field releases the fragment's hold on the view hierarchy after its views are
    // destroyed.
    target.titleBar = null;
    target.ivVipIcon = null;
    target.ivAvatar = null;
    target.flAvatar = null;
    target.tvName = null;
    target.tvVipLevel = null;
    target.tvCertification = null;
    target.tvId = null;
    target.tvTitleDiamond = null;
    target.tvDiamondNumber = null;
    target.tvUserLevel = null;
    target.tvPercentCompletion = null;
    target.llEditData = null;
    target.llMicro = null;
    target.tvIncomeRecord = null;
    target.tvUserInfo = null;
    target.tvSet = null;
    target.rlDiamond = null;
    target.rlLevel = null;
    target.tvWithdraw = null;
    target.iv_boy_recharge = null;
    target.tvPercentCompletionRemain = null;
    target.swipeLayout = null;
    target.layoutDiamond = null;
    target.tvReason = null;
    target.layoutVoiceItem = null;
    target.layoutShareItem = null;
    target.layoutGirlShare = null;
    target.layoutSingleShare = null;
    target.tvNewVersionNotice = null;

    // Each anonymous listener captures target, so removing it before dropping the view cuts the
    // link from the views back to the fragment.
    view7f090329.setOnClickListener(null);
    view7f090329 = null;
    view7f090338.setOnClickListener(null);
    view7f090338 = null;
    view7f0905b4.setOnClickListener(null);
    view7f0905b4 = null;
    view7f09069d.setOnClickListener(null);
    view7f09069d = null;
    view7f090657.setOnClickListener(null);
    view7f090657 = null;
    view7f09040a.setOnClickListener(null);
    view7f09040a = null;
    view7f09040e.setOnClickListener(null);
    view7f09040e = null;
    view7f0902fd.setOnClickListener(null);
    view7f0902fd = null;
    view7f0902d9.setOnClickListener(null);
    view7f0902d9 = null;
    view7f0902db.setOnClickListener(null);
    view7f0902db = null;
    view7f0902f3.setOnClickListener(null);
    view7f0902f3 = null;
  }
}
