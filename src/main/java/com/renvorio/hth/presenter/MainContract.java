/*
 * Callbacks the main screen implements so its presenter can report the version fetch, the
 * signed-in user's reload, additions, and a relation count.
 */
package com.renvorio.hth.presenter;

import com.renvorio.hth.base.TokenExpiredView;
import com.renvorio.hth.entiy.login.UserData;

public interface MainContract {
    interface View extends TokenExpiredView {
        void addSuccess();

        void addFail(String errorMsg);

        void onLoadUserInfoBack(boolean isSuccess, UserData userData);

        void onVersionSuccess();

        void onVersionFail();

        void onRelationCount(int count);

        void onLoadUserFail();
    }
}
