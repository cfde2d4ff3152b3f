/*
 * Single callback that reports a float progress value.
 */
package com.elveza.dd.ui.callback;

public interface ProgressListener {
    void onProgressChanged(float progress);
}
