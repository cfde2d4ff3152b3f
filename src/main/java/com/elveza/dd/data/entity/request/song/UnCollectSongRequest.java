/*
 * Has no constructor, so attach starts null and must be assigned directly.
 */
package com.elveza.dd.data.entity.request.song;

/**
 * @Description: 取消收藏歌曲
 */
public class UnCollectSongRequest {

    public String attach;
}
