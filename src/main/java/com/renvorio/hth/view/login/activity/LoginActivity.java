package com.renvorio.hth.view.login.activity;

import com.renvorio.hth.R;
import com.renvorio.hth.base.activity.BaseActivity;

/**
 * Sign-in by mobile number and SMS code.
 */
public class LoginActivity extends BaseActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onClick() {
    }
}
