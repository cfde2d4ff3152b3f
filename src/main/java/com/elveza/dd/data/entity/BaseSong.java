/*
 * Serializable song summary with id, name, cover image, author and type, mirroring BaseOpus fields
 * without a helper method.
 */
package com.elveza.dd.data.entity;

import java.io.Serializable;

public class BaseSong implements Serializable {
    private static final long serialVersionUID = -7919657833372156178L;
    public long songId;
    public String songName;
    public String image;    //封面
    public String creativeType;     //创作类别为
    public Author author;
    public String type;      //作品类型
    public String description;
}
