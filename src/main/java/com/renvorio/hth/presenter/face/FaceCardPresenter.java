/*
 * Each method sends one request and routes the answer to a view callback. Loading and uploading
 * take the user id and token as arguments rather than reading the signed-in user, and the face
 * calls send only a mobile number and image URL. Upload, add and match hand failure messages to
 * the view; the others toast them.
 */
package com.renvorio.hth.presenter.face;

import com.renvorio.hth.base.BasePresenter;

/**
 * The user's face card (beauty video and cover): load, upload, face match against the base image,
 * and hiding it from others.
 */
public class FaceCardPresenter extends BasePresenter<FaceCardContract.View> {
    public void getFaceCard(String userId, String token) {
        request(api().getFaceCard(userId, token), mView::setFaceCard, this::toast);
    }

    public void uploadFaceCard(String userId, String token, String beautyVideo, String beautyCover) {
        request(api().uploadFaceCard(userId, token, beautyVideo, beautyCover), data -> mView.uploadSuccess(), mView::uploadError);
    }

    public void matchFace(String mobile, String faceUrl) {
        request(api().matchFace(mobile, faceUrl), data -> mView.matchSuccess(), mView::matchFail);
    }

    public void addFace(String mobile, String faceUrl) {
        request(api().addFace(mobile, faceUrl), data -> mView.addSuccess(), mView::addFail);
    }

    public void switchHideBeauty(boolean hide) {
        // true sends 1 and false sends 0.
        request(api().switchHideBeauty(me().getUserId(), me().getToken(), hide ? 1 : 0), data -> mView.onHideSuccess(), this::toast);
    }
}
