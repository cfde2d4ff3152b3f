/*
 * Base for one ViewPager page. getContentView creates the page's view on its first call and
 * returns that same view afterwards, while subclasses build the view, load its data and give the
 * tab title.
 */
package com.elveza.dd.ui.widget;

import android.content.Context;
import android.view.View;

/**
 * 一页ViewPager内容：视图只创建一次，needLoad为true时loadIfNeeded加载数据
 */
public abstract class PagerItemView {
    protected Context context;
    protected View contentView;
    public boolean needLoad = true;

    public PagerItemView(Context context) {
        this.context = context;
    }

    public abstract View createView();

    public abstract void loadIfNeeded();

    /**
     * 标签标题，如 "作品 12"
     */
    public abstract String getTabTitle();

    public View getContentView() {
        if (contentView == null) {
            contentView = createView();
        }
        return contentView;
    }
}
