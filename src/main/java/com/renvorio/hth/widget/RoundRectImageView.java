/*
 * Clips the image to a rounded rectangle covering the whole view, with the corner radius fixed in
 * pixels when the view is constructed.
 */
package com.renvorio.hth.widget;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;

/**
 * A picture with rounded corners (8dp).
 */
public class RoundRectImageView extends ImageView {
    public RoundRectImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 8dp is converted to pixels once, e.g. 8 × density 3.0 = 24px.
        float radius = 8 * context.getResources().getDisplayMetrics().density;
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        });
        setClipToOutline(true);
    }
}
