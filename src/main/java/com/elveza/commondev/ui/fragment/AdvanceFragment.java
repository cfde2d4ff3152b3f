/*
 * Lazy fragment base that tracks nested child fragments through a FragmentVisibilityManager and
 * reports its own view lifecycle to a parent observer. A parent registers a child with
 * addChildFragment, which hands the child this fragment through attachTo. The child's
 * onViewCreated and onDestroyView then call this fragment's onFragmentShow and onFragmentHide,
 * which feed the manager. onResume and onPause are passed on to the children through the manager,
 * but only while the manager does not report this fragment as non-primary.
 */
package com.elveza.commondev.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

import com.elveza.commondev.ui.callback.ActivityAttachable;
import com.elveza.commondev.ui.callback.FragmentVisibilityObserver;
import com.elveza.commondev.ui.helper.FragmentVisibilityManager;

public abstract class AdvanceFragment extends LazyFragment implements ActivityAttachable, FragmentVisibilityObserver {

    private static final String TAG = AdvanceFragment.class.getSimpleName();
    /**
     * 用于管理内部Fragment对象
     */
    private FragmentVisibilityManager fragmentStack;

    /**
     * 生命周期监听者，用于分发view的生命周期监听
     */
    FragmentVisibilityObserver lifecycleListener;

    public AdvanceFragment() {
        super();
        fragmentStack = new FragmentVisibilityManager();
    }

    @Override
    public final void setUserVisibleHint(boolean isVisibleToUser) {
        // Only real changes are forwarded, so repeated calls with the same value do not reach
        // LazyFragment's handling a second time; the method is final so subclasses cannot skip
        // this check.
        if (isVisibleToUser != getUserVisibleHint()) {
            super.setUserVisibleHint(isVisibleToUser);
        }
    }

    @Override
    public void attachTo(FragmentVisibilityObserver listener) {
        this.lifecycleListener = listener;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // lifecycleListener stays null until attachTo is called, so a fragment used without a
        // parent reports nothing.
        if (lifecycleListener != null) {
            lifecycleListener.onFragmentShow(this);
        }
    }

    @Override
    public void onDestroyView() {
        // The parent hears of the hide before super.onDestroyView runs this fragment's own
        // teardown.
        if (lifecycleListener != null) {
            lifecycleListener.onFragmentHide(this);
        }
        super.onDestroyView();
    }

    @Override
    public void onFragmentShow(Fragment f) {
        fragmentStack.onFragmentShow(f);
    }

    @Override
    public void onFragmentHide(Fragment f) {
        fragmentStack.onFragmentHide(f);
    }

    @Override
    public void onResume() {
        super.onResume();
        resumeChildren();
    }

    @Override
    public void onPause() {
        super.onPause();
        pauseChildren();
    }

    public boolean addChildFragment(Fragment f) {
        boolean isAdded;
        if (fragmentStack.addFragment(f)) {
            // Only ActivityAttachable children get this fragment as their observer; other
            // fragments are stored but do not report show or hide through this link.
            if (f instanceof ActivityAttachable) {
                ((ActivityAttachable) f).attachTo(this);
            }
            isAdded = true;
        } else {
            isAdded = false;
        }
        return isAdded;
    }

    public void setPrimaryChildFragment(Fragment f) {
        fragmentStack.setPrimaryFragment(f);
    }

    public Fragment getTopFragment() {
        return fragmentStack.getPrimaryFragment();
    }

    public void pauseChildren() {
        if (!isFragmentHidden(this)) {
            fragmentStack.dispatchPause();
        }
    }

    public void resumeChildren() {
        if (!isFragmentHidden(this)) {
            fragmentStack.dispatchResume();
        }
    }

    public void onVisible() {
        fragmentStack.pausePrimary();
    }

    public void onInvisible() {
        fragmentStack.resumePrimary();
    }

    public boolean isFragmentHidden(Fragment f) {
        return fragmentStack.isNotPrimary(f);
    }

    public void onRefresh() {
    }


}
