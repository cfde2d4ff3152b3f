/*
 * Spins a CircularProgressDrawable while the view is attached to a window: the constructor creates
 * it and makes the view its callback, onMeasure sizes the view from the ring, onDraw fits the
 * drawable to the view, and the attach and detach hooks start and stop its animation.
 */
package com.dravovio.yrecyclerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v4.widget.CircularProgressDrawable;
import android.util.AttributeSet;
import android.view.View;

/**
 * 显示一个转圈的CircularProgressDrawable，居中绘制，挂到窗口上开始转，离开窗口停止
 */
public class CircularProgressView extends View {

    private CircularProgressDrawable progressDrawable;

    public CircularProgressView(Context context) {
        this(context, null);
    }

    public CircularProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressDrawable = new CircularProgressDrawable(context);
        progressDrawable.setStyle(CircularProgressDrawable.DEFAULT);
        // Each animation frame invalidates through this callback, which verifyDrawable lets
        // through.
        progressDrawable.setCallback(this);
    }

    public CircularProgressDrawable getProgressDrawable() {
        return progressDrawable;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Wrap content is the ring's own size.
        int size = (int) ((progressDrawable.getCenterRadius() + progressDrawable.getStrokeWidth()) * 2);
        // resolveSize keeps an exact size from the parent and caps the ring size by an at-most
        // limit.
        setMeasuredDimension(resolveSize(Math.max(size, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(size, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        progressDrawable.setBounds(0, 0, getWidth(), getHeight());
        progressDrawable.draw(canvas);
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        return who == progressDrawable || super.verifyDrawable(who);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        progressDrawable.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stopped on detach so the animation does not keep running while the view is off the
        // window.
        progressDrawable.stop();
        super.onDetachedFromWindow();
    }
}
