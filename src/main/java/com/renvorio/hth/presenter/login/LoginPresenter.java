package com.renvorio.hth.presenter.login;

import com.renvorio.hth.base.BasePresenter;

/**
 * Sign-in by mobile number and SMS code.
 */
public class LoginPresenter extends BasePresenter<LoginContract.View> {
    /** The server's answer to a right code for a number with no account. */
    public static final int CODE_NOT_REGISTERED = 2;

    public void getCode(String mobile) {
        request(api().getSmsCode(mobile), data -> mView.onCodeSent(), mView::onLoginFail);
    }

    public void login(String mobile, String code) {
        request(api().login(mobile, code), mView::onLoginSuccess, mView::onLoginFail, CODE_NOT_REGISTERED, mView::onNewUser);
    }
}
