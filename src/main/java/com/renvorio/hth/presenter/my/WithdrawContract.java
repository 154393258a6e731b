/*
 * Declares the callback that receives one page of withdrawal records.
 */
package com.renvorio.hth.presenter.my;

import com.renvorio.hth.entiy.my.WithdrawData;
import java.util.List;

public interface WithdrawContract {
    interface View {
        void onListSuccess(List<WithdrawData> list);
    }
}
