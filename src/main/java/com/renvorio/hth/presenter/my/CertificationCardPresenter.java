/*
 * Sends one ID-card check with the signed-in user's id and token. The result goes to the view, and
 * an error is shown as a toast.
 */
package com.renvorio.hth.presenter.my;

import com.renvorio.hth.base.BasePresenter;

/**
 * Real-name certification with an ID card.
 */
public class CertificationCardPresenter extends BasePresenter<CertificationCardContract.View> {
    public void checkIdCard(String cardNo, String name) {
        request(api().checkIdCard(me().getUserId(), me().getToken(), cardNo, name), mView::onCallBack, this::toast);
    }
}
