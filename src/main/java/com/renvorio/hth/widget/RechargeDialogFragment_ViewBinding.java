/*
 * Wires a RechargeDialogFragment to its layout in ButterKnife's generated form: each bound view is looked up
 * under the source view, checked and cast into the target's field, and each clicked view calls
 * the target's handler through a debouncing listener. unbind() clears them exactly once.
 */
package com.renvorio.hth.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.gridlayout.widget.GridLayout;

import com.renvorio.hth.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Holds the target and the four clicked views, so unbind can detach exactly the listeners this
 * constructor attached.
 */
public class RechargeDialogFragment_ViewBinding implements Unbinder {
  private RechargeDialogFragment target;

  /**
   * These views are kept only for unbind. unbind nulls the target's own fields, so those fields
   * can't be used to reach the views there.
   */
  private View viewTvPayForward;

  private View viewWechatPayContainer;

  private View viewAliPayContainer;

  private View viewIvClose;

  /**
   * Lookups run in declaration order. A missing id or a wrong view class throws at once, leaving
   * the earlier fields already set on the target.
   */
  public RechargeDialogFragment_ViewBinding(final RechargeDialogFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView returns a plain View, so the same object can be cast into the field and
    // also kept for its listener. The description string only appears in the exception message.
    view = Utils.findRequiredView(source, R.id.tv_pay_forward, "field 'tvPayForward' and method 'onClick'");
    target.tvPayForward = Utils.castView(view, R.id.tv_pay_forward, "field 'tvPayForward'", TextView.class);
    viewTvPayForward = view;
    // All four clickable views share target.onClick, which must tell them apart by the view it is
    // passed. The debouncing listener ignores a click that follows another too closely.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.wechat_pay_container, "field 'wechatPayContainer' and method 'onClick'");
    target.wechatPayContainer = Utils.castView(view, R.id.wechat_pay_container, "field 'wechatPayContainer'", RelativeLayout.class);
    viewWechatPayContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ali_pay_container, "field 'aliPayContainer' and method 'onClick'");
    target.aliPayContainer = Utils.castView(view, R.id.ali_pay_container, "field 'aliPayContainer'", RelativeLayout.class);
    viewAliPayContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views without a click handler are found and cast in one step and are not kept here, since
    // unbind only needs to null the target's field for them.
    target.tvAsset = Utils.findRequiredViewAsType(source, R.id.tv_asset, "field 'tvAsset'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_close, "field 'ivClose' and method 'onClick'");
    target.ivClose = Utils.castView(view, R.id.iv_close, "field 'ivClose'", ImageView.class);
    viewIvClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.gridLayoutRecharge = Utils.findRequiredViewAsType(source, R.id.grid_layout_recharge, "field 'gridLayoutRecharge'", GridLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvSubheading = Utils.findRequiredViewAsType(source, R.id.tv_subheading, "field 'tvSubheading'", TextView.class);
    target.llAsset = Utils.findRequiredViewAsType(source, R.id.ll_asset, "field 'llAsset'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    RechargeDialogFragment target = this.target;
    // A second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first marks the binding as spent before any field is touched.
    this.target = null;

    target.tvPayForward = null;
    target.wechatPayContainer = null;
    target.aliPayContainer = null;
    target.tvAsset = null;
    target.ivClose = null;
    target.gridLayoutRecharge = null;
    target.tvTitle = null;
    target.tvSubheading = null;
    target.llAsset = null;

    // Removing the listeners drops the anonymous classes' references to the target, so the views
    // no longer call into a fragment whose bindings are cleared.
    viewTvPayForward.setOnClickListener(null);
    viewTvPayForward = null;
    viewWechatPayContainer.setOnClickListener(null);
    viewWechatPayContainer = null;
    viewAliPayContainer.setOnClickListener(null);
    viewAliPayContainer = null;
    viewIvClose.setOnClickListener(null);
    viewIvClose = null;
  }
}
