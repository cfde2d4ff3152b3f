/*
 * Converts dp and sp to pixels and detects an on-screen navigation area by comparing the display's
 * real size with the size the app may use. hasSoftKeys and getSoftKeysHeight need initDisplay to
 * have stored a Display first, and they share two DisplayMetrics buffers that each call
 * overwrites.
 */
package com.elveza.commondev.utils;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

public final class DisplayUtils {
    /**
     * Read once when the class loads, from system resources rather than any Context, so later
     * density changes aren't seen.
     */
    private static final float density = Resources.getSystem().getDisplayMetrics().density;
    private static DisplayMetrics realMetrics;
    private static DisplayMetrics metrics;
    private static Display display;

    public static int dpToPx(int dp) {
        // 10 dp at density 2.75 gives 27.5, rounded to 28.
        return Math.round(dp * density);
    }

    public static int dpToPx(Context ctx, int dp) {
        final float scale = ctx.getResources().getDisplayMetrics().density;
        // Adding 0.5 and then truncating rounds positive results, e.g. 10 dp at 2.75 also gives
        // 28.
        return (int) (dp * scale + 0.5f);
    }

    public static int spToPx(Context ctx, float sp) {
        final float scale = ctx.getResources().getDisplayMetrics().scaledDensity;
        return (int) (sp * scale + 0.5f);
    }

    public static void initDisplay(WindowManager windowManager) {
        display = windowManager.getDefaultDisplay();
    }

    public static boolean hasSoftKeys() {
        boolean hasSoftKeys = false;
        // Below API 17 getRealMetrics isn't available, so the answer is false and initDisplay
        // isn't needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (display != null) {
                if (realMetrics == null) realMetrics = new DisplayMetrics();
                if (metrics == null) metrics = new DisplayMetrics();
                display.getRealMetrics(realMetrics);
                int realHeight = realMetrics.heightPixels;
                int realWidth = realMetrics.widthPixels;

                display.getMetrics(metrics);
                int displayHeight = metrics.heightPixels;
                int displayWidth = metrics.widthPixels;
                // Either dimension counts, so a bar along the side in landscape is detected too.
                hasSoftKeys = (realWidth - displayWidth) > 0 ||
                        (realHeight - displayHeight) > 0;
            } else {
                throw new RuntimeException("you need initDisplay before call hasSoftKeys");
            }
        }
        return hasSoftKeys;
    }

    public static int getSoftKeysHeight() {
        int softKeysHeight = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (display != null) {
                if (realMetrics == null) realMetrics = new DisplayMetrics();
                if (metrics == null) metrics = new DisplayMetrics();
                display.getRealMetrics(realMetrics);
                int realHeight = realMetrics.heightPixels;

                display.getMetrics(metrics);
                int displayHeight = metrics.heightPixels;
                // Only heights are compared, e.g. real 2340 and usable 2208 give 132; a bar on the
                // side yields 0.
                softKeysHeight = realHeight - displayHeight;
            } else {
                throw new RuntimeException("you need initDisplay before call hasSoftKeys");
            }
        }
        return softKeysHeight;
    }
}
