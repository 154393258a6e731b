package com.renvorio.hth.presenter;

import com.renvorio.hth.application.MyApplication;
import com.renvorio.hth.base.BasePresenter;
import com.renvorio.hth.entiy.login.DeviceData;
import com.renvorio.hth.entiy.login.UserInfo;

public class MainPresenter extends BasePresenter<MainContract.View> {

    /** Fetches the version record and keeps it; a signed-in user is then reloaded. */
    public void getVersion() {
        request(api().getVersion(), versionData -> {
            MyApplication.getInstance().setVersionData(versionData);
            if (MyApplication.getInstance().isLogin()) {
                loadUserInfo();
            } else {
                mView.onVersionSuccess();
            }
        }, msg -> mView.onVersionFail());
    }

    /** Reloads the signed-in user from the server. */
    public void loadUserInfo() {
        UserInfo userInfo = MyApplication.getInstance().getUserData();
        request(api().loadUserInfo(userInfo.getUserId(), userInfo.getToken()),
                userData -> mView.onLoadUserInfoBack(true, userData), msg -> mView.onLoadUserFail());
    }

    /** Reports the device's activation to the server; nothing waits for the answer. */
    public void uploadVivoActiveData(DeviceData deviceData, String dataType) {
        request(api().uploadVivoActiveData(deviceData.getOaid(), deviceData.getModel(), dataType),
                data -> { }, msg -> { });
    }
}
