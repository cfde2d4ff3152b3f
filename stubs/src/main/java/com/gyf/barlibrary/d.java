package com.gyf.barlibrary;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for ImmersionBar 2.x status bar helpers (obfuscated class d).
 */
public class d {

    // setStatusBarView: the view's height becomes the status bar height
    public static void a(Activity activity, View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) return;
        params.height = a(activity);
        view.setLayoutParams(params);
    }

    static int a(Activity activity) {
        Resources res = activity.getResources();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}
