/*
 * Binds ReportViolateActivity's two title buttons and two text fields from a view hierarchy, and
 * sends clicks on both buttons to onViewClicked. unbind undoes this by clearing the target's
 * fields and detaching the click listeners, and it may run only once.
 */
package com.elveza.dd.ui.activity.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elveza.dd.R;

public class ReportViolateActivity_ViewBinding implements Unbinder {
  private ReportViolateActivity target;

  /**
   * Kept so unbind can detach the listener from this same view after the target's field has been
   * set to null.
   */
  private View btnTitleLeftView;

  private View btnTitleRightView;

  @UiThread
  public ReportViolateActivity_ViewBinding(final ReportViolateActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws an exception naming the field and method in this description when
    // the id is absent.
    view = Utils.findRequiredView(source, R.id.btn_title_left, "field 'btnTitleLeft' and method 'onViewClicked'");
    target.btnTitleLeft = Utils.castView(view, R.id.btn_title_left, "field 'btnTitleLeft'", Button.class);
    btnTitleLeftView = view;
    // DebouncingOnClickListener drops a tap that arrives while a previous one is still being
    // delivered, so a quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.editText = Utils.findRequiredViewAsType(source, R.id.edit_text, "field 'editText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_title_right, "field 'btnTitleRight' and method 'onViewClicked'");
    target.btnTitleRight = Utils.castView(view, R.id.btn_title_right, "field 'btnTitleRight'", TextView.class);
    btnTitleRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.contactWay = Utils.findRequiredViewAsType(source, R.id.contact_way, "field 'contactWay'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReportViolateActivity target = this.target;
    // Because this.target is set to null first, a second unbind call hits this exception instead
    // of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnTitleLeft = null;
    target.editText = null;
    target.btnTitleRight = null;
    target.contactWay = null;

    btnTitleLeftView.setOnClickListener(null);
    btnTitleLeftView = null;
    btnTitleRightView.setOnClickListener(null);
    btnTitleRightView = null;
  }
}
