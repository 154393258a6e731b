/*
 * Fetches the game activity ranking for the signed-in user and hands it to the view whole, or
 * toasts the failure message.
 */
package com.renvorio.hth.presenter.community;

import com.renvorio.hth.base.BasePresenter;

/**
 * The game activity's ranking.
 */
public class ActivityRankPresenter extends BasePresenter<ActivityRankContract.View> {
    public void getGameRank() {
        request(api().getGameRank(me().getUserId(), me().getToken()), mView::onList, this::toast);
    }
}
