package com.aliyun.struct.effect;

import java.io.File;

/**
 * Stand-in for the Aliyun short video SDK's EffectFilter: a filter resource folder, named after
 * the folder (no folder = no filter).
 */
public class EffectFilter {
    private String name;
    private final String path;

    public EffectFilter(String path) {
        this.path = path;
        this.name = path == null ? null : new File(path).getName();
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    /** Stable id of the filter, from its folder. */
    public int getResId() {
        return path == null ? 0 : path.hashCode();
    }
}
