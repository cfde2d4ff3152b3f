/*
 * Helpers for views: one turns a view's on-screen location into a Rect, and the others split ARGB
 * ints into 8-bit channels and blend them linearly by a fraction.
 */
package com.elveza.commondev.ui.utils;

import android.graphics.Rect;
import android.view.View;

public class ViewUtils {

    public static Rect getViewPosOnScreen(View view) {
        int[] loc = new int[2];
        // getLocationOnScreen writes x into loc[0] and y into loc[1]; adding the view's width and
        // height to that origin gives the right and bottom edges.
        view.getLocationOnScreen(loc);
        Rect pos = new Rect();
        pos.top = loc[1];
        pos.bottom = loc[1] + view.getHeight();
        pos.left = loc[0];
        pos.right = loc[0] + view.getWidth();
        return pos;
    }

    // Interpolates each ARGB channel between the two colors
    public static int eval(float fraction, int startValue, int endValue){

        int startA = (startValue >> 24) & 0xff;
        int startR = (startValue >> 16) & 0xff;
        int startG = (startValue >> 8) & 0xff;
        int startB = startValue & 0xff;

        int endA = (endValue >> 24) & 0xff;
        int endR = (endValue >> 16) & 0xff;
        int endG = (endValue >> 8) & 0xff;
        int endB = endValue & 0xff;

        // Each channel moves by (end - start) * fraction, truncated toward zero; for example red 0
        // to 255 at 0.5 gives 127. The channels are shifted back into place and ORed together.
        int currentA = (startA + (int) ((endA - startA) * fraction)) << 24;
        int currentR = (startR + (int) ((endR - startR) * fraction)) << 16;
        int currentG = (startG + (int) ((endG - startG) * fraction)) << 8;
        int currentB = startB + (int) ((endB - startB) * fraction);

        return currentA | currentR |currentG | currentB;
    }

    public static void setViewBackgroundAlpha(View view, float percet, int color) {

        if (view != null) {

            int endA = (color >> 24) & 0xff;

            // Only alpha is scaled from zero toward the color's own alpha, and the RGB bits are
            // kept; for example alpha 255 at 0.4 gives 102.
            int curA = (int) (endA * percet);

            int curColor = (color & 0x00ffffff) | (curA << 24);

            view.setBackgroundColor(curColor);
        }

    }

    public static void setViewBackgroundByPercent(View view, float percent,int beginColor, int color) {
        if (view != null) {

            int beginA=(beginColor >> 24) & 0xff;
            int endA = (color >> 24) & 0xff;
            // Uses the same per-channel blend as eval, but truncates after adding the start value.
            // So 255 to 0 at 0.5 gives 127 here, while eval gives 255 + (int)(-127.5) = 128.
            int curA = (int) (beginA + (endA - beginA) * percent);

            int beginR=(beginColor >> 16) & 0xff;
            int endR = (color >> 16) & 0xff;
            int curR =(int)(beginR + (endR - beginR) * percent);

            int beginG=(beginColor >> 8) & 0xff;
            int endG = (color >> 8) & 0xff;
            int curG =(int)(beginG + (endG - beginG) * percent);

            int beginB=beginColor & 0xff;
            int endB = color & 0xff;
            int curB =(int)(beginB + (endB - beginB) * percent);

            int curColor = (curA << 24) |(curR << 16) | (curG<<8)|curB;
            view.setBackgroundColor(curColor);
        }
    }

}
