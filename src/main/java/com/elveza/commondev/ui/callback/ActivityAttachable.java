/*
 * Lets an object receive the observer it should report visibility changes to.
 */
package com.elveza.commondev.ui.callback;

public interface ActivityAttachable {
    void attachTo(FragmentVisibilityObserver observer);
}
