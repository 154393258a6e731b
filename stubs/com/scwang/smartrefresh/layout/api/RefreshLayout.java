/*
 * Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh): the refresh container as its
 * callers and header creators see it.
 */
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    RefreshLayout setPrimaryColorsId(int... primaryColorId);

    RefreshLayout finishRefresh();

    RefreshLayout finishRefresh(boolean success);
}
