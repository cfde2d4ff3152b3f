/*
 * Single hook for a back press, answering with a boolean.
 */
package com.elveza.dd.ui.callback;

public interface BackKeyCallback {
    boolean onBackPressed();
}
