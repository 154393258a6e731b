/*
 * Binds ClubFragment's annotated view fields to views found in the inflated layout. The
 * constructor looks up each id and assigns it, and unbind clears the fields again. Each binding is
 * meant to be cleared once.
 */
package com.renvorio.hth.view.club.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvorio.hth.R;

public class ClubFragment_ViewBinding implements Unbinder {
  private ClubFragment target;

  /**
   * findRequiredViewAsType throws if an id is missing from source or has the wrong view class, so
   * a layout mismatch fails when the fragment is bound.
   */
  public ClubFragment_ViewBinding(ClubFragment target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", LinearLayout.class);
    target.tvRecommend = Utils.findRequiredViewAsType(source, R.id.tv_recommend, "field 'tvRecommend'", TextView.class);
    target.lineRecommend = Utils.findRequiredViewAsType(source, R.id.line_recommend, "field 'lineRecommend'", TextView.class);
    target.layoutRecommend = Utils.findRequiredViewAsType(source, R.id.layout_recommend, "field 'layoutRecommend'", LinearLayout.class);
    target.tvNew = Utils.findRequiredViewAsType(source, R.id.tv_new, "field 'tvNew'", TextView.class);
    target.lineNew = Utils.findRequiredViewAsType(source, R.id.line_new, "field 'lineNew'", TextView.class);
    target.layoutNew = Utils.findRequiredViewAsType(source, R.id.layout_new, "field 'layoutNew'", LinearLayout.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager2.class);
  }

  @Override
  public void unbind() {
    ClubFragment target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the fragment's references to the old view tree.
    target.titleBar = null;
    target.tvRecommend = null;
    target.lineRecommend = null;
    target.layoutRecommend = null;
    target.tvNew = null;
    target.lineNew = null;
    target.layoutNew = null;
    target.viewpager = null;
  }
}
