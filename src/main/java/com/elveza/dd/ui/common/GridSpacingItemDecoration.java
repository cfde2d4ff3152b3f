/*
 * Adds dp-based gaps around RecyclerView grid items, choosing each item's left, right, top and
 * bottom offsets from its adapter position and the span count. Both gaps are converted to pixels
 * once in the constructor using the application instance.
 */
package com.elveza.dd.ui.common;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.elveza.commondev.utils.DisplayUtils;
import com.elveza.dd.module.app.TuYaApp;

/**
 * The type Grid spacing item decoration.
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    private int spanCount;
    private int spacing;
    private int verticalSpacing;
    private boolean includeEdge;

    public GridSpacingItemDecoration(int spanCount, int spacing, int verticalSpacing, boolean includeEdge) {
        this.spacing = DisplayUtils.dpToPx(TuYaApp.getInstance(),spacing);
        this.verticalSpacing = DisplayUtils.dpToPx(TuYaApp.getInstance(),verticalSpacing);
        this.spanCount = spanCount;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view); // item position

        // With includeEdge, position 0 is treated as a lone leading item that only gets a bottom
        // gap, and the column rules run on position - 1. Example with spanCount 3: position 1
        // gives 0, so right gap only; position 3 gives 2, so left gap only; position 2 gets both.
        if(includeEdge) {
            if(position == 0) {
                outRect.bottom = verticalSpacing;
            } else if((position - 1) % spanCount == 0){
                outRect.right = spacing;
                outRect.bottom = verticalSpacing;
                outRect.top = verticalSpacing;
            } else if((position - 1)%spanCount == (spanCount -1)){
                outRect.left = spacing;
                outRect.bottom = verticalSpacing;
                outRect.top = verticalSpacing;
            } else {
                outRect.left = spacing;
                outRect.right = spacing;
                outRect.bottom = verticalSpacing;
                outRect.top = verticalSpacing;
            }
        } else {
            // Without includeEdge the remainder itself picks the column: 0 gets only a left gap, 1
            // only a right gap, higher columns both; with spanCount 2 every item falls in the
            // first two cases.
            if(position % spanCount == 0) {
                outRect.left = spacing;
                outRect.bottom = verticalSpacing;
                outRect.top = verticalSpacing;
            } else if (position % spanCount == 1){
                outRect.right = spacing;
                outRect.bottom = verticalSpacing;
                outRect.top = verticalSpacing;
            } else {
                outRect.left = spacing;
                outRect.right = spacing;
                outRect.bottom = verticalSpacing;
                outRect.top = verticalSpacing;
            }
        }
    }
}
