/*
 * Lists the files (lyric, image or song) that need OSS upload permission.
 */
package com.elveza.dd.data.entity.request.song;

import com.elveza.dd.data.entity.UploadFileInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 请求 OSS 上传权限，包括歌词，图片，歌曲
 */
public class OssUploadPermissionRequest {
    public List<UploadFileInfo> file;

    public OssUploadPermissionRequest(List<UploadFileInfo> file) {
        this.file = file;
    }

    /**
     * Builds a new mutable ArrayList holding one entry, so callers may add more files afterward.
     */
    public OssUploadPermissionRequest(UploadFileInfo uploadFileInfo) {
        this.file = new ArrayList<>();
        this.file.add(uploadFileInfo);
    }
}
