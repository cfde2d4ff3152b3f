/*
 * Shows a PopupWindow just below an anchor view, choosing the placement call by API level.
 */
package com.elveza.commondev.ui.helper;

import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

public class PopupUtils {

    /**
     * 显示PopupWindow的辅助方法
     * 此方法用于根据不同的Android版本，使用合适的方式显示PopupWindow
     *
     * @param popupWindow 即将显示的PopupWindow实例
     * @param view 显示PopupWindow时的锚点视图
     * @param x PopupWindow的X轴偏移
     * @param y PopupWindow相对锚点视图底部的Y轴偏移
     */
    public static void showPopup(PopupWindow popupWindow, View view, int x, int y) {
        // 在Android 7.0（API级别24）及以上版本，使用showAtLocation方法显示PopupWindow
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            int[] location = new int[2];
            view.getLocationInWindow(location);
            // Offsets are added to the anchor's bottom-left corner in window coordinates: an
            // anchor at (100, 200) with height 50 and x=10, y=5 puts the popup at (110, 255).
            popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, location[0] + x, location[1] + view.getHeight() + y);
        } else {
            // 在Android 7.0以下版本，使用showAsDropDown方法显示PopupWindow
            popupWindow.showAsDropDown(view, x, y);
        }
    }
}
