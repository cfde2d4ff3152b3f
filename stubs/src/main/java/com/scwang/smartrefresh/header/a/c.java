/*
 * Maps the callers' short names onto the support library's ring drawable, sized to the ring alone.
 */
package com.scwang.smartrefresh.header.a;

import android.content.Context;
import android.support.v4.widget.CircularProgressDrawable;
import android.view.View;

/**
 * Stand-in for SmartRefreshLayout 1.0.x MaterialProgressDrawable, on the support library's CircularProgressDrawable.
 */
public class c extends CircularProgressDrawable {

    public c(Context context, View parent) {
        super(context);
        setStyle(DEFAULT);
        setCallback(parent);
    }

    // setBackgroundColor
    public void b(int color) {
        setBackgroundColor(color);
    }

    // showArrow
    public void a(boolean show) {
        setArrowEnabled(show);
    }

    // setStartEndTrim
    public void a(float startAngle, float endAngle) {
        setStartEndTrim(startAngle, endAngle);
    }

    // setColorSchemeColors
    public void a(int... colors) {
        setColorSchemeColors(colors);
    }

    @Override
    public int getIntrinsicWidth() {
        return (int) ((getCenterRadius() + getStrokeWidth()) * 2);
    }

    @Override
    public int getIntrinsicHeight() {
        return getIntrinsicWidth();
    }
}
