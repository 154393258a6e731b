/*
 * Binds ten views of VipLevelActivity by id into its fields and clears them again on unbind. The
 * constructors look up each required view and cast it to its class, and unbind nulls target and
 * then every field, once per binding object.
 */
package com.renvorio.hth.view.my.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvorio.hth.R;

public class VipLevelActivity_ViewBinding implements Unbinder {
  private VipLevelActivity target;

  /**
   * Searches the window's decor view, so the activity's content must be set before this runs, or
   * the required lookups throw.
   */
  @UiThread
  public VipLevelActivity_ViewBinding(VipLevelActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Stores target first, so a lookup that throws leaves the earlier fields assigned. Each id must
   * exist under source with the listed class.
   */
  @UiThread
  public VipLevelActivity_ViewBinding(VipLevelActivity target, View source) {
    this.target = target;

    target.tvVipLevel = Utils.findRequiredViewAsType(source, R.id.tv_vip_level, "field 'tvVipLevel'", TextView.class);
    target.layoutUserVip = Utils.findRequiredViewAsType(source, R.id.layout_user_vip, "field 'layoutUserVip'", FrameLayout.class);
    target.tvNextLevelRemain = Utils.findRequiredViewAsType(source, R.id.tv_next_level_remain, "field 'tvNextLevelRemain'", TextView.class);
    target.progressBarCrowdFund = Utils.findRequiredViewAsType(source, R.id.progress_bar_crowd_fund, "field 'progressBarCrowdFund'", ProgressBar.class);
    target.llVipLevel = Utils.findRequiredViewAsType(source, R.id.ll_vip_level, "field 'llVipLevel'", LinearLayout.class);
    target.llFriendLimit = Utils.findRequiredViewAsType(source, R.id.ll_friend_limit, "field 'llFriendLimit'", LinearLayout.class);
    target.llUnLockPrivilege = Utils.findRequiredViewAsType(source, R.id.ll_un_lock_privilege, "field 'llUnLockPrivilege'", LinearLayout.class);
    target.llLockedPrivilege = Utils.findRequiredViewAsType(source, R.id.ll_lock_privilege, "field 'llLockedPrivilege'", LinearLayout.class);
    target.tvNickName = Utils.findRequiredViewAsType(source, R.id.tv_nick_name, "field 'tvNickName'", TextView.class);
    target.layoutManPower = Utils.findRequiredViewAsType(source, R.id.layout_man_power, "field 'layoutManPower'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VipLevelActivity target = this.target;
    // A second call throws because target was already cleared. After that, the same ten fields are
    // reset so the activity holds no view references.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvVipLevel = null;
    target.layoutUserVip = null;
    target.tvNextLevelRemain = null;
    target.progressBarCrowdFund = null;
    target.llVipLevel = null;
    target.llFriendLimit = null;
    target.llUnLockPrivilege = null;
    target.llLockedPrivilege = null;
    target.tvNickName = null;
    target.layoutManPower = null;
  }
}
