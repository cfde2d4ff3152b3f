package com.elveza.dd.data.entity;

/**
 * force reads 0, the non-mandatory case, when it is absent from the payload.
 */
public class Version {
    //是否强制更新 0：非强制更新 1：强制更新
    public int force;
    //升级数据 json字符串
    public String ext;
    //版本号
    public String version;
    //服务器部署实例的真实版本号
    public int versionCode;
    //更新地址
    public String url;
    //更新说明
    public String upgradeContent;
    public int minimumSupportVersion;
    public String platform;
}
