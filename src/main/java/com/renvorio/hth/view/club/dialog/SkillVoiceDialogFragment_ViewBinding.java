/*
 * Binds SkillVoiceDialogFragment to its layout. Five fields are filled from required views, and
 * four views (the center icon, cancel, send, and the outer container, which has no field) all send
 * their clicks to onViewClicked. Each clicked view is also kept here so unbind can detach its
 * listener. unbind clears the fragment's fields and listeners and may run only once.
 */
package com.renvorio.hth.view.club.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renvorio.hth.R;

public class SkillVoiceDialogFragment_ViewBinding implements Unbinder {
  private SkillVoiceDialogFragment target;

  /**
   * These views are kept only so that unbind can clear their listeners.
   */
  private View view7f0901e8;

  private View view7f0901e7;

  private View view7f090238;

  private View view7f090282;

  @UiThread
  public SkillVoiceDialogFragment_ViewBinding(final SkillVoiceDialogFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType finds and casts the view in one step; it is used where no click
    // listener is needed, as for tvVoiceDuration and ivVoice.
    target.tvVoiceDuration = Utils.findRequiredViewAsType(source, R.id.tv_voice_duration, "field 'tvVoiceDuration'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_center_icon, "field 'ivCenterIcon' and method 'onViewClicked'");
    target.ivCenterIcon = Utils.castView(view, R.id.iv_center_icon, "field 'ivCenterIcon'", ImageView.class);
    view7f0901e8 = view;
    // The debouncing listener lets only the first of several fast taps reach onViewClicked, so
    // record, stop and send each fire once per tap burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_cancel_record, "field 'ivCancelRecord' and method 'onViewClicked'");
    target.ivCancelRecord = Utils.castView(view, R.id.iv_cancel_record, "field 'ivCancelRecord'", ImageView.class);
    view7f0901e7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_send_voice, "field 'ivSendVoice' and method 'onViewClicked'");
    target.ivSendVoice = Utils.castView(view, R.id.iv_send_voice, "field 'ivSendVoice'", ImageView.class);
    view7f090238 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivVoice = Utils.findRequiredViewAsType(source, R.id.iv_voice, "field 'ivVoice'", ImageView.class);
    // The container is only a click target, so its lookup names a method but no field.
    view = Utils.findRequiredView(source, R.id.layout_container, "method 'onViewClicked'");
    view7f090282 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SkillVoiceDialogFragment target = this.target;
    // A second unbind throws here instead of touching views that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvVoiceDuration = null;
    target.ivCenterIcon = null;
    target.ivCancelRecord = null;
    target.ivSendVoice = null;
    target.ivVoice = null;

    // Removing the listeners drops the anonymous classes' references to the fragment.
    view7f0901e8.setOnClickListener(null);
    view7f0901e8 = null;
    view7f0901e7.setOnClickListener(null);
    view7f0901e7 = null;
    view7f090238.setOnClickListener(null);
    view7f090238 = null;
    view7f090282.setOnClickListener(null);
    view7f090282 = null;
  }
}
