package com.renvorio.hth.presenter.my;

import com.renvorio.hth.base.BasePresenter;

/**
 * A user's moments, pinned first, older than a cursor; and following the user.
 */
public class UserDynamicPresenter extends BasePresenter<UserDynamicContract.View> {
    public void dynamicList(String userId, String topTimestamp) {
        request(api().dynamicList(me().getUserId(), me().getToken(), userId, topTimestamp), mView::onDynamicListSuccess,
                msg -> mView.onDynamicListFailed());
    }

    public void talkRelation(String userId) {
        request(api().talkRelation(me().getUserId(), me().getToken(), userId, null, 2, null), data -> mView.onAttentionSuccess(), this::toast);
    }
}
