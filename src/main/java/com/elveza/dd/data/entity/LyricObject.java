/*
 * One lyric line with its id, start time and text.
 */
package com.elveza.dd.data.entity;

public class LyricObject {
	public String id;
	/** 时间轴，单位毫秒 */
	public int begintime;
	/** 单行歌词，可以为任意其他文字 */
	public String lrc;
}
