/*
 * One thumbnail request: the source video path, its type, the JPEG output path and a caller
 * position, all passed back to ThumbnailGenCallback.
 */
package com.elveza.commondev.media;

public class ThumbTask {
    public String filePath = null;
    public String fileType = null;
    public int position;
    public String thumbPath = null;

    public ThumbTask(String filePath, String fileType, String thumbPath, int position) {
        this.filePath = filePath;
        this.fileType = fileType;
        this.thumbPath = thumbPath;
        this.position = position;
    }
}
