package com.renvorio.hth.presenter.my;

import com.renvorio.hth.entiy.community.SkillTemplateData;
import com.renvorio.hth.entiy.my.GiftListBean;
import java.util.List;

public interface GiftMapContract {
    interface View {
        void onGiftMapSuccess(GiftListBean giftListBean);

        void onSkillList(List<SkillTemplateData> list);

        void onSkillInviteSuccess(SkillTemplateData skillTemplateData);

        /** An invitation the server refused, such as for too few diamonds. */
        default void onSkillInviteFail(String msg) {
        }
    }
}
