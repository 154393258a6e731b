package com.renvorio.hth.presenter.dynamic;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.renvorio.hth.application.MyApplication;
import com.renvorio.hth.base.BasePresenter;

/**
 * A profile (the signed-in user's or another's): the user, that user's moments page by page,
 * and what the viewer does there (follow, unfollow, remark, cover, delete a moment, end a call).
 * It remembers the profile last loaded.
 */
public class DynamicListPresenter extends BasePresenter<DynamicListContract.View> {
    private String targetId;
    private int page = 1;

    /** Loads the user whose profile this is; the refresh stops when the answer comes. */
    public void loadUserInfo(String targetId, SwipeRefreshLayout refreshLayout) {
        this.targetId = targetId;
        request(api().getUserDetail(me().getUserId(), me().getToken(), targetId), data -> {
            if (refreshLayout != null) {
                refreshLayout.setRefreshing(false);
            }
            page = 1;
            mView.onLoadUserInfoBack(data, targetId.equals(me().getUserId()));
        }, msg -> {
            if (refreshLayout != null) {
                refreshLayout.setRefreshing(false);
            }
            toast(msg);
            mView.onLoadUserInfoFailed();
        });
    }

    /** The signed-in user's own record. */
    public void getUserBasicInfo() {
        request(api().loadUserInfo(me().getUserId(), me().getToken()), data -> mView.setUserBasicInfo(data.getUserInfo()), this::toast);
    }

    public void getUserDetail(String targetId) {
        this.targetId = targetId;
        request(api().getUserDetail(me().getUserId(), me().getToken(), targetId), mView::userDetailSuccess, this::toast);
    }

    /** The next page of the profile's moments; the first page after a load replaces the list. */
    public void loadDynamicList(String version) {
        int requested = page;
        request(api().userDynamicList(me().getUserId(), me().getToken(), targetId, requested), list -> {
            page = requested + 1;
            mView.onDynamicListBack(list, requested == 1);
        }, msg -> mView.onDynamicListFailed());
    }

    public void deleteDynamic(String dynamicId, int position) {
        request(api().deleteDynamic(me().getUserId(), me().getToken(), dynamicId),
                data -> mView.onDeleteDynamicSuccess(dynamicId, position), this::toast);
    }

    /** Ends the talk relation with the profile's user. */
    public void deleteFriend() {
        request(api().deleteTalkRelation(me().getUserId(), me().getToken(), targetId), data -> mView.onDeleteFriendSuccess(), this::toast);
    }

    public void talkRelation(String userId) {
        request(api().talkRelation(me().getUserId(), me().getToken(), userId, null, 2, null), data -> mView.onAttentionSuccess(), this::toast);
    }

    public void updateHomeCover(String url) {
        request(api().updateHomeCover(me().getUserId(), me().getToken(), url), data -> mView.onUpdateHomeCoverSuccess(url), this::toast);
    }

    public void userRemark(String userId, String remark) {
        request(api().userRemark(me().getUserId(), me().getToken(), userId, remark), data -> mView.onUserRemarkSuccess(remark), this::toast);
    }

    /** Ends the voice call with that order number and settles it. */
    public void voiceOver(String voiceOrderNum) {
        request(api().voiceOver(me().getUserId(), me().getToken(), voiceOrderNum), data -> {
            MyApplication.getInstance().setVoiceOrderNum(null);
            mView.onVoiceOverSuccess();
        }, this::toast);
    }
}
