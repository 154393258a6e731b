/*
 * Links AssetRecordActivity's two tab layouts and its pager to the views in a given layout tree,
 * and later clears those fields again.
 */
package com.renvorio.hth.view.my.activity;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvorio.hth.R;

public class AssetRecordActivity_ViewBinding implements Unbinder {
  private AssetRecordActivity target;

  @UiThread
  public AssetRecordActivity_ViewBinding(AssetRecordActivity target) {
    // With no root given, the search starts at the window's decor view, so the activity's layout
    // must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AssetRecordActivity_ViewBinding(AssetRecordActivity target, View source) {
    this.target = target;

    target.llUnAuth = Utils.findRequiredViewAsType(source, R.id.ll_un_auth, "field 'llUnAuth'", LinearLayout.class);
    target.llAuth = Utils.findRequiredViewAsType(source, R.id.ll_auth, "field 'llAuth'", LinearLayout.class);
    target.vPager = Utils.findRequiredViewAsType(source, R.id.vPager, "field 'vPager'", ViewPager2.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AssetRecordActivity target = this.target;
    // unbind() may run only once; a second call throws because target was already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llUnAuth = null;
    target.llAuth = null;
    target.vPager = null;
  }
}
