/*
 * Callback that hands the game activity ranking, whole, to the view.
 */
package com.renvorio.hth.presenter.community;

import com.renvorio.hth.entiy.community.ActivityRankData;

public interface ActivityRankContract {
    interface View {
        void onList(ActivityRankData data);
    }
}
