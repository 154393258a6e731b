/*
 * Results of the registration checks and sign-up; a failed image check still arrives through
 * onCheckImageResult, with a null result.
 */
package com.renvorio.hth.presenter.login;

import com.renvorio.hth.entiy.login.CheckData;
import com.renvorio.hth.entiy.login.UserData;

public interface SignUpContract {
    interface View {
        void signUpSuccess(UserData userData);

        void signUpFail();

        void addSuccess();

        void addFail(String error);

        void matchSuccess();

        void matchFail(String error);

        void onCheckImageResult(String result, String message);

        void onCheckNicknameResult(CheckData checkData);

        /**
         * Called after the failure message has already been toasted.
         */
        void onCheckNicknameFail();

        void onCheckCodeResult(CheckData checkData);

        void onCheckCodeFail();
    }
}
