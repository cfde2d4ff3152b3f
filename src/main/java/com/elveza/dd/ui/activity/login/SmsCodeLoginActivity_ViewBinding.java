/*
 * Wires seven required views to SmsCodeLoginActivity. The three social-login images are cast and
 * stored on the activity's ImageView fields, and every one of the seven gets a debounced listener
 * that passes the clicked view to onViewClicked(View). The private view fields record which
 * listeners were installed so unbind() can remove them and clear the activity's fields. Compared
 * with LoginActivity_ViewBinding, password_login takes the place of forget_password and
 * sms_code_login, and the handler is onViewClicked instead of onClick.
 */
package com.elveza.dd.ui.activity.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elveza.dd.R;

public class SmsCodeLoginActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from the constructor until unbind(); unbind() uses null here to reject a repeat call.
   */
  private SmsCodeLoginActivity target;

  private View qqLoginView;
  private View wechatLoginView;
  private View weiboLoginView;
  private View registerView;
  private View passwordLoginView;
  private View loginView;
  private View closeView;

  @UiThread
  public SmsCodeLoginActivity_ViewBinding(SmsCodeLoginActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.qq_login, "field 'mIvQQLogin' and method 'onViewClicked'");
    // castView throws, naming the field, if the view with this id is not an ImageView, so the
    // layout's view type must match the activity's field type.
    target.mIvQQLogin = Utils.castView(view, R.id.qq_login, "field 'mIvQQLogin'", ImageView.class);
    qqLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.wechat_login, "field 'mIvWechatLogin' and method 'onViewClicked'");
    target.mIvWechatLogin = Utils.castView(view, R.id.wechat_login, "field 'mIvWechatLogin'", ImageView.class);
    wechatLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.weibo_login, "field 'mIvWeiboLogin' and method 'onViewClicked'");
    target.mIvWeiboLogin = Utils.castView(view, R.id.weibo_login, "field 'mIvWeiboLogin'", ImageView.class);
    weiboLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.register, "method 'onViewClicked'");
    registerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // password_login, like register, login and close, is only made clickable and is never assigned
    // to the activity.
    view = Utils.findRequiredView(source, R.id.password_login, "method 'onViewClicked'");
    passwordLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.login, "method 'onViewClicked'");
    loginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.close, "method 'onViewClicked'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SmsCodeLoginActivity target = this.target;
    // Copying target to a local before nulling the field lets the rest of unbind() clear the
    // activity's fields while the binding already reads as cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvQQLogin = null;
    target.mIvWechatLogin = null;
    target.mIvWeiboLogin = null;

    qqLoginView.setOnClickListener(null);
    qqLoginView = null;
    wechatLoginView.setOnClickListener(null);
    wechatLoginView = null;
    weiboLoginView.setOnClickListener(null);
    weiboLoginView = null;
    registerView.setOnClickListener(null);
    registerView = null;
    passwordLoginView.setOnClickListener(null);
    passwordLoginView = null;
    loginView.setOnClickListener(null);
    loginView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
