/*
 * Butter Knife binding for AuthenticationFragment. The constructor looks up the seven annotated
 * views in the inflated layout and assigns them to the fragment's fields, and unbind sets them
 * back to null.
 */
package com.renvorio.hth.view.microphone.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvorio.hth.R;
import com.renvorio.hth.widget.RoundRectImageView;

public class AuthenticationFragment_ViewBinding implements Unbinder {
  private AuthenticationFragment target;

  /**
   * findRequiredViewAsType fails at once if an id is missing from the layout or the view has a
   * different type, so the fragment's fields are never silently left null.
   */
  public AuthenticationFragment_ViewBinding(AuthenticationFragment target, View source) {
    this.target = target;

    target.tvCheckStatus = Utils.findRequiredViewAsType(source, R.id.tv_check_status, "field 'tvCheckStatus'", TextView.class);
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", RoundRectImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvAuthProgress = Utils.findRequiredViewAsType(source, R.id.tv_auth_progress, "field 'tvAuthProgress'", TextView.class);
    target.tvConfirm = Utils.findRequiredViewAsType(source, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
    target.tvIntro = Utils.findRequiredViewAsType(source, R.id.tv_intro, "field 'tvIntro'", TextView.class);
    target.ivStatus = Utils.findRequiredViewAsType(source, R.id.iv_status, "field 'ivStatus'", ImageView.class);
  }

  @Override
  public void unbind() {
    AuthenticationFragment target = this.target;
    // unbind may run only once. A second call finds target already cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCheckStatus = null;
    target.ivAvatar = null;
    target.tvName = null;
    target.tvAuthProgress = null;
    target.tvConfirm = null;
    target.tvIntro = null;
    target.ivStatus = null;
  }
}
