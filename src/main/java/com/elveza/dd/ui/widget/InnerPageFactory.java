/*
 * Lazily builds one page view per factory: getPageView calls generatePageView on first use and
 * returns that same view afterward, while subclasses supply the title, refresh and load behavior.
 */
package com.elveza.dd.ui.widget;

import android.content.Context;
import android.view.View;

public abstract class InnerPageFactory<V extends View> {
    protected V pageView;
    protected Context context;
    public boolean needRefresh = false;

    public abstract String getPageTitle();

    public abstract V generatePageView();

    public abstract void onRefresh();

    public abstract void onLoad();

    public InnerPageFactory(Context context) {
        this.context = context;
    }

    public V getPageView() {
        if(pageView == null){
            pageView = generatePageView();
        }
        return pageView;
    }
}
