/*
 * Attaches the views of a set-password screen to a SetPasswordActivity's fields and sends clicks
 * on three of them to the activity's shared onClick(View). Each clickable view is also kept here
 * so that unbind() can remove its listener after the activity's fields are nulled. unbind() may be
 * called once, and a second call throws.
 */
package com.elveza.dd.ui.activity.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elveza.dd.R;
import com.elveza.dd.ui.widget.TitleBar;

public class SetPasswordActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind(), and that cleared state is what makes a repeated unbind() throw.
   */
  private SetPasswordActivity target;

  /**
   * Held apart from the activity's fields because unbind() nulls those fields before it detaches
   * the listeners.
   */
  private View viewGetCode;

  private View viewNewVisible;

  private View viewConfirm;

  @UiThread
  public SetPasswordActivity_ViewBinding(final SetPasswordActivity target, View source) {
    this.target = target;

    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
    target.editTextCode = Utils.findRequiredViewAsType(source, R.id.edit_text_code, "field 'editTextCode'", EditText.class);
    // One lookup yields the instance used both for the typed field and for the listener; a missing
    // id or wrong type throws with this description.
    view = Utils.findRequiredView(source, R.id.get_code, "field 'getCode' and method 'onClick'");
    target.getCode = Utils.castView(view, R.id.get_code, "field 'getCode'", TextView.class);
    viewGetCode = view;
    // Clicks are debounced, so a rapid second tap before the reset is dropped; all three views
    // then share onClick, which must branch on v's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.editTextNewPassword = Utils.findRequiredViewAsType(source, R.id.edit_text_new_password, "field 'editTextNewPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.new_visible, "field 'newVisible' and method 'onClick'");
    target.newVisible = Utils.castView(view, R.id.new_visible, "field 'newVisible'", ImageView.class);
    viewNewVisible = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.confirm, "field 'confirm' and method 'onClick'");
    target.confirm = Utils.castView(view, R.id.confirm, "field 'confirm'", TextView.class);
    viewConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The tip text view is bound as a field only, with no click handling.
    target.tip = Utils.findRequiredViewAsType(source, R.id.tip, "field 'tip'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Kept locally because the field is nulled immediately afterwards.
    SetPasswordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.editTextCode = null;
    target.getCode = null;
    target.editTextNewPassword = null;
    target.newVisible = null;
    target.confirm = null;
    target.tip = null;

    // Removing each listener drops its captured reference to the activity.
    viewGetCode.setOnClickListener(null);
    viewGetCode = null;
    viewNewVisible.setOnClickListener(null);
    viewNewVisible = null;
    viewConfirm.setOnClickListener(null);
    viewConfirm = null;
  }
}
