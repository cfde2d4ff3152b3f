/*
 * Runs a listener once, on the next global layout of a view, then removes the wrapper from the
 * view's tree observer on its first callback.
 */
package com.elveza.commondev.ui.utils;

import android.view.View;
import android.view.ViewTreeObserver;

public class GlobalLayoutUtils {

    public static void addOnceGlobalLayoutListener(final View view, final ViewTreeObserver.OnGlobalLayoutListener listener) {
        if (view == null || listener == null) {
            return;
        }

        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            private boolean hasCalled = false;

            @Override
            public void onGlobalLayout() {
                // The hasCalled flag stops a second run if another callback arrives before the
                // removal takes effect. A null view or listener registers nothing.
                if (!hasCalled) {
                    hasCalled = true;
                    view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    listener.onGlobalLayout();
                }
            }
        });
    }

}
