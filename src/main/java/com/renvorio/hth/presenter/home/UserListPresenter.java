package com.renvorio.hth.presenter.home;

import com.renvorio.hth.base.BasePresenter;

/**
 * The home pager's users: a page of users from a city, of the other sex or of the type asked for.
 */
public class UserListPresenter extends BasePresenter<UserListContract.View> {
    public void getHomeUserList(String userId, String token, String cityCode, String userType) {
        request(api().getHomeUserList(userId, token, cityCode, userType), mView::setHomeList, mView::getFail);
    }
}
