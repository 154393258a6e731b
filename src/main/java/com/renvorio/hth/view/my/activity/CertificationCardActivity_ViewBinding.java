/*
 * Connects CertificationCardActivity's annotated fields to its layout views and routes taps on the
 * confirm view to onViewClicked. unbind clears the fields and the listener, and may run only once.
 */
package com.renvorio.hth.view.my.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renvorio.hth.R;

public class CertificationCardActivity_ViewBinding implements Unbinder {
  private CertificationCardActivity target;

  private View tvConfirmView;

  public CertificationCardActivity_ViewBinding(CertificationCardActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CertificationCardActivity_ViewBinding(final CertificationCardActivity target,
      View source) {
    this.target = target;

    View view;
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
    target.etAccount = Utils.findRequiredViewAsType(source, R.id.et_account, "field 'etAccount'", EditText.class);
    target.layoutDesc = Utils.findRequiredViewAsType(source, R.id.layout_desc, "field 'layoutDesc'", LinearLayout.class);
    // The confirm view serves both as a field and as a click source, so it is looked up once, cast
    // for the field, and kept for unbinding.
    view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'tvConfirm' and method 'onViewClicked'");
    target.tvConfirm = Utils.castView(view, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
    tvConfirmView = view;
    // The debouncing listener ignores a repeated tap while one is being handled, so a double tap
    // sends only one verification request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    CertificationCardActivity target = this.target;
    // A second unbind fails fast because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvStatus = null;
    target.etName = null;
    target.etAccount = null;
    target.layoutDesc = null;
    target.tvConfirm = null;

    // The listener is removed so the view no longer refers back to the activity after unbinding.
    tvConfirmView.setOnClickListener(null);
    tvConfirmView = null;
  }
}
