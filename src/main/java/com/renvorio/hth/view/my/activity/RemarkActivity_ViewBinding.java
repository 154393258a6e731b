/*
 * Assigns RemarkActivity's remark input and nickname text fields from a source view tree, by
 * default the activity's decor view, and sets them back to null on unbind. A missing or wrongly
 * typed view makes the lookup throw.
 */
package com.renvorio.hth.view.my.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvorio.hth.R;

public class RemarkActivity_ViewBinding implements Unbinder {
  private RemarkActivity target;

  public RemarkActivity_ViewBinding(RemarkActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RemarkActivity_ViewBinding(RemarkActivity target, View source) {
    this.target = target;

    target.etRemark = Utils.findRequiredViewAsType(source, R.id.et_remark, "field 'etRemark'", EditText.class);
    target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tvNickname'", TextView.class);
  }

  @Override
  public void unbind() {
    RemarkActivity target = this.target;
    // Calling unbind after the target has been cleared throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etRemark = null;
    target.tvNickname = null;
  }
}
