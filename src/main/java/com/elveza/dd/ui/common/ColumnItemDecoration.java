/*
 * Adds spacing around the cells of a multi-column RecyclerView grid, optionally treating adapter
 * position 0 as a full-width header. The constructor converts the spacing once and stores it;
 * getItemOffsets then picks which sides of each cell get that spacing from the cell's column
 * index. The column index comes from the adapter position modulo colNum, shifted by one when a
 * header exists.
 */
package com.elveza.dd.ui.common;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.elveza.commondev.utils.DisplayUtils;
import com.elveza.dd.module.app.TuYaApp;

public class ColumnItemDecoration extends RecyclerView.ItemDecoration {

    private int horizontalSpace;
    private int verticalSpace;
    private int colNum;
    private boolean hasHeader;


    /**
     * horizontalSpace and verticalSpace are passed through DisplayUtils.dpToPx with the
     * application instance, so getItemOffsets uses the stored values without further conversion.
     */
    public ColumnItemDecoration(int colNum, int horizontalSpace, int verticalSpace, boolean hasHeader) {
        this.horizontalSpace = DisplayUtils.dpToPx(TuYaApp.getInstance(), horizontalSpace);
        this.verticalSpace = DisplayUtils.dpToPx(TuYaApp.getInstance(), verticalSpace);
        this.colNum = colNum;
        this.hasHeader = hasHeader;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (hasHeader) {
            // The header row gets only bottom spacing, which separates it from the first grid row.
            if (position == 0) {
                outRect.bottom = verticalSpace;
            } else {
                // Subtracting one skips the header, so with colNum 3, position 4 gives (4-1)%3 =
                // 0, the first column, which is spaced on its right only.
                if ((position - 1) % colNum == 0) {
                    outRect.right = horizontalSpace;
                    outRect.bottom = verticalSpace;
                    outRect.top = verticalSpace;
                } else if ((position - 1) % colNum == colNum - 1) {
                    outRect.left = horizontalSpace;
                    outRect.bottom = verticalSpace;
                    outRect.top = verticalSpace;
                } else {
                    outRect.left = horizontalSpace;
                    outRect.right = horizontalSpace;
                    outRect.bottom = verticalSpace;
                    outRect.top = verticalSpace;

                }
            }

        } else {
            // Without a header the raw position is used; with colNum 2, position 0 gets left
            // spacing and position 1 gets right spacing.
            if (position % colNum == 0) {
                outRect.left = horizontalSpace;
                outRect.bottom = verticalSpace;
                outRect.top = verticalSpace;
            } else if (position % colNum == 1) {
                outRect.right = horizontalSpace;
                outRect.bottom = verticalSpace;
                outRect.top = verticalSpace;
            } else {
                outRect.left = horizontalSpace;
                outRect.right = horizontalSpace;
                outRect.bottom = verticalSpace;
                outRect.top = verticalSpace;

            }
        }

    }
}
