/*
 * Callbacks for loading a user's moments list or its failure, and for following, praising or
 * rewarding.
 */
package com.renvorio.hth.presenter.my;

import com.renvorio.hth.entiy.dynamic.DynamicData;
import java.util.List;

public interface UserDynamicContract {
    interface View {
        void onDynamicListSuccess(List<DynamicData> list);

        void onDynamicListFailed();

        void onAttentionSuccess();

        void onPraiseSuccess();

        void onRewardSuccess();
    }
}
