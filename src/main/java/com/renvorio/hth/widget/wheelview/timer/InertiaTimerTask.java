/*
 * Drives a fling on the wheel: a Timer runs this task again and again, and each run moves the
 * wheel's totalScrollY by a share of the current velocity, then slows that velocity by a fixed
 * step. Only mCurrentVelocityY carries state from one run to the next. When the wheel does not
 * loop, the scroll is held between the first and last item. The task ends by cancelling the
 * wheel's future, and every run ends by posting a message to the wheel's handler.
 */
package com.renvorio.hth.widget.wheelview.timer;

import com.renvorio.hth.widget.wheelview.view.WheelView;

import java.util.TimerTask;

/**
 * 惯性加速任务-滚动
 */

public final class InertiaTimerTask extends TimerTask {
    private final WheelView mWheelView;
    private final float mFirstVelocityY;
    private float mCurrentVelocityY;

    public InertiaTimerTask(WheelView wheelView, float initialVelocityY) {
        super();
        this.mWheelView = wheelView;
        this.mFirstVelocityY = initialVelocityY;
        // Integer.MAX_VALUE means the velocity has not been set yet; the first run replaces it
        // with the clamped fling velocity.
        mCurrentVelocityY = Integer.MAX_VALUE;
    }

    @Override
    public final void run() {
        if (mCurrentVelocityY == Integer.MAX_VALUE) {
            // Caps the start speed at 2000 and keeps its sign, so 3500 becomes 2000 and -2500
            // becomes -2000.
            if (Math.abs(mFirstVelocityY) > 2000F) {
                mCurrentVelocityY = mFirstVelocityY > 0F ? 2000F : -2000F;
            } else {
                mCurrentVelocityY = mFirstVelocityY;
            }
        }
        // At a speed of 20 or less the fling is over. Returning here skips the move and the redraw
        // message.
        if (Math.abs(mCurrentVelocityY) >= 0F && Math.abs(mCurrentVelocityY) <= 20F) {
            mWheelView.cancelFuture();
            // 停止滚动
            mWheelView.getHandler().sendEmptyMessage(2000);
            return;
        }
        // Each run moves by one hundredth of the velocity, so 2000 moves 20 px. The value is
        // subtracted, so a positive velocity lowers totalScrollY.
        int Y = (int) (mCurrentVelocityY / 100F);
        mWheelView.setTotalScrollY(mWheelView.getTotalScrollY() - Y);
        if (!mWheelView.isLoop()) {
            float itemHeight = mWheelView.getItemHeight();
            float top = (-mWheelView.getInitPosition()) * itemHeight;
            float bottom = (mWheelView.getItemsCount() - 1 - mWheelView.getInitPosition()) * itemHeight;
            // Within a quarter item of either end, the bound is moved to the position before this
            // run's move, so the clamp below takes hold early.
            if ((double) mWheelView.getTotalScrollY() - itemHeight * 0.25 < top) {
                top = mWheelView.getTotalScrollY() + Y;
            } else if ((double) mWheelView.getTotalScrollY() + itemHeight * 0.25 > bottom) {
                bottom = mWheelView.getTotalScrollY() + Y;
            }
            if (mWheelView.getTotalScrollY() <= top) {
                // The wheel is clamped to the bound. The 40 set here drops to 20 at the end of
                // this run, so the next run stops the fling.
                mCurrentVelocityY = 40F;
                mWheelView.setTotalScrollY((int) top);
            } else if (mWheelView.getTotalScrollY() >= bottom) {
                mWheelView.setTotalScrollY((int) bottom);
                mCurrentVelocityY = -40F;
            }
        }
        // Each run moves the speed 20 closer to zero, so a start of 2000 takes about 99 runs to
        // stop.
        if (mCurrentVelocityY < 0F) {
            mCurrentVelocityY += 20F;
        } else {
            mCurrentVelocityY -= 20F;
        }

        // 刷新视图
        mWheelView.getHandler().sendEmptyMessage(1000);
    }
}
