/*
 * Result of placing a chat order; a failure passes the server's message.
 */
package com.renvorio.hth.presenter.microphone;

import com.renvorio.hth.entiy.summon.ChatOrderBean;

public interface SummonChatOrderContract {
    interface View {
        void onChatOrders(ChatOrderBean chatOrderBean);

        void onChatOrdersFail(String msg);
    }
}
