/*
 * Carries one public flag, set at construction and still writable afterwards, saying whether the
 * home page should scroll horizontally.
 */
package com.elveza.dd.data.info;

/**
 * 页面切换信息
 */
public class PageChangeInfo {

    public boolean shouldHomePageHorizontalScroll;

    public PageChangeInfo(boolean shouldHomePageHorizontalScroll) {
        this.shouldHomePageHorizontalScroll = shouldHomePageHorizontalScroll;
    }
}
