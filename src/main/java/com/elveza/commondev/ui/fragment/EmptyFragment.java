/*
 * Supplies a fragment whose view is a new, empty FrameLayout built from the inflater's context;
 * nothing is inflated, and the container and saved state go unused.
 */
package com.elveza.commondev.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A blank page, e.g. a placeholder in a ViewPager.
 */
public class EmptyFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }
}
