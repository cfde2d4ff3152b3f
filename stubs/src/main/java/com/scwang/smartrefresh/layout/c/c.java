package com.scwang.smartrefresh.layout.c;

import android.content.res.Resources;

/**
 * Stand-in for SmartRefreshLayout 1.0.x DensityUtil.
 */
public class c {
    /** dp to px. */
    public static int a(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
