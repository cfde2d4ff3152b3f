/*
 * Generic single-method callback that delivers a result of type T.
 */
package com.elveza.dd.ui.callback;

public interface ResultCallback<T> {
    void onResult(T result);
}
