/*
 * Paints a filled rounded rectangle, or a circle when the corner radius is negative, with an
 * optional Paint shadow layer. setShadow records the blur radius so draw() can shrink the shape by
 * it and leave room for the shadow inside the bounds, and setGravity picks which side gives up
 * that room. Both setters return this so they can be chained after the constructor.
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

public class ShadowRoundDrawable extends Drawable {
    private Paint paint;
    /**
     * -1 matches none of the switch cases, so by default all four sides are inset.
     */
    private int gravity = -1;
    private float cornerRadius;
    /**
     * Stays 0 until setShadow is called, and then no inset is applied.
     */
    private float shadowRadius;

    public ShadowRoundDrawable(int solidColor, float cornerRadius) {
        this.cornerRadius = cornerRadius;

        paint = new Paint(Paint.DITHER_FLAG | Paint.ANTI_ALIAS_FLAG);
        paint.setColor(solidColor);
    }

    /**
     * 设置主体矩形是否扣除阴影影响
     * 注意:由于影响阴影的去除量很小,因此,不建议使用过大的模糊值
     * @param gravity    主体矩形相对于View绘制基准线(Rect)的中心点(但并不一定是中心点)
     *                   可填状态:Gravity.NONE|LEFT|TOP|RIGHT|BOTTOM
     *
     */
    public ShadowRoundDrawable setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    /**
     * 不建议使用过大的模糊值
     * @param shadowRadius 阴影半径
     * @param dx           X轴上的偏移量
     * @param dy           Y轴上的偏移量
     */
    public ShadowRoundDrawable setShadow(float shadowRadius, float dx, float dy, int shadowColor) {
        this.shadowRadius = shadowRadius;
        paint.setShadowLayer(shadowRadius,dx,dy,shadowColor);
        return this;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bound = getBounds();
        // Circle mode ignores gravity. Subtracting a negative cornerRadius twice grows each side:
        // bounds 100 by 80 with cornerRadius -5 give 110 and 90, so the radius is 45 minus
        // shadowRadius.
        if(cornerRadius < 0) {
            float widthOffset = bound.width() - cornerRadius * 2;
            float heightOffset = bound.height() - cornerRadius * 2;

            canvas.drawCircle(bound.centerX(),bound.centerY(), Math.min(widthOffset,heightOffset)/2 - shadowRadius, paint);
        } else {
            RectF rect = new RectF(bound);

            // TOP, BOTTOM, LEFT or RIGHT shrinks only that side by shadowRadius; any other value
            // insets every side by it.
            switch (gravity) {
                case Gravity.TOP:
                    rect.top += shadowRadius;
                    break;
                case Gravity.BOTTOM:
                    rect.bottom -= shadowRadius;
                    break;
                case Gravity.LEFT:
                    rect.left += shadowRadius;
                    break;
                case Gravity.RIGHT:
                    rect.right -= shadowRadius;
                    break;
                default:
                    rect.inset(shadowRadius, shadowRadius);
                    break;
            }
            float radius = cornerRadius > 0?cornerRadius:0;
            canvas.drawRoundRect(rect, radius, radius, paint);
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
