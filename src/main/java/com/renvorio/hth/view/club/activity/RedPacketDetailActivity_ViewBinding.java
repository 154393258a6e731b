/*
 * Connects the seven views of RedPacketDetailActivity's layout to the activity's fields by id and
 * checks each one's widget type, with no click handling. unbind() nulls those same fields and may
 * be called only once.
 */
package com.renvorio.hth.view.club.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvorio.hth.R;
import com.renvorio.hth.widget.RoundImageView;

public class RedPacketDetailActivity_ViewBinding implements Unbinder {
  private RedPacketDetailActivity target;

  public RedPacketDetailActivity_ViewBinding(RedPacketDetailActivity target) {
    // Searches the whole window from its decor view, so the content view must already be set
    // before binding.
    this(target, target.getWindow().getDecorView());
  }

  public RedPacketDetailActivity_ViewBinding(RedPacketDetailActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not of the stated class, so a
    // mismatch with the layout fails during binding.
    target.recycleView = Utils.findRequiredViewAsType(source, R.id.recycleView, "field 'recycleView'", RecyclerView.class);
    target.avatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'avatar'", RoundImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.layoutTopBg = Utils.findRequiredViewAsType(source, R.id.layout_top_bg, "field 'layoutTopBg'", FrameLayout.class);
    target.layoutGameContent = Utils.findRequiredViewAsType(source, R.id.layout_game_content, "field 'layoutGameContent'", RelativeLayout.class);
    target.tvGameContent = Utils.findRequiredViewAsType(source, R.id.tv_game_content, "field 'tvGameContent'", TextView.class);
    target.tvGrabCount = Utils.findRequiredViewAsType(source, R.id.tv_grab_count, "field 'tvGrabCount'", TextView.class);
  }

  @Override
  public void unbind() {
    RedPacketDetailActivity target = this.target;
    // A repeated unbind() throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears exactly the fields set in the constructor, which leaves the activity holding no view
    // references.
    target.recycleView = null;
    target.avatar = null;
    target.name = null;
    target.layoutTopBg = null;
    target.layoutGameContent = null;
    target.tvGameContent = null;
    target.tvGrabCount = null;
  }
}
