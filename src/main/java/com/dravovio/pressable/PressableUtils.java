package com.dravovio.pressable;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;

/**
 * Gives a Pressable view a pressed look: a layer of the colour over the view while it is pressed.
 */
public class PressableUtils {

    /**
     * The layer is the colour at 20% of its own alpha.
     */
    public static void setPressedColor(View view, int color) {
        setPressedColor(view, color, false, 0, 0.2f);
    }

    public static void setPressColor(View view, int color) {
        setPressedColor(view, color);
    }

    public static void setPressableDrawable(View view, int color) {
        setPressedColor(view, color);
    }

    /**
     * @param fade     whether the layer fades out on release, over fadeDuration ms
     * @param alpha    share of the colour's own alpha the layer is drawn with
     */
    public static void setPressedColor(View view, int color, boolean fade, int fadeDuration, float alpha) {
        StateListDrawable drawable = new StateListDrawable();
        int layerColor = Color.argb((int) (Color.alpha(color) * alpha), Color.red(color), Color.green(color), Color.blue(color));
        drawable.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(layerColor));
        drawable.addState(new int[]{}, new ColorDrawable(Color.TRANSPARENT));
        if (fade) {
            drawable.setExitFadeDuration(fadeDuration);
        }
        ((Pressable) view).setPressDrawable(drawable);
    }
}
