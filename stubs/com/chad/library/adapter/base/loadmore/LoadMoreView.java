/*
 * Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library): the row at the end of a list
 * that shows loading, failed (tap to retry) or the end of the data.
 */
package com.chad.library.adapter.base.loadmore;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class LoadMoreView {
    public static final int STATUS_DEFAULT = 1;
    public static final int STATUS_LOADING = 2;
    public static final int STATUS_FAIL = 3;
    public static final int STATUS_END = 4;

    public abstract int getLayoutId();

    protected abstract int getLoadingViewId();

    protected abstract int getLoadFailViewId();

    protected abstract int getLoadEndViewId();

    /** The row's view; made from getLayoutId unless a subclass builds it itself. */
    public View createView(ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(getLayoutId(), parent, false);
    }

    /** Shows the part of the row that matches the status; a tap on the failed part retries. */
    public void convert(View row, int status, Runnable retry) {
        show(row, getLoadingViewId(), status == STATUS_LOADING);
        show(row, getLoadFailViewId(), status == STATUS_FAIL);
        show(row, getLoadEndViewId(), status == STATUS_END);
        View fail = row.findViewById(getLoadFailViewId());
        if (fail != null) {
            fail.setOnClickListener(v -> retry.run());
        }
    }

    private static void show(View row, int id, boolean visible) {
        View view = row.findViewById(id);
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
