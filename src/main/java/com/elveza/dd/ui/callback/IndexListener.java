/*
 * Single-method callback notified with an int index.
 */
package com.elveza.dd.ui.callback;

public interface IndexListener {
    void onIndexChanged(int index);
}
