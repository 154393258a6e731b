/*
 * Gives every screen one start-up order and one teardown. onCreate sets the layout and binds the
 * views, then calls the subclass's three hooks. onDestroy closes the progress dialog and unbinds.
 * Toasts and progress go through Prompts, with this screen keeping and reusing its one dialog.
 */
package com.renvorio.hth.base.activity;

import android.app.ProgressDialog;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.renvorio.hth.base.Prompts;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Every screen: sets its layout (none when getLayoutId is 0), binds its views, then runs initView,
 * initData and onClick in that order.
 */
public abstract class BaseActivity extends AppCompatActivity {
    private Unbinder unbinder;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A layout id of 0 skips both setContentView and binding, so unbinder stays null and
        // onDestroy has to check it before unbinding.
        if (getLayoutId() != 0) {
            setContentView(getLayoutId());
            unbinder = ButterKnife.bind(this);
        }
        initView();
        initData();
        onClick();
    }

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void onClick();

    public void showToast(String msg) {
        Prompts.toast(this, msg);
    }

    public void showProgress(String msg) {
        progressDialog = Prompts.showProgress(this, progressDialog, msg);
    }

    public void dismissProgress() {
        Prompts.dismissProgress(progressDialog);
    }

    @Override
    protected void onDestroy() {
        dismissProgress();
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }
}
