/*
 * Callback that receives a position and its view holder during a traversal.
 */
package com.elveza.commondev.ui.recyclerview;

public interface TraversalCallback<VH> {
    void onTraversal(int pos, VH viewHolder);
}
