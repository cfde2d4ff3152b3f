/*
 * One media-scan request: the file path, the MIME type handed to scanFile, and a caller position
 * echoed back on completion.
 */
package com.elveza.commondev.media;

public class ScanTask {
    public String filePath = null;
    public String fileType = null;
    public int position;

    public ScanTask(String filePath, String fileType, int position) {
        this.filePath = filePath;
        this.fileType = fileType;
        this.position = position;
    }
}
