/*
 * One pager card for a user from the Serializable UserInfo argument: a cover image, an optional
 * video, a display name and a city. A cover tap opens the user's homepage and the chat icon opens
 * a chat. The video starts in onResume and pauses in onPause, and only runs when a video URL is
 * set.
 */
package com.renvorio.hth.view.home.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvorio.hth.R;
import com.renvorio.hth.base.fragment.BaseFragment;
import com.renvorio.hth.entiy.login.UserInfo;
import com.renvorio.hth.utils.GlideUtils;
import com.renvorio.hth.view.club.activity.ChatActivity;
import com.renvorio.hth.view.my.activity.UserHomepageActivity;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * One user's card in the home pager: their face-card video (or cover), nickname and city; a tap
 * opens their profile, the chat button their chat.
 */
public class HomeVideoFragment extends BaseFragment {
    /**
     * Set in initView from the arguments. onResume reads it, so it relies on initView having run
     * first.
     */
    private UserInfo userInfo;
    private StandardGSYVideoPlayer videoPlayer;

    public static HomeVideoFragment newInstance(UserInfo userInfo) {
        Bundle args = new Bundle();
        args.putSerializable("userInfo", userInfo);
        HomeVideoFragment fragment = new HomeVideoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_video;
    }

    @Override
    protected void initView() {
        userInfo = (UserInfo) getArguments().getSerializable("userInfo");
        ImageView ivCover = getView().findViewById(R.id.iv_cover);
        // The beauty cover is shown when set, and the avatar otherwise.
        GlideUtils.showImage(ivCover, TextUtils.isEmpty(userInfo.getBeautyCover()) ? userInfo.getAvatar() : userInfo.getBeautyCover());
        videoPlayer = getView().findViewById(R.id.video_player);
        // The player is set up only when a video URL exists. Otherwise only the cover image shows.
        if (!TextUtils.isEmpty(userInfo.getBeautyVideo())) {
            videoPlayer.setUp(userInfo.getBeautyVideo(), true, "");
        }
        ((TextView) getView().findViewById(R.id.tv_nick_name)).setText("null".equals(userInfo.getRemark()) ? userInfo.getNickname() : userInfo.getRemark());
        ((TextView) getView().findViewById(R.id.tv_info)).setText(userInfo.getCityName());
        ivCover.setOnClickListener(v -> UserHomepageActivity.enterUserHomepageActivity(mActivity, userInfo.getUserId()));
        // The chat id is htho.user. followed by the user id, the same form LoginActivity uses for
        // the chat login.
        getView().findViewById(R.id.iv_chat_icon).setOnClickListener(v ->
                ChatActivity.enterChatActivity(mActivity, "htho.user." + userInfo.getUserId()));
    }

    @Override
    protected void loadData() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Playback starts on each resume, matching the pause in onPause, so only the visible card
        // plays.
        if (!TextUtils.isEmpty(userInfo.getBeautyVideo())) {
            videoPlayer.startPlayLogic();
        }
    }

    @Override
    public void onPause() {
        // Pauses even when no video was set up. It relies on initView having found the player.
        videoPlayer.onVideoPause();
        super.onPause();
    }
}
