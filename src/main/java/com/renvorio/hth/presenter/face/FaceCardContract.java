/*
 * Results of face card requests; upload, add and match failures arrive here with the server
 * message instead of a toast.
 */
package com.renvorio.hth.presenter.face;

import com.renvorio.hth.entiy.face.FaceData;

public interface FaceCardContract {
    interface View {
        void setFaceCard(FaceData faceData);

        void uploadSuccess();

        void uploadError(String error);

        void addSuccess();

        void addFail(String error);

        void matchSuccess();

        void matchFail(String error);

        void onHideSuccess();
    }
}
