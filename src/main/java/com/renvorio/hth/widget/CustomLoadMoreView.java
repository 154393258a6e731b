/*
 * Supplies the load-more footer layout and the ids of its loading, failed and ended views, which
 * the adapter library's LoadMoreView switches between as loading progresses.
 */
package com.renvorio.hth.widget;

import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.renvorio.hth.R;

/**
 * The feeds' load-more row (layout_load_more).
 */
public class CustomLoadMoreView extends LoadMoreView {
    @Override
    public int getLayoutId() {
        return R.layout.layout_load_more;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.load_more_loading_view;
    }

    @Override
    protected int getLoadFailViewId() {
        return R.id.load_more_load_fail_view;
    }

    @Override
    protected int getLoadEndViewId() {
        return R.id.load_more_load_end_view;
    }
}
