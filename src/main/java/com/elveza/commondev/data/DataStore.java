/*
 * Adds boolean and string shortcuts that pass straight to DataBank's generic get and put,
 * returning their results unchanged.
 */
package com.elveza.commondev.data;

import android.content.Context;

/**
 * DataBank with the typed helpers its callers use.
 */
public abstract class DataStore extends DataBank {

    public DataStore(Context ctx) {
        super(ctx);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        // T is inferred as Boolean here, and the result is unboxed to boolean.
        return get(key, defaultValue);
    }

    public boolean putBoolean(String key, boolean value) {
        return put(key, value);
    }

    public boolean putString(String key, String value) {
        return put(key, value);
    }
}
