/*
 * Wires a LoginActivity to its layout by looking up eight required views under the given root
 * view. Three of them are cast and stored in the activity's ImageView fields. All eight get a
 * debounced listener that passes the clicked view to the activity's single onClick(View), which
 * tells them apart by id. Each view is also kept privately so unbind() can later remove its
 * listener and clear the activity's fields; unbind() works once and throws on a second call.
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

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  /**
   * One field per installed listener, kept so unbind() can detach exactly the views the
   * constructor touched; the three social-login views are held both here and on the activity.
   */
  private View qqLoginView;
  private View wechatLoginView;
  private View weiboLoginView;
  private View registerView;
  private View forgetPasswordView;
  private View loginView;
  private View smsCodeLoginView;
  private View closeView;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if source has no view with this id, naming the field and method from
    // the description string, so a layout missing any of these ids stops binding at that point
    // with earlier listeners already set.
    view = Utils.findRequiredView(source, R.id.qq_login, "field 'mIvQQLogin' and method 'onClick'");
    target.mIvQQLogin = Utils.castView(view, R.id.qq_login, "field 'mIvQQLogin'", ImageView.class);
    qqLoginView = view;
    // DebouncingOnClickListener ignores clicks that arrive before it re-enables itself on the main
    // thread, so a quick double tap reaches onClick once; the listener captures the activity
    // through target.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.wechat_login, "field 'mIvWechatLogin' and method 'onClick'");
    target.mIvWechatLogin = Utils.castView(view, R.id.wechat_login, "field 'mIvWechatLogin'", ImageView.class);
    wechatLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.weibo_login, "field 'mIvWeiboLogin' and method 'onClick'");
    target.mIvWeiboLogin = Utils.castView(view, R.id.weibo_login, "field 'mIvWeiboLogin'", ImageView.class);
    weiboLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The last five views only route clicks, so they are not cast or assigned to the activity.
    view = Utils.findRequiredView(source, R.id.register, "method 'onClick'");
    registerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.forget_password, "method 'onClick'");
    forgetPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.login, "method 'onClick'");
    loginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.sms_code_login, "method 'onClick'");
    smsCodeLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.close, "method 'onClick'");
    closeView = view;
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
    LoginActivity target = this.target;
    // After the first unbind() target is null, so a repeated call fails here instead of hitting
    // the already nulled view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Listeners are removed as well as fields cleared because each anonymous listener holds the
    // activity, and leaving it on a view would keep the activity reachable from the view tree.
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
    forgetPasswordView.setOnClickListener(null);
    forgetPasswordView = null;
    loginView.setOnClickListener(null);
    loginView = null;
    smsCodeLoginView.setOnClickListener(null);
    smsCodeLoginView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
