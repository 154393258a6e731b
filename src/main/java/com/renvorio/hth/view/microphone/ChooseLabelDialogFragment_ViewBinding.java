/*
 * Binds ChooseLabelDialogFragment's labelFlexLayout and content fields and sends clicks on
 * iv_close and tv_confirm to its onViewClicked. It keeps the two clicked views so that unbind can
 * detach their listeners and clear the fragment's references.
 */
package com.renvorio.hth.view.microphone;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.flexbox.FlexboxLayout;
import com.renvorio.hth.R;

public class ChooseLabelDialogFragment_ViewBinding implements Unbinder {
  private ChooseLabelDialogFragment target;

  /**
   * Kept only so that unbind can remove this view's click listener.
   */
  private View view7f0901ee;

  private View view7f090548;

  /**
   * Binding fails at once if the layout lacks any of these ids. The debouncing listeners ignore
   * rapid repeated taps, so a double tap on confirm does not trigger two sends.
   */
  @UiThread
  public ChooseLabelDialogFragment_ViewBinding(final ChooseLabelDialogFragment target, View source) {
    this.target = target;

    View view;
    target.labelFlexLayout = Utils.findRequiredViewAsType(source, R.id.labelFlexLayout, "field 'labelFlexLayout'", FlexboxLayout.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onViewClicked'");
    view7f0901ee = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_confirm, "method 'onViewClicked'");
    view7f090548 = view;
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
    ChooseLabelDialogFragment target = this.target;
    // A second unbind throws instead of silently repeating; nulling target first is what marks the
    // bindings as cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.labelFlexLayout = null;
    target.content = null;

    // Removing the listeners drops their reference to the fragment once its views go away.
    view7f0901ee.setOnClickListener(null);
    view7f0901ee = null;
    view7f090548.setOnClickListener(null);
    view7f090548 = null;
  }
}
