/*
 * Single-method callback that receives one map value of type V, without its key.
 */
package com.elveza.commondev.utils.array;

public interface MapTraveralCallback<K ,V> {
    public void onMapTraveral( V value);
}
