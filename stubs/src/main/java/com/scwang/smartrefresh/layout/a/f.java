package com.scwang.smartrefresh.layout.a;

import android.view.View;

import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

/**
 * Stand-in for SmartRefreshLayout 1.0.x RefreshInternal: what the layout calls on its header and footer.
 */
public interface f {
    View getView();

    SpinnerStyle getSpinnerStyle();

    void setPrimaryColors(int... colors);

    /** Laid out with its height. */
    void a(g kernel, int height, int maxDragHeight);

    /** Pulled by the finger; percent is offset / height. */
    void a_(float percent, int offset, int height, int maxDragHeight);

    /** Moving after the finger let go. */
    void b(float percent, int offset, int height, int maxDragHeight);

    /** Whether it wants horizontal drags. */
    boolean a();

    void a(float percentX, int offsetX, int width);

    /** Refresh or load started. */
    void a(h layout, int height, int maxDragHeight);

    /** Refresh or load finished; returns the delay in ms before it closes. */
    int a(h layout, boolean success);

    void a(h layout, RefreshState oldState, RefreshState newState);
}
