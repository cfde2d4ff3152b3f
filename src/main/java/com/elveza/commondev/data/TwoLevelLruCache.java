/*
 * Pairs an in-memory LruCache with a DiskLruCache as package-visible fields for a two-level cache.
 */
package com.elveza.commondev.data;

import android.util.LruCache;

import com.jakewharton.disklrucache.DiskLruCache;

/**
 * 两级缓存，包含内存和磁盘缓存
 */
public class TwoLevelLruCache<K, V> {
    LruCache<K, V> mCache;
    DiskLruCache mDiskCache;
}
