package com.scwang.smartrefresh.layout.a;

import android.content.Context;

/**
 * Stand-in for SmartRefreshLayout 1.0.x DefaultRefreshFooterCreater: builds the footer of a layout that has none.
 */
public interface a {
    d a(Context context, h layout);
}
