/*
 * Captures everything a chat video upload needs when the message is prepared and, when run, hands
 * it to UpLoadImgService with upload kind 1 and a query-style string describing the video.
 */
package com.renvorio.hth.view.club.fragment;

import com.hyphenate.chat.EMMessage;
import com.renvorio.hth.view.UpLoadImgService;

// Starts the upload of a chat video message; the duration is sent in whole seconds.
class VideoUploadRunnable implements Runnable {
    VideoUploadRunnable(EaseChatFragment fragment, EMMessage message, float width, float height, float videoTime, String returnUrl, String online, int isTalkRelation, int todayHasAccosted, int hasSendToTarget) {
        this.chatFragment = fragment;
        this.localMessage = message;
        this.width = width;
        this.height = height;
        this.videoTime = videoTime;
        this.returnUrl = returnUrl;
        this.online = online;
        this.isTalkRelation = isTalkRelation;
        this.todayHasAccosted = todayHasAccosted;
        this.hasSendToTarget = hasSendToTarget;
    }

    final EaseChatFragment chatFragment;
    final int hasSendToTarget;
    final float height;
    final int isTalkRelation;
    final String online;
    final String returnUrl;
    final int todayHasAccosted;
    final float videoTime;
    final float width;
    final EMMessage localMessage;

    @Override
    public void run() {
        // The fragment's mActivity and chatType are read when run executes, not at construction.
        // videoTime is divided by 1000 and truncated: 720 by 1280 at 5400 gives
        // "video?width=720.0&height=1280.0&duration=5", because floats print with a trailing .0.
        UpLoadImgService.startUploadImg(chatFragment.mActivity, localMessage, 1, "video?width=" + width + "&height=" + height + "&duration=" + ((int) (videoTime / 1000.0f)), returnUrl, online, this.chatFragment.chatType, this.isTalkRelation, this.todayHasAccosted, this.hasSendToTarget);
    }
}
