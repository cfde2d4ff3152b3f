/*
 * Binds HotSearchListFragment.mList to the RecyclerView with id list in source, and throws if that
 * view is missing. unbind clears it once, and a second unbind throws.
 */
package com.elveza.dd.ui.fragment.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elveza.dd.R;

public class HotSearchListFragment_ViewBinding implements Unbinder {
  private HotSearchListFragment target;

  @UiThread
  public HotSearchListFragment_ViewBinding(HotSearchListFragment target, View source) {
    this.target = target;

    target.mList = Utils.findRequiredViewAsType(source, R.id.list, "field 'mList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HotSearchListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fragment's mList is null from here, so code that runs after unbind must not use it.
    target.mList = null;
  }
}
