/*
 * Drives the withdrawal screen. It asks the presenter for the user's balance, then lets the user
 * enter an amount by typing or through a "cash all" button. That button rounds the balance down to
 * a whole number of withdrawal units. The amount is sent to the presenter only when real-name
 * certification and an Alipay account are both present. withdrawRate is fixed in initData before
 * the user info is requested, while certification state is read again from MyApplication on every
 * tap. Presenter callbacks update the views, and a bind-Alipay screen started for a result fills
 * in the account label.
 */
package com.renvorio.hth.view.my.activity;

import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.renvorio.hth.R;
import com.renvorio.hth.application.MyApplication;
import com.renvorio.hth.base.activity.BaseMvpActivity;
import com.renvorio.hth.entiy.VersionData;
import com.renvorio.hth.entiy.login.UserData;
import com.renvorio.hth.entiy.login.UserInfo;
import com.renvorio.hth.entiy.my.CertificationData;
import com.renvorio.hth.event.MainUserEvent;
import com.renvorio.hth.presenter.my.CashOutContract;
import com.renvorio.hth.presenter.my.CashOutPresenter;
import com.renvorio.hth.utils.CommonUtil;

import org.greenrobot.eventbus.EventBus;

public class CashOutActivity extends BaseMvpActivity<CashOutPresenter> implements View.OnClickListener, CashOutContract.View {
    /**
     * Request code that ties the result delivered in onActivityResult back to the
     * BindAlipayActivity launch made from the account label.
     */
    private static final int REQUEST_BIND_ALIPAY = 100;
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    @BindView(R.id.rl_btn_back)
    LinearLayout rlBtnBack;
    @BindView(R.id.tv_asset_diamond)
    TextView tvAssetDiamond;
    @BindView(R.id.edit_cash_count)
    EditText editCashCount;
    @BindView(R.id.et_ali_pay_account)
    EditText etAliPayAccount;
    @BindView(R.id.et_ali_pay_account_again)
    EditText etAliPayAccountAgain;
    @BindView(R.id.tv_ali_pay_account)
    TextView tvAliPayAccount;
    @BindView(R.id.ll_ali_pay_edit)
    LinearLayout llAliPayEdit;
    @BindView(R.id.ll_ali_pay_info)
    LinearLayout llAliPayInfo;
    @BindView(R.id.tv_diamond_number)
    TextView tvDiamondNumber;
    @BindView(R.id.tv_money_number)
    TextView tvMoneyNumber;
    @BindView(R.id.tv_diamond_rate)
    TextView tv_diamond_rate;
    @BindView(R.id.tv_first_withdraw)
    TextView tv_first_withdraw;
    @BindView(R.id.tv_realname)
    TextView tv_realname;
    /**
     * Withdrawal unit base; it keeps 100 unless the version data supplies a non-zero rate, and it
     * feeds both the cash-all rounding and the rate hint text.
     */
    private int withdrawRate = 100;

    @Override
    protected void onClick() {

    }

    @Override
    protected CashOutPresenter getPresenter() {
        return new CashOutPresenter();
    }

