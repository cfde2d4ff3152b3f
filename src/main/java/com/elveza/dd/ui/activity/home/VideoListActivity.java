/*
 * Shows a two-page pager for a video list: page 0 is a VideoPageFragment set up from autowired
 * intent extras or from a deep-link URI, and page 1 is a PersonCenterFragment. onCreate runs
 * initViews before initData, so URI values replace the extras before they reach the fragment. A
 * PlayerManager taken from the app's pool is linked to the activity and the video fragment, and
 * finish clears its callback. The pager listener, the success and failure callbacks and the back
 * key keep the primary fragment in step with the pager position.
 */
package com.elveza.dd.ui.activity.home;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.elveza.commondev.ui.view.viewpager.FragmentListPagerAdapter;
import com.elveza.commondev.ui.view.viewpager.ViewPager;
import com.elveza.commondev.utils.StringUtils;
import com.elveza.dd.R;
import com.elveza.dd.data.entity.Opus;
import com.elveza.dd.data.entity.Topic;
import com.elveza.dd.module.app.AppManager;
import com.elveza.dd.module.player.PlayerManager;
import com.elveza.dd.ui.activity.common.RightFragmentContainerActivity;
import com.elveza.dd.ui.callback2.SelectionCallback;
import com.elveza.dd.ui.fragment.home.PersonCenterFragment;
import com.elveza.dd.ui.fragment.home.VideoPageFragment;

import java.util.ArrayList;

@Route(path = "/home/VideoListActivity")
public class VideoListActivity extends RightFragmentContainerActivity {

    private static final String TAG3 = VideoListActivity.class.getSimpleName();
    private VideoPageFragment videoPageFragment;
    private ArrayList<Fragment> fragments = new ArrayList<>();
    @BindView(R.id.viewpager)
    ViewPager mViewPager;
    PlayerManager presenter;

    @Autowired
    long mUserId;
    @Autowired
    int mPageType = 0;
    @Autowired
    int mInitNextPage;
    @Autowired
    int mInitIndex;
    @Autowired
    String mInitNext;
    @Autowired
    ArrayList<Opus> mInitData;
    @Autowired
    Topic mTopic;
    @Autowired
    boolean mShouldShowRealTimeThumb;

    /**
     * Set only from a deep-link URI. It stays 0 otherwise and is still passed to the fragment.
     */
    private long opusId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_list);
        ButterKnife.bind(this);

        initViews();
        initData();
    }

    @Override
    protected void initViews() {
        Intent intent = getIntent();
        Log.d(TAG3, "scheme:" + intent.getScheme());
        // A scheme is present only for URI launches. For example, ...?userId=42&opusId=7 gives
        // mUserId 42, opusId 7 and mPageType 11.
        if(!StringUtils.isEmpty(intent.getScheme())) {
            Uri uri = intent.getData();
            if(uri != null) {
               try {
                   String userId = uri.getQueryParameter("userId");
                   // A missing or non-numeric parameter throws here or at the next parse, and the
                   // catch skips the rest. So mUserId can be updated while opusId and mPageType
                   // keep their earlier values.
                   this.mUserId = Long.parseLong(userId);
                   String opusId = uri.getQueryParameter("opusId");
                   this.opusId = Long.parseLong(opusId);
                   mPageType = 11;
               } catch (Exception e) {
                   e.printStackTrace();
               }

            }
        }
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return super.onCreateView(name, context, attrs);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish so the pooled PlayerManager stops calling back into this
        // activity. It assumes initData has already assigned presenter.
        presenter.setCallback((SelectionCallback) null);
    }

    @Override
    protected void initData() {
        videoPageFragment = new VideoPageFragment();
        videoPageFragment.setDetailCallback(this);
        presenter = AppManager.getInstance().getThreadPool().acquire(true);
        presenter.setCallback(this);
        videoPageFragment.attachTo(presenter);
        fragments.add(videoPageFragment);
        // Receives mUserId and mPageType after initViews may have replaced them.
        videoPageFragment.setupPage(mUserId, mPageType, mInitNextPage, mInitIndex, mInitNext, mInitData, mShouldShowRealTimeThumb);
        videoPageFragment.setOpusId(opusId);
        // Page type 5 is the only one that gets the topic, and only when the mTopic extra was
        // parsed.
        if(mPageType == 5 && mTopic != null) {
            videoPageFragment.setTopic(mTopic);
        }

        opusFragment = new PersonCenterFragment();
        // List order sets the pager positions: the video fragment at 0 and opusFragment at 1. The
        // listener below and onBackPressed rely on this order.
        fragments.add((Fragment) opusFragment);

        FragmentListPagerAdapter adapter = new FragmentListPagerAdapter(getSupportFragmentManager(), fragments);
        mViewPager.setAdapter(adapter);
        attachFragment(videoPageFragment);
        attachFragment((Fragment) opusFragment);
        setPrimaryFragment(videoPageFragment);
        ((PersonCenterFragment) opusFragment).setListener(this);
        mViewPager.a(new ViewPager.j() {
            @Override
            public void a(int position) {
                // Position 0 maps to the video fragment and any other position to opusFragment.
                if (position == 0) {
                    VideoListActivity.this.setPrimaryFragment(videoPageFragment);
                } else {
                    VideoListActivity.this.setPrimaryFragment((Fragment) opusFragment);
                }
            }
        });
    }

    @Override
    public void onSuccess() {
        if (mViewPager != null) {
            // Index 1 here goes with making opusFragment primary, and onFailure pairs index 0 with
            // the video fragment. The null check skips both before the views are bound.
            mViewPager.a(1, true);
            setPrimaryFragment((Fragment) opusFragment);
        }
    }

    @Override
    public void onFailure() {
        if (mViewPager != null) {
            mViewPager.a(0, true);
            setPrimaryFragment(videoPageFragment);
        }
    }

    @Override
    public void onBackPressed() {
        // Back from any page but the first returns to page 0 instead of closing. Only from page 0
        // does it finish.
        if (mViewPager != null && mViewPager.getCurrentItem() != 0) {
            mViewPager.a(0, true);
            setPrimaryFragment(videoPageFragment);
        } else {
            finish();
        }
    }
}
