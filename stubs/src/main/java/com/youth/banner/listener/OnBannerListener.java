package com.youth.banner.listener;

/**
 * Stand-in for youth banner's OnBannerListener: a tap on the image at position.
 */
public interface OnBannerListener {
    void OnBannerClick(int position);
}
