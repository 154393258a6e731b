/*
 * Binds UserDataFragment's six view fields to the inflated layout and clears them again in unbind.
 * No click listeners are attached, so unbinding only nulls the fields.
 */
package com.renvorio.hth.view.my.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvorio.hth.R;

public class UserDataFragment_ViewBinding implements Unbinder {
  private UserDataFragment target;

  /**
   * Each lookup throws if source lacks the id or the view is not of the given class.
   */
  public UserDataFragment_ViewBinding(UserDataFragment target, View source) {
    this.target = target;

    target.rbSend = Utils.findRequiredViewAsType(source, R.id.rb_send, "field 'rbSend'", RadioButton.class);
    target.rbReceive = Utils.findRequiredViewAsType(source, R.id.rb_receive, "field 'rbReceive'", RadioButton.class);
    target.rbGiftList = Utils.findRequiredViewAsType(source, R.id.rb_gift_list, "field 'rbGiftList'", RadioButton.class);
    target.rvGift = Utils.findRequiredViewAsType(source, R.id.rv_gift, "field 'rvGift'", RecyclerView.class);
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radio_group, "field 'radioGroup'", RadioGroup.class);
    target.layout_gift_wall = Utils.findRequiredViewAsType(source, R.id.layout_gift_wall, "field 'layout_gift_wall'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    UserDataFragment target = this.target;
    // unbind works once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rbSend = null;
    target.rbReceive = null;
    target.rbGiftList = null;
    target.rvGift = null;
    target.radioGroup = null;
    target.layout_gift_wall = null;
  }
}
