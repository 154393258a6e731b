/*
 * Puts the asset page into fragment_container and opens the recharge dialog from tv_recharge.
 */
package com.renvorio.hth.view.club.activity;

import com.renvorio.hth.R;
import com.renvorio.hth.base.activity.BaseActivity;
import com.renvorio.hth.utils.TitleBar;
import com.renvorio.hth.view.my.fragment.AssetFragment;
import com.renvorio.hth.widget.RechargeDialogFragment;

/**
 * "我的账户": the diamond balance and the way to recharge.
 */
public class MyAccountActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_account;
    }

    @Override
    protected void initView() {
        new TitleBar(this).setTitle("我的账户");
        // replace rather than add, so the container holds only this page.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, new AssetFragment()).commit();
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onClick() {
        // The dialog gets the argument "0"; the tag names it in the fragment manager.
        findViewById(R.id.tv_recharge).setOnClickListener(v ->
                RechargeDialogFragment.newInstance("0").show(getSupportFragmentManager(), "RechargeDialogFragment"));
    }
}
