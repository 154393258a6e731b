package com.renvorio.hth.presenter.my;

import com.renvorio.hth.application.MyApplication;
import com.renvorio.hth.base.BasePresenter;
import com.renvorio.hth.entiy.login.UserData;

/**
 * Voice-call settings: whether others may call, and a woman's price per minute.
 */
public class CallOpenPresenter extends BasePresenter<CallOpenContract.View> {
    /** Takes calls (isAvi 1) or not; the view stores the flag once the server has it. */
    public void switchHideCall(boolean available) {
        request(api().switchHideCall(me().getUserId(), me().getToken(), available ? 1 : 0), data -> mView.onSwitchHideCall(available), this::toast);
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
