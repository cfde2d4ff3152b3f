/*
 * Binds a phone-binding form to BindPhoneActivity. Eleven views, among them a TitleBar, three
 * EditTexts and two LinearLayout groups, are assigned to the activity's fields. Six views get
 * debounced listeners that all call onClick(View): five of those stored views plus protocol, which
 * is clickable but never stored on the activity. Each clickable view is also held privately, so
 * unbind() can clear the eleven activity fields, then detach the six listeners; unbind() works
 * once and throws on a repeat.
 */
package com.elveza.dd.ui.activity.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elveza.dd.R;
import com.elveza.dd.ui.widget.TitleBar;

public class BindPhoneActivity_ViewBinding implements Unbinder {
  private BindPhoneActivity target;

  /**
   * One field per installed listener; delete, next, getCode, visible and bind are also on the
   * activity, but unbind() clears those activity fields separately.
   */
  private View deleteView;
  private View nextView;
  private View getCodeView;
  private View visibleView;
  private View bindView;
  private View protocolView;

  @UiThread
  public BindPhoneActivity_ViewBinding(BindPhoneActivity target, View source) {
    this.target = target;

    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
    target.editTextPhone = Utils.findRequiredViewAsType(source, R.id.edit_text_phone, "field 'editTextPhone'", EditText.class);
    // Lookups mix plain assignments with clickable views in one pass; if any id is missing or has
    // the wrong type, the lookup throws and leaves the views bound before it in place, with their
    // listeners set.
    view = Utils.findRequiredView(source, R.id.delete, "field 'delete' and method 'onClick'");
    target.delete = Utils.castView(view, R.id.delete, "field 'delete'", ImageView.class);
    deleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.next, "field 'next' and method 'onClick'");
    target.next = Utils.castView(view, R.id.next, "field 'next'", TextView.class);
    nextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // first and second are LinearLayout containers; the type check throws if either id names
    // another kind of view.
    target.first = Utils.findRequiredViewAsType(source, R.id.first, "field 'first'", LinearLayout.class);
    target.editTextCode = Utils.findRequiredViewAsType(source, R.id.edit_text_code, "field 'editTextCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.get_code, "field 'getCode' and method 'onClick'");
    target.getCode = Utils.castView(view, R.id.get_code, "field 'getCode'", TextView.class);
    getCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.editTextPassword = Utils.findRequiredViewAsType(source, R.id.edit_text_password, "field 'editTextPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.visible, "field 'visible' and method 'onClick'");
    target.visible = Utils.castView(view, R.id.visible, "field 'visible'", ImageView.class);
    visibleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bind, "field 'bind' and method 'onClick'");
    target.bind = Utils.castView(view, R.id.bind, "field 'bind'", TextView.class);
    bindView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.second = Utils.findRequiredViewAsType(source, R.id.second, "field 'second'", LinearLayout.class);
    // protocol only forwards clicks, so it is kept in protocolView but never assigned to the
    // activity.
    view = Utils.findRequiredView(source, R.id.protocol, "method 'onClick'");
    protocolView = view;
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
    BindPhoneActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All eleven fields set in the constructor are cleared, including first, second and the
    // EditTexts, which had no listeners.
    target.titleBar = null;
    target.editTextPhone = null;
    target.delete = null;
    target.next = null;
    target.first = null;
    target.editTextCode = null;
    target.getCode = null;
    target.editTextPassword = null;
    target.visible = null;
    target.bind = null;
    target.second = null;

    deleteView.setOnClickListener(null);
    deleteView = null;
    nextView.setOnClickListener(null);
    nextView = null;
    getCodeView.setOnClickListener(null);
    getCodeView = null;
    visibleView.setOnClickListener(null);
    visibleView = null;
    bindView.setOnClickListener(null);
    bindView = null;
    protocolView.setOnClickListener(null);
    protocolView = null;
  }
}
