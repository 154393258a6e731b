/*
 * Result of a woman's reply; success echoes the reply type that was sent.
 */
package com.renvorio.hth.presenter.microphone;

public interface SummonReplyContract {
    interface View {
        void onChatOrderReplySuccess(int replyType);

        void onChatOrderReplyFail();
    }
}
