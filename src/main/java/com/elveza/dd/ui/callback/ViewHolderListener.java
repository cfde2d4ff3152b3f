package com.elveza.dd.ui.callback;

/**
 * Notifies after a view holder has been bound at a position.
 */
public interface ViewHolderListener<VH> {
    void onBindViewHolderFinished(VH viewHolder, int position);
}
