/*
 * Keeps two ConcurrentHashMaps in step for key-to-value and value-to-key lookup; put is
 * synchronized, but get and getKeyByValue read without the lock.
 */
package com.elveza.commondev.utils.array;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 功效：可前后双向查找的map
 */

public class DeConcurrentHashMap<K ,V> {
    // 根据Key找Value
    private ConcurrentHashMap<K, V> mKeyValue = new ConcurrentHashMap<>();
    // 根据Value找Key
    private ConcurrentHashMap<V, K> mValueKey = new ConcurrentHashMap<>();

    /**
     * 同一个key再次put时替换原来的value，原value的反向记录一并去掉
     */
    public synchronized void put(K key, V value) {
        V old = mKeyValue.put(key, value);
        if (old != null) {
            // Two-argument remove drops the reverse entry only while it still points at this key;
            // ConcurrentHashMap rejects null keys and values, so put needs both non-null.
            mValueKey.remove(old, key);
        }
        mValueKey.put(value, key);
    }

    public V get(K key) {
        return mKeyValue.get(key);
    }

    public K getKeyByValue(V value) {
        return mValueKey.get(value);
    }
}
