/*
 * Connects SettingActivity to its layout. Each annotated field is looked up in the given root view
 * and checked against its declared type, and each clickable view gets a debounced listener that
 * forwards to SettingActivity.onClick(View). The view fields keep those clickable views so unbind
 * can detach their listeners later. unbind may run only once: it nulls every bound field on the
 * activity and here, and a second call throws.
 */
package com.renvorio.hth.view.my.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renvorio.hth.R;
import com.renvorio.hth.widget.SwitchButton;

/**
 * Holds the activity until unbind. A null target marks the bindings as cleared.
 */
public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  /**
   * Each of these fields keeps one clickable view whose listener has to be removed in unbind.
   */
  private View view2131297836;

  private View view2131297750;

  private View view2131296886;

  private View view2131297614;

  private View view2131296867;

  private View view2131297945;

  private View view2131297956;

  private View view2131297830;

  private View view2131297022;

  private View view2131297912;

  private View view2131296783;

  private View view2131297957;

  private View view2131297625;

  public SettingActivity_ViewBinding(SettingActivity target) {
    // Uses the window's decor view as the root, so the lookups cover the activity's whole content.
    this(target, target.getWindow().getDecorView());
  }

  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is missing, and its message names the field and the
    // method. castView then checks the type. The view is kept for unbinding and gets the click
    // forwarder.
    view = Utils.findRequiredView(source, R.id.tv_copy_id, "field 'tvCopyId' and method 'onClick'");
    target.tvCopyId = Utils.castView(view, R.id.tv_copy_id, "field 'tvCopyId'", TextView.class);
    view2131297614 = view;
    // DebouncingOnClickListener swallows rapid repeat clicks, so a double tap does not run onClick
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_privacy_setting, "field 'tvPrivacySetting' and method 'onClick'");
    target.tvPrivacySetting = Utils.castView(view, R.id.tv_privacy_setting, "field 'tvPrivacySetting'", TextView.class);
    view2131297836 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Display-only fields are found and type-checked in one call, with no listener and no saved
    // view.
    target.tvUpdateVersion = Utils.findRequiredViewAsType(source, R.id.tv_update_version, "field 'tvUpdateVersion'", TextView.class);
    target.tvClearCache = Utils.findRequiredViewAsType(source, R.id.tv_clear_cache, "field 'tvClearCache'", TextView.class);
    target.tvCacheSize = Utils.findRequiredViewAsType(source, R.id.tv_cache_size, "field 'tvCacheSize'", TextView.class);
    target.copyAccount = Utils.findRequiredViewAsType(source, R.id.copy_account, "field 'copyAccount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_logout, "field 'tvLogout' and method 'onClick'");
    target.tvLogout = Utils.castView(view, R.id.tv_logout, "field 'tvLogout'", TextView.class);
    view2131297750 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvOfficialWechatId = Utils.findRequiredViewAsType(source, R.id.tv_official_wechatId, "field 'tvOfficialWechatId'", TextView.class);
    target.layoutWechatId = Utils.findRequiredViewAsType(source, R.id.layout_wechatId, "field 'layoutWechatId'", LinearLayout.class);
    target.switchCloseCall = Utils.findRequiredViewAsType(source, R.id.switch_close_call, "field 'switchCloseCall'", SwitchButton.class);
    // The voice price row is both a field and a click source; onClick opens the price picker from
    // it.
    view = Utils.findRequiredView(source, R.id.layout_voice_price, "field 'layoutVoicePrice' and method 'onClick'");
    target.layoutVoicePrice = Utils.castView(view, R.id.layout_voice_price, "field 'layoutVoicePrice'", RelativeLayout.class);
    view2131297022 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvVoicePrice = Utils.findRequiredViewAsType(source, R.id.tv_voice_price, "field 'tvVoicePrice'", TextView.class);
    target.layout_call_close = Utils.findRequiredViewAsType(source, R.id.layout_call_close, "field 'layout_call_close'", RelativeLayout.class);
    target.tvNewVersionNotice = Utils.findRequiredViewAsType(source, R.id.tv_new_version_notice, "field 'tvNewVersionNotice'", TextView.class);
    target.layoutPushClose = Utils.findRequiredViewAsType(source, R.id.layout_close_push, "field 'layoutPushClose'", RelativeLayout.class);
    target.switchClosePush = Utils.findRequiredViewAsType(source, R.id.switch_close_push, "field 'switchClosePush'", SwitchButton.class);
    // Views bound only for clicks have no field on the activity, so the saved reference is the
    // only handle for clearing the listener.
    view = Utils.findRequiredView(source, R.id.layout_clear_cache, "method 'onClick'");
    view2131296886 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_about, "method 'onClick'");
    view2131296867 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_user_agreement, "method 'onClick'");
    view2131297945 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_user_secret, "method 'onClick'");
    view2131297956 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_power_setting, "method 'onClick'");
    view2131297830 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_teen_model, "method 'onClick'");
    view2131297912 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_invite, "method 'onClick'");
    view2131296783 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_user_setting, "method 'onClick'");
    view2131297957 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_delete_account, "method 'onClick'");
    view2131297625 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SettingActivity target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's view fields is what lets the push thread in SettingActivity detect
    // teardown through its null check.
    target.tvCopyId = null;
    target.tvPrivacySetting = null;
    target.tvUpdateVersion = null;
    target.tvClearCache = null;
    target.tvCacheSize = null;
    target.copyAccount = null;
    target.tvLogout = null;
    target.tvOfficialWechatId = null;
    target.layoutWechatId = null;
    target.switchCloseCall = null;
    target.layoutVoicePrice = null;
    target.tvVoicePrice = null;
    target.layout_call_close = null;
    target.tvNewVersionNotice = null;
    target.layoutPushClose = null;
    target.switchClosePush = null;

    // Each listener is detached before its reference is dropped, so the views stop holding
    // callbacks into the activity.
    view2131297614.setOnClickListener(null);
    view2131297614 = null;
    view2131297836.setOnClickListener(null);
    view2131297836 = null;
    view2131297750.setOnClickListener(null);
    view2131297750 = null;
    view2131297022.setOnClickListener(null);
    view2131297022 = null;
    view2131296886.setOnClickListener(null);
    view2131296886 = null;
    view2131296867.setOnClickListener(null);
    view2131296867 = null;
    view2131297945.setOnClickListener(null);
    view2131297945 = null;
    view2131297956.setOnClickListener(null);
    view2131297956 = null;
    view2131297830.setOnClickListener(null);
    view2131297830 = null;
    view2131297912.setOnClickListener(null);
    view2131297912 = null;
    view2131296783.setOnClickListener(null);
    view2131296783 = null;
    view2131297957.setOnClickListener(null);
    view2131297957 = null;
    view2131297625.setOnClickListener(null);
    view2131297625 = null;
  }
}
