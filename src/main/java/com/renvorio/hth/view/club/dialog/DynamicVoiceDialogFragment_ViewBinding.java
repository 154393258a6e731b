/*
 * Wires a DynamicVoiceDialogFragment to its layout in ButterKnife's generated form: each bound view is looked up
 * under the source view, checked and cast into the target's field, and each clicked view calls
 * the target's handler through a debouncing listener. unbind() clears them exactly once.
 */
package com.renvorio.hth.view.club.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvorio.hth.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class DynamicVoiceDialogFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; null marks bindings already cleared, which
   * unbind uses to refuse a second call.
   */
  private DynamicVoiceDialogFragment target;

  /**
   * Each saved clicked view lets unbind detach its listener after the target's own field is
   * nulled; the container has no target field, so its saved view is its only reference here.
   */
  private View viewIvCancelRecord;

  private View viewIvCenterIcon;

  private View viewLayoutContainer;

  private View viewIvSendVoice;

  public DynamicVoiceDialogFragment_ViewBinding(final DynamicVoiceDialogFragment target, View source) {
    this.target = target;

    View view;
    // The description string is what the error names if this id is missing from the layout, naming
    // both the field and the handler the view serves.
    view = Utils.findRequiredView(source, R.id.iv_cancel_record, "field 'ivCancelRecord' and method 'onViewClicked'");
    target.ivCancelRecord = Utils.castView(view, R.id.iv_cancel_record, "field 'ivCancelRecord'", ImageView.class);
    viewIvCancelRecord = view;
    // All four clickable views share the one handler on the target, which tells them apart by the
    // view passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_send_voice, "field 'ivSendVoice' and method 'onViewClicked'");
    target.ivSendVoice = Utils.castView(view, R.id.iv_send_voice, "field 'ivSendVoice'", ImageView.class);
    viewIvSendVoice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_center_icon, "field 'ivCenterIcon' and method 'onViewClicked'");
    target.ivCenterIcon = Utils.castView(view, R.id.iv_center_icon, "field 'ivCenterIcon'", ImageView.class);
    viewIvCenterIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These two views are bound only, with no click, so no listener or saved view is kept for
    // them.
    target.ivVoice = Utils.findRequiredViewAsType(source, R.id.iv_voice, "field 'ivVoice'", ImageView.class);
    target.tvVoiceDuration = Utils.findRequiredViewAsType(source, R.id.tv_voice_duration, "field 'tvVoiceDuration'", TextView.class);
    // The container is looked up for its click alone and is never stored on the target.
    view = Utils.findRequiredView(source, R.id.layout_container, "method 'onViewClicked'");
    viewLayoutContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    DynamicVoiceDialogFragment target = this.target;
    // A second unbind fails here instead of touching listeners already removed.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivCancelRecord = null;
    target.ivSendVoice = null;
    target.ivCenterIcon = null;
    target.ivVoice = null;
    target.tvVoiceDuration = null;

    // Removing the listeners stops these views from keeping debouncing listeners that still reach
    // the target.
    viewIvCancelRecord.setOnClickListener(null);
    viewIvCancelRecord = null;
    viewIvCenterIcon.setOnClickListener(null);
    viewIvCenterIcon = null;
    viewLayoutContainer.setOnClickListener(null);
    viewLayoutContainer = null;
    viewIvSendVoice.setOnClickListener(null);
    viewIvSendVoice = null;
  }
}
