/*
 * Tracks which registered fragments currently have a created view and which one is current, and
 * calls setUserVisibleHint only on fragments whose view exists. Callers register fragments with
 * addFragment, report view creation and destruction through the notify methods, and switch pages
 * with setCurrentFragment. onUiPause and onUiResume hide or show the current fragment.
 */
package com.elveza.commondev.ui.utils;

import android.support.v4.app.Fragment;

import com.elveza.commondev.ui.interfaces.IFragmentVisibleControl;

import java.util.concurrent.ConcurrentHashMap;

public class FragmentVisibleHelper implements IFragmentVisibleControl {

    /**
     * Maps each registered fragment to whether its view is currently created; the value stays
     * false until notifyChildOnViewCreated runs.
     */
    private ConcurrentHashMap<Fragment, Boolean> mFragmentOnCreateMap = new ConcurrentHashMap<>();

    private Fragment mCurrent;

    @Override
    public boolean addFragment(Fragment fragment) {
        if (fragment == null || mFragmentOnCreateMap.containsKey(fragment)) {
            return false;
        }
        mFragmentOnCreateMap.put(fragment, false);
        return true;
    }

    @Override
    public void notifyChildOnViewCreated(Fragment fragment) {
        mFragmentOnCreateMap.put(fragment, true);
        // A view created while another fragment is current gets false. If no fragment is current
        // yet, or this fragment is the current one, it gets true.
        if (mCurrent != null && mCurrent != fragment) {
            setUserVisibleHint(fragment, false);
        } else {
            setUserVisibleHint(fragment, true);
        }
    }

    @Override
    public void notifyChildOnDestroyView(Fragment fragment) {
        setUserVisibleHint(fragment, false);
        mFragmentOnCreateMap.put(fragment, false);
    }

    @Override
    public void removeFragment(Fragment fragment) {
        if (fragment != null) {
            mFragmentOnCreateMap.remove(fragment);
        }
    }

    private boolean alreadyOnViewCreated(Fragment fragment) {
        Boolean create = mFragmentOnCreateMap.get(fragment);
        // An unregistered fragment gives a null lookup and is treated the same as one without a
        // view.
        return !(create == null || !create);
    }

    @Override
    public void setCurrentFragment(Fragment fragment) {
        if (fragment != mCurrent) {
            // Each hint is applied only if that fragment's view exists. mCurrent is updated even
            // when neither hint could be applied, so a view created later still receives the right
            // value from notifyChildOnViewCreated.
            setUserVisibleHint(mCurrent, false);
            setUserVisibleHint(fragment, true);
            mCurrent = fragment;
        }
    }

    @Override
    public Fragment getCurrentFragment() {
        return mCurrent;
    }

    private void setUserVisibleHint(Fragment fragment, boolean isVisibleToUser) {
        if (fragment != null && alreadyOnViewCreated(fragment)) {
            fragment.setUserVisibleHint(isVisibleToUser);
        }
    }

    @Override
    public void onUiPause() {
        onHideCurrentFragment();
    }

    @Override
    public void onUiResume() {
        onShowCurrentFragment();
    }

    @Override
    public void onHideCurrentFragment() {
        if (mCurrent != null) {
            setUserVisibleHint(mCurrent, false);
        }
    }

    @Override
    public void onShowCurrentFragment() {
        if (mCurrent != null) {
            setUserVisibleHint(mCurrent, true);
        }
    }

    @Override
    public boolean hasFragmentHidden(Fragment fragment) {
        // Returns true for every fragment other than the current one, including fragments that
        // were never registered.
        return mCurrent != fragment;
    }
}
