/*
 * Looks up ChooseClubMemberDialog's label and row container by id with type checks and assigns
 * them to the dialog; it sets up no click bindings. unbind nulls both fields and throws if it is
 * called a second time.
 */
package com.renvorio.hth.view.club.dialog;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvorio.hth.R;

public class ChooseClubMemberDialog_ViewBinding implements Unbinder {
  private ChooseClubMemberDialog target;

  public ChooseClubMemberDialog_ViewBinding(ChooseClubMemberDialog target, View source) {
    this.target = target;

    target.tvMemberChooseInfo = Utils.findRequiredViewAsType(source, R.id.tv_member_choose_info, "field 'tvMemberChooseInfo'", TextView.class);
    target.llContainer = Utils.findRequiredViewAsType(source, R.id.ll_container, "field 'llContainer'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ChooseClubMemberDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvMemberChooseInfo = null;
    target.llContainer = null;
  }
}
