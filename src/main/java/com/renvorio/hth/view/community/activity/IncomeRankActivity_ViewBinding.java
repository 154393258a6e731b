/*
 * Binds IncomeRankActivity's annotated fields to the views found under the given root. Each lookup
 * throws with a message naming the field if the id is missing or the view has the wrong type. Only
 * the back view gets a click listener, and unbind() nulls every field and detaches that listener,
 * which can be done once.
 */
package com.renvorio.hth.view.community.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renvorio.hth.R;
import com.renvorio.hth.widget.NoScrollViewPager;

public class IncomeRankActivity_ViewBinding implements Unbinder {
  /**
   * Bound activity; null after unbind(), which is how repeat unbinding is detected.
   */
  private IncomeRankActivity target;

  /**
   * Back view, kept only so unbind() can detach its click listener.
   */
  private View view7f0901e0;

  public IncomeRankActivity_ViewBinding(IncomeRankActivity target) {
    // Searches the whole window, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public IncomeRankActivity_ViewBinding(final IncomeRankActivity target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", RelativeLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", NoScrollViewPager.class);
    target.tvGift = Utils.findRequiredViewAsType(source, R.id.tv_gift, "field 'tvGift'", TextView.class);
    target.lineGift = Utils.findRequiredViewAsType(source, R.id.line_gift, "field 'lineGift'", TextView.class);
    target.layoutGiftRank = Utils.findRequiredViewAsType(source, R.id.layout_gift_rank, "field 'layoutGiftRank'", LinearLayout.class);
    target.tvVoice = Utils.findRequiredViewAsType(source, R.id.tv_voice, "field 'tvVoice'", TextView.class);
    target.lineVoice = Utils.findRequiredViewAsType(source, R.id.line_voice, "field 'lineVoice'", TextView.class);
    target.layoutVoiceRank = Utils.findRequiredViewAsType(source, R.id.layout_voice_rank, "field 'layoutVoiceRank'", LinearLayout.class);
    target.tvChat = Utils.findRequiredViewAsType(source, R.id.tv_chat, "field 'tvChat'", TextView.class);
    target.lineChat = Utils.findRequiredViewAsType(source, R.id.line_chat, "field 'lineChat'", TextView.class);
    target.layoutChatRank = Utils.findRequiredViewAsType(source, R.id.layout_chat_rank, "field 'layoutChatRank'", LinearLayout.class);
    target.layoutTab = Utils.findRequiredViewAsType(source, R.id.layout_tab, "field 'layoutTab'", LinearLayout.class);
    View view;
    // The back view is looked up only for its click handler; no activity field stores it.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    view7f0901e0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Calls the no-argument onViewClicked, which finishes the activity.
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    IncomeRankActivity target = this.target;
    // Unbinding twice throws instead of clearing an already cleared activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvRight = null;
    target.title = null;
    target.viewPager = null;
    target.tvGift = null;
    target.lineGift = null;
    target.layoutGiftRank = null;
    target.tvVoice = null;
    target.lineVoice = null;
    target.layoutVoiceRank = null;
    target.tvChat = null;
    target.lineChat = null;
    target.layoutChatRank = null;
    target.layoutTab = null;

    // Detaching the listener stops the view from keeping the activity reachable through the
    // anonymous listener.
    view7f0901e0.setOnClickListener(null);
    view7f0901e0 = null;
  }
}
