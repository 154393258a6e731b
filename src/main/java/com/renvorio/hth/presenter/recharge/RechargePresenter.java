package com.renvorio.hth.presenter.recharge;

import com.renvorio.hth.base.BasePresenter;

/**
 * Recharging diamonds: the offers, and an order to pay with Alipay ("1") or WeChat Pay ("2");
 * rechargeOpen orders the diamonds a club costs to join.
 */
public class RechargePresenter extends BasePresenter<RechargeContract.View> {
    public void getRechargeTemplateList() {
        request(api().getRechargeTemplateList(me().getUserId(), me().getToken()), mView::setTemplateList, mView::rechargeFail);
    }

    public void recharge(String userId, String token, int payTemplateId, String payType, String inviterId) {
        request(api().recharge(userId, token, payTemplateId, payType, inviterId), mView::rechargeSuccess, mView::rechargeFail);
    }

    public void rechargeOpen(String diamond, String payType, String userId, String clubId) {
        request(api().rechargeOpen(me().getUserId(), me().getToken(), diamond, payType, clubId), mView::rechargeSuccess, mView::rechargeFail);
    }
}
