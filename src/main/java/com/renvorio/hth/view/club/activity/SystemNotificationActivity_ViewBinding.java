/*
 * Fills the activity's RecyclerView field from the layout and clears it again on unbind.
 */
package com.renvorio.hth.view.club.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvorio.hth.R;

public class SystemNotificationActivity_ViewBinding implements Unbinder {
  private SystemNotificationActivity target;

  public SystemNotificationActivity_ViewBinding(SystemNotificationActivity target) {
    // Without an explicit source view, views are looked up under the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public SystemNotificationActivity_ViewBinding(SystemNotificationActivity target, View source) {
    this.target = target;

    target.rvSystemNotification = Utils.findRequiredViewAsType(source, R.id.rv_system_notification, "field 'rvSystemNotification'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SystemNotificationActivity target = this.target;
    // unbind works once: target is set to null, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvSystemNotification = null;
  }
}
