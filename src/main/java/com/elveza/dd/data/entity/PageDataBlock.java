/*
 * Holds one block of home page data: a type tag, a next value and a list of Data entries. Data
 * carries song, author, comment, banner and ranking fields in a single class, and Page copies only
 * the fields that belong to the block's type.
 */
package com.elveza.dd.data.entity;

import java.util.List;

public class PageDataBlock {
    /**
     * Compared by Page with its TYPE_ constants to route the block to the banner, opus or ranking
     * list.
     */
    public String type;

    /**
     * Read by Page.getNextInfo only for non-banner blocks; an empty value is passed over.
     */
    public String next;

    public List<Data> data;

    public static class Data {
        //author
        public Author author;
        public String type;
        //comment
        public List<HotComment> comment;
        //creativeType
        public String creativeType;// 作品的原始类型
        public String category;// 作品所属的分类, 快唱作品必填

        //song
        public long songId;
        public String songName;
        public String description;
        public String createTime;
        public String genre; //作品风格
        public int status;// 0:禁止,1:正常
        public String updateTime;
        public String collectCount;// 收藏数
        public String listenCount; // 播放数
        public String commentCount;// 评论数
        public String shareCount;// 分享数
        public String likeCount;// 点赞数
        public String image;
        public String songUrl;
        public int songDuration;


        public List<String> tags; //推荐标签
        public List<String> recommendTags;  // 用户推荐时添加的标签
        public String recommendTime;    // 用户推荐时间, 作品为推荐时间是unix时间戳 (ms)

        //banner
        public String url;
        public String bannerId; // bannerId
        public String name;

        //排行榜
        public int ranking;
    }
}
