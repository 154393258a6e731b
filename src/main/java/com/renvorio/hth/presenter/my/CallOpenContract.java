package com.renvorio.hth.presenter.my;

public interface CallOpenContract {
    interface View {
        void onSwitchHideCall(boolean isHide);

        void onSwitchVoiceMatchSuccess(boolean isMatch);

        void onUpdatePriceSuccess(String price);
    }
}
