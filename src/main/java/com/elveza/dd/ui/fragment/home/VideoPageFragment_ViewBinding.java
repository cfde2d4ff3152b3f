/*
 * Binds VideoPageFragment's video list and refresh layout by id and sets both fields to null on
 * unbind. Each lookup throws if the id is missing or the view is of another type. The binding
 * holds the fragment only until unbind, and a second unbind throws IllegalStateException.
 */
package com.elveza.dd.ui.fragment.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.elveza.commondev.ui.recyclerview.ScrollControlRecyclerView;
import com.elveza.dd.R;

public class VideoPageFragment_ViewBinding implements Unbinder {
    private VideoPageFragment target;

    @UiThread
    public VideoPageFragment_ViewBinding(VideoPageFragment target, View source) {
        this.target = target;

        target.mVideoList = Utils.findRequiredViewAsType(source, R.id.video_list, "field 'mVideoList'", ScrollControlRecyclerView.class);
        target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.video_refresh_layout, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        VideoPageFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the fields makes any later unbind fail at the check above.
        this.target = null;

        target.mVideoList = null;
        target.mSmartRefreshLayout = null;
    }
}
