/*
 * Assigns VideoAndPersonFragment.mViewPager, which is the commondev ViewPager and not the support
 * one, from source in the constructor. unbind sets it back to null.
 */
package com.elveza.dd.ui.fragment.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elveza.commondev.ui.view.viewpager.ViewPager;
import com.elveza.dd.R;

/**
 * Binds VideoAndPersonFragment's pager by id. findRequiredViewAsType throws when the id is missing
 * or has another type.
 */
public class VideoAndPersonFragment_ViewBinding implements Unbinder {
  private VideoAndPersonFragment target;

  @UiThread
  public VideoAndPersonFragment_ViewBinding(VideoAndPersonFragment target, View source) {
    this.target = target;

    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoAndPersonFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a second unbind throw IllegalStateException instead of clearing
    // again.
    this.target = null;

    // From here the fragment must not touch mViewPager until it is bound again.
    target.mViewPager = null;
  }
}
