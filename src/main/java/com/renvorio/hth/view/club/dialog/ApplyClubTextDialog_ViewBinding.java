/*
 * Binds ApplyClubTextDialog's apply button and routes its debounced clicks to the dialog's
 * onClick. unbind clears the field and the listener, and throws if called twice.
 */
package com.renvorio.hth.view.club.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renvorio.hth.R;

public class ApplyClubTextDialog_ViewBinding implements Unbinder {
  private ApplyClubTextDialog target;

  private View view7f0904f7;

  public ApplyClubTextDialog_ViewBinding(final ApplyClubTextDialog target, View source) {
    this.target = target;

    View view;
    // The lookup is required, so a layout without tv_apply fails at bind time.
    view = Utils.findRequiredView(source, R.id.tv_apply, "field 'tvApply' and method 'onClick'");
    target.tvApply = Utils.castView(view, R.id.tv_apply, "field 'tvApply'", TextView.class);
    // Kept so unbind can remove the click listener.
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
    ApplyClubTextDialog target = this.target;
    // A null target means unbind already ran once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvApply = null;

    view7f0904f7.setOnClickListener(null);
    view7f0904f7 = null;
  }
}
