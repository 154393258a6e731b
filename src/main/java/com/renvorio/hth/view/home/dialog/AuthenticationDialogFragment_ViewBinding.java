/*
 * Copies the authentication dialog's title, content, two buttons and photo hint from a root view
 * into the fragment's fields, and sends clicks on both buttons to onViewClicked. The two clickable
 * views are also held here so unbind can remove their listeners. unbind clears everything and
 * throws if called again.
 */
package com.renvorio.hth.view.home.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renvorio.hth.R;

public class AuthenticationDialogFragment_ViewBinding implements Unbinder {
  private AuthenticationDialogFragment target;

  private View view7f090511;

  private View view7f090512;

  /**
   * Every lookup throws if its id is missing under source, so the inflated layout must contain all
   * five views.
   */
  public AuthenticationDialogFragment_ViewBinding(final AuthenticationDialogFragment target,
      View source) {
    this.target = target;

    View view;
    target.tvDialogTitle = Utils.findRequiredViewAsType(source, R.id.tv_dialog_title, "field 'tvDialogTitle'", TextView.class);
    target.tvDialogContent = Utils.findRequiredViewAsType(source, R.id.tv_dialog_content, "field 'tvDialogContent'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_button_first, "field 'tvButtonFirst' and method 'onViewClicked'");
    target.tvButtonFirst = Utils.castView(view, R.id.tv_button_first, "field 'tvButtonFirst'", TextView.class);
    view7f090511 = view;
    // Both buttons share one handler, and onViewClicked tells them apart by the clicked view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_button_second, "field 'tvButtonSecond' and method 'onViewClicked'");
    target.tvButtonSecond = Utils.castView(view, R.id.tv_button_second, "field 'tvButtonSecond'", TextView.class);
    view7f090512 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvPhotoDesc = Utils.findRequiredViewAsType(source, R.id.tv_photo_desc, "field 'tvPhotoDesc'", TextView.class);
  }

  @Override
  public void unbind() {
    AuthenticationDialogFragment target = this.target;
    // A null target means unbind already ran, so it fails here rather than clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDialogTitle = null;
    target.tvDialogContent = null;
    target.tvButtonFirst = null;
    target.tvButtonSecond = null;
    target.tvPhotoDesc = null;

    // Detaching the listeners drops the references from the buttons back to the fragment.
    view7f090511.setOnClickListener(null);
    view7f090511 = null;
    view7f090512.setOnClickListener(null);
    view7f090512 = null;
  }
}
