/*
 * Backs the cash-out screen with one request per action, using the signed-in user's id and token.
 * Binding first checks that the two entered accounts match and sends nothing when they differ; on
 * success it updates the cached certification's account when there is one. withdrawV2 goes through
 * cashOut, so both share one endpoint and one set of callbacks.
 */
package com.renvorio.hth.presenter.my;

import com.renvorio.hth.application.MyApplication;
import com.renvorio.hth.base.BasePresenter;
import com.renvorio.hth.entiy.login.UserData;

/**
 * Cash-out: the balance and certification, binding the Alipay account, and the withdrawal itself.
 */
public class CashOutPresenter extends BasePresenter<CashOutContract.View> {
    public void loadUserInfo() {
        request(api().loadUserInfo(me().getUserId(), me().getToken()), mView::onLoadUserInfo, this::toast);
    }

    public void bindAliPay(String account, String accountAgain) {
        // A mismatch shows a fixed message and returns before any request.
        if (!account.equals(accountAgain)) {
            toast("两次输入的支付宝账号不一致");
            return;
        }
        request(api().bindAliPay(me().getUserId(), me().getToken(), account), data -> {
            UserData userData = MyApplication.getInstance().getAllUserData();
            // Without a certification nothing is cached, but the view is still told.
            if (userData.getCertification() != null) {
                userData.getCertification().setAlipayAccount(account);
                MyApplication.getInstance().saveUserData(userData);
            }
            mView.onBindAliPaySuccess(account);
        }, this::toast);
    }

    /** Withdraws the diamonds given. */
    public void cashOut(String diamond) {
        // A failure goes to the view with its message rather than as a toast.
        request(api().cashOut(me().getUserId(), me().getToken(), diamond), data -> mView.onCashOutSuccess(), mView::onCashOutFailed);
    }

    /** The first withdrawal, under the same rules. */
    public void withdrawV2(String diamond) {
        cashOut(diamond);
    }
}
