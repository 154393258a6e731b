package com.renvorio.hth.presenter.microphone;

import com.renvorio.hth.base.BasePresenter;

/**
 * A man's summon home: the kinds of chat to order, a few women's avatars, and his open order.
 */
public class SummonChatListPresenter extends BasePresenter<SummonChatListContract.View> {
    public void getRandGirl() {
        request(api().getRandGirl(me().getUserId(), me().getToken()), mView::onRandGirlSuccess, this::toast);
    }

    public void getList() {
        request(api().getChatTypeList(me().getUserId(), me().getToken()), mView::onListSuccess, this::toast);
    }

    /** His order still open, if any (null when none). */
    public void getChatOrder() {
        request(api().getChatOrder(me().getUserId(), me().getToken()), mView::onChatOrder, this::toast);
    }
}
