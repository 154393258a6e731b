package com.renvorio.hth.presenter;

import com.renvorio.hth.application.MyApplication;
import com.renvorio.hth.base.BasePresenter;
import com.renvorio.hth.entiy.login.DeviceData;

public class MainPresenter extends BasePresenter<MainContract.View> {

    /** Fetches the version record and keeps it. */
    public void getVersion() {
        request(api().getVersion(), versionData -> {
            MyApplication.getInstance().setVersionData(versionData);
            mView.onVersionSuccess();
        }, msg -> mView.onVersionFail());
    }

    /** Reports the device's activation to the server; nothing waits for the answer. */
    public void uploadVivoActiveData(DeviceData deviceData, String dataType) {
        request(api().uploadVivoActiveData(deviceData.getOaid(), deviceData.getModel(), dataType),
                data -> { }, msg -> { });
    }
}
