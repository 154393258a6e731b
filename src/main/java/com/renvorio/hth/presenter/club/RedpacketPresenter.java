/*
 * Loads one red packet as the signed-in user and hands it to the view; failures are toasted.
 */
package com.renvorio.hth.presenter.club;

import com.renvorio.hth.base.BasePresenter;

/**
 * A club red packet's detail.
 */
public class RedpacketPresenter extends BasePresenter<RedpacketContract.View> {
    public void getRedpacket(int redpacketId) {
        request(api().getRedpacket(me().getUserId(), me().getToken(), redpacketId), mView::setRedpacketDetial, this::toast);
    }
}
