/*
 * Connects LabelActivity's four annotated view fields to views found in a source hierarchy and
 * clears them again on unbind. The one-argument constructor uses the activity's window decor view
 * as that source. findRequiredViewAsType throws if a view is missing or has the wrong type, so the
 * layout must contain all four ids.
 */
package com.renvorio.hth.view.my.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvorio.hth.R;

public class LabelActivity_ViewBinding implements Unbinder {
  private LabelActivity target;

  public LabelActivity_ViewBinding(LabelActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LabelActivity_ViewBinding(LabelActivity target, View source) {
    this.target = target;

    target.rlBtnBack = Utils.findRequiredViewAsType(source, R.id.rl_btn_back, "field 'rlBtnBack'", LinearLayout.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
    target.rvOwnLabel = Utils.findRequiredViewAsType(source, R.id.rv_own_label, "field 'rvOwnLabel'", RecyclerView.class);
    target.rvInterestLabel = Utils.findRequiredViewAsType(source, R.id.rv_interest_label, "field 'rvInterestLabel'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    LabelActivity target = this.target;
    // A second unbind is rejected: the target is nulled before the fields are cleared, so any
    // later call hits this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlBtnBack = null;
    target.tvRight = null;
    target.rvOwnLabel = null;
    target.rvInterestLabel = null;
  }
}
