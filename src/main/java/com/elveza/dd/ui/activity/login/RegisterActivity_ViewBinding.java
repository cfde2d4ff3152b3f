/*
 * Binds three required views, title_container, next and use_des, to RegisterActivity.onClick(View)
 * through debounced listeners that pass the clicked view so the activity can branch on its id.
 * None is stored on the activity; each is held privately only so unbind() can detach its listener.
 * The constructor must run before unbind(), and unbind() works only once.
 */
package com.elveza.dd.ui.activity.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elveza.dd.R;

public class RegisterActivity_ViewBinding implements Unbinder {
  private RegisterActivity target;

  private View titleContainerView;
  private View nextView;
  private View useDesView;

  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target, View source) {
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
    // If use_des is missing, findRequiredView throws after the first two listeners are already
    // attached.
    view = Utils.findRequiredView(source, R.id.use_des, "method 'onClick'");
    useDesView = view;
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
    RegisterActivity target = this.target;
    // Nulling target marks the binding as cleared, so a second call throws at the check above.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    titleContainerView.setOnClickListener(null);
    titleContainerView = null;
    nextView.setOnClickListener(null);
    nextView = null;
    useDesView.setOnClickListener(null);
    useDesView = null;
  }
}
