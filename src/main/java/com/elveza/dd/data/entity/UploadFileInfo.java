package com.elveza.dd.data.entity;

public class UploadFileInfo {

    /**
     * app_cover 歌曲封面
     * app_opus 作品文件
     * app_lyric 歌词
     * app_accom 伴奏文件
     */
    public String type;
    public String md5;
    public String name;
    public String extension;

    //KEEP上传参数以下2个参数为服务器返回值
    public String signedUrl; //上传OSS地址
    public String accessUrl; //下载OSS地址

    // 上传点播地址
    public VodUploadInfo vod;

    /**
     * Sets only the request fields. signedUrl, accessUrl and vod stay null until filled from a
     * response.
     */
    public UploadFileInfo(String type, String md5, String name, String extension) {
        this.type = type;
        this.md5 = md5;
        this.name = name;
        this.extension = extension;
    }
}
