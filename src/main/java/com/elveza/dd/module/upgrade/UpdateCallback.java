/*
 * Declares one no-argument callback method, notexecUpdate, for implementers to define.
 */
package com.elveza.dd.module.upgrade;

public interface UpdateCallback {
    public void notexecUpdate();
}
