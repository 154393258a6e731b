/*
 * Assigns the fragment's seven annotated view fields from the inflated layout and clears them
 * again on unbind.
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

public class CommunityRecommendFragment_ViewBinding implements Unbinder {
  private CommunityRecommendFragment target;

  /**
   * Each lookup uses findRequiredViewAsType, which fails with the quoted field name when an id is
   * missing or its view has the wrong type.
   */
  public CommunityRecommendFragment_ViewBinding(CommunityRecommendFragment target,
      View source) {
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
    CommunityRecommendFragment target = this.target;
    // A second unbind throws instead of doing nothing, because target is set to null on the first
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the view references lets the views be collected while the fragment instance lives
    // on.
    target.recycleView = null;
    target.refreshLayout = null;
    target.prizeAnimation = null;
    target.tvPrizeRate = null;
    target.tvPrizeDiamond = null;
    target.layoutPrizeDetail = null;
    target.layoutPrize = null;
  }
}
