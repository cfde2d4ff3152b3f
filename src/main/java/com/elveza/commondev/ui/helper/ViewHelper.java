/*
 * Static helpers that give a view's on-screen bounds and set its background color from packed ARGB
 * ints.
 */
package com.elveza.commondev.ui.helper;

import android.graphics.Rect;
import android.view.View;

public class ViewHelper {
    /**
     * 获取视图在屏幕上的位置和大小。
     *
     * @param view 需要获取位置和大小的视图。
     * @return 返回视图在屏幕上的矩形位置信息，包括视图的顶部、底部、左部和右部坐标。
     */
    public static Rect getScreenRect(View view) {
        // 数组用于存储视图在屏幕上的位置坐标。
        int[] mLocation = new int[2];

        // 获取视图在屏幕上的位置。
        view.getLocationOnScreen(mLocation);

        // 创建矩形对象，用于存储视图的位置和大小信息。
        Rect mRect = new Rect();

        // 设置矩形的顶部坐标，即视图顶部在屏幕上的纵坐标。
        mRect.top = mLocation[1];

        // 设置矩形的底部坐标，即视图底部在屏幕上的纵坐标。
        mRect.bottom = mLocation[1] + view.getHeight();

        // 设置矩形的左部坐标，即视图左边缘在屏幕上的横坐标。
        mRect.left = mLocation[0];

        // 设置矩形的右部坐标，即视图右边缘在屏幕上的横坐标。
        mRect.right = mLocation[0] + view.getWidth();

        // 返回包含视图位置和大小信息的矩形对象。
        return mRect;
    }

    /**
     * Scales only the alpha byte of initRGB by alpha and keeps its red, green and blue. Example:
     * 0x80FF0000 with alpha 0.5 gives 128 * 0.5 = 64, so 0x40FF0000. For alpha between 0 and 1 the
     * result stays within one byte; above 1 the product can pass 255 and its upper bits are lost
     * in the shift. A null view is ignored.
     */
    public static void setBackgroundAlpha(View view, float alpha, int initRGB) {
        if (view != null) {
            int alphaRGB = (int) (((initRGB >> 24) & 0xFF) * alpha);
            int newRGB = (alphaRGB << 24) | (initRGB & 0xFFFFFF);
            view.setBackgroundColor(newRGB);
        }
    }


    /**
     * Interpolates each channel, alpha included, linearly from startRGB at alpha 0 to overlayRGB
     * at alpha 1, and the int cast truncates toward zero. Example: red going from 0 to 200 at
     * alpha 0.25 gives 50. A null view is ignored.
     */
    public static void blendBackground(View view, float alpha, int startRGB, int overlayRGB) {
        if (view != null) {
            // 获取起始颜色和叠加颜色的分量
            int initA = (startRGB >> 24) & 0xFF;
            int initR = (startRGB >> 16) & 0xFF;
            int initG = (startRGB >> 8) & 0xFF;
            int initB = startRGB & 0xFF;

            int addA = (overlayRGB >> 24) & 0xFF;
            int addR = (overlayRGB >> 16) & 0xFF;
            int addG = (overlayRGB >> 8) & 0xFF;
            int addB = overlayRGB & 0xFF;

            // 计算新的颜色分量
            int newA = (int) ((addA - initA) * alpha + initA);
            int newR = (int) ((addR - initR) * alpha + initR);
            int newG = (int) ((addG - initG) * alpha + initG);
            int newB = (int) ((addB - initB) * alpha + initB);

            // 组合新的颜色并设置背景
            int mergedRGB = (newA << 24) | (newR << 16) | (newG << 8) | newB;
            view.setBackgroundColor(mergedRGB);
        }
    }
}
