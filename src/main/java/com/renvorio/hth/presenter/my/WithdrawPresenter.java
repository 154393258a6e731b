package com.renvorio.hth.presenter.my;

import com.renvorio.hth.base.BasePresenter;

/**
 * The user's withdrawals, page by page; the page index says which page the next request gets.
 */
public class WithdrawPresenter extends BasePresenter<WithdrawContract.View> {
    private int pageIndex = 1;

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void getList() {
        int requested = pageIndex;
        request(api().withdrawList(me().getUserId(), me().getToken(), requested), list -> {
            pageIndex = requested;
            mView.onListSuccess(list);
            pageIndex = requested + 1;
        }, this::toast);
    }
}
