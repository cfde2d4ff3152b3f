/*
 * Adapts a MapVisitor to CollectionTraveralUtils' callback, so forEach gives the visitor every
 * value of the map, in iteration order, without keys.
 */
package com.elveza.commondev.utils.collection;

import com.elveza.commondev.utils.array.CollectionTraveralUtils;
import com.elveza.commondev.utils.array.MapTraveralCallback;

import java.util.Map;

/**
 * CollectionTraveralUtils with a MapVisitor
 */
public class MapUtils {

    public static <K, V> void forEach(Map<K, V> map, final MapVisitor<K, V> visitor) {
        CollectionTraveralUtils.traveral(map, new MapTraveralCallback<K, V>() {
            @Override
            public void onMapTraveral(V value) {
                visitor.onValue(value);
            }
        });
    }
}
