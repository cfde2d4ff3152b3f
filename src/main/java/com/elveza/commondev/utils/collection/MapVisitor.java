/*
 * Receives one map value per call from MapUtils.forEach, without keys.
 */
package com.elveza.commondev.utils.collection;

public interface MapVisitor<K, V> {

    void onValue(V value);
}
