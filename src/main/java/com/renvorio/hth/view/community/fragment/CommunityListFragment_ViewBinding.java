/*
 * Wires the fragment's seven view fields from the inflated layout by resource id.
 * findRequiredViewAsType fails when a view is missing or has the wrong type. unbind clears all of
 * them again.
 */
package com.renvorio.hth.view.community.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.opensource.svgaplayer.SVGAImageView;
import com.renvorio.hth.R;

public class CommunityListFragment_ViewBinding implements Unbinder {
  private CommunityListFragment target;

  /**
   * source is the root view searched for each id; the string names the field in any error.
   */
  public CommunityListFragment_ViewBinding(CommunityListFragment target, View source) {
    this.target = target;

    target.recycleView = Utils.findRequiredViewAsType(source, R.id.recycleView, "field 'recycleView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.prizeAnimation = Utils.findRequiredViewAsType(source, R.id.prizeAnimation, "field 'prizeAnimation'", SVGAImageView.class);
    target.tvPrizeRate = Utils.findRequiredViewAsType(source, R.id.tv_prize_rate, "field 'tvPrizeRate'", TextView.class);
    target.tvPrizeDiamond = Utils.findRequiredViewAsType(source, R.id.tv_prize_diamond, "field 'tvPrizeDiamond'", TextView.class);
    target.layoutPrizeDetail = Utils.findRequiredViewAsType(source, R.id.layout_prize_detail, "field 'layoutPrizeDetail'", LinearLayout.class);
    target.layoutPrize = Utils.findRequiredViewAsType(source, R.id.layout_prize, "field 'layoutPrize'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    CommunityListFragment target = this.target;
    // The target is cleared just below, so a second unbind call throws instead of running quietly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's references to the views.
    target.recycleView = null;
    target.refreshLayout = null;
    target.prizeAnimation = null;
    target.tvPrizeRate = null;
    target.tvPrizeDiamond = null;
    target.layoutPrizeDetail = null;
    target.layoutPrize = null;
  }
}
