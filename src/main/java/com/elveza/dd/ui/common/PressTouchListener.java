package com.elveza.dd.ui.common;

import android.view.MotionEvent;
import android.view.View;

/**
 * Press feedback for any view: dims it while a finger is down. Returns false so that the view's
 * click listener still fires.
 */
public class PressTouchListener implements View.OnTouchListener {

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                v.setAlpha(0.6f);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                v.setAlpha(1f);
                break;
        }
        return false;
    }
}
