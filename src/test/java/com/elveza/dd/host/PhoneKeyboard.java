package com.elveza.dd.host;

import android.graphics.Rect;
import android.view.Display;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowDisplay;

/**
 * The phone's soft keyboard as the app's windows see it, handed to every run by
 * robolectric.properties: while it is up (Phone shows it when a text field gets focus), a window's
 * visible frame (Robolectric's is the display's rectangle) ends above it.
 */
@Implements(Display.class)
public class PhoneKeyboard extends ShadowDisplay {
    /** The keyboard's height in px; 0 while it is down. */
    static int height;

    @RealObject
    private Display display;

    @Implementation
    protected void getRectSize(Rect outSize) {
        outSize.set(0, 0, display.getWidth(), display.getHeight() - height);
    }
}
