/*
 * Copies the guide dialog's button and container into its fields and sends clicks on the button
 * and the close area to onViewClicked. The close area has no field, so this object holds the only
 * reference used to remove its listener in unbind, which may run once.
 */
package com.renvorio.hth.view.home.dialog;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renvorio.hth.R;

public class GuideDetailDialogFragment_ViewBinding implements Unbinder {
  private GuideDetailDialogFragment target;

  private View view7f090510;

  private View view7f090277;

  public GuideDetailDialogFragment_ViewBinding(final GuideDetailDialogFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_button, "field 'tvButton' and method 'onViewClicked'");
    target.tvButton = Utils.castView(view, R.id.tv_button, "field 'tvButton'", TextView.class);
    view7f090510 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.layoutDialog = Utils.findRequiredViewAsType(source, R.id.layout_dialog, "field 'layoutDialog'", RelativeLayout.class);
    // Only the method is bound for layout_close, but the lookup still throws if that id is
    // missing.
    view = Utils.findRequiredView(source, R.id.layout_close, "method 'onViewClicked'");
    view7f090277 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    GuideDetailDialogFragment target = this.target;
    // A second unbind throws because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvButton = null;
    target.layoutDialog = null;

    view7f090510.setOnClickListener(null);
    view7f090510 = null;
    view7f090277.setOnClickListener(null);
    view7f090277 = null;
  }
}
