/*
 * Base for video tasks; it stores the hash of the view a task belongs to, and -1 means no view was
 * set.
 */
package com.elveza.dd.module.video;

public abstract class AbsVideoTask {
    //视图的hash
    protected int viewHashCode;

    public AbsVideoTask() {
        viewHashCode = -1;
    }

    public int getViewHashCode() {
        return viewHashCode;
    }

    public void setViewHashCode(int viewHashCode) {
        this.viewHashCode = viewHashCode;
    }
}
