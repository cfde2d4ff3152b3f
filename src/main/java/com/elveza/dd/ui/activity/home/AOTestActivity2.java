/*
 * Shows a two-page ViewPager whose first page is AOTestFragment2 and whose second is an
 * EmptyFragment, with the enter transition postponed. Log lines trace the order of setContentView,
 * view creation and adapter setup. Both fragments are attached through the base activity, and the
 * first is made primary, before the pager adapter is set.
 */
package com.elveza.dd.ui.activity.home;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elveza.commondev.ui.view.viewpager.FragmentListPagerAdapter;
import com.elveza.commondev.ui.fragment.EmptyFragment;
import com.elveza.dd.R;
import com.elveza.dd.ui.activity.DDBaseActivity;
import com.elveza.dd.ui.fragment.test.AOTestFragment2;

import java.util.ArrayList;

public class AOTestActivity2 extends DDBaseActivity {
    @BindView(R.id.viewpager)
    ViewPager mViewPager;

    private ArrayList<Fragment> fragments = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("fragment", "AOTestActivity2, onCreate before setContentView");
        setContentView(R.layout.activity_aotest2);
        Log.d("fragment", "AOTestActivity2, onCreate after setContentView");

        ButterKnife.bind(this);
        // Holds back the shared-element enter transition until it is explicitly started.
        ActivityCompat.postponeEnterTransition(this);
        initData();
        initViews();
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        Log.d("fragment", "AOTestActivity2, onCreateView");
        return super.onCreateView(name, context, attrs);
    }

    @Override
    protected void initViews() {

    }


    @Override
    protected void initData() {
        AOTestFragment2 fragment2 = new AOTestFragment2();
        fragments.add(fragment2);
        fragments.add(new EmptyFragment());
        attachFragment(fragment2);
        // fragments.get(1) is the EmptyFragment added just above.
        attachFragment(fragments.get(1));
        setPrimaryFragment(fragment2);
        // The pager shows the same list in order: page 0 is AOTestFragment2, page 1 is the empty
        // fragment.
        FragmentListPagerAdapter adapter = new FragmentListPagerAdapter(getSupportFragmentManager(), fragments);
        mViewPager.setAdapter(adapter);
        Log.d("fragment", "AOTestActivity2, initViews after setAdapter");
    }
}
