/*
 * Success and failure callback, where failure carries a message string.
 */
package com.elveza.dd.ui.callback;

public interface TextCallback {
    void onSuccess();

    void onFailure(String msg);
}
