/*
 * Callback that hands yesterday's ranking data, whole, to the view.
 */
package com.renvorio.hth.presenter.community;

import com.renvorio.hth.entiy.community.YesterdayRankData;

public interface IncomeRankContract {
    interface View {
        void onList(YesterdayRankData data);
    }
}
