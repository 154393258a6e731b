/*
 * Connects UserInfoVoiceDialogFragment to its inflated layout. The constructor looks up five
 * annotated views and assigns them to the fragment's fields. It also sends clicks on the center
 * icon, cancel, send and the outer container to the fragment's onViewClicked, which switches on
 * the view id. Each clickable view is kept here so unbind can remove its listener. The fragment
 * must not use its bound fields after unbind, which sets them back to null.
 */
package com.renvorio.hth.view.my.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renvorio.hth.R;

public class UserInfoVoiceDialogFragment_ViewBinding implements Unbinder {
  private UserInfoVoiceDialogFragment target;

  /**
   * Kept only so unbind can detach the listener; the fragment's own ivCenterIcon field is nulled
   * separately.
   */
  private View centerIconView;

  private View cancelRecordView;

  private View sendVoiceView;

  private View layoutContainerView;

  public UserInfoVoiceDialogFragment_ViewBinding(final UserInfoVoiceDialogFragment target,
      View source) {
    this.target = target;

    // findRequiredView throws IllegalStateException naming the field when the id is missing from
    // the layout, so a layout change fails here rather than later with a null field.
    target.tvVoiceDuration = Utils.findRequiredViewAsType(source, R.id.tv_voice_duration, "field 'tvVoiceDuration'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.iv_center_icon, "field 'ivCenterIcon' and method 'onViewClicked'");
    // The same view serves as both a field and a click source, so it is found once and then cast
    // to ImageView.
    target.ivCenterIcon = Utils.castView(view, R.id.iv_center_icon, "field 'ivCenterIcon'", ImageView.class);
    centerIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_cancel_record, "field 'ivCancelRecord' and method 'onViewClicked'");
    target.ivCancelRecord = Utils.castView(view, R.id.iv_cancel_record, "field 'ivCancelRecord'", ImageView.class);
    cancelRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_send_voice, "field 'ivSendVoice' and method 'onViewClicked'");
    target.ivSendVoice = Utils.castView(view, R.id.iv_send_voice, "field 'ivSendVoice'", ImageView.class);
    sendVoiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivVoice = Utils.findRequiredViewAsType(source, R.id.iv_voice, "field 'ivVoice'", ImageView.class);
    // layout_container is click-only; its handler dismisses the dialog.
    view = Utils.findRequiredView(source, R.id.layout_container, "method 'onViewClicked'");
    layoutContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    UserInfoVoiceDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvVoiceDuration = null;
    target.ivCenterIcon = null;
    target.ivCancelRecord = null;
    target.ivSendVoice = null;
    target.ivVoice = null;

    // Removing the listeners lets the views drop the reference to the fragment that the anonymous
    // listeners hold.
    centerIconView.setOnClickListener(null);
    centerIconView = null;
    cancelRecordView.setOnClickListener(null);
    cancelRecordView = null;
    sendVoiceView.setOnClickListener(null);
    sendVoiceView = null;
    layoutContainerView.setOnClickListener(null);
    layoutContainerView = null;
  }
}
