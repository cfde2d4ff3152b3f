/*
 * Looks up the page's views in the given source view and stores them in the activity's fields.
 * Clicks on back, participate and share are routed to the activity's onClick through debouncing
 * listeners. unbind undoes both and may run only once. The view references kept here let unbind
 * detach the listeners it attached.
 */
package com.elveza.dd.ui.activity.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.elveza.dd.R;

public class TopicOpusesPageActivity_ViewBinding implements Unbinder {
  private TopicOpusesPageActivity target;

  private View viewParticipate;

  private View viewBack;

  private View viewShare;

  @UiThread
  public TopicOpusesPageActivity_ViewBinding(final TopicOpusesPageActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails with the quoted field description when the id is missing or the
    // view has the wrong type.
    target.mList = Utils.findRequiredViewAsType(source, R.id.topic_opuses_list, "field 'mList'", RecyclerView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.topic_refresh_layout, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
    target.titleContainer = Utils.findRequiredView(source, R.id.title_container, "field 'titleContainer'");
    // participate is looked up once and serves both as a field and as a click target.
    view = Utils.findRequiredView(source, R.id.participate, "field 'participate' and method 'onClick'");
    target.participate = view;
    viewParticipate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.statusBarPlaceHolder = Utils.findRequiredView(source, R.id.status_bar_place_holder, "field 'statusBarPlaceHolder'");
    view = Utils.findRequiredView(source, R.id.back, "method 'onClick'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.share, "method 'onClick'");
    viewShare = view;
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
    TopicOpusesPageActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mList = null;
    target.mTitle = null;
    target.mSmartRefreshLayout = null;
    target.titleContainer = null;
    target.participate = null;
    target.statusBarPlaceHolder = null;

    // The listeners hold the activity, so clearing them releases it from the views.
    viewParticipate.setOnClickListener(null);
    viewParticipate = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewShare.setOnClickListener(null);
    viewShare = null;
  }
}
