/*
 * Callback for when a progress view reports that it has finished.
 */
package com.elveza.commondev.ui.callback;

public interface ProgressViewListener {
    void onProgressFinish();
}
