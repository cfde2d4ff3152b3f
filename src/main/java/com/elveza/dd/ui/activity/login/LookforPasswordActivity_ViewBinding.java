/*
 * Attaches debounced click listeners to two required views, title_container and next, each
 * forwarding the clicked view to LookforPasswordActivity.onClick(View), which can tell them apart
 * by id. Neither view is assigned to the activity; both are held here only so unbind() can remove
 * their listeners. unbind() must follow the constructor and works only once.
 */
package com.elveza.dd.ui.activity.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elveza.dd.R;

public class LookforPasswordActivity_ViewBinding implements Unbinder {
  private LookforPasswordActivity target;

  private View titleContainerView;
  private View nextView;

  @UiThread
  public LookforPasswordActivity_ViewBinding(LookforPasswordActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.title_container, "method 'onClick'");
    titleContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.next, "method 'onClick'");
    nextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LookforPasswordActivity target = this.target;
    // A repeated unbind() throws here because target was nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    titleContainerView.setOnClickListener(null);
    titleContainerView = null;
    nextView.setOnClickListener(null);
    nextView = null;
  }
}
