/*
 * Controller contract that receives UI pause and resume, keeps a set of fragments and a current
 * one, shows or hides that fragment, and is told when child views are created or destroyed.
 */
package com.elveza.commondev.ui.interfaces;

import android.support.v4.app.Fragment;

public interface IFragmentVisibleControl {
    void onUiPause();

    void onUiResume();

    void onShowCurrentFragment();

    void onHideCurrentFragment();

    boolean addFragment(Fragment fragment);

    void removeFragment(Fragment fragment);

    boolean hasFragmentHidden(Fragment fragment);

    void setCurrentFragment(Fragment fragment);

    Fragment getCurrentFragment();

    void notifyChildOnViewCreated(Fragment fragment);

    void notifyChildOnDestroyView(Fragment fragment);

}
