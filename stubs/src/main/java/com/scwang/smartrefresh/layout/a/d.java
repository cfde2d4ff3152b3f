package com.scwang.smartrefresh.layout.a;

/**
 * Stand-in for SmartRefreshLayout 1.0.x RefreshFooter.
 */
public interface d extends f {
}
