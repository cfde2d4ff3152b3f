package com.elveza.commondev.ui.helper;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * 状态栏占位的辅助方法
 */
public class StatusBarHelper {

    /**
     * 设置占位视图的高度
     *
     * @param view   占位视图
     * @param height 高度，单位为像素
     */
    public static void setHeight(View view, int height) {
        if (view == null) {
            return;
        }
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        }
        lp.height = height;
        view.setLayoutParams(lp);
    }

    public static void fitStatusBar(View view, int statusBarHeight) {
        setHeight(view, statusBarHeight);
    }
}
