package com.scwang.smartrefresh.layout.a;

/**
 * Stand-in for SmartRefreshLayout 1.0.x RefreshKernel, handed to a header or footer when it is laid out.
 */
public interface g {
}
