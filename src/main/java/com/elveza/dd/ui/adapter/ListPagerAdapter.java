/*
 * Pages come straight from the held list. instantiateItem attaches the view at a position and
 * destroyItem detaches it. getItemPosition looks each view up again, so edits to the list move
 * pages or drop them.
 */
package com.elveza.dd.ui.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pager over a live list of views: callers change the list, then notifyDataSetChanged.
 */
public class ListPagerAdapter extends PagerAdapter {
    private final List<View> views;

    public ListPagerAdapter(List<? extends View> views) {
        this.views = (List<View>) views;
    }

    public List<View> getViews() {
        return views;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = views.get(position);
        // A View can have only one parent, and addView throws while it still has one, so a view
        // left in another container is detached first.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        int index = views.indexOf(object);
        // Example: with views [a, b], removing a makes b report 0, and a, now absent, reports
        // POSITION_NONE so the pager drops it.
        return index >= 0 ? index : POSITION_NONE;
    }
}
