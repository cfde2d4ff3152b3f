/*
 * Holds only an image string for an activity entry.
 */
package com.elveza.dd.data.entity;

public class Activity {
    public String image;
}
