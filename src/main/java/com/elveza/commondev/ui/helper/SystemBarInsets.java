/*
 * Captures the status bar height, the theme's action bar height and whether the screen is in
 * portrait, all once in the constructor. None of the values follow later rotation or theme
 * changes, so a new instance is needed after such a change.
 */
package com.elveza.commondev.ui.helper;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.util.TypedValue;

import java.lang.reflect.Field;

public class SystemBarInsets {

    private final int statusBarHeight;
    private final int actionBarHeight;

    /**
     * 用于获取状态栏的高度
     * @return 返回状态栏高度的像素值。
     */
    public int getStatusBarHeight() {
        return statusBarHeight;
    }

    /**
     * 是否竖屏
     */
    private final boolean portrait;


    public SystemBarInsets(Context context) {
        Resources resources = context.getResources();
        portrait = resources.getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        // Gives 0 whenever the reflective lookup fails, so callers should treat 0 as unknown
        // rather than as a real height.
        statusBarHeight = getDimenByName(resources, "status_bar_height");
        actionBarHeight = computeActionBarHeight(context);
    }

    /**
     * 用于计算当前主题的ActionBar高度。
     * @param context 上下文环境
     * @return 返回ActionBar的高度，单位为像素。在API 14以下的版本上返回0。
     */
    @TargetApi(14)
    private int computeActionBarHeight(Context context) {
        int height = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            TypedValue tv = new TypedValue();
            context.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true);
            // Converts the resolved theme dimension to pixels using the current display metrics.
            height = TypedValue.complexToDimensionPixelSize(tv.data, context.getResources().getDisplayMetrics());
        }
        return height;
    }

    /**
     * 根据资源名称获取资源的尺寸。
     *
     * @param resources 资源管理器，用于访问应用程序的资源。
     * @param name 资源的名称，用于确定需要获取尺寸的具体资源。
     * @return 返回资源的像素尺寸。如果未找到指定名称的资源，则返回0。
     */
    private int getDimenByName(Resources resources, String name) {
        int result = 0;

        try {
            // 尝试反射获取系统内部类dimen中的资源ID
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object o = c.newInstance();

            // 获取指定名称的字段值，这里可能是资源的ID
            Field field = c.getField(name);
            // The field value is read as text and parsed into an int id; a missing field or a
            // parse failure lands in the catch and leaves result at 0.
            int resId = Integer.parseInt(field.get(o).toString());

            // 如果成功获取到资源ID，则获取其对应的资源尺寸
            if (resId > 0) {
                // Reached only for a positive id, so an id of 0 also yields 0.
                result = resources.getDimensionPixelSize(resId);
            }
        } catch (Exception e) {
            // 捕获并打印任何可能出现的异常，以便调试和修复问题
            e.printStackTrace();
        }

        return result;
    }

}
