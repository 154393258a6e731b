/*
 * Binds AtClubDialogFragment's views from the inflated layout with ButterKnife helpers and sends
 * clicks on the four text rows to onViewClicked. The constructor looks up each id, casts it when a
 * typed field needs it, and keeps each clickable view in its own field so unbind can detach its
 * listener. unbind then clears every field it set on the fragment. A missing id fails when binding
 * runs, not when the view is first used.
 */
package com.renvorio.hth.view.club.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renvorio.hth.R;

public class AtClubDialogFragment_ViewBinding implements Unbinder {
  private AtClubDialogFragment target;

  private View atClickView;
  private View giftClickView;
  private View blockClickView;
  private View cancelClickView;

  public AtClubDialogFragment_ViewBinding(final AtClubDialogFragment target, View source) {
    this.target = target;

    View view;
    // If the id is absent, this description goes into the exception message, naming the field and
    // the method that need the view.
    view = Utils.findRequiredView(source, R.id.tv_at, "field 'tvAt' and method 'onViewClicked'");
    target.tvAt = Utils.castView(view, R.id.tv_at, "field 'tvAt'", TextView.class);
    atClickView = view;
    // DebouncingOnClickListener drops a click that comes too soon after another, so a double tap
    // reaches onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The divider views are only looked up; they are never cast or given listeners.
    target.viewLineOne = Utils.findRequiredView(source, R.id.view_line_one, "field 'viewLineOne'");
    view = Utils.findRequiredView(source, R.id.tv_gift, "field 'tvGift' and method 'onViewClicked'");
    target.tvGift = Utils.castView(view, R.id.tv_gift, "field 'tvGift'", TextView.class);
    giftClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.viewLineTwo = Utils.findRequiredView(source, R.id.view_line_two, "field 'viewLineTwo'");
    view = Utils.findRequiredView(source, R.id.tv_block, "field 'tvBlock' and method 'onViewClicked'");
    target.tvBlock = Utils.castView(view, R.id.tv_block, "field 'tvBlock'", TextView.class);
    blockClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onViewClicked'");
    target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    cancelClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AtClubDialogFragment target = this.target;
    // A second unbind throws here, because the first call nulls target before it clears any field.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAt = null;
    target.viewLineOne = null;
    target.tvGift = null;
    target.viewLineTwo = null;
    target.tvBlock = null;
    target.tvCancel = null;

    // Removing the listeners means the views no longer hold the anonymous listeners, which capture
    // target.
    atClickView.setOnClickListener(null);
    atClickView = null;
    giftClickView.setOnClickListener(null);
    giftClickView = null;
    blockClickView.setOnClickListener(null);
    blockClickView = null;
    cancelClickView.setOnClickListener(null);
    cancelClickView = null;
  }
}
