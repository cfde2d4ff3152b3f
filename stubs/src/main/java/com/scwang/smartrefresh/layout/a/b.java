package com.scwang.smartrefresh.layout.a;

import android.content.Context;

/**
 * Stand-in for SmartRefreshLayout 1.0.x DefaultRefreshHeaderCreater: builds the header of a layout that has none.
 */
public interface b {
    e a(Context context, h layout);
}
