/*
 * Binds a FamousPeopleRankActivity to its layout: the constructor finds each required view in the
 * source hierarchy and stores it in the activity's fields. It also attaches debounced click
 * listeners to the right button and the back view, and both forward to the activity's onClick.
 * unbind clears the fields and listeners, and works only once per binding.
 */
package com.elveza.dd.ui.activity.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.elveza.dd.R;
import com.elveza.dd.ui.view.PBridgeWebView;

public class FamousPeopleRankActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind, which uses null to detect a second call.
     */
    private FamousPeopleRankActivity target;

    /**
     * Kept so unbind can detach the listener after the activity's tips field has been cleared.
     */
    private View rightButtonView;
    private View backView;

    @UiThread
    public FamousPeopleRankActivity_ViewBinding(final FamousPeopleRankActivity target, View source) {
        this.target = target;

        View view;
        // Throws if the id is missing or the view has another type; the quoted text names the
        // field in that error.
        target.mWebView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'mWebView'", PBridgeWebView.class);
        target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smart_refresh_layout, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
        target.mToolBar = Utils.findRequiredView(source, R.id.tool_bar, "field 'mToolBar'");
        target.mStatusBarView = Utils.findRequiredView(source, R.id.status_bar_place_holder, "field 'mStatusBarView'");
        target.shadow = Utils.findRequiredView(source, R.id.shadow, "field 'shadow'");
        target.titleContainer = Utils.findRequiredView(source, R.id.title_container, "field 'titleContainer'");
        // A single lookup serves both the tips field and the click handler.
        view = Utils.findRequiredView(source, R.id.right_btn, "field 'tips' and method 'onClick'");
        target.tips = Utils.castView(view, R.id.right_btn, "field 'tips'", ImageView.class);
        rightButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        // The back view is held only here, not in any activity field.
        view = Utils.findRequiredView(source, R.id.back, "method 'onClick'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        FamousPeopleRankActivity target = this.target;
        // A second unbind fails here, before it can reach the listener views that were already set
        // to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mWebView = null;
        target.mSmartRefreshLayout = null;
        target.mToolBar = null;
        target.mStatusBarView = null;
        target.shadow = null;
        target.titleContainer = null;
        target.tips = null;

        // Clearing the listeners drops their references to the activity, which each anonymous
        // listener captures as target.
        rightButtonView.setOnClickListener(null);
        rightButtonView = null;
        backView.setOnClickListener(null);
        backView = null;
    }
}
