/*
 * Binds AccountBindActivity to its layout in two kinds of steps. Five display views, a TitleBar
 * and four TextViews, are found and assigned to the activity's fields with no listeners. Four
 * clickable views get debounced listeners that forward the clicked view to onClick(View). unbind()
 * nulls the five fields, removes the four listeners and can run only once.
 */
package com.elveza.dd.ui.activity.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elveza.dd.R;
import com.elveza.dd.ui.widget.TitleBar;

public class AccountBindActivity_ViewBinding implements Unbinder {
  private AccountBindActivity target;

  private View bindMobilePhoneView;
  private View bindWechatView;
  private View bindQqView;
  private View bindSinaWeiboView;

  @UiThread
  public AccountBindActivity_ViewBinding(AccountBindActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType does the lookup and the type check together, so a missing id or a
    // view that is not a TitleBar or TextView throws before any listener is installed.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
    target.mobilePhoneNum = Utils.findRequiredViewAsType(source, R.id.mobile_phoneNum, "field 'mobilePhoneNum'", TextView.class);
    target.weixinId = Utils.findRequiredViewAsType(source, R.id.weixin_id, "field 'weixinId'", TextView.class);
    target.qqNumber = Utils.findRequiredViewAsType(source, R.id.qq_number, "field 'qqNumber'", TextView.class);
    target.weiboId = Utils.findRequiredViewAsType(source, R.id.weibo_id, "field 'weiboId'", TextView.class);
    // The four bind_* views only route clicks; they have no field on the activity, so the private
    // copies are what let unbind() reach them.
    view = Utils.findRequiredView(source, R.id.bind_mobile_phone, "method 'onClick'");
    bindMobilePhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bind_wechat, "method 'onClick'");
    bindWechatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bind_qq, "method 'onClick'");
    bindQqView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bind_sina_weibo, "method 'onClick'");
    bindSinaWeiboView = view;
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
    AccountBindActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The display fields never had listeners, so nulling them is all they need.
    target.titleBar = null;
    target.mobilePhoneNum = null;
    target.weixinId = null;
    target.qqNumber = null;
    target.weiboId = null;

    bindMobilePhoneView.setOnClickListener(null);
    bindMobilePhoneView = null;
    bindWechatView.setOnClickListener(null);
    bindWechatView = null;
    bindQqView.setOnClickListener(null);
    bindQqView = null;
    bindSinaWeiboView.setOnClickListener(null);
    bindSinaWeiboView = null;
  }
}
