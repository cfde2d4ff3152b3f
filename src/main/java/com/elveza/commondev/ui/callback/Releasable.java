/*
 * Single release() action; BaseActivity implements it by dismissing its progress dialog.
 */
package com.elveza.commondev.ui.callback;

public interface Releasable {
    void release();
}
