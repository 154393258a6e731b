package com.renvorio.hth.presenter.microphone;

import com.renvorio.hth.base.BasePresenter;

/**
 * A man's new chat order, which the server hands to the women's order lists.
 */
public class SummonChatOrderPresenter extends BasePresenter<SummonChatOrderContract.View> {
    public void chatOrders(String chatTypeId, String chatTopicId, String content, String voiceUrl) {
        request(api().chatOrders(me().getUserId(), me().getToken(), chatTypeId, chatTopicId, content, voiceUrl),
                mView::onChatOrders, mView::onChatOrdersFail);
    }
}
