/*
 * Butter Knife binding for ChatSummonFragment. It assigns the five annotated views from the
 * inflated layout to the fragment's fields and sets them back to null on unbind.
 */
package com.renvorio.hth.view.microphone.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvorio.hth.R;

public class ChatSummonFragment_ViewBinding implements Unbinder {
  private ChatSummonFragment target;

  /**
   * Each lookup fails at once if the id is missing from the layout or the view has a different
   * type.
   */
  public ChatSummonFragment_ViewBinding(ChatSummonFragment target, View source) {
    this.target = target;

    target.layoutSummonDefault = Utils.findRequiredViewAsType(source, R.id.layout_summon_default, "field 'layoutSummonDefault'", FrameLayout.class);
    target.tvSummonTime = Utils.findRequiredViewAsType(source, R.id.tv_summon_time, "field 'tvSummonTime'", TextView.class);
    target.tvFreeSummonCount = Utils.findRequiredViewAsType(source, R.id.tv_free_summon_count, "field 'tvFreeSummonCount'", TextView.class);
    target.ivRank = Utils.findRequiredViewAsType(source, R.id.iv_rank, "field 'ivRank'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    ChatSummonFragment target = this.target;
    // A second call to unbind throws, because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutSummonDefault = null;
    target.tvSummonTime = null;
    target.tvFreeSummonCount = null;
    target.ivRank = null;
    target.title = null;
  }
}
