/*
 * Access URL for an accompaniment; an expiration of zero or less never expires.
 */
package com.elveza.dd.data.entity;

public class AccomUrl {
    public long accomId;
    public String accessUrl;
    public long expiration;

    public boolean isExpired(){
        return expiration > 0 && System.currentTimeMillis() >= expiration;
    }
}
