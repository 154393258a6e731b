/*
 * Wires a VideoActivity to its layout in ButterKnife's generated form: each bound view is looked up
 * under the source view, checked and cast into the target's field, and each clicked view calls
 * the target's handler through a debouncing listener. unbind() clears them exactly once.
 */
package com.renvorio.hth.view.main.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvorio.hth.R;
import com.renvorio.hth.widget.DetailControlVideo;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Binds twelve view fields and routes clicks on five FrameLayouts to one handler; the five clicked
 * views are also kept here so unbind() can detach their listeners.
 */
public class VideoActivity_ViewBinding implements Unbinder {
  /**
   * Non-null between construction and unbind(); null marks the bindings as cleared.
   */
  private VideoActivity target;

  private View viewLayoutLike;

  private View viewLayoutHot;

  private View viewLayoutShare;

  private View viewLayoutUnlock;

  private View viewLayoutChat;

  /**
   * Uses the decor view as the search root, so the activity's content view must be set first.
   */
  public VideoActivity_ViewBinding(VideoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every lookup is required: a missing id or a view of the wrong type throws, with the quoted
   * description in the message, so the layout must hold all of these ids with matching view types.
   */
  public VideoActivity_ViewBinding(final VideoActivity target, View source) {
    this.target = target;

    View view;
    target.videoPlayer = Utils.findRequiredViewAsType(source, R.id.video_player, "field 'videoPlayer'", DetailControlVideo.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", ImageView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
    target.layoutVideoOperation = Utils.findRequiredViewAsType(source, R.id.layout_video_operation, "field 'layoutVideoOperation'", LinearLayout.class);
    // Hot, unlock, like, share and chat are each found once, cast into the target field and given
    // a listener, so the field and the listener always refer to the same view.
    view = Utils.findRequiredView(source, R.id.layout_hot, "field 'layoutHot' and method 'onViewClicked'");
    target.layoutHot = Utils.castView(view, R.id.layout_hot, "field 'layoutHot'", FrameLayout.class);
    viewLayoutHot = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All five listeners call the same onViewClicked with the clicked view, so the handler
        // must tell them apart from that argument; the debouncing base class drops clicks that
        // arrive before its reset after the previous one.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_unlock, "field 'layoutUnlock' and method 'onViewClicked'");
    target.layoutUnlock = Utils.castView(view, R.id.layout_unlock, "field 'layoutUnlock'", FrameLayout.class);
    viewLayoutUnlock = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_like, "field 'layoutLike' and method 'onViewClicked'");
    target.layoutLike = Utils.castView(view, R.id.layout_like, "field 'layoutLike'", FrameLayout.class);
    viewLayoutLike = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_share, "field 'layoutShare' and method 'onViewClicked'");
    target.layoutShare = Utils.castView(view, R.id.layout_share, "field 'layoutShare'", FrameLayout.class);
    viewLayoutShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_chat, "field 'layoutChat' and method 'onViewClicked'");
    target.layoutChat = Utils.castView(view, R.id.layout_chat, "field 'layoutChat'", FrameLayout.class);
    viewLayoutChat = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The count labels are plain fields with no listener, so unbind() only nulls them.
    target.tvHot = Utils.findRequiredViewAsType(source, R.id.tv_hot, "field 'tvHot'", TextView.class);
    target.tvUnlock = Utils.findRequiredViewAsType(source, R.id.tv_unlock, "field 'tvUnlock'", TextView.class);
    target.tvLike = Utils.findRequiredViewAsType(source, R.id.tv_like, "field 'tvLike'", TextView.class);
  }

  @Override
  public void unbind() {
    VideoActivity target = this.target;
    // A second unbind() fails here rather than calling setOnClickListener on view fields that are
    // already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Target fields are nulled first and listeners removed after; neither group reads the other,
    // so their order is free.
    target.videoPlayer = null;
    target.imageView = null;
    target.tvDesc = null;
    target.layoutVideoOperation = null;
    target.layoutHot = null;
    target.layoutUnlock = null;
    target.layoutLike = null;
    target.layoutShare = null;
    target.layoutChat = null;
    target.tvHot = null;
    target.tvUnlock = null;
    target.tvLike = null;

    // Listeners are removed in a different order than they were set; each pair touches only its
    // own view, so any order works.
    viewLayoutLike.setOnClickListener(null);
    viewLayoutLike = null;
    viewLayoutHot.setOnClickListener(null);
    viewLayoutHot = null;
    viewLayoutShare.setOnClickListener(null);
    viewLayoutShare = null;
    viewLayoutUnlock.setOnClickListener(null);
    viewLayoutUnlock = null;
    viewLayoutChat.setOnClickListener(null);
    viewLayoutChat = null;
  }
}
