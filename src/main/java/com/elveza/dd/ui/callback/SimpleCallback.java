/*
 * Callback with one no-argument method that signals completion.
 */
package com.elveza.dd.ui.callback;

public interface SimpleCallback {
    void onDone();
}
