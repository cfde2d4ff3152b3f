/*
 * Fills its bounds with a rounded rectangle or a circle painted by one Paint that can carry a
 * shadow layer. setShadow both sets that layer and records its radius, which draw uses to shrink
 * the shape so room is left for the shadow. direction chooses the side that gives up that room;
 * setters return this so they can be chained.
 */
package com.elveza.dd.ui.common;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.Gravity;

public class ShadowDrawable extends Drawable {

    private Paint mPaint;
    private float shadowRadius;
    // -1: shadow on all sides
    private int direction = -1;
    /**
     * A negative value switches draw to a circle; zero gives square corners.
     */
    private float connerRadius;

    public ShadowDrawable(int bgColor, float connerRadius) {
        this.connerRadius = connerRadius;
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        mPaint.setColor(bgColor);
    }

    public ShadowDrawable setBgColor(int bgColor) {
        mPaint.setColor(bgColor);
        return this;
    }

    public ShadowDrawable setDirection(int direction) {
        this.direction = direction;
        return this;
    }

    public ShadowDrawable setShadow(float radius, float dx, float dy, int
            color) {
        this.shadowRadius = radius;
        mPaint.setShadowLayer(radius, dx, dy, color);
        return this;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect rect = getBounds();
        if (connerRadius < 0) {
            // Subtracting a negative radius enlarges the extent: bounds 100x80 with -5 give width
            // 110 and height 90, so the radius is 45, then less shadowRadius.
            float height = rect.height() - connerRadius * 2;
            float width = rect.width() - connerRadius * 2;
            float radius = Math.min(height, width) / 2;
            canvas.drawCircle(rect.centerX(), rect.centerY(), radius - shadowRadius, mPaint);
        } else {
            RectF rectF = new RectF(rect);
            // A Gravity side trims only that edge by shadowRadius; any other value, including the
            // default -1, insets every edge.
            switch (direction) {
                case Gravity.RIGHT:
                    rectF.right -= shadowRadius;
                    break;
                case Gravity.TOP:
                    rectF.top += shadowRadius;
                    break;
                case Gravity.LEFT:
                    rectF.left += shadowRadius;
                    break;
                case Gravity.BOTTOM:
                    rectF.bottom -= shadowRadius;
                    break;
                default:
                    rectF.inset(shadowRadius, shadowRadius);

            }
            canvas.drawRoundRect(rectF, connerRadius > 0 ? connerRadius : 0
                    , connerRadius > 0 ? connerRadius : 0
                    , mPaint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        mPaint.setColorFilter(cf);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
