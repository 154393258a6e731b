/*
 * Callbacks for saving an avatar and for the face-match and face-add steps, each with its failure
 * message.
 */
package com.renvorio.hth.presenter.my;

public interface EditAvatarContract {
    interface View {
        void updateAvatarSuccess(String avatarUrl);

        void matchSuccess();

        void matchFail(String msg);

        void addSuccess();

        void addFail(String msg);
    }
}
