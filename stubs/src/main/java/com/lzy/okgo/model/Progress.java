package com.lzy.okgo.model;

import com.lzy.okgo.request.GetRequest;

import java.io.File;
import java.io.Serializable;

/**
 * Stand-in for OkGo's Progress: the state of one download.
 */
public class Progress implements Serializable {
    public static final int NONE = 0;
    public static final int WAITING = 1;
    public static final int LOADING = 2;
    /**
     * OkGo numbers PAUSE 3, ERROR 4 and FINISH 5; this stub has no PAUSE.
     */
    public static final int ERROR = 3;
    public static final int FINISH = 4;

    public String tag;
    public transient GetRequest<File> request;
    public String folder;
    public String fileName;
    public String filePath;
    public long totalSize = -1;
    public long currentSize;
    public float fraction;
    public int status = NONE;
    public int priority;
    public Serializable extra1;
    public Throwable exception;
}
