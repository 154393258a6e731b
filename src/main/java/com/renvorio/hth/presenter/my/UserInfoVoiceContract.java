/*
 * Callbacks for saving the voice introduction and the skill voice sample.
 */
package com.renvorio.hth.presenter.my;

public interface UserInfoVoiceContract {
    interface View {
        void onUserInfoVoiceSuccess();

        void onUpdateSkillStatusSuccess(String msg);
    }
}
