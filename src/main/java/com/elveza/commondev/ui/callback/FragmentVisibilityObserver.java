/*
 * Receives show and hide notifications for fragments, one callback for each.
 */
package com.elveza.commondev.ui.callback;

import android.support.v4.app.Fragment;

public interface FragmentVisibilityObserver {
    void onFragmentShow(Fragment fragment);

    void onFragmentHide(Fragment fragment);
}
