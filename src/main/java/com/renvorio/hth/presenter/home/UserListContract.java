/*
 * Callbacks for the home user list; a failure passes the server's message to getFail.
 */
package com.renvorio.hth.presenter.home;

import com.renvorio.hth.base.TokenExpiredView;
import com.renvorio.hth.entiy.login.UserInfo;
import java.util.List;

public interface UserListContract {
    interface View extends TokenExpiredView {
        void setHomeList(List<UserInfo> list);

        void getFail(String errorMsg);
    }
}
