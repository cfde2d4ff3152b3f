package com.elveza.commondev.utils.array;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 功效：可前后双向查找的map
 */

public class DeConcurrentHashMap<K ,V> {
    // 根据Key找Value
    private ConcurrentHashMap<K, V> mKeyValue;
    // 根据Value找Key
    private ConcurrentHashMap<V, K> mValueKey;
}
