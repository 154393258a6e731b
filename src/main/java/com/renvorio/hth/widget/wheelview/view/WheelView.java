/*
 * Keeps the wheel's position as one float, totalScrollY, in pixels from initPosition. The selected
 * item, the drawing offsets and the snap target are all derived from it divided by itemHeight.
 * Touches go through a GestureDetector: a drag adds to totalScrollY directly, while a fling starts
 * a Timer running InertiaTimerTask every 5 ms, with getHandler, the scroll getter and setter, and
 * the message constants open to it. The handler runs on the main looper, and a release without a
 * fling posts MSG_SETTLE.
 */
package com.renvorio.hth.widget.wheelview.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.renvorio.hth.widget.wheelview.adapter.WheelAdapter;
import com.renvorio.hth.widget.wheelview.listener.OnItemSelectedListener;
import com.renvorio.hth.widget.wheelview.timer.InertiaTimerTask;

import java.util.Timer;

/**
 * A wheel of choices: drag or fling it; a fling runs on (InertiaTimerTask) and the wheel settles
 * on the nearest item, which the listener is told of.
 */
public class WheelView extends View {
    /** Messages the wheel's handler takes: redraw, and settle on an item. */
    public static final int MSG_INVALIDATE = 1000;
    public static final int MSG_SETTLE = 2000;
    private static final int VISIBLE_ITEMS = 5;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector gestureDetector;
    /**
     * Every message triggers a redraw. For MSG_SETTLE the position is snapped first, so the redraw
     * shows the settled item.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_SETTLE) {
                settle();
            }
            invalidate();
        }
    };
    private WheelAdapter<?> adapter;
    private OnItemSelectedListener onItemSelectedListener;
    private Timer timer;
    private float totalScrollY;
    private int initPosition;
    private final float itemHeight;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        itemHeight = 40 * context.getResources().getDisplayMetrics().density;
        paint.setTextSize(16 * context.getResources().getDisplayMetrics().scaledDensity);
        paint.setTextAlign(Paint.Align.CENTER);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            // Returning true claims the gesture, so the detector keeps receiving the following
            // scroll and fling events. Cancelling the timer lets a touch stop a running fling.
            @Override
            public boolean onDown(MotionEvent e) {
                cancelFuture();
                return true;
            }

            // distanceY is the previous position minus the current one, so dragging up 30px adds
            // 30 and moves the rows up.
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                totalScrollY += distanceY;
                invalidate();
                return true;
            }

            // Any earlier timer is cancelled first, so two tasks never run at once.
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                cancelFuture();
                timer = new Timer();
                timer.schedule(new InertiaTimerTask(WheelView.this, velocityY), 0, 5);
                return true;
            }
        });
    }

    public void setAdapter(WheelAdapter<?> adapter) {
        this.adapter = adapter;
        invalidate();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        onItemSelectedListener = listener;
    }

    /**
     * With itemHeight 120, initPosition 0 and totalScrollY 250, 250/120 rounds to item 2. The
     * result is clamped to the items' range, and with no items it is 0.
     */
    public int getCurrentItem() {
        return Math.max(0, Math.min(getItemsCount() - 1, initPosition + Math.round(totalScrollY / itemHeight)));
    }

    @Override
    public Handler getHandler() {
        return handler;
    }

    public void cancelFuture() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public float getTotalScrollY() {
        return totalScrollY;
    }

    public void setTotalScrollY(float totalScrollY) {
        this.totalScrollY = totalScrollY;
    }

    public boolean isLoop() {
        return false;
    }

    public float getItemHeight() {
        return itemHeight;
    }

    public int getInitPosition() {
        return initPosition;
    }

    public int getItemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    /**
     * Snaps totalScrollY to the exact offset of the current item, e.g. 250 becomes 240 for item 2
     * at itemHeight 120. The listener is told on every settle, even when the item is unchanged.
     */
    private void settle() {
        int item = getCurrentItem();
        totalScrollY = (item - initPosition) * itemHeight;
        if (onItemSelectedListener != null) {
            onItemSelectedListener.onItemSelected(item);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = gestureDetector.onTouchEvent(event);
        // onFling runs inside the detector call above, so after a fling the timer is set and no
        // settle is posted here.
        if (event.getActionMasked() == MotionEvent.ACTION_UP && timer == null) {
            handler.sendEmptyMessage(MSG_SETTLE);
        }
        return handled || super.onTouchEvent(event);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is always five rows, e.g. 40dp at density 3 gives 120px rows and a 600px view.
        // The width takes the spec's size whatever its mode.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), (int) (itemHeight * VISIBLE_ITEMS));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float center = getHeight() / 2f;
        float offset = totalScrollY / itemHeight;
        for (int i = 0; i < getItemsCount(); i++) {
            // With centre 300, itemHeight 120 and offset 0.5, row 1 is drawn at 360. Rows more
            // than one row outside the view are skipped.
            float y = center + (i - initPosition - offset) * itemHeight;
            if (y < -itemHeight || y > getHeight() + itemHeight) {
                continue;
            }
            paint.setColor(i == getCurrentItem() ? Color.parseColor("#222222") : Color.parseColor("#999999"));
            // Adding a third of the text size to the baseline moves the glyphs down so they sit
            // roughly centred on y.
            canvas.drawText(String.valueOf(adapter.getItem(i)), getWidth() / 2f, y + paint.getTextSize() / 3, paint);
        }
    }
}
