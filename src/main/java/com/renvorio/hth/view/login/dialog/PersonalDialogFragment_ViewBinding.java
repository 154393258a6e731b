/*
 * ButterKnife binding for PersonalDialogFragment. The constructor finds the content TextView and
 * both buttons in the inflated view and routes both buttons' clicks to onViewClicked, and unbind
 * reverses every step.
 */
package com.renvorio.hth.view.login.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renvorio.hth.R;

public class PersonalDialogFragment_ViewBinding implements Unbinder {
  private PersonalDialogFragment target;

  private View cancelView;
  private View confirmView;

  public PersonalDialogFragment_ViewBinding(PersonalDialogFragment target, View source) {
    this.target = target;

    // Throws if the id is missing from the layout or the view is not a TextView; the string names
    // the member in that error.
    target.tvDialogContent = Utils.findRequiredViewAsType(source, R.id.tv_dialog_content, "field 'tvDialogContent'", TextView.class);
    cancelView = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onViewClicked'");
    // DebouncingOnClickListener drops clicks that arrive too close together, so a quick double tap
    // calls onViewClicked only once.
    cancelView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    confirmView = Utils.findRequiredView(source, R.id.tv_confirm, "method 'onViewClicked'");
    confirmView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PersonalDialogFragment target = this.target;
    // A null target marks the bindings as already cleared, so a second unbind fails fast here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDialogContent = null;

    cancelView.setOnClickListener(null);
    cancelView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
