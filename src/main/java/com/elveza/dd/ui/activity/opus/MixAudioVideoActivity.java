/*
 * Hosts a two-page screen for making a video, an import page and a record page, switched by a tab
 * indicator bound to a ViewPager. onCreate builds both fragments in initData, passes the launching
 * intent's extras to them in initViews, and then asks for write-storage permission. Only when
 * every requested permission is granted does it start background initialization of the video
 * library and effect filters and ask the import fragment to load audio info; a refusal shows a
 * toast and closes the activity. The back key and onDestroy also depend on the import fragment and
 * on the filters loaded here.
 */
package com.elveza.dd.ui.activity.opus;

import android.Manifest;
import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elveza.commondev.ui.view.viewpager.FragmentListPagerAdapter;
import com.elveza.commondev.utils.ToastUtils;
import com.elveza.dd.R;
import com.elveza.dd.ui.activity.DDBaseActivity;
import com.elveza.dd.ui.dialog.EffectFilterDialog;
import com.elveza.dd.ui.fragment.ImportVideoFragment;
import com.elveza.dd.ui.fragment.RecorderFragment;
import com.elveza.dd.utils.PermissionUtils;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * 描述：音视频混剪
 */
public class MixAudioVideoActivity extends DDBaseActivity {

    @BindView(R.id.magic_indicator)
    MagicIndicator mMagicIndicator;
    @BindView(R.id.mix_root)
    View mRoot;

    ViewPager viewPager;
    /**
     * Page shown first; index 0 is the import page.
     */
    private final int initialPosition = 0;
    /**
     * fragments and titles are parallel lists indexed by page, shared by the pager adapter and the
     * tab navigator.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private ArrayList<String> titles = new ArrayList<>();
    private FragmentListPagerAdapter pagerAdapter;
    private ImportVideoFragment importFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Full-screen mode is requested before super.onCreate and setContentView.
        setFullScreen(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mix_audio_video);
        ButterKnife.bind(this);
        initData();
        // initViews must follow initData, since it reads the fragments initData adds; called
        // earlier, fragments.get(0) would throw.
        initViews();
        PermissionUtils.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new PermissionUtils.PermissionCallback() {
                    @Override
                    public void onResult(List<PermissionUtils.PermissionResult> result) {
                        if (PermissionUtils.allGranted(result)) {
                            initAfterPermission();
                            // loadAudioInfo starts right away and does not wait for the background
                            // initialization begun on the previous line.
                            importFragment.loadAudioInfo();
                        } else {
                            ToastUtils.show("没有相关权限不能进行该操作");
                            finish();
                        }
                    }
                });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The callback registered in onCreate depends on this forwarding to receive the permission
        // result.
        PermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void initViews() {
        // Both pages receive the same extras from the launching intent.
        fragments.get(0).setArguments(getIntent().getExtras());
        fragments.get(1).setArguments(getIntent().getExtras());
    }

    @Override
    protected void initData() {
        mMagicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        importFragment = new ImportVideoFragment();
        fragments.add(importFragment);
        fragments.add(new RecorderFragment());
        titles.add(getString(R.string.rec_import));
        titles.add(getString(R.string.rec_record));
        pagerAdapter = new FragmentListPagerAdapter(getSupportFragmentManager(), fragments, titles);
        // With only two pages, a limit of one keeps the page that is off screen alive while the
        // other is shown.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setAdapter(pagerAdapter);
        initMagicIndicator();
        viewPager.setCurrentItem(initialPosition);
    }

    private void initMagicIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(this);
        // Adjust mode spreads the two titles across the indicator's width.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles == null ? 0 : titles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setText(titles.get(index));
                simplePagerTitleView.setTextSize(15f);
                simplePagerTitleView.setNormalColor(0x60ffffff);
                simplePagerTitleView.setSelectedColor(Color.WHITE);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tapping the current tab does nothing; any other tab scrolls the pager to
                        // that page with animation.
                        if (index != viewPager.getCurrentItem()) {
                            viewPager.setCurrentItem(index, true);
                        }
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(1);
                indicator.setColors(Color.parseColor("#e60012"));
                indicator.setLineHeight(UIUtil.dip2px(MixAudioVideoActivity.this, 3.0));
                indicator.setStartInterpolator(new android.view.animation.AccelerateInterpolator());
                indicator.setEndInterpolator(new android.view.animation.DecelerateInterpolator(2.0f));
                return indicator;
            }
        });
        mMagicIndicator.setNavigator(commonNavigator);
        // Binding forwards pager scroll and selection to the indicator, so the highlighted tab and
        // line follow swipes.
        ViewPagerHelper.bind(mMagicIndicator, viewPager);
    }

    public void setIndicatorVisible(boolean visible) {
        if (visible) {
            mMagicIndicator.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE hides the tabs but keeps their space, so the layout around them does not
            // shift.
            mMagicIndicator.setVisibility(View.INVISIBLE);
        }
    }

    private void initAfterPermission() {
        showProgress(false);
        // Library init and filter loading run on the shared thread pool, off the main thread;
        // onPostExecute then calls release on the main thread once both are done.
        new AsyncTask() {
            protected Object doInBackground(Object[] params) {
                com.tuya.alivideo.core.AliVideoManager.init(getApplication());
                EffectFilterDialog.loadFilters();
                return null;
            }

            @Override
            protected void onPostExecute(Object o) {
                release();
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onBackPressed() {
        // The import page may consume the back press itself
        if (viewPager.getCurrentItem() != 0 || !((ImportVideoFragment) fragments.get(0)).isSeekable()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the filters loaded by initAfterPermission.
        EffectFilterDialog.clearFilters();
    }
}
