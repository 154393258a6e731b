/*
 * Shows the account-cancellation explanation under a 注销账号 title; its confirm button opens
 * CancelAccountActivity and closes this screen.
 */
package com.renvorio.hth.view.my.activity;

import android.content.Intent;

import com.renvorio.hth.R;
import com.renvorio.hth.base.activity.BaseActivity;
import com.renvorio.hth.utils.TitleBar;

/**
 * 注销账号: what cancelling the account means; agreeing leads to the SMS-code step.
 */
public class ConfirmCancelActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_confirm_cancel;
    }

    @Override
    protected void initView() {
        new TitleBar(this).setTitle("注销账号");
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onClick() {
        findViewById(R.id.tv_confirm).setOnClickListener(v -> {
            startActivity(new Intent(this, CancelAccountActivity.class));
            // Finishing here means backing out of the next screen does not return to this
            // explanation.
            finish();
        });
    }
}
