package com.renvorio.hth.presenter.club;

import com.renvorio.hth.base.BasePresenter;

/**
 * Sending a club red packet (its diamonds leave the sender at once) and grabbing a share of one.
 */
public class RedpacketSendPresenter extends BasePresenter<RedpacketSendContract.View> {
    public void sendRedpacket(int clubId, String diamond, int count, String content) {
        request(api().sendRedpacket(me().getUserId(), me().getToken(), clubId, diamond, count, content),
                redpacketId -> mView.onRedpacketSent(content, redpacketId), mView::onFail);
    }

    public void grabRedpacket(int redpacketId) {
        request(api().grabRedpacket(me().getUserId(), me().getToken(), redpacketId), mView::onGrabbed, mView::onFail);
    }
}
