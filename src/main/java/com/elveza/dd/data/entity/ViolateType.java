/*
 * Pairs a violation id with its description text, both set in the constructor.
 */
package com.elveza.dd.data.entity;

public class ViolateType {
     //错误类型
    public long id;
    //错误描述
    public String type;

    public ViolateType(long id, String type) {
        this.id = id;
        this.type = type;
    }

}
