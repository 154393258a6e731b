/*
 * Binds the content and title TextViews of a SummonIntroDialogFragment to views looked up in a
 * source view, and nulls them again on unbind; the constructor must run before unbind.
 */
package com.renvorio.hth.view.microphone.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvorio.hth.R;

public class SummonIntroDialogFragment_ViewBinding implements Unbinder {
  private SummonIntroDialogFragment target;

  public SummonIntroDialogFragment_ViewBinding(SummonIntroDialogFragment target, View source) {
    this.target = target;

    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
  }

  @Override
  public void unbind() {
    SummonIntroDialogFragment target = this.target;
    // A second unbind call fails here, because the first call already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.content = null;
    target.title = null;
  }
}
