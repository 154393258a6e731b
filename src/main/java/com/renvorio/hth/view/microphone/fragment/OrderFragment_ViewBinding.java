/*
 * Connects OrderFragment's view fields to the views in its inflated layout, and disconnects them
 * again. The constructor looks up each id in source and assigns the typed view to the fragment's
 * package-visible field. unbind nulls every one of those fields and its own target reference. The
 * field set matches OrderFragment's @BindView fields, so adding a bound view means changing both
 * classes.
 */
package com.renvorio.hth.view.microphone.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvorio.hth.R;

public class OrderFragment_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind, which is how a second unbind call is detected.
   */
  private OrderFragment target;

  public OrderFragment_ViewBinding(OrderFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is missing from the layout or the view is not of
    // the given class; the quoted field name identifies the failing binding in that error.
    target.layoutTitle = Utils.findRequiredViewAsType(source, R.id.layout_title, "field 'layoutTitle'", FrameLayout.class);
    target.tvTodayIncome = Utils.findRequiredViewAsType(source, R.id.tv_today_income, "field 'tvTodayIncome'", TextView.class);
    target.tvMontyIncome = Utils.findRequiredViewAsType(source, R.id.tv_month_income, "field 'tvMontyIncome'", TextView.class);
    target.tvVoiceRank = Utils.findRequiredViewAsType(source, R.id.tv_voice_rank, "field 'tvVoiceRank'", TextView.class);
    target.tvVoiceDesc = Utils.findRequiredViewAsType(source, R.id.tv_voice_desc, "field 'tvVoiceDesc'", TextView.class);
    target.layoutVoiceRank = Utils.findRequiredViewAsType(source, R.id.layout_voice_rank, "field 'layoutVoiceRank'", FrameLayout.class);
    target.tvChatRank = Utils.findRequiredViewAsType(source, R.id.tv_chat_rank, "field 'tvChatRank'", TextView.class);
    target.tvChatDesc = Utils.findRequiredViewAsType(source, R.id.tv_chat_desc, "field 'tvChatDesc'", TextView.class);
    target.layoutChatRank = Utils.findRequiredViewAsType(source, R.id.layout_chat_rank, "field 'layoutChatRank'", FrameLayout.class);
    target.tvGiftRank = Utils.findRequiredViewAsType(source, R.id.tv_gift_rank, "field 'tvGiftRank'", TextView.class);
    target.tvGiftDesc = Utils.findRequiredViewAsType(source, R.id.tv_gift_desc, "field 'tvGiftDesc'", TextView.class);
    target.layoutGiftRank = Utils.findRequiredViewAsType(source, R.id.layout_gift_rank, "field 'layoutGiftRank'", FrameLayout.class);
    target.ivRank = Utils.findRequiredViewAsType(source, R.id.iv_rank, "field 'ivRank'", ImageView.class);
    target.tvNextSummon = Utils.findRequiredViewAsType(source, R.id.tv_next_summon, "field 'tvNextSummon'", TextView.class);
    target.tvSummonReply = Utils.findRequiredViewAsType(source, R.id.tv_summon_reply, "field 'tvSummonReply'", TextView.class);
    target.tvTopicName = Utils.findRequiredViewAsType(source, R.id.tv_topic_name, "field 'tvTopicName'", TextView.class);
    target.tvSummonContent = Utils.findRequiredViewAsType(source, R.id.tv_summon_content, "field 'tvSummonContent'", TextView.class);
    target.ivNoSummon = Utils.findRequiredViewAsType(source, R.id.iv_no_summon, "field 'ivNoSummon'", ImageView.class);
    target.tvTotalRank = Utils.findRequiredViewAsType(source, R.id.tv_total_rank, "field 'tvTotalRank'", TextView.class);
    target.tvTotalDesc = Utils.findRequiredViewAsType(source, R.id.tv_total_desc, "field 'tvTotalDesc'", TextView.class);
    target.tvOrderLevel = Utils.findRequiredViewAsType(source, R.id.tv_order_level, "field 'tvOrderLevel'", TextView.class);
  }

  @Override
  public void unbind() {
    OrderFragment target = this.target;
    // A second unbind finds target already null and throws instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this point the fragment no longer references its views, so any code that reads these
    // fields later sees null. This is why OrderFragment.refreshView checks ivNoSummon before using
    // it.
    target.layoutTitle = null;
    target.tvTodayIncome = null;
    target.tvMontyIncome = null;
    target.tvVoiceRank = null;
    target.tvVoiceDesc = null;
    target.layoutVoiceRank = null;
    target.tvChatRank = null;
    target.tvChatDesc = null;
    target.layoutChatRank = null;
    target.tvGiftRank = null;
    target.tvGiftDesc = null;
    target.layoutGiftRank = null;
    target.ivRank = null;
    target.tvNextSummon = null;
    target.tvSummonReply = null;
    target.tvTopicName = null;
    target.tvSummonContent = null;
    target.ivNoSummon = null;
    target.tvTotalRank = null;
    target.tvTotalDesc = null;
    target.tvOrderLevel = null;
  }
}
