package com.renvorio.hth.presenter.club;

import com.renvorio.hth.base.BasePresenter;

/**
 * The voice sample a woman records for her voice skills, sent for review.
 */
public class SkillVoicePresenter extends BasePresenter<SkillVoiceContract.View> {
    public void updateSkillStatus(String voiceUrl) {
        request(api().updateSkillStatus(me().getUserId(), me().getToken(), voiceUrl), data -> mView.onUpdateSkillStatusSuccess(), this::toast);
    }
}
