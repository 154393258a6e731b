/*
 * Results of the moment detail screen's requests, delivered by CommunityDetailPresenter.
 */
package com.renvorio.hth.presenter.community;

import com.renvorio.hth.entiy.club.GrabData;
import com.renvorio.hth.entiy.community.CommentData;
import com.renvorio.hth.entiy.dynamic.DynamicData;
import java.util.List;

public interface CommunityDetailContract {
    interface View {
        void onCommunityDetail(DynamicData dynamicData);

        void onPraiseSuccess();

        void onRewardSuccess();

        /**
         * Gets the text the pin request returned, passed through unchanged.
         */
        void onTopSuccess(String text);

        void onDeleteSuccess();

        /**
         * Gets back the two positions given to deleteComment, so the view can find the removed
         * comment.
         */
        void onDeleteCommentSuccess(int position, int secondPosition);

        void onDynamicCommentsList(List<CommentData> list);

        void onCommentSuccess(GrabData grabData);
    }
}
