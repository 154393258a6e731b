/*
 * Pairs four privacy switches on the presenter with four view callbacks. Each callback gets back
 * the requested state once the server accepts it.
 */
package com.renvorio.hth.presenter.my;

public interface PrivacySettingContract {
    interface View {
        void onSwitchHidePushBack(boolean isChecked);

        void onSwitchHidePositionBack(boolean isChecked);

        void onSwitchHideOnlineBack(boolean isChecked);

        void onSwitchHideIdentityBack(boolean isChecked);
    }

    interface Presenter {
        void switchHideOnline(boolean isHide);

        void switchHideIdentity(boolean isHide);

        void switchHidePosition(boolean isHide);

        void switchHidePush(boolean isHide);
    }
}
