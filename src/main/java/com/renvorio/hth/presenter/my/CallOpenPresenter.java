package com.renvorio.hth.presenter.my;

import com.renvorio.hth.application.MyApplication;
import com.renvorio.hth.base.BasePresenter;
import com.renvorio.hth.entiy.login.UserData;

/**
 * Voice-call settings: whether others may call, and a woman's price per minute.
 */
public class CallOpenPresenter extends BasePresenter<CallOpenContract.View> {
    public void switchHideCall(boolean hide) {
        request(api().switchHideCall(me().getUserId(), me().getToken(), hide ? 0 : 1), data -> {
            UserData userData = MyApplication.getInstance().getAllUserData();
            userData.getUserInfo().setIsVoiceOpen(hide ? 0 : 1);
            MyApplication.getInstance().setUserData(userData);
            mView.onSwitchHideCall(hide);
        }, this::toast);
    }

    public void updatePrice(String price) {
        request(api().updatePrice(me().getUserId(), me().getToken(), price), data -> {
            UserData userData = MyApplication.getInstance().getAllUserData();
            userData.getUserInfo().setVoicePrice(price);
            MyApplication.getInstance().setUserData(userData);
            mView.onUpdatePriceSuccess(price);
        }, this::toast);
    }
}
