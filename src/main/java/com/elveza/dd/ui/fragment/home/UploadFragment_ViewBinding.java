/*
 * Looks up the four views of UploadFragment by id in an inflated layout, stores them in the
 * fragment's fields and clears them on unbind. Each lookup throws if the id is missing or the view
 * is of another type, so the layout must contain all four. Because target is set to null on the
 * first unbind, a second unbind throws IllegalStateException.
 */
package com.elveza.dd.ui.fragment.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.elveza.commondev.ui.view.SmoothCircleProgressView;
import com.elveza.dd.R;

public class UploadFragment_ViewBinding implements Unbinder {
    private UploadFragment target;

    @UiThread
    public UploadFragment_ViewBinding(UploadFragment target, View source) {
        this.target = target;

        target.mUploadView = Utils.findRequiredViewAsType(source, R.id.upload_view, "field 'mUploadView'", SmoothCircleProgressView.class);
        target.mUploadStatus = Utils.findRequiredViewAsType(source, R.id.upload_status, "field 'mUploadStatus'", TextView.class);
        target.mCover = Utils.findRequiredViewAsType(source, R.id.cover, "field 'mCover'", SimpleDraweeView.class);
        target.mRoot = Utils.findRequiredView(source, R.id.upload_root, "field 'mRoot'");
    }

    @Override
    @CallSuper
    public void unbind() {
        UploadFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the fields, so a repeated unbind fails at the check above.
        this.target = null;

        target.mUploadView = null;
        target.mUploadStatus = null;
        target.mCover = null;
        target.mRoot = null;
    }
}
