/*
 * Abstract, so it is only used through subclasses, which must pass a Looper.
 */
package com.elveza.commondev.utils;

import android.os.Handler;
import android.os.Looper;

public abstract class LooperHandler extends Handler {
    public LooperHandler(Looper looper) {
        super(looper);
    }
}
