/*
 * Results of the summon home requests: chat kinds, random avatars and the open order.
 */
package com.renvorio.hth.presenter.microphone;

import com.renvorio.hth.entiy.summon.ChatOrderBean;
import com.renvorio.hth.entiy.summon.ChatTypeBean;
import java.util.List;

public interface SummonChatListContract {
    interface View {
        void onListSuccess(List<ChatTypeBean> list);

        void onRandGirlSuccess(List<String> avatars);

        void onChatOrder(ChatOrderBean chatOrderBean);
    }
}
