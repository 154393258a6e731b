/*
 * Binds a CommunityFragment's view fields to the views in a source layout and sends clicks on the
 * publish and prize images to the fragment's onViewClicked. The constructor looks up each required
 * view by id, casts it and assigns it to the target. It also keeps the two clickable views so
 * their listeners can be removed later. unbind must run once after binding: it nulls every field
 * and detaches both listeners, and a second call throws.
 */
package com.renvorio.hth.view.community.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renvorio.hth.R;
import com.renvorio.hth.widget.NoScrollViewPager;

public class CommunityFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null here means the bindings were already cleared.
   */
  private CommunityFragment target;

  /**
   * Keeps the publish image so unbind can detach its click listener.
   */
  private View view7f09022b;

  private View view7f09022a;

  public CommunityFragment_ViewBinding(final CommunityFragment target, View source) {
    this.target = target;

    View view;
    // The quoted text names the field in the error raised when the id is absent or the view has
    // another type, so a layout mismatch fails here and not later at first use.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", RelativeLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", NoScrollViewPager.class);
    target.tvRecommend = Utils.findRequiredViewAsType(source, R.id.tv_recommend, "field 'tvRecommend'", TextView.class);
    target.lineRecommend = Utils.findRequiredViewAsType(source, R.id.line_recommend, "field 'lineRecommend'", TextView.class);
    target.layoutRecommend = Utils.findRequiredViewAsType(source, R.id.layout_recommend, "field 'layoutRecommend'", LinearLayout.class);
    target.tvNew = Utils.findRequiredViewAsType(source, R.id.tv_new, "field 'tvNew'", TextView.class);
    target.lineNew = Utils.findRequiredViewAsType(source, R.id.line_new, "field 'lineNew'", TextView.class);
    target.layoutNew = Utils.findRequiredViewAsType(source, R.id.layout_new, "field 'layoutNew'", LinearLayout.class);
    target.ivDynamicCheck = Utils.findRequiredViewAsType(source, R.id.iv_dynamic_check, "field 'ivDynamicCheck'", ImageView.class);
    target.tvDiscover = Utils.findRequiredViewAsType(source, R.id.tv_discover, "field 'tvDiscover'", TextView.class);
    target.lineDiscover = Utils.findRequiredViewAsType(source, R.id.line_discover, "field 'lineDiscover'", TextView.class);
    target.layoutDiscover = Utils.findRequiredViewAsType(source, R.id.layout_discover, "field 'layoutDiscover'", LinearLayout.class);
    // One lookup serves both the field and the click handler, so the error text names both.
    view = Utils.findRequiredView(source, R.id.iv_publish_dynamic, "field 'ivPublishDynamic' and method 'onViewClicked'");
    target.ivPublishDynamic = Utils.castView(view, R.id.iv_publish_dynamic, "field 'ivPublishDynamic'", ImageView.class);
    view7f09022b = view;
    // The debouncing listener drops rapid repeat clicks, so one tap triggers the handler only
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Both images share this handler; the fragment tells them apart by the view passed in.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_prize, "field 'ivPrize' and method 'onViewClicked'");
    target.ivPrize = Utils.castView(view, R.id.iv_prize, "field 'ivPrize'", ImageView.class);
    view7f09022a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CommunityFragment target = this.target;
    // Guards against a second unbind, which would otherwise reach the listener views after they
    // were nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.viewPager = null;
    target.tvRecommend = null;
    target.lineRecommend = null;
    target.layoutRecommend = null;
    target.tvNew = null;
    target.lineNew = null;
    target.layoutNew = null;
    target.ivDynamicCheck = null;
    target.tvDiscover = null;
    target.lineDiscover = null;
    target.layoutDiscover = null;
    target.ivPublishDynamic = null;
    target.ivPrize = null;

    // The anonymous listeners capture target, so detaching them stops the views from keeping the
    // fragment reachable.
    view7f09022b.setOnClickListener(null);
    view7f09022b = null;
    view7f09022a.setOnClickListener(null);
    view7f09022a = null;
  }
}
