/*
 * Reserves a 1dp strip below RecyclerView items in getItemOffsets and paints a flat-colour
 * rectangle into that strip in onDraw, so the two methods must agree on which items get a divider.
 * onDraw spans the padded width of the list and paints beneath the item views.
 */
package com.elveza.dd.ui.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.elveza.commondev.utils.DisplayUtils;

public class ListDividerDecoration extends RecyclerView.ItemDecoration {
    private Paint dividerPaint; // painter
    private int dividerHeight; // divider height
    /**
     * When true, the item at adapter position 0 gets no bottom gap and no divider, so it meets the
     * next item directly; when false every item reserves the gap.
     */
    private boolean showTopDivider;

    public ListDividerDecoration(Context context, boolean showTopDivider) {
        this.showTopDivider = showTopDivider;
        dividerPaint = new Paint();
        dividerPaint.setColor(Color.parseColor("#eeeeee"));
        dividerHeight = DisplayUtils.dpToPx(context, 1);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if(showTopDivider) {
            if(position == 0) {
                outRect.bottom = 0;
            } else {
                outRect.bottom = dividerHeight;
            }
        } else {
            outRect.bottom = dividerHeight;
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int childSize = parent.getChildCount();
        int childLeft = parent.getPaddingLeft();
        int childRight = parent.getWidth() - parent.getPaddingRight();
        int childTop;
        int childBottom;

        // The index counts attached children, not adapter positions. The last child never gets a
        // divider, and showTopDivider also skips the child at adapter position 0.
        for (int i = 0; i < childSize-1; i++) {
            View child = parent.getChildAt(i);
            if (showTopDivider && parent.getChildAdapterPosition(child) == 0) {
                continue;
            }
            // The divider's top is the child's bottom edge, so it fills exactly the offset
            // reserved below that child.
            childTop = child.getBottom();
            childBottom = childTop + dividerHeight;

            c.drawRect(childLeft,childTop,childRight,childBottom,dividerPaint);
        }
    }
}
