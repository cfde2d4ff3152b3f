package com.aliyun.struct.effect;

/**
 * Stand-in for the Aliyun short video SDK's EffectBean: an effect (MV, music, filter) by id and resource path.
 */
public class EffectBean {
    private int id;
    private String path;

    public void setId(int id) {
        this.id = id;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getId() {
        return id;
    }

    public String getPath() {
        return path;
    }
}
