/*
 * Generic callback that binds a holder of type VH to an item position.
 */
package com.elveza.dd.ui.callback;

public interface ViewBinder<VH> {
    void bind(VH holder, int position);
}
