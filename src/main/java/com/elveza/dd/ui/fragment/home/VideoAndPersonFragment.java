/*
 * Hosts a video list page and a person-center page in one ViewPager and sits between them and an
 * outer TransitionController. Both pages are created once and reused each time the view is
 * rebuilt. Controller calls that reach this fragment are relayed to callback with this fragment
 * put in place of the child. setCallback must run before any such call, because every relay uses
 * callback directly.
 */
package com.elveza.dd.ui.fragment.home;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elveza.commondev.ui.view.viewpager.FragmentListPagerAdapter;
import com.elveza.commondev.ui.view.viewpager.ViewPager;
import com.elveza.dd.R;
import com.elveza.dd.data.entity.Opus;
import com.elveza.dd.ui.transition.TransitionTarget;
import com.elveza.dd.ui.transition.TransitionController;
import com.elveza.dd.ui.transition.TransitionSource;
import com.elveza.dd.ui.fragment.common.RightFragmentContainerFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Two-page pager: page 0 is the video list and page 1 the person center. TransitionController calls coming
 * from the video page are forwarded to the outer callback with this as the source. TransitionTarget
 * calls go to the top child fragment.
 */
public class VideoAndPersonFragment extends RightFragmentContainerFragment implements TransitionSource, TransitionTarget, TransitionController {

    /**
     * Kept across view rebuilds, so the same video page object is reused.
     */
    private VideoPageFragment videoPageFragment;

    @BindView(R.id.viewpager)
    ViewPager mViewPager;
    /**
     * Page list for the adapter. Index 0 is the video page and index 1 is the person center, which
     * matches the positions passed to setCurrentItem.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * Outer controller that receives the relayed calls. The host sets it through setCallback.
     */
    private TransitionController callback;

    @Override
    protected void initView() {
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_video_list, null, false);
        ButterKnife.bind(this, view);
        // A rebuilt view reuses its two pages instead of adding new ones after the old.
        fragments.clear();
        if (videoPageFragment == null) videoPageFragment = new VideoPageFragment();
        fragments.add(videoPageFragment);
        videoPageFragment.setListType(9);
        if (contentFragment == null) contentFragment = new PersonCenterFragment();
        fragments.add((Fragment) contentFragment);
        // The arguments are set again on every view build and mark the person page as shown
        // outside the home tab.
        Bundle bundle = new Bundle();
        bundle.putBoolean("isInHomeTab", false);
        ((Fragment) contentFragment).setArguments(bundle);
        FragmentListPagerAdapter adapter = new FragmentListPagerAdapter(getChildFragmentManager(), fragments);
        mViewPager.setAdapter(adapter);

