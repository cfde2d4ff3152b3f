/*
 * Plain banner record; every field, including times and id, is a string.
 */
package com.elveza.dd.data.entity;

public class Banner {
    public String image;
    public String type;
    public String url;
    public String extra;
    public String name;
    public String bannerId;
    public String createTime;
    public String updateTime;
}
