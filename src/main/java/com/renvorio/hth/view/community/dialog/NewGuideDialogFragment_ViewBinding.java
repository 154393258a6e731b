/*
 * Connects NewGuideDialogFragment's button and close views to its onViewClicked and removes those
 * listeners in unbind. No view fields are written, only the two listeners.
 */
package com.renvorio.hth.view.community.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renvorio.hth.R;

public class NewGuideDialogFragment_ViewBinding implements Unbinder {
  private NewGuideDialogFragment target;

  private View view7f090510;

  private View view7f09053b;

  @UiThread
  public NewGuideDialogFragment_ViewBinding(final NewGuideDialogFragment target, View source) {
    this.target = target;

    View view;
    // Both ids must be present in the layout, and a click on either goes to the same handler.
    view = Utils.findRequiredView(source, R.id.tv_button, "method 'onViewClicked'");
    view7f090510 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_close, "method 'onViewClicked'");
    view7f09053b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Calling unbind twice throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the listeners ends the link from the views back to the fragment.
    view7f090510.setOnClickListener(null);
    view7f090510 = null;
    view7f09053b.setOnClickListener(null);
    view7f09053b = null;
  }
}
