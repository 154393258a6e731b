package com.renvorio.hth.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A chat picture with rounded corners.
 */
public class RoundedImageView extends RoundRectImageView {
    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
