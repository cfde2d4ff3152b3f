/*
 * Callback given each cached holder with the position it was saved under.
 */
package com.elveza.commondev.ui.recyclerview;

public interface ViewHolderConsumer<VH> {

    void onSavedHolder(int key, VH value);
}
