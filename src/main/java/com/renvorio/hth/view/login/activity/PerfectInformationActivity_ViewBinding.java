/*
 * Wires a PerfectInformationActivity to its layout in ButterKnife's generated form: each bound view is looked up
 * under the source view, checked and cast into the target's field, and each clicked view calls
 * the target's handler through a debouncing listener. unbind() clears them exactly once.
 */
package com.renvorio.hth.view.login.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.renvorio.hth.R;
import com.renvorio.hth.widget.RoundImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Keeps its own references to the two clicked views because the confirm button has no field on the
 * target and the target's fields are cleared separately; unbind() needs these references to detach
 * the listeners.
 */
public class PerfectInformationActivity_ViewBinding implements Unbinder {
  /**
   * The constructor sets this and unbind() nulls it; unbind() reads null as the cleared marker, so
   * a second call throws at the check instead of reaching the nulled views.
   */
  private PerfectInformationActivity target;

  private View viewIvUserAvatar;

  private View viewTvConfirm;

  /**
   * Binds against the window's decor view, so the activity's content view must already be set, or
   * every required lookup below throws.
   */
  public PerfectInformationActivity_ViewBinding(PerfectInformationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PerfectInformationActivity_ViewBinding(final PerfectInformationActivity target, View source) {
    this.target = target;

    View view;
    // The description names both the field and the handler, so if the layout lacks this id the
    // thrown exception says what needed it.
    view = Utils.findRequiredView(source, R.id.iv_user_avatar, "field 'ivUserAvatar' and method 'onViewClicked'");
    // The view is found and cast in two steps because the same view also gets a click listener; a
    // view of another type under this id throws here.
    target.ivUserAvatar = Utils.castView(view, R.id.iv_user_avatar, "field 'ivUserAvatar'", RoundImageView.class);
    viewIvUserAvatar = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.etNickName = Utils.findRequiredViewAsType(source, R.id.et_nick_name, "field 'etNickName'", EditText.class);
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radioGroup, "field 'radioGroup'", RadioGroup.class);
    target.tvSexNotice = Utils.findRequiredViewAsType(source, R.id.tv_sex_notice, "field 'tvSexNotice'", TextView.class);
    target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", EditText.class);
    target.tvErrorAvatar = Utils.findRequiredViewAsType(source, R.id.tv_error_avatar, "field 'tvErrorAvatar'", TextView.class);
    target.tvErrorName = Utils.findRequiredViewAsType(source, R.id.tv_error_name, "field 'tvErrorName'", TextView.class);
    target.tvErrorSex = Utils.findRequiredViewAsType(source, R.id.tv_error_sex, "field 'tvErrorSex'", TextView.class);
    target.tvErrorCode = Utils.findRequiredViewAsType(source, R.id.tv_error_code, "field 'tvErrorCode'", TextView.class);
    // Confirm is bound only for its click, so it is found but not cast or stored on the target.
    view = Utils.findRequiredView(source, R.id.tv_confirm, "method 'onViewClicked'");
    viewTvConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PerfectInformationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivUserAvatar = null;
    target.etNickName = null;
    target.radioGroup = null;
    target.tvSexNotice = null;
    target.etCode = null;
    target.tvErrorAvatar = null;
    target.tvErrorName = null;
    target.tvErrorSex = null;
    target.tvErrorCode = null;

    // The listeners capture the target, so removing them stops the views from keeping the activity
    // reachable after unbind().
    viewIvUserAvatar.setOnClickListener(null);
    viewIvUserAvatar = null;
    viewTvConfirm.setOnClickListener(null);
    viewTvConfirm = null;
  }
}
