/*
 * Single no-argument action, run by calling execute().
 */
package com.elveza.commondev.ui.listener;

public interface Callback {
    void execute();
}
