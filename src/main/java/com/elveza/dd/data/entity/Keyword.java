/*
 * Wraps a single keyword string in an object of its own.
 */
package com.elveza.dd.data.entity;

public class Keyword {
    public String text;
}
