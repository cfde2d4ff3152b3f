package com.elveza.dd.data.entity;

import java.io.Serializable;

public abstract class Relation implements Serializable {

    /**
     * Inherited by subclasses. An absent value reads as 0, meaning no relation.
     */
    public int relation;// 当前用户对token用户的关系, 0:无关系, 1:关注, 2:粉丝+关注
}
