/*
 * Single callback reporting a float volume through onVolumeChanged.
 */
package com.elveza.dd.ui.callback;

public interface ScrollListener {
    void onVolumeChanged(float volume);
}
