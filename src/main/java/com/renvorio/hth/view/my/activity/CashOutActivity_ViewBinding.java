/*
 * Connects CashOutActivity's annotated fields and click handlers to the views in its layout. The
 * constructor looks up each required view in the source view (by default the window's decor view)
 * and stores it in the matching field. The two action views are routed to onClick through
 * debouncing listeners. unbind reverses all of this and may be called only once.
 */
package com.renvorio.hth.view.my.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renvorio.hth.R;

public class CashOutActivity_ViewBinding implements Unbinder {
  private CashOutActivity target;

  private View tvCashAllView;

  private View tvConfirmCashOutView;

  public CashOutActivity_ViewBinding(CashOutActivity target) {
    // Uses the window's decor view as the lookup root, so the layout must already be set on the
    // activity when this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  public CashOutActivity_ViewBinding(final CashOutActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with an exception naming the field if the id is missing from the layout or
    // the view has a different type, so layout and field declarations must stay in step.
    target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
    target.rlBtnBack = Utils.findRequiredViewAsType(source, R.id.rl_btn_back, "field 'rlBtnBack'", LinearLayout.class);
    target.tvAssetDiamond = Utils.findRequiredViewAsType(source, R.id.tv_asset_diamond, "field 'tvAssetDiamond'", TextView.class);
    target.editCashCount = Utils.findRequiredViewAsType(source, R.id.edit_cash_count, "field 'editCashCount'", EditText.class);
    target.etAliPayAccount = Utils.findRequiredViewAsType(source, R.id.et_ali_pay_account, "field 'etAliPayAccount'", EditText.class);
    target.etAliPayAccountAgain = Utils.findRequiredViewAsType(source, R.id.et_ali_pay_account_again, "field 'etAliPayAccountAgain'", EditText.class);
    target.tvAliPayAccount = Utils.findRequiredViewAsType(source, R.id.tv_ali_pay_account, "field 'tvAliPayAccount'", TextView.class);
    target.llAliPayEdit = Utils.findRequiredViewAsType(source, R.id.ll_ali_pay_edit, "field 'llAliPayEdit'", LinearLayout.class);
    target.llAliPayInfo = Utils.findRequiredViewAsType(source, R.id.ll_ali_pay_info, "field 'llAliPayInfo'", LinearLayout.class);
    target.tvDiamondNumber = Utils.findRequiredViewAsType(source, R.id.tv_diamond_number, "field 'tvDiamondNumber'", TextView.class);
    target.tvMoneyNumber = Utils.findRequiredViewAsType(source, R.id.tv_money_number, "field 'tvMoneyNumber'", TextView.class);
    target.tv_diamond_rate = Utils.findRequiredViewAsType(source, R.id.tv_diamond_rate, "field 'tv_diamond_rate'", TextView.class);
    target.tv_first_withdraw = Utils.findRequiredViewAsType(source, R.id.tv_first_withdraw, "field 'tv_first_withdraw'", TextView.class);
    target.tv_realname = Utils.findRequiredViewAsType(source, R.id.tv_realname, "field 'tv_realname'", TextView.class);
    // The clickable view is kept in a field so that unbind can detach its listener later.
    view = Utils.findRequiredView(source, R.id.tv_cash_all, "method 'onClick'");
    tvCashAllView = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier one is still being
    // handled, so a double tap on the submit button reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Both buttons call the same onClick, which tells them apart by view id.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_confirm_cash_out, "method 'onClick'");
    tvConfirmCashOutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CashOutActivity target = this.target;
    // A second unbind fails fast because target has already been set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are nulled so the activity no longer holds references to its views after unbinding.
    target.rlTitle = null;
    target.rlBtnBack = null;
    target.tvAssetDiamond = null;
    target.editCashCount = null;
    target.etAliPayAccount = null;
    target.etAliPayAccountAgain = null;
    target.tvAliPayAccount = null;
    target.llAliPayEdit = null;
    target.llAliPayInfo = null;
    target.tvDiamondNumber = null;
    target.tvMoneyNumber = null;
    target.tv_diamond_rate = null;
    target.tv_first_withdraw = null;
    target.tv_realname = null;

    // Listeners are removed before the stored views are dropped, so the views no longer hold
    // references back to the activity.
    tvCashAllView.setOnClickListener(null);
    tvCashAllView = null;
    tvConfirmCashOutView.setOnClickListener(null);
    tvConfirmCashOutView = null;
  }
}
