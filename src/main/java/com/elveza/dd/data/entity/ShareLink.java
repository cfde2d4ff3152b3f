/*
 * Holds a work's share link with its type and share id.
 */
package com.elveza.dd.data.entity;

public class ShareLink {
    public String url;//作品分享连接地址

    public String type;

    public long shareId;
}
