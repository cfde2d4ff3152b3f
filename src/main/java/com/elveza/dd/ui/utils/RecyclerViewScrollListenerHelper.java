/*
 * Maps the accumulated scroll offset along one axis to a 0..1 fraction between initScroll and
 * endScroll. It reports the fraction to the listener only when the value changes. The offset is a
 * running sum of deltas that is never reset, so it tracks total scrolling since the listener was
 * attached.
 */
package com.elveza.dd.ui.utils;

import android.support.v7.widget.RecyclerView;

import com.elveza.commondev.utils.RangeConvertUtils;
import com.elveza.dd.ui.callback.FixDistanceScrollListener;

public class RecyclerViewScrollListenerHelper extends RecyclerView.OnScrollListener {
    int oritation;
    int currentScroll;
    int initScroll;
    int endScroll;
    float prePencent =0.0f;
    private FixDistanceScrollListener mListener;

    public RecyclerViewScrollListenerHelper(int initScroll, int endScroll, int oritation, FixDistanceScrollListener listener) {
        this.initScroll = initScroll;
        this.endScroll = endScroll;
        mListener = listener;
        this.oritation = oritation;
    }


    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (mListener != null) {
            // 1 selects dy; any other value uses dx.
            if (oritation == 1) {
                currentScroll += dy;
            } else {
                currentScroll += dx;
            }
            float percent = 0.0f;
            // Outside the range the fraction is pinned, e.g. with 0..200 an offset of 250 gives 1
            // and -30 gives 0.
            if (currentScroll <= initScroll) {
                percent = 0;
            } else if (currentScroll >= endScroll) {
                percent = 1;
            } else {
                percent = RangeConvertUtils.convert(0, 1, initScroll, endScroll, currentScroll);
            }
            percent = Math.max(0, Math.min(1, percent));
            // prePencent starts at 0, so no call is made until the offset first moves past
            // initScroll; repeated equal values, such as staying beyond endScroll, are not
            // reported again.
            if(prePencent !=percent){
                prePencent =percent;
                mListener.onPercent(percent);
            }
        }
    }
}
