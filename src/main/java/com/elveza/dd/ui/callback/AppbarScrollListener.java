package com.elveza.dd.ui.callback;

/**
 * Listener for app bar scrolling, reported as a percentage out of view.
 */
public interface AppbarScrollListener {
    /**
     * 滚动百分比
     *
     * @param percent 相对于初始状态，滚出屏幕的百分比
     */
    void onPercent(float percent);
}
