package com.elveza.commondev.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Builds its view through onCreateContentView, then initView and initData. Once the view exists,
 * becoming visible to the user (setUserVisibleHint) runs loadData the first time and onLazyLoad
 * each time; becoming hidden runs onLazyRelease.
 */
public abstract class LazyFragment extends Fragment {
    private boolean viewCreated = false;
    private boolean lazyLoaded = false;
    private boolean dataLoaded = false;

    protected abstract View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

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

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return onCreateContentView(inflater, container, savedInstanceState);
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
                lazyRelease();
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
    }

    private void lazyRelease() {
        if (lazyLoaded) {
            lazyLoaded = false;
            onLazyRelease();
        }
    }
}
