package com.renvorio.hth.presenter.my;

import com.renvorio.hth.base.BasePresenter;

/**
 * Cancelling the account: an SMS code to the user's number, then the code confirms it.
 */
public class CancelAccountPresenter extends BasePresenter<CancelAccountContract.View> {
    public void getCode(String mobile) {
        request(api().getSmsCode(mobile), data -> mView.setTextViewCountDown(), msg -> {
            toast(msg);
            mView.setButtonEnable();
        });
    }

    public void confirmCode(String code) {
        request(api().cancelAccount(me().getUserId(), me().getToken(), code), data -> mView.goToNextPage(), msg -> {
            toast(msg);
            mView.setButtonEnable();
        });
    }
}
