/*
 * Callbacks for sending a red packet, grabbing a share, and either failing.
 */
package com.renvorio.hth.presenter.club;

public interface RedpacketSendContract {
    interface View {
        void onRedpacketSent(String content, String redpacketId);

        void onGrabbed(String diamond);

        void onFail(String msg);
    }
}
