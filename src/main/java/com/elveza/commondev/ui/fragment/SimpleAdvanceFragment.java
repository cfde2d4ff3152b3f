/*
 * Gives AdvanceFragment empty initView, onLazyLoad and onLazyRelease, so subclasses override only
 * what they need.
 */
package com.elveza.commondev.ui.fragment;

/**
 * Lazy fragment implementation
 */
public abstract class SimpleAdvanceFragment extends AdvanceFragment {

    @Override
    protected void initView() {
    }

    @Override
    public void onLazyLoad() {
    }

    @Override
    public void onLazyRelease() {
    }
}
