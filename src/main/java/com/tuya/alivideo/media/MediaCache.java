/*
 * Pairs a MediaDir with a list of MediaInfo entries.
 */
package com.tuya.alivideo.media;

import java.util.List;

public class MediaCache {
    public MediaDir dir;
    public List<MediaInfo> list;
}
