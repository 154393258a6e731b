/*
 * Wires a SummonReplyDialogFragment to its layout in ButterKnife's generated form: each bound view is looked up
 * under the source view, checked and cast into the target's field, and each clicked view calls
 * the target's handler through a debouncing listener. unbind() clears them exactly once.
 */
package com.renvorio.hth.view.microphone.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvorio.hth.R;
import com.renvorio.hth.widget.RoundRectImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SummonReplyDialogFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment from construction until unbind; null afterwards marks the bindings as
   * cleared, which is the state unbind checks for.
   */
  private SummonReplyDialogFragment target;

  /**
   * These saved views exist only so unbind can detach their click listeners. delete_photo and
   * layout_container have no field on the fragment, so these fields are the only handle on them.
   */
  private View viewLayoutContainer;

  private View viewTvSend;

  private View viewIvChoosePhoto;

  private View viewIvChooseVoice;

  private View viewIvCancelRecord;

  private View viewIvCenterIcon;

  private View viewIvSendVoice;

  private View viewDeletePhoto;

  /**
   * Every lookup searches under source, and a required id that is missing or has the wrong type
   * throws here. The fragment therefore fails as soon as it is bound, not on a later click. Each
   * clicked view calls the same onViewClicked, which has to tell them apart by the view it
   * receives.
   */
  public SummonReplyDialogFragment_ViewBinding(final SummonReplyDialogFragment target, View source) {
    this.target = target;

    // A scratch reference reused for each clickable view between its lookup and its listener
    // setup.
    View view;
    // Finds and casts in one step. The quoted text only names the binding in the exception message
    // if the view is absent or is not an EditText.
    target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
    // The description names both the field and the method, so a missing view is reported against
    // both bindings.
    view = Utils.findRequiredView(source, R.id.tv_send, "field 'tvSend' and method 'onViewClicked'");
    // Throws if the found view is not a TextView, so the field never holds the wrong type.
    target.tvSend = Utils.castView(view, R.id.tv_send, "field 'tvSend'", TextView.class);
    viewTvSend = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the clicked view on, so the shared handler can branch on its id; tvSend, for
        // example, arrives as p0 with id tv_send.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_choose_photo, "field 'ivChoosePhoto' and method 'onViewClicked'");
    target.ivChoosePhoto = Utils.castView(view, R.id.iv_choose_photo, "field 'ivChoosePhoto'", ImageView.class);
    viewIvChoosePhoto = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_choose_voice, "field 'ivChooseVoice' and method 'onViewClicked'");
    target.ivChooseVoice = Utils.castView(view, R.id.iv_choose_voice, "field 'ivChooseVoice'", ImageView.class);
    viewIvChooseVoice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.layoutInput = Utils.findRequiredViewAsType(source, R.id.layout_input, "field 'layoutInput'", LinearLayout.class);
    target.ivPhoto = Utils.findRequiredViewAsType(source, R.id.iv_photo, "field 'ivPhoto'", RoundRectImageView.class);
    target.layoutPhoto = Utils.findRequiredViewAsType(source, R.id.layout_photo, "field 'layoutPhoto'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_cancel_record, "field 'ivCancelRecord' and method 'onViewClicked'");
    target.ivCancelRecord = Utils.castView(view, R.id.iv_cancel_record, "field 'ivCancelRecord'", ImageView.class);
    viewIvCancelRecord = view;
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
    // layoutVoice is bound only as a field; taps on it do not reach onViewClicked.
    target.layoutVoice = Utils.findRequiredViewAsType(source, R.id.layout_voice, "field 'layoutVoice'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_center_icon, "field 'ivCenterIcon' and method 'onViewClicked'");
    target.ivCenterIcon = Utils.castView(view, R.id.iv_center_icon, "field 'ivCenterIcon'", ImageView.class);
    viewIvCenterIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvVoiceDuration = Utils.findRequiredViewAsType(source, R.id.tv_voice_duration, "field 'tvVoiceDuration'", TextView.class);
    target.ivVoice = Utils.findRequiredViewAsType(source, R.id.iv_voice, "field 'ivVoice'", ImageView.class);
    // Bound for its click only; the fragment gets no field for this view.
    view = Utils.findRequiredView(source, R.id.delete_photo, "method 'onViewClicked'");
    viewDeletePhoto = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The outer container is also click-only, so taps on it reach the same handler as the buttons.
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
    SummonReplyDialogFragment target = this.target;
    // A second unbind throws instead of passing silently, so a caller must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a repeat call fails at the check above even if clearing below
    // throws.
    this.target = null;

    // After this the fragment's view fields are null, so its code must not touch them once
    // unbound.
    target.etContent = null;
    target.tvSend = null;
    target.ivChoosePhoto = null;
    target.ivChooseVoice = null;
    target.layoutInput = null;
    target.ivPhoto = null;
    target.layoutPhoto = null;
    target.ivCancelRecord = null;
    target.ivSendVoice = null;
    target.layoutVoice = null;
    target.ivCenterIcon = null;
    target.tvVoiceDuration = null;
    target.ivVoice = null;

    // Each anonymous listener holds the fragment, so detaching them keeps the views from holding
    // it after unbinding.
    viewLayoutContainer.setOnClickListener(null);
    viewLayoutContainer = null;
    viewTvSend.setOnClickListener(null);
    viewTvSend = null;
    viewIvChoosePhoto.setOnClickListener(null);
    viewIvChoosePhoto = null;
    viewIvChooseVoice.setOnClickListener(null);
    viewIvChooseVoice = null;
    viewIvCancelRecord.setOnClickListener(null);
    viewIvCancelRecord = null;
    viewIvCenterIcon.setOnClickListener(null);
    viewIvCenterIcon = null;
    viewIvSendVoice.setOnClickListener(null);
    viewIvSendVoice = null;
    viewDeletePhoto.setOnClickListener(null);
    viewDeletePhoto = null;
  }
}
