/*
 * Looks up ConfirmMeetAndSendRedPackageDialog's cancel and confirm views by id and stores them in
 * its fields; unbind sets them back to null. No click listeners are set here, since the dialog
 * adds its own.
 */
package com.renvorio.hth.view.club.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvorio.hth.R;

public class ConfirmMeetAndSendRedPackageDialog_ViewBinding implements Unbinder {
  private ConfirmMeetAndSendRedPackageDialog target;

  public ConfirmMeetAndSendRedPackageDialog_ViewBinding(ConfirmMeetAndSendRedPackageDialog target,
      View source) {
    this.target = target;

    target.tvCancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    target.tvConfirm = Utils.findRequiredViewAsType(source, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
  }

  @Override
  public void unbind() {
    ConfirmMeetAndSendRedPackageDialog target = this.target;
    // A second unbind throws, because the first one has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCancel = null;
    target.tvConfirm = null;
  }
}
