package com.renvorio.hth.presenter.community;

import com.renvorio.hth.base.BasePresenter;

/**
 * Yesterday's and today's income rankings, and the relation a gift from the ranking makes.
 */
public class IncomeRankPresenter extends BasePresenter<IncomeRankContract.View> {
    public void getTotalRank() {
        request(api().getTotalRank(me().getUserId(), me().getToken()), mView::onList, this::toast);
    }

    public void talkRelation(String userId) {
        request(api().talkRelation(me().getUserId(), me().getToken(), userId, null, 2, null), data -> { }, msg -> { });
    }
}
