/*
 * Abstract key-value store whose subclasses supply the storage; reads take a fallback default, and
 * writes and removals report a boolean. The constructor keeps nothing from its Context.
 */
package com.elveza.commondev.data;

import android.content.Context;

/**
 * 统一管理数据访问的地方
 */
public abstract class DataBank {
    public DataBank(Context ctx) {}

    public abstract <T> T get(String key, T defaultValue);
    public abstract <T> boolean put(String key, T obj);
    public abstract boolean delete(String key);
    public abstract boolean deleteAll();
    public abstract boolean contains(String key);
    public abstract long count();
}
