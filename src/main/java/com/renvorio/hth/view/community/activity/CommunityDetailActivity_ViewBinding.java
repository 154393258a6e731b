/*
 * Wires a CommunityDetailActivity to its layout in ButterKnife's generated form: each bound view is looked up
 * under the source view, checked and cast into the target's field, and each clicked view calls
 * the target's handler through a debouncing listener. unbind() clears them exactly once.
 */
package com.renvorio.hth.view.community.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.opensource.svgaplayer.SVGAImageView;
import com.renvorio.hth.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class CommunityDetailActivity_ViewBinding implements Unbinder {
  private CommunityDetailActivity target;

  /**
   * The four views that get click listeners are kept here so unbind can detach them; the other
   * bound views are kept only on the target.
   */
  private View viewRlBtnBack;

  private View viewLayoutRightMenu;

  private View viewLayoutInput;

  private View viewIvVoice;

  /**
   * Binds against the activity's decor view, so every id is looked up across the whole window
   * content.
   */
  public CommunityDetailActivity_ViewBinding(CommunityDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CommunityDetailActivity_ViewBinding(final CommunityDetailActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing or the view has another type; the
    // field-name strings only appear in that error message.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.recycleView = Utils.findRequiredViewAsType(source, R.id.recycleView, "field 'recycleView'", RecyclerView.class);
    // One lookup feeds both the field and the click listener, and the view is cast to the field's
    // type only after it is found.
    view = Utils.findRequiredView(source, R.id.rl_btn_back, "field 'rlBtnBack' and method 'onViewClicked'");
    target.rlBtnBack = Utils.castView(view, R.id.rl_btn_back, "field 'rlBtnBack'", LinearLayout.class);
    viewRlBtnBack = view;
    // The debouncing listener ignores further clicks until the main thread has run its posted
    // reset, so a quick double tap reaches onViewClicked once; all four clickable views share that
    // one handler, which tells them apart by the view passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_right_menu, "field 'layoutRightMenu' and method 'onViewClicked'");
    target.layoutRightMenu = Utils.castView(view, R.id.layout_right_menu, "field 'layoutRightMenu'", LinearLayout.class);
    viewLayoutRightMenu = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_voice, "field 'ivVoice' and method 'onViewClicked'");
    target.ivVoice = Utils.castView(view, R.id.iv_voice, "field 'ivVoice'", ImageView.class);
    viewIvVoice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.layoutPrize = Utils.findRequiredViewAsType(source, R.id.layout_prize, "field 'layoutPrize'", RelativeLayout.class);
    target.layoutPrizeDetail = Utils.findRequiredViewAsType(source, R.id.layout_prize_detail, "field 'layoutPrizeDetail'", LinearLayout.class);
    target.tvPrizeDiamond = Utils.findRequiredViewAsType(source, R.id.tv_prize_diamond, "field 'tvPrizeDiamond'", TextView.class);
    target.tvPrizeRate = Utils.findRequiredViewAsType(source, R.id.tv_prize_rate, "field 'tvPrizeRate'", TextView.class);
    target.prizeAnimation = Utils.findRequiredViewAsType(source, R.id.prizeAnimation, "field 'prizeAnimation'", SVGAImageView.class);
    // layout_input gets a listener but no field on the target, so only the viewLayoutInput field
    // remembers it.
    view = Utils.findRequiredView(source, R.id.layout_input, "method 'onViewClicked'");
    viewLayoutInput = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CommunityDetailActivity target = this.target;
    // Calling unbind a second time throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before anything else, so the check above catches every later call.
    this.target = null;

    target.refreshLayout = null;
    target.recycleView = null;
    target.rlBtnBack = null;
    target.layoutRightMenu = null;
    target.ivVoice = null;
    target.layoutPrize = null;
    target.layoutPrizeDetail = null;
    target.tvPrizeDiamond = null;
    target.tvPrizeRate = null;
    target.prizeAnimation = null;

    // The anonymous listeners hold the target, so they are removed along with the field
    // references.
    viewRlBtnBack.setOnClickListener(null);
    viewRlBtnBack = null;
    viewLayoutRightMenu.setOnClickListener(null);
    viewLayoutRightMenu = null;
    viewLayoutInput.setOnClickListener(null);
    viewLayoutInput = null;
    viewIvVoice.setOnClickListener(null);
    viewIvVoice = null;
  }
}
