/*
 * Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer), a video renderer that can't run here: a
 * frame that shows the video's thumbnail view and keeps the play state in GSYVideoManager.
 */
package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;

public class StandardGSYVideoPlayer extends FrameLayout {
    protected String mUrl;

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Returns true and ignores caching and title here.
     */
    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        mUrl = url;
        return true;
    }

    public void setThumbImageView(View view) {
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        removeAllViews();
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setIsTouchWiget(boolean isTouchWiget) {
    }

    /**
     * This stub drops the callback, so no player events reach it, unlike GSYVideoPlayer, which
     * reports them.
     */
    public void setVideoAllCallBack(VideoAllCallBack callBack) {
    }

    public GSYVideoManager getGSYVideoManager() {
        return GSYVideoManager.instance();
    }

    public void startPlayLogic() {
        getGSYVideoManager().play(mUrl);
    }

    public void onVideoPause() {
        getGSYVideoManager().pause();
    }

    public void onVideoResume(boolean seek) {
        getGSYVideoManager().resume();
    }
}
