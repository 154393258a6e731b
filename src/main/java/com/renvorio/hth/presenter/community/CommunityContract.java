/*
 * Callbacks the community feed view implements, with token-expiry handling inherited from
 * TokenExpiredView.
 */
package com.renvorio.hth.presenter.community;

import com.renvorio.hth.base.TokenExpiredView;
import com.renvorio.hth.entiy.club.ApplyData;
import com.renvorio.hth.entiy.club.ClubData;
import com.renvorio.hth.entiy.club.RandTaskResult;
import com.renvorio.hth.entiy.community.TopicData;
import com.renvorio.hth.entiy.dynamic.DynamicData;
import com.renvorio.hth.entiy.login.UserInfo;
import java.util.List;

public interface CommunityContract {
    interface View extends TokenExpiredView {
        /**
         * Receives the user's clubs of the type that was asked for.
         */
        void getListSuccess(List<ClubData> list);

        void applySuccess(ApplyData data);

        void onSummonUser(List<UserInfo> list);

        void onTopicList(List<TopicData> list);

        /**
         * Receives a page of featured moments; the pull-to-refresh has already been stopped when
         * this runs.
         */
        void onHomeTopDynamicList(List<DynamicData> list);

        /**
         * Receives a page of moments that are not featured; the pull-to-refresh has already been
         * stopped.
         */
        void onHomeDynamicList(List<DynamicData> list);

        void getRandTaskSuccess(RandTaskResult result);

        void visitorJoinSuccess();

        void onPraiseSuccess();

        void onRewardSuccess();
    }
}
