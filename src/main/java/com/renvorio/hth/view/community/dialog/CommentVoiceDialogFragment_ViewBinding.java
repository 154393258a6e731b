/*
 * Connects CommentVoiceDialogFragment to its inflated layout: it looks up each bound view by id,
 * writes it into the fragment's fields, and sends clicks on four views to onViewClicked. unbind
 * reverses this, and it must run only once.
 */
package com.renvorio.hth.view.community.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renvorio.hth.R;

public class CommentVoiceDialogFragment_ViewBinding implements Unbinder {
  private CommentVoiceDialogFragment target;

  private View view7f0901e8;

  private View view7f0901e7;

  private View view7f090238;

  private View view7f090282;

  /**
   * Every lookup is a required one, so the layout must contain each of these ids.
   */
  @UiThread
  public CommentVoiceDialogFragment_ViewBinding(final CommentVoiceDialogFragment target,
      View source) {
    this.target = target;

    View view;
    // The duration text and ivVoice are only assigned to fields and get no click listener.
    target.tvVoiceDuration = Utils.findRequiredViewAsType(source, R.id.tv_voice_duration, "field 'tvVoiceDuration'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_center_icon, "field 'ivCenterIcon' and method 'onViewClicked'");
    target.ivCenterIcon = Utils.castView(view, R.id.iv_center_icon, "field 'ivCenterIcon'", ImageView.class);
    view7f0901e8 = view;
    // Each click goes through ButterKnife's DebouncingOnClickListener before reaching
    // onViewClicked.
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
    // The container only gets a listener and has no field, because the fragment uses it only to
    // dismiss.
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
    CommentVoiceDialogFragment target = this.target;
    // A second call throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the fragment from holding on to views of a destroyed layout.
    target.tvVoiceDuration = null;
    target.ivCenterIcon = null;
    target.ivCancelRecord = null;
    target.ivSendVoice = null;
    target.ivVoice = null;

    // Listeners are removed so the kept views no longer call back into the fragment.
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
