/*
 * Binds ClubGameDetailFragment's annotated view fields and wires its change-label click to
 * onViewClicked. The constructor looks up each view and assigns it, failing if a view is missing
 * or has the wrong class. The clicked view is kept so unbind can detach its listener and clear
 * every field, which can only happen once.
 */
package com.renvorio.hth.view.club.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renvorio.hth.R;

public class ClubGameDetailFragment_ViewBinding implements Unbinder {
  private ClubGameDetailFragment target;

  /**
   * The label view is kept separately so unbind can detach its listener even after the fragment's
   * field has been cleared.
   */
  private View tvGameChangeView;

  public ClubGameDetailFragment_ViewBinding(final ClubGameDetailFragment target, View source) {
    this.target = target;

    target.frameLayout = Utils.findRequiredViewAsType(source, R.id.layout_frame, "field 'frameLayout'", FrameLayout.class);
    target.etGameDesc = Utils.findRequiredViewAsType(source, R.id.et_game_desc, "field 'etGameDesc'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_game_change, "field 'tvGameChange' and method 'onViewClicked'");
    target.tvGameChange = Utils.castView(view, R.id.tv_game_change, "field 'tvGameChange'", TextView.class);
    tvGameChangeView = view;
    // The debouncing listener drops a click that arrives while an earlier one is still being
    // handled, so rapid taps reach onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.ivClubPower = Utils.findRequiredViewAsType(source, R.id.iv_club_power, "field 'ivClubPower'", ImageView.class);
  }

  @Override
  public void unbind() {
    ClubGameDetailFragment target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.frameLayout = null;
    target.etGameDesc = null;
    target.tvGameChange = null;
    target.ivClubPower = null;

    // Removing the listener releases the anonymous listener, and with it its reference to the
    // fragment.
    tvGameChangeView.setOnClickListener(null);
    tvGameChangeView = null;
  }
}
