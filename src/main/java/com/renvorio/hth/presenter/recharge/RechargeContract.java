/*
 * Callbacks for the recharge offers, a created recharge order, and the failure message from either
 * step.
 */
package com.renvorio.hth.presenter.recharge;

import com.renvorio.hth.entiy.recharge.RechargeData;
import com.renvorio.hth.entiy.recharge.RechargeTemplate;
import java.util.List;

public interface RechargeContract {
    interface View {
        void setTemplateList(List<RechargeTemplate> list);

        void rechargeSuccess(RechargeData rechargeData);

        void rechargeFail(String msg);
    }
}
