/*
 * Declares the single callback that receives an ID-card certification result.
 */
package com.renvorio.hth.presenter.my;

import com.renvorio.hth.entiy.my.IdCardBean;

public interface CertificationCardContract {
    interface View {
        void onCallBack(IdCardBean data);
    }
}
