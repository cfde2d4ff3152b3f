/*
 * Connects PublishBannerFragment's layout to the fragment. Six view fields are looked up by id and
 * assigned, and eight clickable views share the handler onClicked, which receives the tapped view
 * so it can tell them apart. unbind clears the fields and detaches the listener from each
 * clickable view.
 */
package com.elveza.dd.ui.fragment.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.elveza.dd.R;

public class PublishBannerFragment_ViewBinding implements Unbinder {
    private PublishBannerFragment target;

    /**
     * Holds the clickable views in the order of ids so unbind can remove their listeners. It is
     * null after unbind.
     */
    private View[] clickViews;

    @UiThread
    public PublishBannerFragment_ViewBinding(final PublishBannerFragment target, View source) {
        this.target = target;

        target.statusBarPlaceHolder = Utils.findRequiredView(source, R.id.status_bar_place_holder, "field 'statusBarPlaceHolder'");
        target.cover = Utils.findRequiredViewAsType(source, R.id.cover, "field 'cover'", SimpleDraweeView.class);
        target.uploadPublicSuccContainer = Utils.findRequiredView(source, R.id.upload_public_succ_container, "field 'uploadPublicSuccContainer'");
        target.uploadPrivateSuccContainer = Utils.findRequiredView(source, R.id.upload_private_succ_container, "field 'uploadPrivateSuccContainer'");
        target.uploadFailContainer = Utils.findRequiredView(source, R.id.upload_fail_container, "field 'uploadFailContainer'");
        target.failInfo = Utils.findRequiredViewAsType(source, R.id.fail_info, "field 'failInfo'", TextView.class);
        // Each id here must exist in the layout, because findRequiredView throws otherwise. The
        // order only sets the order of clickViews.
        int[] ids = {R.id.re_upload, R.id.cancel, R.id.wx_share, R.id.wx_moment_share, R.id.qq_share,
                R.id.qzone_share, R.id.weibo_share, R.id.upload_status_container};
        clickViews = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            View view = Utils.findRequiredView(source, ids[i], "method 'onClicked'");
            clickViews[i] = view;
            // ButterKnife's debouncing listener ignores taps that arrive right after an accepted
            // one, so a fast double tap calls onClicked once.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClicked(p0);
                }
            });
        }
    }

    @Override
    @CallSuper
    public void unbind() {
        PublishBannerFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first so a second unbind throws at the check above rather than running on nulled
        // fields.
        this.target = null;

        target.statusBarPlaceHolder = null;
        target.cover = null;
        target.uploadPublicSuccContainer = null;
        target.uploadPrivateSuccContainer = null;
        target.uploadFailContainer = null;
        target.failInfo = null;

        for (View view : clickViews) {
            view.setOnClickListener(null);
        }
        clickViews = null;
    }
}
