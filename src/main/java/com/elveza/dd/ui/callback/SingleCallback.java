/*
 * Generic one-argument callback for any value type.
 */
package com.elveza.dd.ui.callback;

public interface SingleCallback<T> {
    void onCall(T t);
}
