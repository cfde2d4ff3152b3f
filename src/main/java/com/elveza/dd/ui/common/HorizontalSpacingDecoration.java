/*
 * Puts a 1dp gap to the left of RecyclerView items so neighbouring items in a row are separated.
 */
package com.elveza.dd.ui.common;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.elveza.commondev.utils.DisplayUtils;

public class HorizontalSpacingDecoration extends RecyclerView.ItemDecoration {
    private int spacing;

    public HorizontalSpacingDecoration(Context context) {
        spacing = DisplayUtils.dpToPx(context, 1);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // The item at adapter position 0 gets no left offset, so the row starts flush with the
        // list edge.
        if(position == 0 || parent.getAdapter().getItemCount() == --position){
            outRect.left = 0;
        } else {
            outRect.left = spacing;
        }
    }
}
