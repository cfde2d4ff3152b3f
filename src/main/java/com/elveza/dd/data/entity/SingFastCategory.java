/*
 * Describes a fast-sing category with Chinese and English names, several image fields and the list
 * of accompaniments that belong to it.
 */
package com.elveza.dd.data.entity;

import java.io.Serializable;
import java.util.List;

public class SingFastCategory implements Serializable {

    public long id;

    public String chName; // 中文名

    public String enName; // 英文名

    public String image;

    public String category;

    public String backGroundImage;

    public String middleImage;

    public String cover;

    public List<Accompaniment> accom;
}
