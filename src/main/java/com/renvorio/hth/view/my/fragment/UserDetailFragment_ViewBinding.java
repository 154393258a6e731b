/*
 * Binds UserDetailFragment's nine view fields to the inflated layout and clears them in unbind. No
 * listeners are attached here, so any click handling on these views has to be set up by the
 * fragment itself. The bound classes must fit the field types declared on the fragment.
 */
package com.renvorio.hth.view.my.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvorio.hth.R;

public class UserDetailFragment_ViewBinding implements Unbinder {
  private UserDetailFragment target;

  public UserDetailFragment_ViewBinding(UserDetailFragment target, View source) {
    this.target = target;

    // toolbar is bound as a plain ViewGroup, so any container type in the layout satisfies the
    // lookup.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", ViewGroup.class);
    // Every lookup is required: a missing id or a view of the wrong class throws and stops binding
    // at that line.
    target.rvDynamic = Utils.findRequiredViewAsType(source, R.id.rv_dynamic, "field 'rvDynamic'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.layoutParent = Utils.findRequiredViewAsType(source, R.id.layout_parent, "field 'layoutParent'", RelativeLayout.class);
    target.layoutAttention = Utils.findRequiredViewAsType(source, R.id.layout_attention, "field 'layoutAttention'", FrameLayout.class);
    target.layoutChat = Utils.findRequiredViewAsType(source, R.id.layout_chat, "field 'layoutChat'", FrameLayout.class);
    target.llInteract = Utils.findRequiredViewAsType(source, R.id.ll_interact, "field 'llInteract'", LinearLayout.class);
    target.ivAvatarContainer = Utils.findRequiredViewAsType(source, R.id.iv_avatar_container, "field 'ivAvatarContainer'", ImageView.class);
    target.layoutBlackCover = Utils.findRequiredViewAsType(source, R.id.layout_black_cover, "field 'layoutBlackCover'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    UserDetailFragment target = this.target;
    // Rejects a second unbind with an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that a repeated call fails at the check above.
    this.target = null;

    target.toolbar = null;
    target.rvDynamic = null;
    target.refreshLayout = null;
    target.layoutParent = null;
    target.layoutAttention = null;
    target.layoutChat = null;
    target.llInteract = null;
    target.ivAvatarContainer = null;
    target.layoutBlackCover = null;
  }
}
