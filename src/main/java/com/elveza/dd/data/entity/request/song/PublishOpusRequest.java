/*
 * Collects everything needed to publish a new work or a cover. This covers the remote metadata
 * (name, lyric, URL, duration, covers, topic, backing track and position) and local data such as
 * file paths, video size and MV config. It implements Serializable. The full constructor fills
 * every field except opus, while the short one fills seven fields and leaves the rest at their
 * defaults.
 */
package com.elveza.dd.data.entity.request.song;

import com.elveza.dd.data.entity.Accompaniment;
import com.elveza.dd.data.entity.Opus;
import com.elveza.dd.data.entity.Position;
import com.elveza.dd.data.entity.Topic;

import java.io.Serializable;

/**
 * @Description: 发布新作品：歌曲名称，封面地址，歌词，歌曲地址，时长，流派，录唱时的位置等
 */
public class PublishOpusRequest implements Serializable {
    /**
     * Fixed stream version id; Java serialization rejects a stream whose id differs from this
     * value.
     */
    private static final long serialVersionUID = 5185475914651921285L;
    /**
     * Neither constructor sets this, so it stays null until it is assigned directly.
     */
    public Opus opus;
    public String opusName; //	歌曲名称
    public String genre; //	作品流派
    public String lyric; //	歌词
    public String opusUrl;//	歌曲地址
    public String opusDuration;// 时长
    public String description;//	作品描述
    public int materialType;//	上传素材类型：1 音频，2 视频
    public String staticCover;//	静态封面地址（音乐素材使用）
    public String dynamicCover;//：动态视频地址（视频素材使用）
    public Topic topic;//	话题
    public Accompaniment accom;//	背景音乐
    public Position pos;//	录唱时的位置，时长
    public int publishType;//	区分发布作品还是唱红 1 发布 2 唱红
    public String localPath;// 本地资源地址 用于本地上传oss
    public String localStaticCoverPath;// 本地静态封面资源地址
    public String uploadStaticCoverPath;// 上传静态封面资源返回地址
    /**
     * Both dimensions start at zero and stay there when the short constructor is used.
     */
    public int videoWidth = 0;// 视频源宽度
    public int videoHeight = 0;// 视频源高度
    public boolean isUseDefaultMv; //是否使用默认mv
    public String mConfigJsonPath; //mv配置文件
    public String originalMediaPath; //原始视频素材地址

    /**
     * Fills every field except opus; localPath comes before publishType here, unlike the field
     * order.
     */
    public PublishOpusRequest(String opusName,String genre, String lyric, String opusUrl, String opusDuration, String description, int materialType, String staticCover, String dynamicCover, Topic topic, Accompaniment accom, Position pos, String localPath, int publishType, int videoWidth, int videoHeight, boolean isUseDefaultMv,String mConfigJsonPath,String originalMediaPath) {
        this.opusName = opusName;
        this.genre = genre;
        this.lyric = lyric;
        this.opusUrl = opusUrl;
        this.opusDuration = opusDuration;
        this.description = description;
        this.materialType = materialType;
        this.staticCover = staticCover;
        this.dynamicCover = dynamicCover;
        this.topic = topic;
        this.accom = accom;
        this.pos = pos;
        this.localPath = localPath;
        this.publishType = publishType;
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
        this.isUseDefaultMv = isUseDefaultMv;
        this.mConfigJsonPath = mConfigJsonPath;
        this.originalMediaPath = originalMediaPath;
    }

    /**
     * Leaves genre, description, topic, local paths and flags unset, so publishType and
     * materialType stay 0, outside the documented 1 and 2 values.
     */
    public PublishOpusRequest(String opusName, String lyric, String opusUrl, String opusDuration, String staticCover, Accompaniment accom, Position pos) {
        this.opusName = opusName;
        this.lyric = lyric;
        this.opusUrl = opusUrl;
        this.opusDuration = opusDuration;
        this.staticCover = staticCover;
        this.accom = accom;
        this.pos = pos;
    }

    @Override
    public String toString() {
        // Prints only name, static cover, publish type and URL. For example, the short constructor
        // with a null cover gives opusName = a, staticCover = null, publishType = 0, opusUrl = u.
        return "opusName = " + opusName + ", staticCover = " + staticCover + ", publishType = " + publishType + ", opusUrl = " + opusUrl;
    }
}
