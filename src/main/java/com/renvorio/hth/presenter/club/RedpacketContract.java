/*
 * Callbacks for a red packet screen: its detail once loaded, and the wrapped server answer to a
 * grab.
 */
package com.renvorio.hth.presenter.club;

import com.renvorio.hth.entiy.BaseData;
import com.renvorio.hth.entiy.club.GrabData;
import com.renvorio.hth.entiy.club.RedpacketData;

public interface RedpacketContract {
    interface View {
        void setRedpacketDetial(RedpacketData data);

        void grabSuccess(BaseData<GrabData> data);
    }
}
