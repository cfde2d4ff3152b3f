/*
 * Connects SubHomeFragment's eight view fields to the views with matching ids inside a given root
 * view, and later clears them. The constructor does all the lookups at once. unbind nulls each
 * field and drops the held fragment, so a binding can be cleared only once.
 */
package com.elveza.dd.ui.fragment.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elveza.commondev.ui.view.viewpager.ViewPager;
import com.elveza.dd.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class SubHomeFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the binding as cleared.
   */
  private SubHomeFragment target;

  @UiThread
  public SubHomeFragment_ViewBinding(SubHomeFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source, naming the field in the message; the
    // AsType variant also checks the view's class.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.subhome_viewpager, "field 'mViewPager'", ViewPager.class);
    target.mScrollPosIndicator = Utils.findRequiredViewAsType(source, R.id.scroll_pos_indicator, "field 'mScrollPosIndicator'", MagicIndicator.class);
    target.mFixPosIndicator = Utils.findRequiredViewAsType(source, R.id.fix_pos_indicator, "field 'mFixPosIndicator'", MagicIndicator.class);
    target.mAppBar = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'mAppBar'", AppBarLayout.class);
    target.statusBarPlaceHolder = Utils.findRequiredView(source, R.id.status_bar_place_holder, "field 'statusBarPlaceHolder'");
    target.statusBarPlaceHolder1 = Utils.findRequiredView(source, R.id.status_bar_place_holder1, "field 'statusBarPlaceHolder1'");
    target.statusBarPlaceHolder2 = Utils.findRequiredView(source, R.id.status_bar_place_holder2, "field 'statusBarPlaceHolder2'");
    target.uploadContainer = Utils.findRequiredView(source, R.id.upload_container, "field 'uploadContainer'");
  }

  @Override
  @CallSuper
  public void unbind() {
    SubHomeFragment target = this.target;
    // A second unbind call throws here instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.mScrollPosIndicator = null;
    target.mFixPosIndicator = null;
    target.mAppBar = null;
    target.statusBarPlaceHolder = null;
    target.statusBarPlaceHolder1 = null;
    target.statusBarPlaceHolder2 = null;
    target.uploadContainer = null;
  }
}
