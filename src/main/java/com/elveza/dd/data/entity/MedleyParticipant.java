/*
 * One medley participant: author, recorded segment, order, audio and a local readiness flag.
 */
package com.elveza.dd.data.entity;

public class MedleyParticipant {
	public Author author;
	/** id：当前接口中没用 */
	public long id;
	public String createTime;
    public boolean isReady = false;

	/** 录制乐段部分 */
	public String time;
	public long isOwnner;
	public int order;
	public ParticipateMedleyAudio audio;
}
