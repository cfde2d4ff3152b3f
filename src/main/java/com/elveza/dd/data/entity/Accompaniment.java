/*
 * Serializable accompaniment track record: server fields plus two local flags, one for download
 * completion and one for list expansion.
 */
package com.elveza.dd.data.entity;

import java.io.Serializable;

public class Accompaniment implements Serializable {
	/**
	 * The fixed serialVersionUID keeps serialized instances readable after compatible field
	 * changes.
	 */
	private static final long serialVersionUID = -8172416250905754279L;
    //伴奏id
    public long id;
    /** 作品名称 */
    public String name;
    public String style;
    /** 伴奏数量 */
    public String usageCount;
    /** 缩略图 */
    public String cover;
    public String url;
    /** 歌曲时长 */
    public int duration;
    public String bpm;
    /** 歌手 */
    public String singer;
    /** 有无收藏（0，1） */
    public int isCollected;
    public SingFastCategory category;
    /** 总字数 */
    public int totalWordsLimit;
    public String size;
    //下载是否完成
    public boolean isReady = false;
    //列表是否展开
    public boolean expand = false;
    /**
     * Only the exact, case-sensitive style TRAP counts as rap; a null style returns false.
     */
    public boolean isRap(){
        return "TRAP".equals(style);
    }
}
