/*
 * A plain holder of a region's id and name; the id is a boxed Long, so it can be null.
 */
package com.elveza.dd.data.entity;

/**
 * 省或市：region.db 里 PROVINCE / CITY 的一行
 */
public class RegionModel {
    private Long id;
    private String name;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
