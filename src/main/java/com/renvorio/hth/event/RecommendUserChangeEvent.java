package com.renvorio.hth.event;

import com.renvorio.hth.entiy.login.UserInfo;

/**
 * The home pager turned to another user.
 */
public class RecommendUserChangeEvent {
    private final UserInfo userInfo;

    public RecommendUserChangeEvent(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }
}
