/*
 * Cash-out screen results; a failed withdrawal passes the server message instead of a toast.
 */
package com.renvorio.hth.presenter.my;

import com.renvorio.hth.entiy.login.UserData;

public interface CashOutContract {
    interface View {
        void onLoadUserInfo(UserData userData);

        void onBindAliPaySuccess(String alipayAccount);

        void onCashOutSuccess();

        void onCashOutFailed(String msg);
    }
}
