/*
 * Turns the home page's list of typed data blocks into four lists: banners, opus songs, daily
 * ranking songs and weekly ranking songs. Each getter scans page for blocks of one type and copies
 * their Data entries into new Banner or Song objects. It keeps the result in its own field, so
 * later calls return that same list. getNextInfo takes the next value from the first non-banner
 * block that has one.
 */
package com.elveza.dd.data.entity;

import com.elveza.commondev.utils.StringUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 首页数据
 */
public class Page {
    /**
     * Block list filled from outside this class; while it is null, every list getter returns null
     * and getNextInfo returns an empty string.
     */
    private List<PageDataBlock> page;

    /**
     * Cache for getBanners, filled on the first call that finds banner blocks; the opus and
     * ranking lists below work the same way for their own types.
     */
    private List<Banner> banners = new ArrayList<>();
    private List<Song> opusSongs = new ArrayList<>();
    private List<Song> rankingDaySongs = new ArrayList<>();
    private List<Song> rankingWeekSongs = new ArrayList<>();

    public static final String TYPE_BANNER = "banner";
    public static final String TYPE_OPUS = "opus";
    public static final String TYPE_RANKING_DAY = "rankingDay";
    public static final String TYPE_RANKING_WEEK = "rankingWeek";

    /**
     * Banner blocks are skipped even when they carry a next value. For blocks [banner(next "a"),
     * opus(next ""), rankingDay(next "b")] this returns "b". It returns "" when no block
     * qualifies.
     */
    public String getNextInfo() {
        String next = "";
        if (page != null) {
            for (PageDataBlock pageDataBlock : page) {
                if (StringUtils.isEqual(pageDataBlock.type, TYPE_BANNER)) {
                    continue;
                }
                if (StringUtils.isEmpty(pageDataBlock.next)) {
                    continue;
                }
                next = pageDataBlock.next;
                break;
            }
        }
        return next;
    }

    public List<Banner> getBanners() {
        if (page == null) return null;
        // A non-empty cache is returned as is, and it is the internal list itself, so a caller
        // that edits it changes what later calls see. If no banner block exists, the list stays
        // empty and the scan runs again on the next call.
        if (banners.size() != 0) {
            return banners;
        }
        // Several blocks of the same type are joined in page order, so two banner blocks with 2
        // and 3 entries give one list of 5.
        for (PageDataBlock pageDataBlock : page) {
            if (StringUtils.isEqual(pageDataBlock.type, TYPE_BANNER)) {
                banners.addAll(createBannersFromPageDataBlock(pageDataBlock));
            }
        }
        return banners;
    }

    public List<Song> getOpusSongs() {
        if (page == null) return null;
        if (opusSongs.size() != 0) {
            return opusSongs;
        }
        for (PageDataBlock pageDataBlock : page) {
            if (StringUtils.isEqual(pageDataBlock.type, TYPE_OPUS)) {
                opusSongs.addAll(createSongsFromPageDataBlock(pageDataBlock));
            }
        }
        return opusSongs;
    }

    public List<Song> getRankingDaySongs() {
        if (page == null) return null;
        if (rankingDaySongs.size() != 0) {
            return rankingDaySongs;
        }
        for (PageDataBlock pageDataBlock : page) {
            if (StringUtils.isEqual(pageDataBlock.type, TYPE_RANKING_DAY)) {
                rankingDaySongs.addAll(createSongsFromPageDataBlock(pageDataBlock));
            }
        }
        return rankingDaySongs;
    }

    public List<Song> getRankingWeekSongs() {
        if (page == null) return null;
        if (rankingWeekSongs.size() != 0) {
            return rankingWeekSongs;
        }
        for (PageDataBlock pageDataBlock : page) {
            if (StringUtils.isEqual(pageDataBlock.type, TYPE_RANKING_WEEK)) {
                rankingWeekSongs.addAll(createSongsFromPageDataBlock(pageDataBlock));
            }
        }
        return rankingWeekSongs;
    }

    /**
     * Copies the banner fields one by one into a new Banner per entry. A matching block must have
     * a non-null data list, because the loop iterates it directly.
     */
    private List<Banner> createBannersFromPageDataBlock(PageDataBlock pageDataBlock) {
        List<Banner> banners = new ArrayList<>();
        for (PageDataBlock.Data data : pageDataBlock.data) {
            Banner banner = new Banner();
            banner.type = data.type;
            banner.image = data.image;
            banner.url = data.url;
            banner.bannerId = data.bannerId;
            banner.name = data.name;
            banner.createTime = data.createTime;
            banner.updateTime = data.updateTime;
            banners.add(banner);
        }
        return banners;
    }

    /**
     * Builds one Song per entry by copying the listed Data fields; any Song field not named here
     * keeps its default value. As with banners, data must not be null.
     */
    private List<Song> createSongsFromPageDataBlock(PageDataBlock pageDataBlock) {
        List<Song> songs = new ArrayList<>();
        for (PageDataBlock.Data data : pageDataBlock.data) {
            Song song = new Song();
            song.author = data.author;
            song.type = data.type;
            song.category = data.category;
            song.creativeType = data.creativeType;
            song.songId = data.songId;
            song.songName = data.songName;
            song.description = data.description;
            song.image = data.image;
            song.songUrl = data.songUrl;
            song.songDuration = data.songDuration;
            song.collectCount = data.collectCount;
            song.listenCount = data.listenCount;
            song.commentCount = data.commentCount;
            song.shareCount = data.shareCount;
            song.likeCount = data.likeCount;
            song.createTime = data.createTime;
            song.status = data.status;
            song.recommendTime = data.recommendTime;
            song.recommendTags = data.recommendTags;
            song.tags = data.tags;
            song.genre = data.genre;
            song.ranking = data.ranking;
            song.comment = data.comment;
            songs.add(song);
        }
        return songs;
    }
}
