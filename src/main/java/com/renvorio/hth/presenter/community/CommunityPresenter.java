package com.renvorio.hth.presenter.community;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.renvorio.hth.base.BasePresenter;

/**
 * The moment feeds: pages of moments older than a cursor, all or by the poster's sex, and the
 * featured ones; also the user's clubs and the relation a gift makes.
 */
public class CommunityPresenter extends BasePresenter<CommunityContract.View> {
    private SwipeRefreshLayout swipeRefreshLayout;

    /** The pull-to-refresh the feed stops once a page has come. */
    public void setSwipeRefreshLayout(SwipeRefreshLayout swipeRefreshLayout) {
        this.swipeRefreshLayout = swipeRefreshLayout;
    }

    private void stopRefresh() {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    /** Moments older than the one with the cursor id ("0" for the newest); sex null for all. */
    public void getHomeNotTopDynamicList(String dynamicId, String targetSex, String systemVersion) {
        request(api().getHomeNotTopDynamicList(me().getUserId(), me().getToken(), dynamicId, targetSex), list -> {
            stopRefresh();
            mView.onHomeDynamicList(list);
        }, msg -> {
            stopRefresh();
            toast(msg);
        });
    }

    /** Featured moments featured before the cursor time ("0" for the newest). */
    public void getHomeTopDynamicList(String selectedTimestamp) {
        request(api().getHomeTopDynamicList(me().getUserId(), me().getToken(), selectedTimestamp), list -> {
            stopRefresh();
            mView.onHomeTopDynamicList(list);
        }, msg -> {
            stopRefresh();
            toast(msg);
        });
    }

    public void getClubList(int type) {
        request(api().getClubList(me().getUserId(), me().getToken(), type), mView::getListSuccess, this::toast);
    }

    /** Starts a talk relation with the user; a refusal (such as one already made) is not shown. */
    public void talkRelation(String userId) {
        request(api().talkRelation(me().getUserId(), me().getToken(), userId, null, 2, null), data -> { }, msg -> { });
    }
}
