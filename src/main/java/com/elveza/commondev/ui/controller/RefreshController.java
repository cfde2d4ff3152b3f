/*
 * Holds one optional Releasable and calls its release() on trigger(); when no listener is set,
 * trigger() does nothing.
 */
package com.elveza.commondev.ui.controller;

import com.elveza.commondev.ui.callback.Releasable;

public class RefreshController {

    private Releasable listener;

    public void setListener(Releasable listener){
        this.listener = listener;
    }

    public void trigger(){
        if (this.listener != null){
            listener.release();
        }
    }
}
