package com.renvorio.hth.presenter.microphone;

import com.renvorio.hth.base.BasePresenter;

/**
 * A woman's incoming chat orders and her income.
 */
public class SummonGirlPresenter extends BasePresenter<SummonGirlContract.View> {
    public void getGirlChatOrder() {
        request(api().getGirlChatOrder(me().getUserId(), me().getToken()), mView::onGirlChatOrderSuccess, this::toast);
    }

    /** Refuses the order: it leaves her list. */
    public void chatOrderIgnore(String chatOrderId) {
        request(api().chatOrderIgnore(me().getUserId(), me().getToken(), chatOrderId), data -> mView.onChatOrderIgnoreSuccess(), this::toast);
    }

    /** Today's and the month's income with the ranks, then last month's income. */
    public void getIncome() {
        request(api().getIncome(me().getUserId(), me().getToken()), income -> {
            mView.onIncomeSuccess(income);
            request(api().getLastIncome(me().getUserId(), me().getToken()), mView::onLastIncomeSuccess, this::toast);
        }, this::toast);
    }
}
