/*
 * Wires PrivacySettingDialogFragment's annotated fields to views in its inflated layout, and
 * clears them again on unbind.
 */
package com.renvorio.hth.widget;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvorio.hth.R;

public class PrivacySettingDialogFragment_ViewBinding implements Unbinder {
  private PrivacySettingDialogFragment target;

  public PrivacySettingDialogFragment_ViewBinding(PrivacySettingDialogFragment target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not of the given type; the quoted
    // text names the field in that error.
    target.switchHidePushMsg = Utils.findRequiredViewAsType(source, R.id.switch_hide_push_msg, "field 'switchHidePushMsg'", SwitchButton.class);
    target.switchHideLocation = Utils.findRequiredViewAsType(source, R.id.switch_hide_location, "field 'switchHideLocation'", SwitchButton.class);
    target.switchHideOnlineStatus = Utils.findRequiredViewAsType(source, R.id.switch_hide_online_status, "field 'switchHideOnlineStatus'", SwitchButton.class);
    target.switchHideIdentity = Utils.findRequiredViewAsType(source, R.id.switch_hide_identity, "field 'switchHideIdentity'", SwitchButton.class);
    target.switchClosePush = Utils.findRequiredViewAsType(source, R.id.switch_close_push, "field 'switchClosePush'", SwitchButton.class);
    target.layout_close_push = Utils.findRequiredViewAsType(source, R.id.layout_close_push, "field 'layout_close_push'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    // Unbinding nulls every field, which is why the fragment's background callbacks check
    // switchClosePush for null. A second unbind throws because target is already cleared.
    PrivacySettingDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.switchHidePushMsg = null;
    target.switchHideLocation = null;
    target.switchHideOnlineStatus = null;
    target.switchHideIdentity = null;
    target.switchClosePush = null;
    target.layout_close_push = null;
  }
}
