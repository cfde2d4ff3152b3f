/*
 * Serializable system message with a verb, a time value and a Data payload holding an
 * introduction, a url and an activity id.
 */
package com.elveza.dd.data.entity;

import java.io.Serializable;

public class SysMsg implements Serializable {

    public String verb;

    public Data data;

    public long time;

    public static class Data implements Serializable {
        public String introduction;

        public String url;

        public long activityId;
    }
}
