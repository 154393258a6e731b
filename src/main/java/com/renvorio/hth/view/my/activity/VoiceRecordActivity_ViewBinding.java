/*
 * Connects VoiceRecordActivity's @BindView fields and its @OnClick handler to the inflated layout
 * for ButterKnife. The constructor looks up each view by id, and Utils.findRequiredView throws if
 * a required id is missing. Each view is assigned to the activity's field, and for the four
 * clickable views the view is kept and a debouncing listener forwards clicks to onViewClicked.
 * unbind reverses all of this and may be called only once.
 */
package com.renvorio.hth.view.my.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renvorio.hth.R;

public class VoiceRecordActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind; the guard there uses this to reject a second call.
   */
  private VoiceRecordActivity target;

  /**
   * Kept only so that unbind can detach the click listeners.
   */
  private View viewTvChange;
  private View viewIvCenterIcon;
  private View viewIvCancelRecord;
  private View viewIvSendVoice;

  public VoiceRecordActivity_ViewBinding(VoiceRecordActivity target) {
    // Uses the window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  public VoiceRecordActivity_ViewBinding(final VoiceRecordActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_change, "field 'tvChange' and method 'onViewClicked'");
    target.tvChange = Utils.castView(view, R.id.tv_change, "field 'tvChange'", TextView.class);
    viewTvChange = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a quick double tap reaches
    // onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // tvContent and tvVoiceDuration have no click handler, so each is found and cast in one call.
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.tvVoiceDuration = Utils.findRequiredViewAsType(source, R.id.tv_voice_duration, "field 'tvVoiceDuration'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_center_icon, "field 'ivCenterIcon' and method 'onViewClicked'");
    target.ivCenterIcon = Utils.castView(view, R.id.iv_center_icon, "field 'ivCenterIcon'", ImageView.class);
    viewIvCenterIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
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
  }

  @Override
  public void unbind() {
    VoiceRecordActivity target = this.target;
    // A second unbind throws instead of silently nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the activity's view fields so the activity no longer holds the views.
    target.tvChange = null;
    target.tvContent = null;
    target.tvVoiceDuration = null;
    target.ivCenterIcon = null;
    target.ivCancelRecord = null;
    target.ivSendVoice = null;

    // Detaches each listener, which otherwise keeps a reference to the activity through target.
    viewTvChange.setOnClickListener(null);
    viewTvChange = null;
    viewIvCenterIcon.setOnClickListener(null);
    viewIvCenterIcon = null;
    viewIvCancelRecord.setOnClickListener(null);
    viewIvCancelRecord = null;
    viewIvSendVoice.setOnClickListener(null);
    viewIvSendVoice = null;
  }
}
