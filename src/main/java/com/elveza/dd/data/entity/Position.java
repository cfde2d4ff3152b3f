/*
 * Serializable pair of latitude and longitude, both kept as doubles.
 */
package com.elveza.dd.data.entity;

import java.io.Serializable;

public class Position implements Serializable {

    public double latitude;
    public double longitude;
}
