/*
 * Extends the GSY standard player with an ImageView for a cover picture. The ImageView is created
 * in code with center-crop scaling and handed out through getmCoverImage for callers to fill.
 */
package com.renvorio.hth.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * The media viewer's player, with its cover picture.
 */
public class DetailControlVideo extends StandardGSYVideoPlayer {
    private final ImageView mCoverImage;

    public DetailControlVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
        mCoverImage = new ImageView(context);
        mCoverImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    public ImageView getmCoverImage() {
        return mCoverImage;
    }
}
