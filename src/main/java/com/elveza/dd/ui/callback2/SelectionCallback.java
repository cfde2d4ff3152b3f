/*
 * Single-method callback that delivers an ActionCallbacks instance as its result.
 */
package com.elveza.dd.ui.callback2;

import com.elveza.dd.ui.callback.ActionCallbacks;

public interface SelectionCallback {
    void onResult(ActionCallbacks callbacks);
}
