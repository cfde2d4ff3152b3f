/*
 * Hosts topic and user search results as two pages of a ViewPager with a tab strip above it, and
 * forwards a search keyword to both pages. onCreateContentView reuses or creates the two child
 * fragments and fills the fragments and titles lists in matching order. It then sets a pager
 * adapter on the child fragment manager and builds the indicator. setKeyword stores the keyword
 * and, once both child fragments exist, starts a search in each. A keyword set before the view is
 * built is applied at the end of onCreateContentView.
 */
package com.elveza.dd.ui.fragment.search;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elveza.commondev.ui.view.viewpager.FragmentListPagerAdapter;
import com.elveza.commondev.ui.fragment.AdvanceFragment;
import com.elveza.commondev.ui.view.magicindicator.ext.indicators.PLinePagerIndicator;
import com.elveza.commondev.ui.view.magicindicator.ext.titles.ScaleTransitionPagerTitleView;
import com.elveza.commondev.utils.StringUtils;
import com.elveza.dd.R;

import java.util.ArrayList;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

public class SearchListFragment extends AdvanceFragment {

    @BindView(R.id.magic_indicator)
    MagicIndicator mMagicIndicator;
    @BindView(R.id.viewpager)
    ViewPager mViewPager;

    /**
     * Parallel lists: titles at index i labels the page at index i of fragments; the pager reads
     * fragments and the indicator reads titles.
     */
    private ArrayList<Fragment> fragments =new ArrayList<>();
    private ArrayList<String> titles =new ArrayList();

    /**
     * Last value given to setKeyword; while it is null or empty, no search runs at view creation.
     */
    private String keyword;

    public void onFragmentShow() {

    }

    public void onFragmentHide() {

    }

    /**
     * Created only when null, so a rebuilt view reuses the same child fragment instances and
     * whatever keyword they already hold.
     */
    TopicSearchFragment topicFragment ;
    UserSearchFragment userFragment ;
    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_search_list, container, false);
        ButterKnife.bind(this,rootView);
        // Clearing first keeps a second view creation on the same instance from adding the pages
        // again, which would otherwise give four entries.
        fragments.clear();
        titles.clear();
        if (topicFragment == null) topicFragment = new TopicSearchFragment();
        fragments.add(topicFragment);
        titles.add("话题");

        if (userFragment == null) userFragment = new UserSearchFragment();
        fragments.add(userFragment);
        titles.add("用户");

        // Uses the child fragment manager because the pages are nested inside this fragment.
        FragmentListPagerAdapter mAdapter = new FragmentListPagerAdapter(getChildFragmentManager(),fragments);
        mViewPager.setAdapter(mAdapter);
        initMagicIndicator();

        // A child not yet initialized only stores the keyword here; its own initContentView later
        // runs the search once its presenter exists.
        if(!StringUtils.isEmpty(keyword)){
            topicFragment.search(keyword);
            userFragment.search(keyword);
        }

        return rootView;
    }

    @Override
    protected void initData() {

    }

    private void initMagicIndicator() {
        CommonNavigator navigator = new CommonNavigator(getContext());
        navigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Read by the navigator to decide how many titles to build; each index it passes
                // to getTitleView is below this count.
                return titles == null ? 0: titles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ScaleTransitionPagerTitleView titleView = new ScaleTransitionPagerTitleView(context);
                titleView.setText(titles.get(index));
                titleView.setTextSize(30);
                titleView.setMinScale(0.52f);
                titleView.setNormalColor(0xFF666666);
                titleView.setSelectedColor(Color.BLACK);
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the tab already shown does nothing; another tab jumps straight
                        // to its page because smooth scrolling is off.
                        if(index!=mViewPager.getCurrentItem()){
                            mViewPager.setCurrentItem(index,false);
                        }
                    }
                });
                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                PLinePagerIndicator pagerIndicator = new PLinePagerIndicator(context);
                pagerIndicator.setMode(3);
                // Converted from dp to pixels for the current screen; at a density of 2.0 the 30
                // dp line is 60 px wide.
                float lineWidth = UIUtil.dip2px(getContext(), 30);
                pagerIndicator.setLineWidth(lineWidth);
                pagerIndicator.setColors(Color.parseColor("#e60012"));
                // The 3 dp line height is converted the same way, giving 6 px at a density of 2.0.
                pagerIndicator.setLineHeight(UIUtil.dip2px(getContext(), 3));
                pagerIndicator.setStartInterpolator(new AccelerateInterpolator());
                pagerIndicator.setEndInterpolator(new DecelerateInterpolator(2.0f));

                return pagerIndicator;
            }
        });
        mMagicIndicator.setNavigator(navigator);
        // Binding forwards the pager's scroll and page-selection events to the indicator, so the
        // highlighted tab follows swipes as well as taps.
        ViewPagerHelper.bind(mMagicIndicator, mViewPager);
    }

    public void setKeyword(String keyword) {

        this.keyword = keyword;
        // Before the view is built both are null and the keyword is only stored; after that, each
        // call starts a new search in both pages.
        if(topicFragment!=null && userFragment!=null){
            topicFragment.search(keyword);
            userFragment.search(keyword);
        }
    }
}
