/*
 * Holds the upload credentials, bucket and endpoint the server returns for a video upload, plus
 * the file name, video id and expiration string.
 */
package com.elveza.dd.data.entity;

public class VodUploadInfo {

    public String accessKeyId;

    public String accessKeySecret;

    public String bucket;

    public String endpoint;

    public String securityToken;

    public String requestId;

    public String fileName;

    public String videoId;

    public String expiration;
}
