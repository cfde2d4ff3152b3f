/*
 * Serializable work category with Chinese and English names, an icon image and a category label.
 */
package com.elveza.dd.data.entity;

import java.io.Serializable;

/**
 * 作品分类
 */
public class Category implements Serializable {
    private static final long serialVersionUID = -6202091897709708898L;
    public long id;
    public String chName;
    public String enName;
    public String image;    //图标
    public String category; //分类标签，如Music、Lyrics、Score
}
