package com.elveza.dd.ui.interfaces;

import com.elveza.dd.data.entity.Opus;

/**
 * 快速到达窗口中第二个右边Fragment
 */
public interface IRightFragmentContainer {
    /**
     * 前往主页
     */
    void gotoHomePage();

    /**
     * 前往右边Fragment页
     */
    void gotoRightPage();

    /**
     * 触发右边Fragment数据加载
     */
    void notifyOpusChange(Opus opus);
}
