/*
 * Page adapter that hands out fragments from a caller-supplied list, indexed by position, with the
 * page count equal to the list size.
 */
package com.elveza.commondev.ui.view.viewpager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

public class FragmentListPagerAdapter extends ViewPagerFragmentAdapter {
    private List<Fragment> fragments;
    List<String> titles;

    public FragmentListPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    public FragmentListPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        // Without titles the field stays null.
        this(fm, fragments, null);
    }

    @Override
    public Fragment getItem(int position) {
        // The base adapter calls this only when no fragment is tagged for the position yet, so
        // later list changes don't replace pages already added.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
