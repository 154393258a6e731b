/*
 * Connects the three quantity buttons of LoveGiftDialogFragment to its onViewClicked and removes
 * that link on unbind. The constructor finds each required view in source, keeps a reference to
 * it, and installs a debouncing listener that forwards the clicked view. unbind may run only once.
 * A second call throws IllegalStateException because target has already been cleared.
 */
package com.renvorio.hth.view.microphone;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renvorio.hth.R;

public class LoveGiftDialogFragment_ViewBinding implements Unbinder {
  private LoveGiftDialogFragment target;

  private View view7f090606;

  private View view7f090679;

  private View view7f0905aa;

  public LoveGiftDialogFragment_ViewBinding(final LoveGiftDialogFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from the layout, and uses the description string
    // in its error message.
    view = Utils.findRequiredView(source, R.id.tv_one, "method 'onViewClicked'");
    view7f090606 = view;
    // DebouncingOnClickListener collapses rapid repeated taps into one call, so a quick double tap
    // does not change the count twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_ten, "method 'onViewClicked'");
    view7f090679 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_hundred, "method 'onViewClicked'");
    view7f0905aa = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Clearing each listener and view reference stops the views from holding the fragment after
    // its view is destroyed.
    view7f090606.setOnClickListener(null);
    view7f090606 = null;
    view7f090679.setOnClickListener(null);
    view7f090679 = null;
    view7f0905aa.setOnClickListener(null);
    view7f0905aa = null;
  }
}
