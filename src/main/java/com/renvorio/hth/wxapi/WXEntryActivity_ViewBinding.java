/*
 * Wires a WXEntryActivity to its layout in ButterKnife's generated form: each bound view is looked up
 * under the source view, checked and cast into the target's field, and each clicked view calls
 * the target's handler through a debouncing listener. unbind() clears them exactly once.
 */
package com.renvorio.hth.wxapi;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.core.widget.NestedScrollView;

import com.renvorio.hth.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Binds nine views into the activity's fields and attaches a debounced click listener to eight
 * clicked views, all of them routed to the activity's single onClick.
 */
public class WXEntryActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null once unbind has run; unbind uses this to refuse a second call.
   */
  private WXEntryActivity target;

  /**
   * Each clicked view is kept only so unbind can remove its listener. None of them is written into
   * the activity.
   */
  private View view7f09065a;

  private View view7f09065c;

  private View view7f09065b;

  private View view7f09056a;

  private View view7f09064f;

  private View view7f09054f;

  private View view7f090408;

  private View view7f0906e4;

  /**
   * Binds against the window's decor view, so it must run after the activity's content is set, or
   * the required lookups throw.
   */
  public WXEntryActivity_ViewBinding(WXEntryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Fields are bound before the click listeners. A missing or wrongly typed view throws at once,
   * leaving the fields set so far on the activity.
   */
  public WXEntryActivity_ViewBinding(final WXEntryActivity target, View source) {
    this.target = target;

    View view;
    target.tvInviteCode = Utils.findRequiredViewAsType(source, R.id.tv_invite_code, "field 'tvInviteCode'", TextView.class);
    target.ivQrCode = Utils.findRequiredViewAsType(source, R.id.iv_qr_code, "field 'ivQrCode'", ImageView.class);
    // Cast only to View, so any view type at that id is accepted.
    target.viewShare = Utils.findRequiredViewAsType(source, R.id.view_share, "field 'viewShare'", View.class);
    target.tvShareCode = Utils.findRequiredViewAsType(source, R.id.tv_share_code, "field 'tvShareCode'", TextView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
    target.layoutShareContent = Utils.findRequiredViewAsType(source, R.id.layout_share_content, "field 'layoutShareContent'", FrameLayout.class);
    target.layout_share_container = Utils.findRequiredViewAsType(source, R.id.layout_share_container, "field 'layout_share_container'", LinearLayout.class);
    target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
    target.tvCopyInviteCode = Utils.findRequiredViewAsType(source, R.id.tv_copy_invite_code, "field 'tvCopyInviteCode'", TextView.class);
    // These views are looked up by raw id with a description that names only the method, since the
    // activity has no field for them.
    view = Utils.findRequiredView(source, 2131297882, "method 'onClick'");
    view7f09065a = view;
    // Every clicked view calls the same target.onClick with itself as the argument, so the
    // activity must branch on the view's id. The debouncing listener ignores a click that comes
    // too soon after the previous one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, 2131297884, "method 'onClick'");
    view7f09065c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, 2131297883, "method 'onClick'");
    view7f09065b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, 2131297642, "method 'onClick'");
    view7f09056a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, 2131297871, "method 'onClick'");
    view7f09064f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, 2131297615, "method 'onClick'");
    view7f09054f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, 2131297288, "method 'onClick'");
    view7f090408 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, 2131298020, "method 'onClick'");
    view7f0906e4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    WXEntryActivity target = this.target;
    // Calling unbind twice throws rather than clearing already-cleared fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Any code touching these fields after unbind sees null.
    target.tvInviteCode = null;
    target.ivQrCode = null;
    target.viewShare = null;
    target.tvShareCode = null;
    target.scrollView = null;
    target.layoutShareContent = null;
    target.layout_share_container = null;
    target.rlTitle = null;
    target.tvCopyInviteCode = null;

    // Detaching each listener removes the anonymous class, and with it the view's reference to the
    // activity, before the kept view reference itself is dropped.
    view7f09065a.setOnClickListener(null);
    view7f09065a = null;
    view7f09065c.setOnClickListener(null);
    view7f09065c = null;
    view7f09065b.setOnClickListener(null);
    view7f09065b = null;
    view7f09056a.setOnClickListener(null);
    view7f09056a = null;
    view7f09064f.setOnClickListener(null);
    view7f09064f = null;
    view7f09054f.setOnClickListener(null);
    view7f09054f = null;
    view7f090408.setOnClickListener(null);
    view7f090408 = null;
    view7f0906e4.setOnClickListener(null);
    view7f0906e4 = null;
  }
}
