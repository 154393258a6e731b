/*
 * Fills the fragment's annotated view fields by looking up each id in the inflated layout, and
 * sets them back to null on unbind. The constructor runs on the UI thread once the layout exists.
 * Unbinding works only once, and after that the fragment's view fields are null until it is bound
 * again.
 */
package com.renvorio.hth.view.microphone.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvorio.hth.R;
import com.renvorio.hth.widget.NoScrollViewPager;

public class MicrophoneFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind; a null value marks the bindings as already cleared.
   */
  private MicrophoneFragment target;

  @UiThread
  public MicrophoneFragment_ViewBinding(MicrophoneFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from source or the view has another type,
    // and the quoted field name appears in that error message.
    target.layoutTitle = Utils.findRequiredViewAsType(source, R.id.layout_title, "field 'layoutTitle'", RelativeLayout.class);
    target.tvRecommend = Utils.findRequiredViewAsType(source, R.id.tv_recommend, "field 'tvRecommend'", TextView.class);
    target.lineRecommend = Utils.findRequiredViewAsType(source, R.id.line_recommend, "field 'lineRecommend'", TextView.class);
    target.layoutRecommend = Utils.findRequiredViewAsType(source, R.id.layout_recommend, "field 'layoutRecommend'", LinearLayout.class);
    target.tvNew = Utils.findRequiredViewAsType(source, R.id.tv_new, "field 'tvNew'", TextView.class);
    target.lineNew = Utils.findRequiredViewAsType(source, R.id.line_new, "field 'lineNew'", TextView.class);
    target.layoutNew = Utils.findRequiredViewAsType(source, R.id.layout_new, "field 'layoutNew'", LinearLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", NoScrollViewPager.class);
    target.tvAccostTime = Utils.findRequiredViewAsType(source, R.id.tv_accost_time, "field 'tvAccostTime'", TextView.class);
    target.tv_accost_type = Utils.findRequiredViewAsType(source, R.id.tv_accost_type, "field 'tv_accost_type'", TextView.class);
    target.llAccost = Utils.findRequiredViewAsType(source, R.id.ll_accost, "field 'llAccost'", LinearLayout.class);
    target.ivRank = Utils.findRequiredViewAsType(source, R.id.iv_rank, "field 'ivRank'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MicrophoneFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clears the binder's own reference first, so the fragment is no longer held once unbind
    // returns.
    this.target = null;

    // After this point, any code that still touches these fields, such as chooseTabChatList using
    // viewPager, fails with a NullPointerException.
    target.layoutTitle = null;
    target.tvRecommend = null;
    target.lineRecommend = null;
    target.layoutRecommend = null;
    target.tvNew = null;
    target.lineNew = null;
    target.layoutNew = null;
    target.viewPager = null;
    target.tvAccostTime = null;
    target.tv_accost_type = null;
    target.llAccost = null;
    target.ivRank = null;
  }
}
