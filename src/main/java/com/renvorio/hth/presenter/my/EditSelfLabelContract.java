/*
 * Callbacks for the personal and interest tag lists and for saving either tag pick.
 */
package com.renvorio.hth.presenter.my;

import com.renvorio.hth.entiy.my.LabelData;
import java.util.List;

public interface EditSelfLabelContract {
    interface View {
        void onChangeSelfSuccess();

        void onChangeInterestSuccess();

        void onLabelList(List<LabelData> list);

        void onInterestList(List<LabelData> list);
    }
}
