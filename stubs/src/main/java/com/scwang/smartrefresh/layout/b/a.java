package com.scwang.smartrefresh.layout.b;

import com.scwang.smartrefresh.layout.a.h;

/**
 * Stand-in for SmartRefreshLayout 1.0.x OnLoadmoreListener.
 */
public interface a {
    void a(h refreshLayout);
}
