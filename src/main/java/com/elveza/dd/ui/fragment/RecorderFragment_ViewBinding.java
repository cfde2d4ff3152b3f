/*
 * Connects RecorderFragment's @BindView fields to the views of its inflated layout. The
 * constructor looks up each field's id in the given root view, using a typed lookup for fields
 * declared with a specific view class, and assigns the result to the fragment. unbind clears the
 * same fields and drops the target.
 */
package com.elveza.dd.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aliyun.quview.RecordTimelineView;
import com.elveza.dd.R;

public class RecorderFragment_ViewBinding implements Unbinder {
  private RecorderFragment target;

  @UiThread
  public RecorderFragment_ViewBinding(RecorderFragment target, View source) {
    this.target = target;

    // Required lookups throw when a view is missing or has another type, so the layout must
    // contain every listed id.
    target.btn_back = Utils.findRequiredView(source, R.id.btn_back, "field 'btn_back'");
    target.btn_next_step = Utils.findRequiredViewAsType(source, R.id.btn_next_step, "field 'btn_next_step'", TextView.class);
    target.btn_switch_camera = Utils.findRequiredViewAsType(source, R.id.btn_switch_camera, "field 'btn_switch_camera'", ImageView.class);
    target.btn_switch_light = Utils.findRequiredViewAsType(source, R.id.btn_switch_light, "field 'btn_switch_light'", ImageView.class);
    target.tv_count = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tv_count'", TextView.class);
    target.record_timeline = Utils.findRequiredViewAsType(source, R.id.record_timeline, "field 'record_timeline'", RecordTimelineView.class);
    target.btn_switch_beauty = Utils.findRequiredViewAsType(source, R.id.btn_switch_beauty, "field 'btn_switch_beauty'", TextView.class);
    target.btn_switch_filter = Utils.findRequiredViewAsType(source, R.id.btn_switch_filter, "field 'btn_switch_filter'", TextView.class);
    target.btn_record = Utils.findRequiredView(source, R.id.btn_record, "field 'btn_record'");
    target.btn_delete = Utils.findRequiredViewAsType(source, R.id.btn_delete, "field 'btn_delete'", ImageView.class);
    target.rate_bar = Utils.findRequiredViewAsType(source, R.id.rate_bar, "field 'rate_bar'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecorderFragment target = this.target;
    // A second unbind throws, because the first call clears the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After unbind the fragment's view fields are null, so its code must not use them.
    target.btn_back = null;
    target.btn_next_step = null;
    target.btn_switch_camera = null;
    target.btn_switch_light = null;
    target.tv_count = null;
    target.record_timeline = null;
    target.btn_switch_beauty = null;
    target.btn_switch_filter = null;
    target.btn_record = null;
    target.btn_delete = null;
    target.rate_bar = null;
  }
}
