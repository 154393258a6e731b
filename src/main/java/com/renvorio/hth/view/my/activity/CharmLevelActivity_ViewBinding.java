/*
 * Wires a CharmLevelActivity to its layout in ButterKnife's generated form: each bound view is looked up
 * under the source view, checked and cast into the target's field, and each clicked view calls
 * the target's handler through a debouncing listener. unbind() clears them exactly once.
 */
package com.renvorio.hth.view.my.activity;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renvorio.hth.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class CharmLevelActivity_ViewBinding implements Unbinder {
  private CharmLevelActivity target;

  public CharmLevelActivity_ViewBinding(CharmLevelActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CharmLevelActivity_ViewBinding(final CharmLevelActivity target, View source) {
    this.target = target;

    target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tvNickname'", TextView.class);
    target.tvCharmLevel = Utils.findRequiredViewAsType(source, R.id.tv_charm_level, "field 'tvCharmLevel'", TextView.class);
    target.progressBarCrowdFund = Utils.findRequiredViewAsType(source, R.id.progress_bar_crowd_fund, "field 'progressBarCrowdFund'", ProgressBar.class);
    target.tvNextLevelRemain = Utils.findRequiredViewAsType(source, R.id.tv_next_level_remain, "field 'tvNextLevelRemain'", TextView.class);
  }

  @Override
  public void unbind() {
    CharmLevelActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvNickname = null;
    target.tvCharmLevel = null;
    target.progressBarCrowdFund = null;
    target.tvNextLevelRemain = null;
  }
}
