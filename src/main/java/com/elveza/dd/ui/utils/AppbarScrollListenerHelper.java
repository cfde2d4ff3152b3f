/*
 * Turns a scroll position into a progress between 0 and 1 and reports each change to a
 * ProgressListener. It serves both a NestedScrollView, using scrollY, and an AppBarLayout, using
 * the negated vertical offset. Both paths share lastProgress, so a value equal to the last one
 * reported from either source is not reported again.
 */
package com.elveza.dd.ui.utils;

import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.NestedScrollView;

import com.elveza.commondev.utils.InterpolationUtils;
import com.elveza.dd.ui.callback.ProgressListener;

public class AppbarScrollListenerHelper implements AppBarLayout.OnOffsetChangedListener, NestedScrollView.OnScrollChangeListener {
    ProgressListener progressCallback;
    /**
     * Scroll distances in pixels: at or below startOffset progress is 0, and at or above endOffset
     * it is 1.
     */
    int startOffset, endOffset;
    float lastProgress = 0;

    public AppbarScrollListenerHelper(int startOffset, int endOffset, ProgressListener progressCallback) {
        this.startOffset = startOffset;
        this.endOffset = endOffset;
        this.progressCallback = progressCallback;
    }

    @Override
    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        float value = 0.0f;
        if (scrollY <= startOffset) {
            value = 0.0f;
        } else if (scrollY >= endOffset) {
            value = 1.0f;
        } else {
            // 需要插值
            value = InterpolationUtils.interpolate(0, 1, startOffset, endOffset, scrollY);
        }
        value = Math.max(0.0f, Math.min(1.0f, value));
        // With startOffset 100 and endOffset 300, scrolling from 320 to 350 stays at 1 and reports
        // nothing.
        if (lastProgress != value) {
            lastProgress = value;
            progressCallback.onProgressChanged(value);
        }
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        float value = 0.0f;
        // AppBarLayout gives 0 when fully expanded and negative offsets as it collapses, so
        // negating gives a positive collapse distance.
        if (-verticalOffset <= startOffset) {
            value = 0.0f;
        } else if (-verticalOffset >= endOffset) {
            value = 1.0f;
        } else {
            // 需要插值
            value = InterpolationUtils.interpolate(0, 1, startOffset, endOffset, -verticalOffset);
        }
        value = Math.max(0.0f, Math.min(1.0f, value));
        if (lastProgress != value) {
            lastProgress = value;
            progressCallback.onProgressChanged(value);
        }
    }
}
