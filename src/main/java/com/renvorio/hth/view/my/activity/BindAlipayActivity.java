/*
 * Collects an Alipay account, typed in twice, and hands both entries to CashOutPresenter for
 * binding. On success it returns the account to the screen that started it. The real name from the
 * stored certification data is shown for reference, and the back button simply finishes. Of the
 * CashOutContract.View callbacks, only bind-success does anything here; the user-info and cash-out
 * ones are left empty.
 */
package com.renvorio.hth.view.my.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.renvorio.hth.R;
import com.renvorio.hth.application.MyApplication;
import com.renvorio.hth.base.activity.BaseMvpActivity;
import com.renvorio.hth.entiy.login.UserData;
import com.renvorio.hth.entiy.my.CertificationData;
import com.renvorio.hth.presenter.my.CashOutContract;
import com.renvorio.hth.presenter.my.CashOutPresenter;

public class BindAlipayActivity extends BaseMvpActivity<CashOutPresenter> implements CashOutContract.View {
    @BindView(R.id.rl_btn_back)
    LinearLayout rlBtnBack;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.tv_realname)
    TextView tv_realname;
    @BindView(R.id.et_ali_pay_account)
    EditText etAliPayAccount;
    @BindView(R.id.et_ali_pay_account_again)
    EditText etAliPayAccountAgain;


    @Override
    protected void onClick() {
        // ignore
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bind_alipay;
    }

    @Override
    protected void initData() {

        CertificationData certificationData = MyApplication.getInstance().getAllUserData().getCertification();
        // Without certification data, the real-name view keeps whatever text the layout gives it.
        if (certificationData != null) {
            tv_realname.setText(certificationData.getRealName());
        }

        rlBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both entries are passed exactly as typed, untrimmed; this screen does not
                // compare them itself.
                mPresenter.bindAliPay(etAliPayAccount.getText().toString(), etAliPayAccountAgain.getText().toString());
            }
        });
    }

    @Override
    protected CashOutPresenter getPresenter() {
        return new CashOutPresenter();
    }

    @Override
    public void onLoadUserInfo(UserData userData) {
        // ignore
    }

    @Override
    public void onBindAliPaySuccess(String aliPayAccount) {
        // The account comes back under the "alipay_account" extra with RESULT_OK, which a caller
        // that used startActivityForResult reads in onActivityResult.
        Intent intent = new Intent();
        intent.putExtra("alipay_account", aliPayAccount);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onCashOutFailed(String errorMsg) {
        // ignore
    }

    @Override
    public void onCashOutSuccess() {
        // ignore
    }
}
