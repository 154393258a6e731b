/*
 * Stand-in for SVGAPlayer (com.opensource.svgaplayer), a renderer that can't run here: the view
 * draws nothing; playing an animation ends at once, and its callback hears onFinished.
 */
package com.opensource.svgaplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SVGAImageView extends ImageView {
    private SVGAVideoEntity videoItem;
    private SVGACallback callback;

    public SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVideoItem(SVGAVideoEntity videoItem) {
        this.videoItem = videoItem;
    }

    public void setCallback(SVGACallback callback) {
        this.callback = callback;
    }

    /** Shows the frame; with andPlay the animation runs, which here means it ends at once. */
    public void stepToFrame(int frame, boolean andPlay) {
        if (andPlay && videoItem != null) {
            post(() -> {
                if (callback != null) {
                    callback.onFinished();
                }
            });
        }
    }
}
