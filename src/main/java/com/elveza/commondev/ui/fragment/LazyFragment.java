package com.elveza.commondev.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Builds its view through onCreateContentView (or createView), then initView and initData. Once the
 * view exists, the first time it becomes visible to the user (setUserVisibleHint) runs loadData and
 * onLazyLoad; each time it is shown runs onPageResume and each time it is hidden onPagePause. The
 * view's destruction runs onLazyRelease.
 */
public abstract class LazyFragment extends Fragment {
    private boolean viewCreated = false;
    private boolean lazyLoaded = false;
    private boolean dataLoaded = false;

    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    protected void initView() {
    }

    protected void initData() {
    }

    protected void loadData() {
    }

    protected void onLazyLoad() {
    }

    protected void onLazyRelease() {
    }

    /** Each time the fragment is shown to the user (after its view exists). */
    public void onPageResume() {
    }

    /** Each time the fragment is hidden from the user. */
    public void onPagePause() {
    }

    public void enableTouch() {
    }

    public void disableTouch() {
    }

    protected boolean isFragmentVisible() {
        return getUserVisibleHint() && isResumed();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = onCreateContentView(inflater, container, savedInstanceState);
        return view != null ? view : createView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewCreated = true;
        initView();
        initData();
        if (getUserVisibleHint()) {
            lazyLoad();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (viewCreated) {
            if (isVisibleToUser) {
                lazyLoad();
            } else {
                onPagePause();
            }
        }
    }

    @Override
    public void onDestroyView() {
        lazyRelease();
        viewCreated = false;
        super.onDestroyView();
    }

    private void lazyLoad() {
        if (!lazyLoaded) {
            lazyLoaded = true;
            if (!dataLoaded) {
                dataLoaded = true;
                loadData();
            }
            onLazyLoad();
        }
        onPageResume();
    }

    private void lazyRelease() {
        if (lazyLoaded) {
            lazyLoaded = false;
            onLazyRelease();
        }
    }
}
