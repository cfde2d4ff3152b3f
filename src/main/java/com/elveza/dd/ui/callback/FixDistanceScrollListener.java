package com.elveza.dd.ui.callback;

/**
 * Same percent contract as AppbarScrollListener, kept as a separate type.
 */
public interface FixDistanceScrollListener {
    /**
     * 滚动百分比
     *
     * @param percent 相对于初始状态，滚出屏幕的百分比
     */
    void onPercent(float percent);
}
