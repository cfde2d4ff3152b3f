package com.elveza.commondev.ui.helper;

import android.support.v4.app.Fragment;

import com.elveza.commondev.ui.callback.FragmentVisibilityObserver;

import java.util.concurrent.ConcurrentHashMap;

/**
 * setUserVisibleHint is only sent to fragments whose map entry is true, that is, fragments
 * currently shown.
 */
public class FragmentVisibilityManager implements FragmentVisibilityObserver {

    /**
     * 存储 Fragment 的可见性状态
     * key 为 Fragment 对象, 值表示该Fragment是否可见
     */
    private ConcurrentHashMap<Fragment, Boolean> visibilityMap = new ConcurrentHashMap<>();
    /**
     * 主要的 Fragment 对象
     */
    private Fragment primaryFragment;

    /**
     * 添加一个 Fragment 到可见性管理器中
     *
     * @param fragment 要添加的 Fragment 对象
     * @return 如果添加成功, 则返回 true, 否则返回 false
     */
    public boolean addFragment(Fragment fragment) {
        boolean added = false;
        if (fragment != null && !visibilityMap.containsKey(fragment)) {
            visibilityMap.put(fragment, false);
            added = true;
        }
        return added;
    }

    /**
     * ConcurrentHashMap rejects null keys, so show and hide with null throw NullPointerException.
     */
    @Override
    public void onFragmentShow(Fragment fragment) {
        // Marked visible first so that the check in setUserVisible below passes.
        visibilityMap.put(fragment, true);
        // 只有主要的 Fragment 是可见的
        if (primaryFragment != null && primaryFragment != fragment) {
            setUserVisible(fragment, false);
        } else {
            // Without a primary fragment, every shown fragment gets a visible hint.
            setUserVisible(fragment, true);
        }
    }

    @Override
    public void onFragmentHide(Fragment fragment) {
        // The hint is cleared before the entry turns false; in the other order the guard would
        // skip it.
        setUserVisible(fragment, false);
        visibilityMap.put(fragment, false);
    }

    /**
     * 判断一个 Fragment 是否可见
     *
     * @param fragment 要判断的 Fragment 对象
     * @return 如果该 Fragment 可见, 则返回 true, 否则返回 false
     */
    private boolean isVisibleFragment(Fragment fragment) {
        Boolean visible = visibilityMap.get(fragment);
        return visible != null && visible;
    }

    /**
     * 设置主要的 Fragment 对象
     *
     * @param fragment 要设置为主要的 Fragment 对象
     */
    public void setPrimaryFragment(Fragment fragment) {
        if (fragment != primaryFragment) {//不等同于
            // A null old or new primary is skipped by setUserVisible, so the primary may be set to
            // null.
            setUserVisible(primaryFragment, false);
            setUserVisible(fragment, true);
            primaryFragment = fragment;
        }
    }

    /**
     * 获取主要的 Fragment 对象
     *
     * @return 主要的 Fragment 对象
     */
    public Fragment getPrimaryFragment() {
        return primaryFragment;
    }

    /**
     * 设置 Fragment 是否可见
     *  fragment 要设置可见性的 Fragment 对象
     * visible 是否设置为可见
     */
    private void setUserVisible(Fragment fragment, boolean visible) {
        // Fragments that are unknown or hidden are ignored.
        if (fragment != null && isVisibleFragment(fragment)) {
            fragment.setUserVisibleHint(visible);
        }
    }

    //region 处理 Activity 回调
    public void dispatchPause() {
        pausePrimary();
    }

    public void dispatchResume() {
        resumePrimary();
    }

    public void pausePrimary() {
        if (primaryFragment != null) {
            setUserVisible(primaryFragment, false);
        }
    }

    public void resumePrimary() {
        if (primaryFragment != null) {
            setUserVisible(primaryFragment, true);
        }
    }



    public boolean isNotPrimary(Fragment fragment) {
        return primaryFragment != fragment;
    }
}
