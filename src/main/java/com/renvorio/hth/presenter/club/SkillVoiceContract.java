/*
 * Callback fired once the server accepts the recorded voice sample.
 */
package com.renvorio.hth.presenter.club;

public interface SkillVoiceContract {
    interface View {
        void onUpdateSkillStatusSuccess();
    }
}
