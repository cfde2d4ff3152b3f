package com.dravovio.pressable;

import android.graphics.drawable.Drawable;

/**
 * A view that draws a drawable over its content, in step with its pressed state.
 */
interface Pressable {
    void setPressDrawable(Drawable drawable);
}