    @Override
    protected void initData() {
        CommonUtil.setFullScreen(this, false);
        // The title bar gets a top margin equal to the status bar height so that its content sits
        // below the status bar.
        int height = CommonUtil.getStatusHeightPx(this);
        RelativeLayout.LayoutParams layoutParams =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        getResources().getDimensionPixelOffset(R.dimen.dimen_44));
        layoutParams.setMargins(0, height, 0, 0);
        rlTitle.setLayoutParams(layoutParams);
        editCashCount.getPaint().setFakeBoldText(true);
        // Only onTextChanged does work, so the diamond and money labels are recomputed on every
        // edit, including the setText made by the cash-all button.
        editCashCount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                calculateMoney();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        VersionData versionData = MyApplication.getInstance().getVersionData();
        // A zero rate from the version data is treated as absent, so withdrawRate never becomes 0
        // and the cash-all division by onRmb stays finite.
        if (versionData != null && versionData.getWithdrawRate() != 0) {
            withdrawRate = versionData.getWithdrawRate();
        }
        // The result arrives in onLoadUserInfo, which fills the balance, the hint, the rate text
        // and the Alipay label.
        mPresenter.loadUserInfo();
        rlBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tvAliPayAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The user data is read fresh on each tap, so a binding saved elsewhere is seen
                // without reloading this screen; when there is no certification the tap does
                // nothing.
                UserData userData = MyApplication.getInstance().getAllUserData();
                CertificationData certificationData = userData.getCertification();
                if (certificationData != null) {
                    tv_realname.setText(certificationData.getRealName());
                    // An account counts as unbound both when it is null and when it is the literal
                    // text "null"; the same two-way test is used in the confirm branch and in
                    // onLoadUserInfo.
                    if ("null".equals(certificationData.getAlipayAccount()) || certificationData.getAlipayAccount() == null) {
                        Intent intent = new Intent(CashOutActivity.this, BindAlipayActivity.class);
                        startActivityForResult(intent, REQUEST_BIND_ALIPAY);
                    }
                }
            }
        });
    }

    @OnClick({R.id.tv_cash_all, R.id.tv_confirm_cash_out})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_cash_all:
                UserData allUserData = MyApplication.getInstance().getAllUserData();
                // Example: with withdrawRate 100, one unit is 1200; for a first withdrawal the
                // unit is fixed at 60.
                int onRmb = withdrawRate * 12;//1元12币
                if (allUserData.getIsFirstWithdraw() == 1) {//首次提现
                    onRmb = 60;
                }
                // The balance divided by one unit gives the number of whole units available; a
                // result below 1 means the balance cannot cover even one unit, so only a toast
                // with the minimum is shown.
                UserInfo cashUserInfo = allUserData.getUserInfo();
                double balance = cashUserInfo.getSex() == 1
                        ? Double.valueOf(cashUserInfo.getJoinOpenClub().getIncomeDiamond())
                        : Double.valueOf(cashUserInfo.getAssetDiamond());
                double rmb = (balance / onRmb);
                if (rmb < 1) {
                    if (allUserData.getIsFirstWithdraw() == 1) {
                        showToast("首次提现至少需要" + onRmb + "心心");
                    } else {
                        showToast("提现至少需要" + onRmb + "心心");
                    }
                    return;
                }
                // Rounds down to whole units: a balance of 3000 with a unit of 1200 gives 2.5,
                // floored to 2, filling 2400; on a first withdrawal a balance of 150 gives 2 units
                // of 60, filling 120.
                int amount = (int) Math.floor(rmb) * onRmb;
                editCashCount.setText(String.valueOf(amount));
                break;
            case R.id.tv_confirm_cash_out:
                // Checks run in this order: empty amount, then missing certification, then missing
                // Alipay account; only when all pass does the amount text go to the presenter.
                if (TextUtils.isEmpty(editCashCount.getText().toString())) {
                    showToast("提现心心不能为空");
                    return;
                }
                CertificationData certificationData = MyApplication.getInstance().getAllUserData().getCertification();
                if (certificationData != null) {
                    tv_realname.setText(certificationData.getRealName());
                    if (!"null".equals(certificationData.getAlipayAccount()) && certificationData.getAlipayAccount() != null) {
                        mPresenter.cashOut(editCashCount.getText().toString());
                    } else {
                        showToast("请先绑定支付宝账号");
                    }
                } else {
                    showToast("请先完成实名认证");
                }
                break;
        }
    }


    /**
     * Leaves both labels unchanged when the field is cleared, so they keep showing the last
     * non-empty amount; the formatting of both values is delegated to CommonUtil.
     */
    private void calculateMoney() {
        String cashNumber = editCashCount.getText().toString();
        if (!TextUtils.isEmpty(cashNumber)) {
            tvDiamondNumber.setText(CommonUtil.getDiamondInteger(cashNumber));
            tvMoneyNumber.setText(String.format("=%s元", CommonUtil.changeDiamondToMoney(cashNumber)));
        }
    }

    @Override
    public void onBindAliPaySuccess(String alipayAccount) {
        tvAliPayAccount.setText(alipayAccount);
        llAliPayEdit.setVisibility(View.GONE);
        llAliPayInfo.setVisibility(View.VISIBLE);
        // Once binding succeeds, the same amount is submitted at once: users whose sex value is 2
        // go through cashOut, everyone else through withdrawV2.
        if (MyApplication.getInstance().getUserData().getSex() == 2) {
            mPresenter.cashOut(editCashCount.getText().toString());
        } else {
            mPresenter.withdrawV2(editCashCount.getText().toString());
        }
    }

    @Override
    public void onCashOutSuccess() {
        showToast("已提交审核");
        // Posts MainUserEvent so that subscribers can refresh user data after the submission, then
        // the screen closes.
        EventBus.getDefault().post(new MainUserEvent());
        onBackPressed();
    }

    @Override
    public void onCashOutFailed(String error) {
        showToast(error);
    }

    @Override
    public void onLoadUserInfo(UserData userData) {
        UserInfo userInfo = userData.getUserInfo();
        // When sex is 1, the balance comes from the club income diamond and is shown only as the
        // field hint; otherwise it is the asset diamond shown in tvAssetDiamond.
        if (userInfo.getSex() == 1) {
            // The balance is parsed as a double and truncated to an int before being stored as the
            // edit field's tag, so 12.9 is stored as 12.
            editCashCount.setTag(Double.valueOf(userInfo.getJoinOpenClub().getIncomeDiamond()).intValue());
            editCashCount.setHint("余额" + userInfo.getJoinOpenClub().getIncomeDiamond() + "心心");
        } else {
            editCashCount.setTag(Double.valueOf(userInfo.getAssetDiamond()).intValue());
            tvAssetDiamond.setText(userInfo.getAssetDiamond());
        }
        // On a first withdrawal the rate hint is fixed at 5 and the first-withdrawal notice is
        // shown; otherwise the hint shows withdrawRate.
        if (userData.getIsFirstWithdraw() == 1) {//首次提现
            tv_diamond_rate.setText("，5元的整数倍提现");
            tv_first_withdraw.setVisibility(View.VISIBLE);
        } else {
            tv_diamond_rate.setText(String.format("，%s元的整数倍提现", withdrawRate));
            tv_first_withdraw.setVisibility(View.GONE);
        }
        CertificationData certificationData = userData.getCertification();
        if (certificationData != null) {
            tv_realname.setText(certificationData.getRealName());
            // Unbound accounts show a "bind now" prompt in one colour, and bound ones show the
            // account number in the darker colour also used after a successful bind.
            if ("null".equals(certificationData.getAlipayAccount()) || certificationData.getAlipayAccount() == null) {
                tvAliPayAccount.setText("立即绑定");
                tvAliPayAccount.setTextColor(Color.parseColor("#5B5AAA"));
            } else {
                tvAliPayAccount.setText(certificationData.getAlipayAccount());
                tvAliPayAccount.setTextColor(Color.parseColor("#222222"));
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for the Alipay bind request with non-null data updates the
        // label; any other result leaves it as it was.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_BIND_ALIPAY) {
                if (data == null) {
                    return;
                }
                String aliPayAccount = data.getStringExtra("alipay_account");
                tvAliPayAccount.setText(aliPayAccount);
                tvAliPayAccount.setTextColor(Color.parseColor("#222222"));
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cash_out;
    }


}
