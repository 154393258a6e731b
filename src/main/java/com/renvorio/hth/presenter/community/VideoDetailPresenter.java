/*
 * Each method sends one request about a club video with the signed-in user's id and token, reports
 * success to its own view callback and toasts failure messages. Task and punishment variants share
 * endpoints: the detail call differs only by its kind flag (1 task, 2 punishment), while likes and
 * hot send the same request for both, so the id alone picks the video.
 */
package com.renvorio.hth.presenter.community;

import com.renvorio.hth.base.BasePresenter;

/**
 * A club task or punishment video: its detail, likes, hot, sharing to moments, unlocking, and
 * joining its club.
 */
public class VideoDetailPresenter extends BasePresenter<VideoDetailContract.View> {
    public void getTaskDetail(String id) {
        request(api().getVideoDetail(me().getUserId(), me().getToken(), id, 1), mView::onDetailSuccess, this::toast);
    }

    public void getPunishmentDetail(String id) {
        request(api().getVideoDetail(me().getUserId(), me().getToken(), id, 2), mView::onDetailSuccess, this::toast);
    }

    public void taskLikes(String id) {
        request(api().videoLike(me().getUserId(), me().getToken(), id), data -> mView.onLikeSuccess(), this::toast);
    }

    public void punishmentLikes(String id) {
        request(api().videoLike(me().getUserId(), me().getToken(), id), data -> mView.onLikeSuccess(), this::toast);
    }

    public void setTaskHot(String id, String clubId) {
        request(api().setVideoHot(me().getUserId(), me().getToken(), id, clubId), data -> mView.onHotSuccess(), this::toast);
    }

    /**
     * The club id travels as a string here, while applyJoinClubOpen takes it as an int.
     */
    public void setPunishmentHot(String id, String clubId) {
        request(api().setVideoHot(me().getUserId(), me().getToken(), id, clubId), data -> mView.onHotSuccess(), this::toast);
    }

    public void dynamicVideo(String id) {
        request(api().dynamicVideo(me().getUserId(), me().getToken(), id), data -> mView.onDynamicSuccess(), this::toast);
    }

    /** Buys the right to watch the video; the server charges its price. */
    public void unlockPunishmentVideo(String id) {
        request(api().unlockPunishmentVideo(me().getUserId(), me().getToken(), id), data -> mView.onUnlockSuccess(), this::toast);
    }

    /**
     * The message goes with the join application; the view receives the server's answer.
     */
    public void applyJoinClubOpen(int clubId, String message) {
        request(api().applyJoinClubOpen(me().getUserId(), me().getToken(), clubId, message), mView::onJoinClubSuccess, this::toast);
    }
}
