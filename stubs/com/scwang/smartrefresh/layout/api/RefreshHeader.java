/*
 * Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh): the header a creator builds.
 */
package com.scwang.smartrefresh.layout.api;

public interface RefreshHeader {
}
