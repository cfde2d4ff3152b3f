/*
 * Maps how far a RecyclerView has scrolled on one axis to a progress from 0 to 1 between
 * startOffset and endOffset, reporting each change through onVolumeChanged.
 */
package com.elveza.dd.ui.utils;

import android.support.v7.widget.RecyclerView;

import com.elveza.commondev.utils.InterpolationUtils;
import com.elveza.dd.ui.callback.ScrollListener;

public class ScrollProgressListener extends RecyclerView.OnScrollListener {

    private ScrollListener progressCallback;
    int startOffset, endOffset;
    float lastProgress = 0;
    int orientation;
    /**
     * Running sum of dx or dy since construction; it is never reset, so it matches the list
     * position only if the listener is attached with the list at its start.
     */
    int scrolledDistance;

    public ScrollProgressListener(int startOffset, int endOffset, int orientation, ScrollListener progressCallback) {
        this.startOffset = startOffset;
        this.endOffset = endOffset;
        this.progressCallback = progressCallback;
        this.orientation = orientation;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (progressCallback != null) {

            if (orientation == RecyclerView.VERTICAL) {
                scrolledDistance += dy;
            } else {
                scrolledDistance += dx;
            }
            float value = 0.0f;
            if (scrolledDistance <= startOffset) {
                value = 0.0f;
            } else if (scrolledDistance >= endOffset) {
                value = 1.0f;
            } else {
                // 需要插值
                value = InterpolationUtils.interpolate(0, 1, startOffset, endOffset, scrolledDistance);
            }
            value = Math.max(0.0f, Math.min(1.0f, value));
            // With offsets 0 and 200, distances 250 and then 300 both give 1, so only the first is
            // reported.
            if (lastProgress != value) {
                lastProgress = value;
                progressCallback.onVolumeChanged(value);
            }

        }
    }


}
