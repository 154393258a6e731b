package com.renvorio.hth.presenter.my;

import com.renvorio.hth.base.BasePresenter;

/**
 * The user's voice introduction, and a woman's voice sample for her skills; both are reviewed.
 */
public class UserInfoVoicePresenter extends BasePresenter<UserInfoVoiceContract.View> {
    public void updateUserInfoVoice(String voiceUrl, boolean review) {
        request(api().updateUserInfoVoice(me().getUserId(), me().getToken(), voiceUrl), data -> mView.onUserInfoVoiceSuccess(), this::toast);
    }

    public void updateSkillStatus(String voiceUrl) {
        request(api().updateSkillStatus(me().getUserId(), me().getToken(), voiceUrl), data -> mView.onUpdateSkillStatusSuccess(voiceUrl), this::toast);
    }
}
