/*
 * Wires an UnlockDialog to its inflated view: the constructor fills the ivPhoto field and routes
 * clicks on tv_unlock and tv_enter_club to the dialog's single onViewClicked, which must tell the
 * two apart by view id. unbind undoes all of this and may run only once.
 */
package com.renvorio.hth.view.my.dialog;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renvorio.hth.R;

public class UnlockDialog_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected and rejected.
   */
  private UnlockDialog target;

  private View unlockView;

  private View enterClubView;

  public UnlockDialog_ViewBinding(UnlockDialog target, View source) {
    this.target = target;

    target.ivPhoto = Utils.findRequiredViewAsType(source, R.id.iv_photo, "field 'ivPhoto'", ImageView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_unlock, "method 'onViewClicked'");
    unlockView = view;
    // The debouncing listener drops a click that arrives right after another one, so a quick
    // double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_enter_club, "method 'onViewClicked'");
    enterClubView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    UnlockDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivPhoto = null;

    unlockView.setOnClickListener(null);
    unlockView = null;
    enterClubView.setOnClickListener(null);
    enterClubView = null;
  }
}
