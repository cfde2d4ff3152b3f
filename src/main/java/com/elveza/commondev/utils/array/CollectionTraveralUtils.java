/*
 * Hands each value of a map to the callback, in the map's own iteration order; keys are never
 * passed.
 */
package com.elveza.commondev.utils.array;

import java.util.Map;

public class CollectionTraveralUtils {

    /**
     * 依次把map中的每个value交给callback
     */
    public static <K, V> void traveral(Map<K, V> map, MapTraveralCallback<K, V> callback) {
        for (V value : map.values()) {
            callback.onMapTraveral(value);
        }
    }
}
