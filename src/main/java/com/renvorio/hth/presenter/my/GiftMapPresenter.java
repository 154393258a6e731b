package com.renvorio.hth.presenter.my;

import com.renvorio.hth.application.MyApplication;
import com.renvorio.hth.base.BasePresenter;
import com.renvorio.hth.entiy.community.SkillTemplateData;

/**
 * A user's gift wall, and the voice skills a man may invite a woman to.
 */
public class GiftMapPresenter extends BasePresenter<GiftMapContract.View> {
    /** The voice skills (templates) a woman may offer. */
    public void getSkillList() {
        request(api().getSkillList(me().getUserId(), me().getToken()), list -> {
            MyApplication.getInstance().setSkillTemplateData(list);
            mView.onSkillList(list);
        }, this::toast);
    }

    /** Invites the woman to one of her voice skills; the server takes the skill's price. */
    public void skillInvite(String userId, SkillTemplateData template) {
        request(api().skillInvite(me().getUserId(), me().getToken(), userId, template.getSummonType()),
                data -> mView.onSkillInviteSuccess(template), mView::onSkillInviteFail);
    }

    public void giftMap(String userId) {
        request(api().giftMap(me().getUserId(), me().getToken(), userId), mView::onGiftMapSuccess, this::toast);
    }
}
