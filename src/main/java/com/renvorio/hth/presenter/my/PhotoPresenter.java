/*
 * Deletes one album photo by id for the signed-in user. Success tells the view, and failure shows
 * a toast.
 */
package com.renvorio.hth.presenter.my;

import com.renvorio.hth.base.BasePresenter;

/**
 * The user's album photos.
 */
public class PhotoPresenter extends BasePresenter<PhotoContract.View> {
    public void deletePhoto(String photoId) {
        request(api().deletePhoto(me().getUserId(), me().getToken(), photoId), data -> mView.onDeleteSuccess(), this::toast);
    }
}
