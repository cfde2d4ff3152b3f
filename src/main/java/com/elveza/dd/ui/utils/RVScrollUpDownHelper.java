/*
 * Turns RecyclerView scroll deltas into one-shot up/down events. It sums dx or dy along one axis.
 * When the running total passes scrollSlop in either sign, it fires the matching listener method
 * once. The direction is then remembered, so repeats are suppressed until the opposite direction
 * passes the slop or scrolling goes idle.
 */
package com.elveza.dd.ui.utils;

import android.support.v7.widget.RecyclerView;

import com.elveza.commondev.utils.DisplayUtils;
import com.elveza.dd.ui.callback.RVScrollUpDownListener;

public class RVScrollUpDownHelper extends RecyclerView.OnScrollListener {

    /**
     * 1 selects vertical deltas (dy); any other value uses dx.
     */
    int oritation;
    int currentScroll;
    int scrollSlop;
    /**
     * Last direction reported: SCROLL_IDLE, SCROLL_UP or SCROLL_DOWN; it starts idle.
     */
    int currentScrollOrintation = -1;

    private RVScrollUpDownListener mListener;

    private static final int SCROLL_IDLE = -1;
    private static final int SCROLL_UP = 0;
    private static final int SCROLL_DOWN = 1;

    public RVScrollUpDownHelper(int oritation, int scrollSlop, RVScrollUpDownListener listener) {
        mListener = listener;
        this.oritation = oritation;
        this.scrollSlop = scrollSlop;
    }

    public RVScrollUpDownHelper(int oritation, RVScrollUpDownListener listener) {
        this(oritation, DisplayUtils.dpToPx(6), listener);
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // Reaching idle clears both the total and the remembered direction, so the next movement
        // past the slop fires again even in the same direction.
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            currentScroll = 0;
            currentScrollOrintation = SCROLL_IDLE;
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (mListener != null) {
            if (oritation == 1) {
                currentScroll += dy;
            } else {
                currentScroll += dx;
            }

            // Movement in the already-reported direction is discarded, so only opposite movement
            // accumulates. For example, after onScrollUp a dy of +10 is reset to 0, while -10
            // stays.
            if (currentScrollOrintation == SCROLL_UP && currentScroll > 0) {
                currentScroll = 0;
            } else if (currentScrollOrintation == SCROLL_DOWN && currentScroll < 0) {
                currentScroll = 0;
            }

            // With a slop of 18 px, dy steps of 10 and 10 give 20 > 18 and fire onScrollUp once,
            // then the total restarts at 0.
            if (currentScroll > scrollSlop) {
                if (currentScrollOrintation != SCROLL_UP) {
                    currentScrollOrintation = SCROLL_UP;
                    mListener.onScrollUp();
                    currentScroll = 0;
                }
            } else  if (currentScroll < -scrollSlop){
                if (currentScrollOrintation != SCROLL_DOWN) {
                    currentScrollOrintation = SCROLL_DOWN;
                    mListener.onScrollDown();
                    currentScroll = 0;
                }
            }


        }
    }
}
