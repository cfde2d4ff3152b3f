/*
 * Action details of a feed item: time, attachment, content and share values.
 */
package com.elveza.dd.data.entity;

public class FeedAction {
    public String time;
    public String attach;
    public String content;
    public long isTalentShare;
    public int  shareId;
}
