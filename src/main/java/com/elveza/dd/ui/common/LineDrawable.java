/*
 * Draws a single straight line along one edge of its bounds, chosen by a Gravity constant, using
 * one shared Paint whose color and stroke width are fixed in the constructor. setAlpha and
 * setColorFilter change that same Paint, so they affect the next draw.
 */
package com.elveza.dd.ui.common;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.Gravity;

public class LineDrawable extends Drawable {

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
    private int gravity = Gravity.BOTTOM;

    public LineDrawable(int color, int gravity, float width) {
        paint.setColor(color);
        paint.setStrokeWidth(width);
        this.gravity = gravity;
    }

    public LineDrawable(int color, float width) {
        this(color, Gravity.BOTTOM, width);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect rect = getBounds();
        // The switch compares exact values, so a combined gravity such as TOP|LEFT, or any value
        // other than TOP, BOTTOM or LEFT, falls to the right edge.
        switch (gravity) {
            case Gravity.TOP:
                float ty = rect.top + paint.getStrokeWidth() / 2;
                canvas.drawLine(rect.left, ty, rect.right, ty, paint);
                break;
            case Gravity.BOTTOM:
                // Moving the line in by half the stroke keeps the whole stroke inside the bounds:
                // with bottom 100 and width 4, y is 98 and the stroke spans 96 to 100.
                float by = rect.bottom - paint.getStrokeWidth() / 2;
                canvas.drawLine(rect.left, by, rect.right, by, paint);
                break;
            case Gravity.LEFT:
                float lx = rect.left + paint.getStrokeWidth() / 2;
                canvas.drawLine(lx, rect.top, lx, rect.bottom, paint);
                break;
            default:
                float rx = rect.right - paint.getStrokeWidth() / 2;
                canvas.drawLine(rx, rect.top, rx, rect.bottom, paint);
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
        // Only a thin line is painted, so the rest of the bounds stays transparent.
        return PixelFormat.TRANSLUCENT;
    }
}
