/*
 * Connects a FaceCardActivity to its views and click handling. The constructor looks up each
 * required view under the given root, stores typed references in the activity's fields, and sends
 * clicks on five views to the activity's onViewClicked. Views that get listeners are also kept in
 * this object's own fields so unbind can detach them later. unbind may run once after
 * construction: it clears the activity's fields and the listeners, and a second call throws.
 */
package com.renvorio.hth.view.home.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renvorio.hth.R;
import com.renvorio.hth.widget.RoundRectImageView;
import com.renvorio.hth.widget.SwitchButton;

public class FaceCardActivity_ViewBinding implements Unbinder {
  private FaceCardActivity target;

  private View view7f0901bf;

  private View view7f090548;

  private View view7f0901c1;

  private View view7f090408;

  private View view7f0906db;

  /**
   * Uses the window's decor view as the search root, so every bound id must exist somewhere in the
   * activity's window hierarchy.
   */
  public FaceCardActivity_ViewBinding(FaceCardActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public FaceCardActivity_ViewBinding(final FaceCardActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, and the description string names the field and
    // method in that error; the same view is then cast to the field's declared type.
    view = Utils.findRequiredView(source, R.id.im_user_face, "field 'imUserFace' and method 'onViewClicked'");
    target.imUserFace = Utils.castView(view, R.id.im_user_face, "field 'imUserFace'", RoundRectImageView.class);
    view7f0901bf = view;
    // The debouncing listener drops rapid repeat clicks before forwarding to doClick, which passes
    // the clicked view so the activity can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvFaceCardDesc = Utils.findRequiredViewAsType(source, R.id.tv_face_card_desc, "field 'tvFaceCardDesc'", TextView.class);
    target.tvFaceCardErrormsg = Utils.findRequiredViewAsType(source, R.id.tv_face_card_errormsg, "field 'tvFaceCardErrormsg'", TextView.class);
    target.layoutFaceCardErrormsg = Utils.findRequiredViewAsType(source, R.id.layout_face_card_errormsg, "field 'layoutFaceCardErrormsg'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'tvConfirm' and method 'onViewClicked'");
    target.tvConfirm = Utils.castView(view, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
    view7f090548 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.im_video_play, "field 'imVideoPlay' and method 'onViewClicked'");
    target.imVideoPlay = Utils.castView(view, R.id.im_video_play, "field 'imVideoPlay'", ImageView.class);
    view7f0901c1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.switchHideCard = Utils.findRequiredViewAsType(source, R.id.switch_hide_card, "field 'switchHideCard'", SwitchButton.class);
    // The back button and view_click only get listeners and have no activity field, so this
    // object's reference is the only way unbind can reach them.
    view = Utils.findRequiredView(source, R.id.rl_btn_back, "method 'onViewClicked'");
    view7f090408 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.view_click, "method 'onViewClicked'");
    view7f0906db = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // This listener calls the no-argument onViewClicked overload, unlike the other four, which
        // pass the clicked view.
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    FaceCardActivity target = this.target;
    // Nulling target before clearing makes a second unbind throw instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imUserFace = null;
    target.tvFaceCardDesc = null;
    target.tvFaceCardErrormsg = null;
    target.layoutFaceCardErrormsg = null;
    target.tvConfirm = null;
    target.imVideoPlay = null;
    target.switchHideCard = null;

    // Removing the listeners drops the anonymous classes that hold the activity, so the views no
    // longer reference it.
    view7f0901bf.setOnClickListener(null);
    view7f0901bf = null;
    view7f090548.setOnClickListener(null);
    view7f090548 = null;
    view7f0901c1.setOnClickListener(null);
    view7f0901c1 = null;
    view7f090408.setOnClickListener(null);
    view7f090408 = null;
    view7f0906db.setOnClickListener(null);
    view7f0906db = null;
  }
}
