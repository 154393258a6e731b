package com.renvorio.hth.entiy.community;

import com.renvorio.hth.entiy.login.UserInfo;

/**
 * Something another user did to the signed-in user's moments (types 1 to 9).
 */
public class InteractData {
    private UserInfo userBox;
    private String remark;
    private int type;

    public UserInfo getUserBox() {
        return userBox;
    }

    public String getRemark() {
        return remark;
    }

    public int getType() {
        return type;
    }
}
