/*
 * Stand-in for EaseUI (com.hyphenate.easeui): a grid that shows all its cells (for use inside a
 * scrolling list) and reports touches that miss every cell.
 */
package com.hyphenate.easeui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

public class EaseExpandGridView extends GridView {
    private OnTouchInvalidPositionListener onTouchInvalidPositionListener;

    public interface OnTouchInvalidPositionListener {
        void onTouchInvalidPosition();
    }

    public EaseExpandGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnTouchInvalidPositionListener(OnTouchInvalidPositionListener listener) {
        onTouchInvalidPositionListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (onTouchInvalidPositionListener != null && event.getActionMasked() == MotionEvent.ACTION_UP
                && pointToPosition((int) event.getX(), (int) event.getY()) == INVALID_POSITION) {
            onTouchInvalidPositionListener.onTouchInvalidPosition();
            return true;
        }
        return super.onTouchEvent(event);
    }
}
