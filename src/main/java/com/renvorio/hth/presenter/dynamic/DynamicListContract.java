/*
 * Callbacks the profile view implements for DynamicListPresenter, with token expiry handled
 * through TokenExpiredView.
 */
package com.renvorio.hth.presenter.dynamic;

import com.renvorio.hth.base.TokenExpiredView;
import com.renvorio.hth.entiy.dynamic.DynamicData;
import com.renvorio.hth.entiy.login.UserData;
import com.renvorio.hth.entiy.login.UserInfo;
import java.util.List;

public interface DynamicListContract {
    interface View extends TokenExpiredView {
        void userDetailSuccess(UserData userData);

        /**
         * isSelf is true when the loaded profile's id equals the signed-in user's id.
         */
        void onLoadUserInfoBack(UserData userData, boolean isSelf);

        void onLoadUserInfoFailed();

        void onVoiceOverSuccess();

        void onDeleteFriendSuccess();

        void setUserBasicInfo(UserInfo userInfo);

        void onRewardSuccess();

        void onUserRemarkSuccess(String remark);

        void onAttentionSuccess();

        /**
         * Gets back the id and list position that were sent, so the view can drop that item.
         */
        void onDeleteDynamicSuccess(String dynamicId, int position);

        void onUpdateHomeCoverSuccess(String url);

        /**
         * isRefresh is true only for page 1, telling the view to replace rather than append.
         */
        void onDynamicListBack(List<DynamicData> list, boolean isRefresh);

        void onDynamicListFailed();
    }
}
