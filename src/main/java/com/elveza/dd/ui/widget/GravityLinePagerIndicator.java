package com.elveza.dd.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.view.Gravity;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

/**
 * LinePagerIndicator whose line of lineWidth sits inside the title by gravity: LEFT or RIGHT
 * against that edge (moved in by the x offset), else centred; TOP or BOTTOM of the indicator.
 */
public class GravityLinePagerIndicator extends LinePagerIndicator {
    private int gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;

    public GravityLinePagerIndicator(Context context) {
        super(context);
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    @Override
    protected float lineLeft(PositionData data) {
        switch (gravity & Gravity.HORIZONTAL_GRAVITY_MASK) {
            case Gravity.LEFT:
                return data.mLeft + mXOffset;
            case Gravity.RIGHT:
                return data.mRight - mXOffset - mLineWidth;
            default:
                return data.horizontalCenter() - mLineWidth / 2;
        }
    }

    @Override
    protected float lineRight(PositionData data) {
        return lineLeft(data) + mLineWidth;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if ((gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.TOP) {
            mLineRect.offsetTo(mLineRect.left, 0);
        }
        super.onDraw(canvas);
    }
}
