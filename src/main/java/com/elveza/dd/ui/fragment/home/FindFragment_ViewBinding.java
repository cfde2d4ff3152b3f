/*
 * Binds FindFragment's views by id. The constructor looks up each required view in source and
 * stores it in the target's field. It also routes clicks on the search bar, search icon and
 * famous-list container to target.onClick through debouncing listeners. unbind reverses all of
 * this, clearing the fields and listeners and dropping the target, and it may be called only once.
 */
package com.elveza.dd.ui.fragment.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.elveza.commondev.ui.view.magicindicator.ext.indicators.SplitLinePagerIndicator;
import com.elveza.commondev.ui.view.viewpager.ViewPager;
import com.elveza.dd.R;
import com.youth.banner.Banner;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class FindFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null to detect a second call.
   */
  private FindFragment target;

  /**
   * These view fields are held only so unbind can remove their click listeners.
   */
  private View searchBarView;

  private View searchIconView;

  private View famousListContainerView;

  @UiThread
  public FindFragment_ViewBinding(final FindFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from source or the view is not of the
    // given class, so a layout mismatch fails at bind time rather than leaving a null field.
    target.mAppBar = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'mAppBar'", AppBarLayout.class);
    target.mBanner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'mBanner'", Banner.class);
    target.mSplitLinePagerIndicator = Utils.findRequiredViewAsType(source, R.id.progress, "field 'mSplitLinePagerIndicator'", SplitLinePagerIndicator.class);
    target.mFamousList = Utils.findRequiredViewAsType(source, R.id.famous_list, "field 'mFamousList'", RecyclerView.class);
    target.mTopicIndicator = Utils.findRequiredViewAsType(source, R.id.topic_indicator, "field 'mTopicIndicator'", MagicIndicator.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.topic_viewpager, "field 'mViewPager'", ViewPager.class);
    target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
    target.mStatusBarView = Utils.findRequiredView(source, R.id.status_bar_place_holder, "field 'mStatusBarView'");
    target.mStatusBarView1 = Utils.findRequiredView(source, R.id.status_bar_place_holder1, "field 'mStatusBarView1'");
    target.mUpperContainer = Utils.findRequiredView(source, R.id.upper_container, "field 'mUpperContainer'");
    view = Utils.findRequiredView(source, R.id.search_bar, "field 'mSearchBar' and method 'onClick'");
    target.mSearchBar = view;
    searchBarView = view;
    // DebouncingOnClickListener drops clicks that follow too closely on an accepted one, so a
    // quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.search_icon, "field 'mSearchIcon' and method 'onClick'");
    target.mSearchIcon = view;
    searchIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Bound for its click only; FindFragment has no field for this view.
    view = Utils.findRequiredView(source, R.id.famous_list_container, "method 'onClick'");
    famousListContainerView = view;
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
    FindFragment target = this.target;
    // A second call throws, since the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAppBar = null;
    target.mBanner = null;
    target.mSplitLinePagerIndicator = null;
    target.mFamousList = null;
    target.mTopicIndicator = null;
    target.mViewPager = null;
    target.mSmartRefreshLayout = null;
    target.mStatusBarView = null;
    target.mStatusBarView1 = null;
    target.mUpperContainer = null;
    target.mSearchBar = null;
    target.mSearchIcon = null;

    // The listeners are removed so these views no longer hold the target through the anonymous
    // listener classes.
    searchBarView.setOnClickListener(null);
    searchBarView = null;
    searchIconView.setOnClickListener(null);
    searchIconView = null;
    famousListContainerView.setOnClickListener(null);
    famousListContainerView = null;
  }
}
