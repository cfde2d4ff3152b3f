package com.elveza.commondev.ui.helper;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fits views to the status bar: a placeholder gets the status bar's height, a container is
 * padded below it.
 */
public class StatusBarHelper {

    public static void setHeight(View view, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params != null) {
            params.height = height;
            view.setLayoutParams(params);
        }
    }

    public static void fitStatusBar(View placeholder, int statusBarHeight) {
        setHeight(placeholder, statusBarHeight);
    }

    public static void applyStatusBar(Activity activity, View view) {
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        int height = id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
        view.setPadding(view.getPaddingLeft(), height, view.getPaddingRight(), view.getPaddingBottom());
    }
}
