/*
 * Identifies a singer only by a string id set in the constructor.
 */
package com.elveza.dd.data.entity;

public class Singer {
    public String id;

    public Singer(String id) {
        this.id = id;
    }
}
