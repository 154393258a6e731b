/*
 * Drives the moment detail screen: each method sends one request with the signed-in user's id and
 * token and routes the answer to a view callback, toasting failure messages. The detail load also
 * stops the pull-to-refresh on both outcomes, so setSwipeRefreshLayout must be called before
 * getCommunityDetail. The refresh layout is the only state held; comment pages, positions and ids
 * pass straight through.
 */
package com.renvorio.hth.presenter.community;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.renvorio.hth.base.BasePresenter;

/**
 * One moment: its detail, pages of comments, pinning, deleting it or a comment, and the relation a
 * gift makes.
 */
public class CommunityDetailPresenter extends BasePresenter<CommunityDetailContract.View> {
    private SwipeRefreshLayout swipeRefreshLayout;

    public void setSwipeRefreshLayout(SwipeRefreshLayout swipeRefreshLayout) {
        this.swipeRefreshLayout = swipeRefreshLayout;
    }

    public void getCommunityDetail(String dynamicId) {
        request(api().getCommunityDetail(me().getUserId(), me().getToken(), dynamicId), data -> {
            // The spinner is stopped first in both branches, so a failed load does not leave it
            // spinning.
            swipeRefreshLayout.setRefreshing(false);
            mView.onCommunityDetail(data);
        }, msg -> {
            swipeRefreshLayout.setRefreshing(false);
            toast(msg);
        });
    }

    /**
     * The page number goes to the server as given; this presenter keeps no paging state.
     */
    public void getDynamicComments(String dynamicId, int page) {
        request(api().getDynamicComments(me().getUserId(), me().getToken(), dynamicId, page), mView::onDynamicCommentsList, this::toast);
    }

    /** Pins the moment on its owner's page, or unpins it; the answer says which. */
    public void topDynamic(String dynamicId) {
        request(api().topDynamic(me().getUserId(), me().getToken(), dynamicId), mView::onTopSuccess, this::toast);
    }

    public void deleteDynamic(String dynamicId) {
        request(api().deleteDynamic(me().getUserId(), me().getToken(), dynamicId), data -> mView.onDeleteSuccess(), this::toast);
    }

    public void deleteComment(String commentId, int position, int secondPosition) {
        request(api().deleteComment(me().getUserId(), me().getToken(), commentId),
                data -> mView.onDeleteCommentSuccess(position, secondPosition), this::toast);
    }

    /**
     * The outcome is ignored both ways, so nothing reaches the view.
     */
    public void talkRelation(String userId) {
        request(api().talkRelation(me().getUserId(), me().getToken(), userId, null, 2, null), data -> { }, msg -> { });
    }
}
