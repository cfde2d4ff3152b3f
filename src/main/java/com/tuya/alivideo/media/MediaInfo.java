package com.tuya.alivideo.media;

import java.io.Serializable;

/**
 * One video or image of the phone's media: type 1 is a video, type 2 an image. Durations are in
 * ms, rotation in degrees. extra holds what the caller wants to keep with it (the picked path, or
 * the name of a default video).
 */
public class MediaInfo implements Serializable {
    public int id;
    public String filePath;
    public String mimeType;
    public String title;
    public int type;
    public int duration;
    public int width;
    public int height;
    public int rotation;
    public long addTime;
    public String thumbnailPath;
    public Object extra;
}
