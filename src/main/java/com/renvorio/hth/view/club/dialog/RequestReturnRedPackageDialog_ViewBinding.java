/*
 * Connects a RequestReturnRedPackageDialog to its inflated layout. The constructor looks up four
 * required views by id, stores them in the dialog's fields, and sends every click to the dialog's
 * single onClick. Each clicked view is also kept here so that unbind can later detach its
 * listener. The constructor must run on the UI thread after the layout exists, and unbind may run
 * only once after it.
 */
package com.renvorio.hth.view.club.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renvorio.hth.R;

public class RequestReturnRedPackageDialog_ViewBinding implements Unbinder {
  /**
   * Held until unbind; a null value afterwards marks the bindings as cleared.
   */
  private RequestReturnRedPackageDialog target;

  /**
   * These views are kept only so that unbind can remove the listeners set in the constructor.
   */
  private View view7f0901ee;

  private View view7f0904f2;

  private View view7f090565;

  private View view7f090520;

  @UiThread
  public RequestReturnRedPackageDialog_ViewBinding(final RequestReturnRedPackageDialog target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws if source has no view with this id; the text names the field and
    // method for that error message.
    view = Utils.findRequiredView(source, R.id.iv_close, "field 'ivClose' and method 'onClick'");
    target.ivClose = Utils.castView(view, R.id.iv_close, "field 'ivClose'", ImageView.class);
    view7f0901ee = view;
    // DebouncingOnClickListener drops further clicks until its posted re-enable runs on the main
    // thread, so a quick double tap reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All four views share this one handler, so the dialog must tell them apart by view id.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_agree_cancel_party, "field 'tvAgreeCancelParty' and method 'onClick'");
    target.tvAgreeCancelParty = Utils.castView(view, R.id.tv_agree_cancel_party, "field 'tvAgreeCancelParty'", TextView.class);
    view7f0904f2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_disagree_cancel_party, "field 'tvDisagreeCancelParty' and method 'onClick'");
    target.tvDisagreeCancelParty = Utils.castView(view, R.id.tv_disagree_cancel_party, "field 'tvDisagreeCancelParty'", TextView.class);
    view7f090565 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onClick'");
    target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    view7f090520 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RequestReturnRedPackageDialog target = this.target;
    // A second unbind fails here instead of calling setOnClickListener on views already set to
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the dialog's fields stops it from holding views of a layout that is being torn
    // down.
    target.ivClose = null;
    target.tvAgreeCancelParty = null;
    target.tvDisagreeCancelParty = null;
    target.tvCancel = null;

    // Removing each listener drops the anonymous class's reference to the dialog, so the views no
    // longer keep it reachable.
    view7f0901ee.setOnClickListener(null);
    view7f0901ee = null;
    view7f0904f2.setOnClickListener(null);
    view7f0904f2 = null;
    view7f090565.setOnClickListener(null);
    view7f090565 = null;
    view7f090520.setOnClickListener(null);
    view7f090520 = null;
  }
}
