/*
 * Extends BaseSong with the participant limit and current count, both kept as strings, plus an
 * edit flag for a work in progress.
 */
package com.elveza.dd.data.entity;

/**
 * 创作中的作品
 *
 */
public class PendingMedley extends BaseSong {

    public String maxParticipantCount;//作品进行中曲谱可参与总人数

    public String currParticipantCount;//作品当前参与人数

    public int creativeStatus;//0作品不可编辑，1可编辑
}
