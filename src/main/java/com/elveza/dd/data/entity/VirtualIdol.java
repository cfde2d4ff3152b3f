/*
 * Serializable profile of a virtual idol, with name, age, gender, avatar, audio, description and
 * homepage, all held as strings.
 */
package com.elveza.dd.data.entity;

import java.io.Serializable;

public class VirtualIdol implements Serializable {
    private static final long serialVersionUID = 6501177301445808799L;

    public String id;

    public String name;

    public String age;

    public String gender; //sex

    public String avatar;

    public String audio;

    public String description;

    public String homepage;
}
