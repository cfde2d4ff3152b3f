/*
 * Fades targetView as a NestedScrollView scrolls or an AppBarLayout collapses, interpolating from
 * startAlpha to endAlpha between startOffset and endOffset. Both listener paths share lastAlpha
 * and apply the result the same way: the alpha is set, and the view becomes GONE at 0 and VISIBLE
 * otherwise.
 */
package com.elveza.dd.ui.utils;

import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.NestedScrollView;
import android.view.View;

import com.elveza.commondev.utils.InterpolationUtils;

public class VerticalAlphaWithScrollHelper implements AppBarLayout.OnOffsetChangedListener, NestedScrollView.OnScrollChangeListener {
    /**
     * The alpha ends are ints, and the result is clamped to 0..1 before use, so values outside
     * that range end up at 0 or 1.
     */
    int startAlpha, endAlpha;
    int startOffset, endOffset;
    View targetView;

    float lastAlpha = 0;

    public VerticalAlphaWithScrollHelper(View targetView, int startOffset, int endOffset, int startAlpha, int endAlpha) {
        this.targetView = targetView;
        this.startOffset = startOffset;
        this.endOffset = endOffset;
        this.startAlpha = startAlpha;
        this.endAlpha = endAlpha;
    }

    @Override
    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        float value = 0.0f;
        if (scrollY <= startOffset) {
            value = startAlpha;
        } else if (scrollY >= endOffset) {
            value = endAlpha;
        } else {
            // 需要插值
            value = InterpolationUtils.interpolate(startAlpha, endAlpha, startOffset, endOffset, scrollY);
        }
        value = Math.max(0.0f, Math.min(1.0f, value));
        // lastAlpha starts at 0, so a first result of 0 leaves the view's alpha and visibility as
        // they were.
        if (targetView != null && lastAlpha != value) {
            lastAlpha = value;
            targetView.setAlpha(value);
            if (value == 0) {
                targetView.setVisibility(View.GONE);
            } else {
                targetView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        float value = 0.0f;
        // The negated offset is 0 when expanded and grows as the bar collapses, giving a positive
        // distance to compare with the offsets.
        if (-verticalOffset <= startOffset) {
            value = startAlpha;
        } else if (-verticalOffset >= endOffset) {
            value = endAlpha;
        } else {
            // 需要插值
            value = InterpolationUtils.interpolate(startAlpha, endAlpha, startOffset, endOffset, -verticalOffset);
        }
        value = Math.max(0.0f, Math.min(1.0f, value));
        if (targetView != null && lastAlpha != value) {
            lastAlpha = value;
            targetView.setAlpha(value);
            if (value == 0) {
                targetView.setVisibility(View.GONE);
            } else {
                targetView.setVisibility(View.VISIBLE);
            }
        }
    }
}
