/*
 * Attaches the views of a password-change screen to fields on a ModifyPasswordActivity and routes
 * six of those views' clicks to the activity's onClick(View). The constructor looks up every view
 * by resource id inside the given source view, stores it on the activity, and keeps its own
 * reference to each clickable view. unbind() reverses this: it clears the activity's view fields
 * and removes the click listeners. It can run once per binding instance, after which the activity
 * no longer holds the bound views.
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

public class ModifyPasswordActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind() runs, so it also marks whether the bindings have
   * already been cleared.
   */
  private ModifyPasswordActivity target;

  /**
   * Each clickable view is also kept here because unbind() must detach its listener after the
   * activity's matching field has been set to null.
   */
  private View viewDelete;

  private View viewNext;

  private View viewGetCode;

  private View viewOldVisible;

  private View viewNewVisible;

  private View viewConfirm;

  @UiThread
  public ModifyPasswordActivity_ViewBinding(final ModifyPasswordActivity target, View source) {
    this.target = target;

    // Scratch reference reused for each clickable view, so the same instance is both cast into the
    // activity field and given the listener.
    View view;
    // findRequiredViewAsType throws if the id is absent from source or the view has another type;
    // the quoted text names the field in that error message.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
    target.editTextPhone = Utils.findRequiredViewAsType(source, R.id.edit_text_phone, "field 'editTextPhone'", EditText.class);
    // Looked up as a plain View first so that one lookup serves both the typed field and the click
    // listener; the description also names the onClick method for the error message.
    view = Utils.findRequiredView(source, R.id.delete, "field 'delete' and method 'onClick'");
    target.delete = Utils.castView(view, R.id.delete, "field 'delete'", ImageView.class);
    viewDelete = view;
    // The debouncing listener drops a repeat click that arrives before its reset runs, then hands
    // the click to the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every clickable view calls the same onClick, so the activity has to tell the views apart
        // by v's id.
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.next, "field 'next' and method 'onClick'");
    target.next = Utils.castView(view, R.id.next, "field 'next'", TextView.class);
    viewNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The two LinearLayout containers are bound only as fields and get no click handling.
    target.first = Utils.findRequiredViewAsType(source, R.id.first, "field 'first'", LinearLayout.class);
    target.editTextCode = Utils.findRequiredViewAsType(source, R.id.edit_text_code, "field 'editTextCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.get_code, "field 'getCode' and method 'onClick'");
    target.getCode = Utils.castView(view, R.id.get_code, "field 'getCode'", TextView.class);
    viewGetCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.editTextOldPassword = Utils.findRequiredViewAsType(source, R.id.edit_text_old_password, "field 'editTextOldPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.old_visible, "field 'oldVisible' and method 'onClick'");
    target.oldVisible = Utils.castView(view, R.id.old_visible, "field 'oldVisible'", ImageView.class);
    viewOldVisible = view;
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
    target.second = Utils.findRequiredViewAsType(source, R.id.second, "field 'second'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // A local copy is taken because the field is cleared on the next line but the activity is
    // still needed to null its views.
    ModifyPasswordActivity target = this.target;
    // A second unbind() on the same instance ends here with an exception instead of touching
    // already-cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields releases the views, so any code in the activity that reads
    // them after unbinding sees null.
    target.titleBar = null;
    target.editTextPhone = null;
    target.delete = null;
    target.next = null;
    target.first = null;
    target.editTextCode = null;
    target.getCode = null;
    target.editTextOldPassword = null;
    target.oldVisible = null;
    target.editTextNewPassword = null;
    target.newVisible = null;
    target.confirm = null;
    target.second = null;

    // Each anonymous listener holds a reference to the activity, so removing it stops the view
    // from keeping the activity alive.
    viewDelete.setOnClickListener(null);
    viewDelete = null;
    viewNext.setOnClickListener(null);
    viewNext = null;
    viewGetCode.setOnClickListener(null);
    viewGetCode = null;
    viewOldVisible.setOnClickListener(null);
    viewOldVisible = null;
    viewNewVisible.setOnClickListener(null);
    viewNewVisible = null;
    viewConfirm.setOnClickListener(null);
    viewConfirm = null;
  }
}
