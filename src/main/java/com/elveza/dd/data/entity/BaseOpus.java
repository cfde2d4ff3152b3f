/*
 * Common work fields that Opus extends; isSingFast is true only when type equals fastSong exactly,
 * and a null type gives false.
 */
package com.elveza.dd.data.entity;

import java.io.Serializable;

public class BaseOpus implements Serializable {
    private static final long serialVersionUID = -7919657833372156178L;
    public long opusId;
    public String opusName;
    public String staticCover;    //静态封面
    public String dynamicCover;    //动态封面
    public String creativeType;     //创作类别为
    public Author author;
    public String type;      //作品类型
    public String description;
    public boolean isSingFast(){
        return "fastSong".equals(type);
    }

}
