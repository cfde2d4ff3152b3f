/*
 * Draws one straight line along a single edge of the drawable's bounds, giving a view a one-sided
 * border. The constructor fixes colour, edge and stroke width in one Paint, and draw() reads the
 * current bounds each time, so the line follows any resize.
 */
package com.elveza.dd.ui.common;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.Gravity;

/**
 * 用于控件绘制单侧边框
 */
public class GravityLineDrawable extends Drawable {
    private Paint paint;
    private int gravity = Gravity.BOTTOM;

    public GravityLineDrawable(int color, int gravity, float strokeWidth) {
        paint = new Paint(Paint.DITHER_FLAG | Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setStrokeWidth(strokeWidth);
        this.gravity = gravity;
    }

    public GravityLineDrawable(int color, float strokeWidth) {
        this(color, Gravity.BOTTOM, strokeWidth);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect rect = getBounds();
        float left = rect.left;
        float top = rect.top;
        float right = rect.right;
        float bottom = rect.bottom;

        // The line sits half a stroke inside the chosen edge because a stroke is centred on its
        // path; e.g. width 4 and bottom 100 give y = 98, covering 96 to 100. Any gravity other
        // than BOTTOM, TOP or LEFT, including RIGHT or combined flags, draws on the right edge.
        switch (gravity) {
            case Gravity.BOTTOM:
                canvas.drawLine(left, bottom - paint.getStrokeWidth() / 2, right, bottom - paint.getStrokeWidth() / 2, paint);
                break;
            case Gravity.TOP:
                canvas.drawLine(left, top + paint.getStrokeWidth() / 2, right, top + paint.getStrokeWidth() / 2, paint);
                break;
            case Gravity.LEFT:
                canvas.drawLine(left + paint.getStrokeWidth() / 2, top, left + paint.getStrokeWidth() / 2, bottom, paint);
                break;
            default:
                canvas.drawLine(right - paint.getStrokeWidth() / 2, top, right - paint.getStrokeWidth() / 2, bottom, paint);
                break;
        }
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        paint.setColorFilter(cf);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
