/*
 * Binds ChatNoDiamondDialog's avatar, badge and text views by id with type checks. It attaches
 * ButterKnife debouncing click listeners to tv_confirm and tv_cancel, and both call onClick. Those
 * two views are kept in fields only so unbind can detach their listeners; they are not assigned to
 * the dialog. unbind clears every bound field and can run only once.
 */
package com.renvorio.hth.view.club.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renvorio.hth.R;
import com.renvorio.hth.widget.RoundImageView;

public class ChatNoDiamondDialog_ViewBinding implements Unbinder {
  private ChatNoDiamondDialog target;

  private View confirmClickView;
  private View cancelClickView;

  public ChatNoDiamondDialog_ViewBinding(final ChatNoDiamondDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with the quoted field name if the id is missing or the view is
    // not of the given class.
    target.ivTargetAvatar = Utils.findRequiredViewAsType(source, R.id.iv_target_avatar, "field 'ivTargetAvatar'", RoundImageView.class);
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", RoundImageView.class);
    target.ivVipIcon = Utils.findRequiredViewAsType(source, R.id.iv_vip_icon, "field 'ivVipIcon'", ImageView.class);
    target.tvFirstContent = Utils.findRequiredViewAsType(source, R.id.tv_first_content, "field 'tvFirstContent'", TextView.class);
    target.tvSecondContent = Utils.findRequiredViewAsType(source, R.id.tv_second_content, "field 'tvSecondContent'", TextView.class);
    target.tvThirdContent = Utils.findRequiredViewAsType(source, R.id.tv_third_content, "field 'tvThirdContent'", TextView.class);
    // Confirm and cancel are bound only for their clicks, so the message names just the method.
    view = Utils.findRequiredView(source, R.id.tv_confirm, "method 'onClick'");
    confirmClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onClick'");
    cancelClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ChatNoDiamondDialog target = this.target;
    // target is nulled before anything is cleared, so a repeated unbind throws here and does not
    // reach the view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivTargetAvatar = null;
    target.ivAvatar = null;
    target.ivVipIcon = null;
    target.tvFirstContent = null;
    target.tvSecondContent = null;
    target.tvThirdContent = null;

    // Removing the listeners drops the references that the anonymous listeners hold to the dialog.
    confirmClickView.setOnClickListener(null);
    confirmClickView = null;
    cancelClickView.setOnClickListener(null);
    cancelClickView = null;
  }
}
