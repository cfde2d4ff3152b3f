package com.youth.banner;

/**
 * Stand-in for youth banner's BannerConfig: the banner styles (only the one callers use).
 */
public class BannerConfig {
    public static final int NOT_INDICATOR = 0;
}
