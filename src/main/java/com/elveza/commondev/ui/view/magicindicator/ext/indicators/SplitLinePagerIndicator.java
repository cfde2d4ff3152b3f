/*
 * Draws one equal segment per page across the full width and height, with a fixed gap between
 * segments. It listens to a ViewPager so the selected page's segment takes the selected colour.
 * setPageNum must be called before anything shows: until then onDraw draws nothing and page
 * selections are ignored.
 */
package com.elveza.commondev.ui.view.magicindicator.ext.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A line split into one segment per page; the current page's segment is drawn in the selected
 * colour and the others in the normal colour.
 */
public class SplitLinePagerIndicator extends View implements ViewPager.OnPageChangeListener {
    private int pageNum;
    private int currentPage;
    private float gap;
    private int selectedColor = 0xFFFFFFFF;
    private int normalColor = 0x66FFFFFF;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SplitLinePagerIndicator(Context context) {
        this(context, null);
    }

    public SplitLinePagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The gap is 2dp, converted to pixels once here.
        gap = 2 * context.getResources().getDisplayMetrics().density;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
        // Resets the highlight to the first segment; the pager's current item is not read.
        currentPage = 0;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (pageNum <= 0) {
            return;
        }
        // Example: width 300px, gap 6px and 3 pages give (300 - 12) / 3 = 96, so segments start at
        // 0, 102 and 204.
        float segment = (getWidth() - gap * (pageNum - 1)) / pageNum;
        for (int i = 0; i < pageNum; i++) {
            paint.setColor(i == currentPage ? selectedColor : normalColor);
            float left = i * (segment + gap);
            canvas.drawRect(left, 0, left + segment, getHeight(), paint);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        if (pageNum > 0) {
            // The modulo maps positions past pageNum back onto a segment, for example position 7
            // with 3 pages lights segment 1.
            currentPage = position % pageNum;
            invalidate();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
