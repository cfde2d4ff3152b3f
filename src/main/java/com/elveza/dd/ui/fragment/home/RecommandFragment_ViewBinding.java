/*
 * Connects the fragment's three @BindView fields to views in the inflated layout, and clears them
 * again when unbound.
 */
package com.elveza.dd.ui.fragment.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.elveza.commondev.ui.recyclerview.ScrollControlRecyclerView;
import com.elveza.commondev.ui.view.MaterialRefreshFooter;
import com.elveza.dd.R;

public class RecommandFragment_ViewBinding implements Unbinder {
    private RecommandFragment target;

    @UiThread
    public RecommandFragment_ViewBinding(RecommandFragment target, View source) {
        this.target = target;

        target.mList = Utils.findRequiredViewAsType(source, R.id.list_content, "field 'mList'", ScrollControlRecyclerView.class);

        target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
        target.mFooter = Utils.findRequiredViewAsType(source, R.id.footer, "field 'mFooter'", MaterialRefreshFooter.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // A second unbind throws, because target has already been set to null.
        RecommandFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // The fields are nulled, which is why RecommandFragment checks mSmartRefreshLayout for
        // null before using it.
        target.mList = null;

        target.mSmartRefreshLayout = null;
        target.mFooter = null;

    }
}
