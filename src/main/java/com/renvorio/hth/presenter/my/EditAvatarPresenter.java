package com.renvorio.hth.presenter.my;

import com.renvorio.hth.base.BasePresenter;

/**
 * The avatar and the base face image: a new avatar is matched against the face, then saved.
 */
public class EditAvatarPresenter extends BasePresenter<EditAvatarContract.View> {
    public void addFace(String mobile, String faceUrl) {
        request(api().addFace(mobile, faceUrl), data -> mView.addSuccess(), mView::addFail);
    }

    public void matchFace(String mobile, String faceUrl) {
        request(api().matchFace(mobile, faceUrl), data -> mView.matchSuccess(), mView::matchFail);
    }

    public void updateAvatar(String avatar) {
        request(api().updateAvatar(me().getUserId(), me().getToken(), avatar), data -> mView.updateAvatarSuccess(avatar), this::toast);
    }
}
