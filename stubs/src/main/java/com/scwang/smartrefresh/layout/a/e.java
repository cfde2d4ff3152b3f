package com.scwang.smartrefresh.layout.a;

/**
 * Stand-in for SmartRefreshLayout 1.0.x RefreshHeader.
 */
public interface e extends f {
}