        // setPrimaryChildFragment is called for whichever page becomes current: here at start, on
        // page selection, and in showPersonPage, showVideoPage and handleBack. Keep these calls
        // consistent.
        addChildFragment(videoPageFragment);
        addChildFragment((Fragment) contentFragment);
        setPrimaryChildFragment(videoPageFragment);
        // Registers this fragment as the video page's page and detail callback and as the person
        // page's listener, so their calls come back here.
        videoPageFragment.setPageCallback(this);
        videoPageFragment.setDetailCallback(this);
        ((PersonCenterFragment)contentFragment).setListener(this);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    setPrimaryChildFragment(videoPageFragment);
                } else {
                    setPrimaryChildFragment((Fragment) contentFragment);
                }

            }
        });
        return view;
    }

    @Override
    public void onLazyLoad() {
        onInvisible();
    }

    @Override
    public void onLazyRelease() {
        onVisible();
    }

    /**
     * Switches to the person page with animation and makes it primary at once, without waiting for
     * onPageSelected. onFailure does the same for the video page.
     */
    @Override
    public void onSuccess() {
        if (mViewPager != null) {
            mViewPager.setCurrentItem(1, true);
            setPrimaryChildFragment((Fragment) contentFragment);
        }
    }

    @Override
    public void onFailure() {
        if (mViewPager != null) {
            mViewPager.setCurrentItem(0, true);
            setPrimaryChildFragment(videoPageFragment);
        }
    }

    /**
     * Returns true whenever the pager exists, so back is consumed here. It returns false only when
     * mViewPager is null. On page 0 the video page is first asked to leave its detail view; if it
     * did, the pager's own horizontal scrolling is locked. Otherwise, and on page 1, the pager
     * moves to page 0.
     */
    public boolean handleBack() {
        boolean consumed = false;
        if (mViewPager != null) {
            if (mViewPager.getCurrentItem() == 0) {
                if (videoPageFragment.exitDetail()) {
                    mViewPager.setCanSelfHorizontalScroll(false);
                    consumed = true;
                } else {
                    mViewPager.setCurrentItem(0, true);
                    setPrimaryChildFragment(videoPageFragment);
                    consumed = true;
                }
            } else {
                mViewPager.setCurrentItem(0, true);
                setPrimaryChildFragment(videoPageFragment);
                consumed = true;
            }
        }
        return consumed;
    }

    public void setCallback(TransitionController callback) {
        this.callback = callback;
    }


    /**
     * The detailFragment argument is not passed on. The outer controller sees this fragment as the
     * target.
     */
    @Override
    public void attachTo(TransitionTarget detailFragment) {
        callback.attachTo(this);
    }

    @Override
    public void onTargetReady(TransitionTarget detailFragment) {
        // Pager scrolling is enabled again once the outer target is ready. handleBack disables it
        // when leaving a detail view, and release also enables it again after a delay.
        callback.onTargetReady(this);
        mViewPager.setCanSelfHorizontalScroll(true);
    }

    /**
     * These relays replace the given source with this fragment, so the outer controller sees one
     * source whichever child sent the call.
     */
    @Override
    public void setPosition(TransitionSource pageFragment, int size) {
        callback.setPosition(this, size);
    }

    @Override
    public void setItems(TransitionSource pageFragment, List<Opus> items) {
        callback.setItems(this, items);
    }

    @Override
    public void appendItems(TransitionSource pageFragment, List<Opus> items) {
        callback.appendItems(this, items);
    }

    @Override
    public void setDuration(TransitionSource pageFragment, int duration) {
        callback.setDuration(this, duration);
    }

    @Override
    public boolean dispatchTouch(TransitionSource pageFragment, Rect rect) {
        return callback.dispatchTouch(this, rect);
    }


    @Override
    public Rect getBounds(TransitionTarget detailFragment) {
        return callback.getBounds(this);
    }

    /**
     * Releases the top child if it is a TransitionSource, then enables pager scrolling again 100
     * ms later. The posted runnable checks mViewPager again because the field may be cleared by
     * the time it runs.
     */
    @Override
    public void release() {
        if (getTopFragment() instanceof TransitionSource) {
            ((TransitionSource)getTopFragment()).release();
        }
        mViewPager.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mViewPager != null) {
                    mViewPager.setCanSelfHorizontalScroll(true);
                }
            }
        }, 100);
    }

    /**
     * Null when the top fragment is not a TransitionSource.
     */
    @Override
    public Rect getBounds() {
        if (getTopFragment() instanceof TransitionSource) {
            return ((TransitionSource)getTopFragment()).getBounds();
        }
        return null;
    }

    /**
     * False, meaning not handled, when the top fragment is not a TransitionTarget.
     */
    @Override
    public boolean dispatchTouch(Rect bounds) {
        if (getTopFragment() instanceof TransitionTarget) {
            return ((TransitionTarget)(getTopFragment())).dispatchTouch(bounds);
        }
        return false;
    }

    /**
     * This setter and the ones below do nothing when the top fragment is not a TransitionTarget.
     */
    @Override
    public void setPosition(int position) {
        if (getTopFragment() instanceof TransitionTarget) {
            ((TransitionTarget)getTopFragment()).setPosition(position);
        }
    }

    @Override
    public void setItems(List<Opus> items) {
        if (getTopFragment() instanceof TransitionTarget) {
            ((TransitionTarget)getTopFragment()).setItems(items);
        }
    }

    @Override
    public void appendItems(List<Opus> items) {
        if (getTopFragment() instanceof TransitionTarget) {
            ((TransitionTarget)getTopFragment()).appendItems(items);
        }
    }

    @Override
    public void setDuration(int duration) {
        if (getTopFragment() instanceof TransitionTarget) {
            ((TransitionTarget)getTopFragment()).setDuration(duration);
        }
    }
}
