/*
 * Results of VideoDetailPresenter's requests: the detail and the club-join answer carry data, the
 * others signal success only.
 */
package com.renvorio.hth.presenter.community;

import com.renvorio.hth.entiy.club.ApplyData;
import com.renvorio.hth.entiy.club.VideoData;

public interface VideoDetailContract {
    interface View {
        void onDetailSuccess(VideoData videoData);

        void onUnlockSuccess();

        void onHotSuccess();

        void onDynamicSuccess();

        void onLikeSuccess();

        void onJoinClubSuccess(ApplyData applyData);
    }
}
