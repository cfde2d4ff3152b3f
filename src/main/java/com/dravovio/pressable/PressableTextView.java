/*
 * Lays one overlay drawable over the text: setPressDrawable attaches it, drawableStateChanged
 * keeps its state equal to the view's, pressed included, and draw paints it last, covering the
 * whole view.
 */
package com.dravovio.pressable;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView that shows the drawable given by PressableUtils over its content while pressed.
 */
public class PressableTextView extends TextView implements Pressable {

    private Drawable pressDrawable;

    public PressableTextView(Context context) {
        super(context);
    }

    public PressableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setPressDrawable(Drawable drawable) {
        if (pressDrawable != null) {
            // Detaching the previous drawable stops its callbacks from reaching this view once it
            // is replaced.
            pressDrawable.setCallback(null);
        }
        pressDrawable = drawable;
        pressDrawable.setCallback(this);
        pressDrawable.setState(getDrawableState());
        invalidate();
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // Null until setPressDrawable runs, so a view with no overlay skips this.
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
        // Painting after super.draw puts the overlay above the text and the background.
        super.draw(canvas);
        if (pressDrawable != null) {
            pressDrawable.setBounds(0, 0, getWidth(), getHeight());
            pressDrawable.draw(canvas);
        }
    }
}
