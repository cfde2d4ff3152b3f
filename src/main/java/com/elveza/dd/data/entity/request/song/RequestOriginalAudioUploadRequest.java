/*
 * Reports a finished upload: the song id, the uploaded audio address and its duration as a long,
 * all set by one constructor.
 */
package com.elveza.dd.data.entity.request.song;

/**
 * @Description: 报告oss上传完成
 */
public class RequestOriginalAudioUploadRequest {
    public long songId; //	id
    public String audioUrl; // 地址
    public long audioDuration; // 时长

    public RequestOriginalAudioUploadRequest(long songId, String audioUrl, long audioDuration) {
        this.songId = songId;
        this.audioUrl = audioUrl;
        this.audioDuration = audioDuration;
    }
}
