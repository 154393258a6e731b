/*
 * Results for a woman's order list and income; last month's income is requested only after
 * onIncomeSuccess, so onLastIncomeSuccess never comes first.
 */
package com.renvorio.hth.presenter.microphone;

import com.renvorio.hth.easemob.order.IncomeBean;
import com.renvorio.hth.easemob.order.LastIncomeBean;
import com.renvorio.hth.entiy.summon.ChatOrderBean;
import java.util.List;

public interface SummonGirlContract {
    interface View {
        void onGirlChatOrderSuccess(List<ChatOrderBean> list);

        void onChatOrderIgnoreSuccess();

        void onIncomeSuccess(IncomeBean incomeBean);

        void onLastIncomeSuccess(LastIncomeBean lastIncomeBean);
    }
}
