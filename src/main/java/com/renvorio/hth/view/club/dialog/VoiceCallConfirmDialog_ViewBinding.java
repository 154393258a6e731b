/*
 * Binds VoiceCallConfirmDialog to its layout. It fills tv_diamond, sends clicks on the voice row
 * and the cancel view to onClick, and keeps both views so unbind can clear tv_diamond and the
 * listeners; unbind may run only once.
 */
package com.renvorio.hth.view.club.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renvorio.hth.R;

public class VoiceCallConfirmDialog_ViewBinding implements Unbinder {
  private VoiceCallConfirmDialog target;

  private View view7f0902f9;

  private View view7f090520;

  @UiThread
  public VoiceCallConfirmDialog_ViewBinding(final VoiceCallConfirmDialog target, View source) {
    this.target = target;

    View view;
    target.tv_diamond = Utils.findRequiredViewAsType(source, R.id.tv_diamond, "field 'tv_diamond'", TextView.class);
    // The voice row has no field in the dialog, so only its click is wired.
    view = Utils.findRequiredView(source, R.id.layout_voice, "method 'onClick'");
    view7f0902f9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onClick'");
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
    VoiceCallConfirmDialog target = this.target;
    // A second unbind throws here instead of working on views that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_diamond = null;

    // Removing the listeners drops the anonymous classes' references to the dialog.
    view7f0902f9.setOnClickListener(null);
    view7f0902f9 = null;
    view7f090520.setOnClickListener(null);
    view7f090520 = null;
  }
}
