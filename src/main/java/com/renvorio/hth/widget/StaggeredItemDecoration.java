/*
 * Sets each staggered-grid cell's side offsets from the column the layout manager placed it in,
 * which is read from its layout params and not from its position. Every cell also gets spacing
 * below it.
 */
package com.renvorio.hth.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * Gaps in a staggered grid of spanCount columns: spacing around each cell, edge at the sides.
 */
public class StaggeredItemDecoration extends RecyclerView.ItemDecoration {
    private final int spanCount;
    private final int spacing;
    private final int edge;

    public StaggeredItemDecoration(int spanCount, int spacing, int edge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.edge = edge;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Views not laid out by a StaggeredGridLayoutManager get no offsets.
        if (!(view.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams)) {
            return;
        }
        int column = ((StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex();
        // With spanCount 2, spacing 10 and edge 16, column 0 gets 16/5 and column 1 gets 5/16, so
        // the gap between them is 10. With spanCount 1, the only column gets edge on both sides.
        outRect.left = column == 0 ? edge : spacing / 2;
        outRect.right = column == spanCount - 1 ? edge : spacing / 2;
        outRect.bottom = spacing;
    }
}
