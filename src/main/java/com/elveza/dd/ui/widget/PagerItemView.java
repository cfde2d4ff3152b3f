package com.elveza.dd.ui.widget;

import android.content.Context;
import android.view.View;

/**
 * One page of a ListPagerAdapter: builds its view on first use and loads its content when asked
 * while needLoad is set.
 */
public abstract class PagerItemView {
    protected Context context;
    protected View contentView;
    public boolean needLoad = true;

    public PagerItemView(Context context) {
        this.context = context;
    }

    public View getContentView() {
        if (contentView == null) {
            contentView = createView();
        }
        return contentView;
    }

    public abstract View createView();

    public abstract void loadIfNeeded();

    public abstract String getTabTitle();
}
