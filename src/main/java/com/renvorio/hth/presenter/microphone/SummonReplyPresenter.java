package com.renvorio.hth.presenter.microphone;

import com.renvorio.hth.base.BasePresenter;

/**
 * A woman's answer to a chat order: text (1, with an optional photo) or voice (2).
 */
public class SummonReplyPresenter extends BasePresenter<SummonReplyContract.View> {
    public void chatOrderReply(String chatOrderId, String content, int replyType, String photoUrl) {
        request(api().chatOrderReply(me().getUserId(), me().getToken(), chatOrderId, content, replyType, photoUrl),
                data -> mView.onChatOrderReplySuccess(replyType), msg -> {
                    toast(msg);
                    mView.onChatOrderReplyFail();
                });
    }
}
