package com.renvorio.hth.presenter.community;

import com.renvorio.hth.base.BasePresenter;

/**
 * Comments on a moment (type 1) or replies to a comment (type 2): text, voice or photo.
 */
public class CommentPresenter extends BasePresenter<CommentContract.View> {
    public void commentDynamic(int commentType, String targetId, int type, String content, String photo, String targetUserId,
                               int contentType, int sex) {
        request(api().commentDynamic(me().getUserId(), me().getToken(), targetId, type, content, photo, targetUserId, contentType),
                mView::onCommentSuccess, this::toast);
    }
}
