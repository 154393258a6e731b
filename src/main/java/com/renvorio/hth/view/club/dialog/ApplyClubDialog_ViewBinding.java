/*
 * Implements ButterKnife-style view binding for ApplyClubDialog: the constructor looks up each
 * annotated view in the inflated layout and assigns it to the dialog's fields. The four clickable
 * views also get a DebouncingOnClickListener that forwards to the dialog's onClick and are kept in
 * fields. unbind can then clear both the dialog's references and those listeners.
 */
package com.renvorio.hth.view.club.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renvorio.hth.R;
import com.renvorio.hth.widget.RoundImageView;

public class ApplyClubDialog_ViewBinding implements Unbinder {
  private ApplyClubDialog target;

  private View view7f09020e;

  private View view7f0904f3;

  private View view7f0906c0;

  private View view7f0904f7;

  /**
   * Must run after the layout is inflated, because every lookup is required and fails if the id is
   * absent or has the wrong view type.
   */
  public ApplyClubDialog_ViewBinding(final ApplyClubDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_introduction, "field 'ivIntroduction' and method 'onClick'");
    target.ivIntroduction = Utils.castView(view, R.id.iv_introduction, "field 'ivIntroduction'", ImageView.class);
    // Kept only so unbind can detach this listener later.
    view7f09020e = view;
    // The debouncing wrapper drops rapid repeat clicks before they reach the dialog's onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views without click handling are looked up and cast in one step, and no reference is kept
    // here.
    target.ivVideoAvatar = Utils.findRequiredViewAsType(source, R.id.iv_video_avatar, "field 'ivVideoAvatar'", RoundImageView.class);
    target.tvVipStep = Utils.findRequiredViewAsType(source, R.id.tv_vip_step, "field 'tvVipStep'", TextView.class);
    target.progressVip = Utils.findRequiredViewAsType(source, R.id.progress_vip, "field 'progressVip'", ProgressBar.class);
    target.llVip = Utils.findRequiredViewAsType(source, R.id.ll_vip, "field 'llVip'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_ali_pay, "field 'tvAliPay' and method 'onClick'");
    target.tvAliPay = Utils.castView(view, R.id.tv_ali_pay, "field 'tvAliPay'", TextView.class);
    view7f0904f3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_wechat_pay, "field 'tvWechatPay' and method 'onClick'");
    target.tvWechatPay = Utils.castView(view, R.id.tv_wechat_pay, "field 'tvWechatPay'", TextView.class);
    view7f0906c0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.llPay = Utils.findRequiredViewAsType(source, R.id.ll_pay, "field 'llPay'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_apply, "field 'tvApply' and method 'onClick'");
    target.tvApply = Utils.castView(view, R.id.tv_apply, "field 'tvApply'", TextView.class);
    view7f0904f7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ApplyClubDialog target = this.target;
    // A second unbind throws, because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivIntroduction = null;
    target.ivVideoAvatar = null;
    target.tvVipStep = null;
    target.progressVip = null;
    target.llVip = null;
    target.tvAliPay = null;
    target.tvWechatPay = null;
    target.llPay = null;
    target.tvApply = null;

    // Listeners are detached so the views no longer hold the anonymous listener that references
    // the dialog.
    view7f09020e.setOnClickListener(null);
    view7f09020e = null;
    view7f0904f3.setOnClickListener(null);
    view7f0904f3 = null;
    view7f0906c0.setOnClickListener(null);
    view7f0906c0 = null;
    view7f0904f7.setOnClickListener(null);
    view7f0904f7 = null;
  }
}
