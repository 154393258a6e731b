/*
 * Voice-call setting results; each echoes the value that was sent.
 */
package com.renvorio.hth.presenter.my;

public interface CallOpenContract {
    interface View {
        void onSwitchHideCall(boolean isAvailable);

        void onSwitchVoiceMatchSuccess(boolean isMatch);

        void onUpdatePriceSuccess(String price);
    }
}
