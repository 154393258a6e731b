/*
 * Fetches tag lists and saves the user's tag picks, each call with the signed-in user's id and
 * token.
 */
package com.renvorio.hth.presenter.my;

import com.renvorio.hth.base.BasePresenter;

/**
 * The user's personal and interest tags: the choices and the user's pick (ids joined by ",").
 */
public class EditSelfLabelPresenter extends BasePresenter<EditSelfLabelContract.View> {
    public void selfLabelList() {
        // List kind 1 gives the personal tags, and kind 2 gives the interest tags.
        request(api().labelList(me().getUserId(), me().getToken(), 1), mView::onLabelList, this::toast);
    }

    public void interestLabelList() {
        request(api().labelList(me().getUserId(), me().getToken(), 2), mView::onInterestList, this::toast);
    }

    public void changeSelfLabel(String selfIds) {
        // Sends null for the interest ids, whereas changeInterestLabel sends both picks together.
        request(api().changeLabel(me().getUserId(), me().getToken(), selfIds, null), data -> mView.onChangeSelfSuccess(), this::toast);
    }

    public void changeInterestLabel(String selfIds, String interestIds) {
        request(api().changeLabel(me().getUserId(), me().getToken(), selfIds, interestIds), data -> mView.onChangeInterestSuccess(), this::toast);
    }
}
