package com.lzy.okgo.cache;

/**
 * Stand-in for OkGo's CacheMode: the stand-in keeps no response cache.
 */
public enum CacheMode {
    NO_CACHE
}
