/*
 * Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh): pull-to-refresh done by
 * androidx's SwipeRefreshLayout. The default header creator gives the spinner its colours.
 */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class SmartRefreshLayout extends SwipeRefreshLayout implements RefreshLayout {
    private static DefaultRefreshHeaderCreator headerCreator;

    public static void setDefaultRefreshHeaderCreator(DefaultRefreshHeaderCreator creator) {
        headerCreator = creator;
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (headerCreator != null) {
            // The header is built and then dropped, so nothing of it is shown, unlike the library,
            // which installs the returned header in the layout.
            headerCreator.createRefreshHeader(context, this);
        }
    }

    public void setOnRefreshListener(com.scwang.smartrefresh.layout.listener.OnRefreshListener listener) {
        super.setOnRefreshListener(() -> listener.onRefresh(this));
    }

    @Override
    public RefreshLayout setPrimaryColorsId(int... primaryColorId) {
        setColorSchemeResources(primaryColorId);
        return this;
    }

    @Override
    public RefreshLayout finishRefresh() {
        return finishRefresh(true);
    }

    @Override
    public RefreshLayout finishRefresh(boolean success) {
        // success is ignored here, while the library's header shows a failed state when it is
        // false.
        setRefreshing(false);
        return this;
    }
}
