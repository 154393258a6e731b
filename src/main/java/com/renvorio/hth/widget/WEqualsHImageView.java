/*
 * Measures the image as a square by using the width constraint for both sides.
 */
package com.renvorio.hth.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * A square picture: as tall as it is wide.
 */
public class WEqualsHImageView extends ImageView {
    public WEqualsHImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Passing the width spec as the height spec makes the height follow the same constraint,
        // e.g. an exact 120px width gives 120 × 120.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
