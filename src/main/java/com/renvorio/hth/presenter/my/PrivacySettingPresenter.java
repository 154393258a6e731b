/*
 * Sends each privacy switch to the server as a named flag for the signed-in user. The four methods
 * differ only in the flag name and the callback. On success the view gets the requested state
 * back. On failure a toast shows and no view callback runs, so the view hears nothing of the
 * failure.
 */
package com.renvorio.hth.presenter.my;

import com.renvorio.hth.base.BasePresenter;

/**
 * The privacy switches: hide online state, identity, position, push contents.
 */
public class PrivacySettingPresenter extends BasePresenter<PrivacySettingContract.View> implements PrivacySettingContract.Presenter {
    @Override
    public void switchHideOnline(boolean hide) {
        // The boolean goes to the server as 1 for hide and 0 for show.
        request(api().switchPrivacy(me().getUserId(), me().getToken(), "isHideOnline", hide ? 1 : 0),
                data -> mView.onSwitchHideOnlineBack(hide), this::toast);
    }

    @Override
    public void switchHideIdentity(boolean hide) {
        request(api().switchPrivacy(me().getUserId(), me().getToken(), "isHideIdentity", hide ? 1 : 0),
                data -> mView.onSwitchHideIdentityBack(hide), this::toast);
    }

    @Override
    public void switchHidePosition(boolean hide) {
        request(api().switchPrivacy(me().getUserId(), me().getToken(), "isHidePosition", hide ? 1 : 0),
                data -> mView.onSwitchHidePositionBack(hide), this::toast);
    }

    @Override
    public void switchHidePush(boolean hide) {
        request(api().switchPrivacy(me().getUserId(), me().getToken(), "isHidePush", hide ? 1 : 0),
                data -> mView.onSwitchHidePushBack(hide), this::toast);
    }
}
