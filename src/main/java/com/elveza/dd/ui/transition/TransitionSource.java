/*
 * Side of a pairing that can release itself and report its bounds.
 */
package com.elveza.dd.ui.transition;

import android.graphics.Rect;

public interface TransitionSource {
    /**
     * 释放TransitionSource自身
     */
    void release();

    /**
     * 返回当前TransitionSource的范围
     */
    Rect getBounds();
}
