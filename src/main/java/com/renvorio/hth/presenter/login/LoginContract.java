package com.renvorio.hth.presenter.login;

import com.renvorio.hth.entiy.login.UserData;

public interface LoginContract {
    interface View {
        void onCodeSent();

        void onLoginSuccess(UserData userData);

        /** The number has no account yet: registration follows. */
        void onNewUser();

        void onLoginFail(String msg);
    }
}
