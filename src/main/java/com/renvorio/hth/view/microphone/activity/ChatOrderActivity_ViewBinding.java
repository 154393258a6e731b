/*
 * Fills ChatOrderActivity's five view fields from the layout and clears them on unbind. The
 * one-argument constructor uses the window's decor view as the search root, so it must run after
 * the content view is set. Each lookup throws if the id is missing or the view is not of the
 * declared class. unbind may run only once, because target is cleared on the first call.
 */
package com.renvorio.hth.view.microphone.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.flexbox.FlexboxLayout;
import com.renvorio.hth.R;

public class ChatOrderActivity_ViewBinding implements Unbinder {
  private ChatOrderActivity target;

  public ChatOrderActivity_ViewBinding(ChatOrderActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ChatOrderActivity_ViewBinding(ChatOrderActivity target, View source) {
    this.target = target;

    // The description string names the field in the exception thrown on a missing or mistyped
    // view.
    target.etText = Utils.findRequiredViewAsType(source, R.id.et_text, "field 'etText'", EditText.class);
    target.flexBoxLayout = Utils.findRequiredViewAsType(source, R.id.flexBoxLayout, "field 'flexBoxLayout'", FlexboxLayout.class);
    target.tvFreeIntro = Utils.findRequiredViewAsType(source, R.id.tv_free_intro, "field 'tvFreeIntro'", TextView.class);
    target.tvSubmit = Utils.findRequiredViewAsType(source, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
    target.tvInputInfo = Utils.findRequiredViewAsType(source, R.id.tv_input_info, "field 'tvInputInfo'", TextView.class);
  }

  @Override
  public void unbind() {
    // Copied to a local first so the fields can still be cleared after this.target is set to null.
    ChatOrderActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etText = null;
    target.flexBoxLayout = null;
    target.tvFreeIntro = null;
    target.tvSubmit = null;
    target.tvInputInfo = null;
  }
}
