/*
 * Runs a global-layout listener only once for a view, then detaches it.
 */
package com.elveza.commondev.ui.helper;

import android.view.View;
import android.view.ViewTreeObserver;

public class ViewLayoutUtils {

    /**
     * 添加一个仅执行一次的全局监听器到视图上
     *
     * @param view 需要监听全局布局变化的视图
     * @param listener 当视图全局布局变化时的监听器
     */
    public static void addOnceGlobalLayoutListener(View view, ViewTreeObserver.OnGlobalLayoutListener listener) {
        // 检查传入的视图和监听器是否为空，如果为空则直接返回
        if (view == null || listener == null) {
            return;
        }
        // 添加监听器到视图上
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private boolean done = false; // 标记监听器是否已经执行过

            @Override
            public void onGlobalLayout() {
                // 如果监听器尚未执行过，则执行并设置标记为已执行
                if (!done) {
                    done = true;
                    // Removed before the wrapped listener runs, so a layout pass triggered by that
                    // listener does not reach it again; the done flag still blocks a repeat if
                    // this callback is invoked once more.
                    view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    listener.onGlobalLayout(); // 执行监听器的onGlobalLayout方法
                }
            }
        });
    }
}
