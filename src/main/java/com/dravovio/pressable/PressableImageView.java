/*
 * Draws a state-following overlay on top of the image: setPressDrawable installs the overlay,
 * drawableStateChanged hands it every drawable-state change, and draw paints it after super.draw
 * at the view's size.
 */
package com.dravovio.pressable;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that shows the drawable given by PressableUtils over its content while pressed.
 */
public class PressableImageView extends ImageView implements Pressable {

    private Drawable pressDrawable;

    public PressableImageView(Context context) {
        super(context);
    }

    public PressableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setPressDrawable(Drawable drawable) {
        if (pressDrawable != null) {
            pressDrawable.setCallback(null);
        }
        pressDrawable = drawable;
        // Registering this view as callback lets the overlay's own animations request redraws;
        // verifyDrawable accepts them.
        pressDrawable.setCallback(this);
        pressDrawable.setState(getDrawableState());
        invalidate();
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        if (pressDrawable != null) {
            pressDrawable.setState(getDrawableState());
        }
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        return who == pressDrawable || super.verifyDrawable(who);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (pressDrawable != null) {
            // Bounds are reset on each draw, so the overlay follows size changes without a layout
            // hook.
            pressDrawable.setBounds(0, 0, getWidth(), getHeight());
            pressDrawable.draw(canvas);
        }
    }
}
