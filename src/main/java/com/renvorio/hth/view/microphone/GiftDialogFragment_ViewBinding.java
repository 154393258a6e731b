/*
 * Wires GiftDialogFragment to its inflated layout. The constructor looks up each required view in
 * source and assigns the fragment's fields. For clickable ids it also installs a
 * DebouncingOnClickListener that forwards to onViewClicked. Each clickable view is kept in its own
 * field so unbind can detach its listener. unbind clears the fragment's view fields and listeners,
 * and is valid only once per binding.
 */
package com.renvorio.hth.view.microphone;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renvorio.hth.R;

public class GiftDialogFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private GiftDialogFragment target;

  /**
   * These view references exist only so unbind can remove the click listeners; the fragment holds
   * no field for most of them.
   */
  private View tvGiftNumberView;

  private View btnRechargeView;

  private View tvGiftSendView;

  private View tvOneView;

  private View tvTenView;

  private View tvHundredView;

  private View layoutGiftTitleView;

  private View layoutLuckTitleView;

  /**
   * Utils.findRequiredView throws IllegalStateException, with the quoted description, when an id
   * is missing from the layout. A layout change that drops any of these ids fails at bind time.
   */
  public GiftDialogFragment_ViewBinding(final GiftDialogFragment target, View source) {
    this.target = target;

    View view;
    target.recycleView = Utils.findRequiredViewAsType(source, R.id.recycleView, "field 'recycleView'", RecyclerView.class);
    target.tvAssetDiamond = Utils.findRequiredViewAsType(source, R.id.tv_asset_diamond, "field 'tvAssetDiamond'", TextView.class);
    target.recyclerViewDot = Utils.findRequiredViewAsType(source, R.id.recycler_view_dot, "field 'recyclerViewDot'", RecyclerView.class);
    // This id is both a field and a click target, so the view is fetched once, then cast for the
    // field and given a listener.
    view = Utils.findRequiredView(source, R.id.tv_gift_number, "field 'tvGiftNumber' and method 'onViewClicked'");
    target.tvGiftNumber = Utils.castView(view, R.id.tv_gift_number, "field 'tvGiftNumber'", TextView.class);
    tvGiftNumberView = view;
    // The debouncing listener drops a click that arrives before the previous one has been handled.
    // For example, a fast double tap on send calls onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.recyclerViewNumber = Utils.findRequiredViewAsType(source, R.id.recycler_view_number, "field 'recyclerViewNumber'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btn_recharge, "field 'btn_recharge' and method 'onViewClicked'");
    target.btn_recharge = Utils.castView(view, R.id.btn_recharge, "field 'btn_recharge'", TextView.class);
    btnRechargeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.lineGift = Utils.findRequiredViewAsType(source, R.id.line_gift, "field 'lineGift'", TextView.class);
    target.lineLuck = Utils.findRequiredViewAsType(source, R.id.line_luck, "field 'lineLuck'", TextView.class);
    target.layoutGift = Utils.findRequiredViewAsType(source, R.id.layout_gift, "field 'layoutGift'", RelativeLayout.class);
    target.layoutLuckGift = Utils.findRequiredViewAsType(source, R.id.layout_luck_gift, "field 'layoutLuckGift'", FrameLayout.class);
    target.ivLuck = Utils.findRequiredViewAsType(source, R.id.iv_luck, "field 'ivLuck'", ImageView.class);
    target.ivBoxes = Utils.findRequiredViewAsType(source, R.id.iv_boxes, "field 'ivBoxes'", ImageView.class);
    // Send, the quick counts and the tab headers have no fragment field; only the listener is
    // installed and the view kept for unbind.
    view = Utils.findRequiredView(source, R.id.tv_gift_send, "method 'onViewClicked'");
    tvGiftSendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_one, "method 'onViewClicked'");
    tvOneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_ten, "method 'onViewClicked'");
    tvTenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_hundred, "method 'onViewClicked'");
    tvHundredView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_gift_title, "method 'onViewClicked'");
    layoutGiftTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_luck_title, "method 'onViewClicked'");
    layoutLuckTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    GiftDialogFragment target = this.target;
    // Calling unbind twice throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the fragment's view fields so it no longer references views from a destroyed layout.
    target.recycleView = null;
    target.tvAssetDiamond = null;
    target.recyclerViewDot = null;
    target.tvGiftNumber = null;
    target.recyclerViewNumber = null;
    target.btn_recharge = null;
    target.lineGift = null;
    target.lineLuck = null;
    target.layoutGift = null;
    target.layoutLuckGift = null;
    target.ivLuck = null;
    target.ivBoxes = null;

    // Detaches every listener installed by the constructor, since each one captures the fragment
    // through target.
    tvGiftNumberView.setOnClickListener(null);
    tvGiftNumberView = null;
    btnRechargeView.setOnClickListener(null);
    btnRechargeView = null;
    tvGiftSendView.setOnClickListener(null);
    tvGiftSendView = null;
    tvOneView.setOnClickListener(null);
    tvOneView = null;
    tvTenView.setOnClickListener(null);
    tvTenView = null;
    tvHundredView.setOnClickListener(null);
    tvHundredView = null;
    layoutGiftTitleView.setOnClickListener(null);
    layoutGiftTitleView = null;
    layoutLuckTitleView.setOnClickListener(null);
    layoutLuckTitleView = null;
  }
}
