/*
 * Attaches two views of an AOTestFragment2 layout to that fragment's fields and detaches them
 * later. The constructor finds each view by id in source and throws if one is missing. unbind
 * drops the stored target first and then nulls both fields.
 */
package com.elveza.dd.ui.fragment.test;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elveza.dd.R;
import com.elveza.dd.ui.view.PureVideoView;

public class AOTestFragment2_ViewBinding implements Unbinder {
  private AOTestFragment2 target;

  @UiThread
  public AOTestFragment2_ViewBinding(AOTestFragment2 target, View source) {
    this.target = target;

    target.videoView = Utils.findRequiredViewAsType(source, R.id.video, "field 'videoView'", PureVideoView.class);
    target.videoContainer = Utils.findRequiredView(source, R.id.video_container, "field 'videoContainer'");
  }

  @Override
  @CallSuper
  public void unbind() {
    AOTestFragment2 target = this.target;
    // A second unbind finds no target and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoView = null;
    target.videoContainer = null;
  }
}
