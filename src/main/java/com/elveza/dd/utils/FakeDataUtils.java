/*
 * Builds placeholder Song, Opus and Topic objects with fixed text, counts and URLs for filling UI
 * lists. The public add...ToList methods are what callers use; besides getAccompanimentToList, the
 * one that adds anything is addSongToList, and only when DEBUG is true. genVideos and genTopics
 * create a fresh object per element, while genSongs repeats one shared instance.
 * getAccompanimentToList copies the static mData list into the caller's list.
 */
package com.elveza.dd.utils;

import com.elveza.dd.data.entity.Accompaniment;
import com.elveza.dd.data.entity.Activity;
import com.elveza.dd.data.entity.Author;
import com.elveza.dd.data.entity.Category;
import com.elveza.dd.data.entity.Feed;
import com.elveza.dd.data.entity.HotComment;
import com.elveza.dd.data.entity.Musician;
import com.elveza.dd.data.entity.Opus;
import com.elveza.dd.data.entity.PendingMedley;
import com.elveza.dd.data.entity.Song;
import com.elveza.dd.data.entity.TalentScouter;
import com.elveza.dd.data.entity.Topic;
import com.elveza.dd.data.entity.UserInfo;

import java.util.ArrayList;
import java.util.List;

public class FakeDataUtils {
    /**
     * A compile-time constant, so changing it needs a rebuild; while false, addSongToList leaves
     * its list unchanged.
     */
    private static final boolean DEBUG = false; // 开启这个值即可自动填入假数据，生成UI

    /**
     * Static and shared by all callers; each getAccompanimentToList call appends its current
     * entries again.
     */
    private static List<Accompaniment> mData = new ArrayList<>();


    @Deprecated
    private static List<Song> genSongs(int size) {
        List<Song> list = new ArrayList<>();
        Song song = new Song();
        String url = "https://ws1.sinaimg.cn/large/610dc034ly1fiz4ar9pq8j20u010xtbk.jpg";
        song.author = new Author(1L, "test", url, 1);
        song.type = "song";
        song.category = "solo";
        song.creativeType = "medley";
        song.songId = 1L;
        song.songName = "test";
        song.description = "test";
        song.image = url;
        song.songUrl = url;
        song.shareHtmlUrl = url;
        song.accompanimentName = "test";
        song.songDuration = 60;
        song.lyric = "test";
        song.collectCount = "100";
        song.listenCount = "100";
        song.commentCount = "100";
        song.shareCount = "100";
        song.likeCount = "100";
        song.createTime = "2017.8.30";
        song.status = 0;
        song.ranking = 0;
        List<HotComment> comments = new ArrayList<>();
        comments.add(new HotComment("test", "2017.8.30", song.author, 100));
        song.comment = comments;
        for (int i = 0; i < size; i++) {
            list.add(song);
        }
        return list;
    }

    private static Song genSong() {

        Song song = new Song();
        String url = "http://media-storage.example/img/sample_cover.png";
        song.author = new Author(1L, "name", url, 1);
        song.type = "song";
        song.category = "solo";
        song.creativeType = "medley";
        song.songId = 1L;
        song.songName = "test";
        song.description = "test";
        song.image = url;
        // url is reused: first for the cover, then for the song file, which also serves as
        // shareHtmlUrl.
        url = "http://media-storage.example/song/sample_song.mp3";
        song.songUrl = url;
        song.shareHtmlUrl = url;
        song.accompanimentName = "accompanimentName";
        song.songDuration = 209;
        song.lyric = "lyric";
        song.collectCount = "100";
        song.listenCount = "100";
        song.commentCount = "100";
        song.shareCount = "100";
        song.likeCount = "100";
        song.createTime = "2017.8.30";
        song.status = 0;
        song.ranking = 10;
        List<HotComment> comments = new ArrayList<>();
        comments.add(new HotComment("this is a comment", "2017.8.30", song.author, 100));
        song.comment = comments;
        return song;
    }

    private static Opus genVideo() {

        Opus opus = new Opus();
        String url = "http://p3.pstatp.com/large/4917000b71cea9899e02.jpeg";
        opus.author = new Author(1L, "name", url, 1);
        opus.type = "video";
        opus.opusId = 1L;
        opus.opusName = "test";
        opus.description = "test";
        opus.staticCover = url;
        url = "https://aweme.snssdk.com/aweme/v1/play/?video_id=45ffa689c144444bac51d82c4c18e897&line=0&ratio=720p&media_type=4&vr_type=0";
        opus.opusUrl = url;
        url = "http://media-storage.example/song/sample_song.mp3";
        opus.shareHtmlUrl = url;
        opus.accompanimentName = "accompanimentName";
        opus.opusDuration = 209;
        opus.lyric = "lyric";
        opus.collectCount = 100;
        opus.watchCount = 100;
        opus.commentCount = 100;
        opus.shareCount = 100;
        opus.likeCount = 100;
        opus.createTime = "2017.8.30";
        opus.status = 0;
        opus.ranking = 10;
        List<HotComment> comments = new ArrayList<>();
        comments.add(new HotComment("this is a comment", "2017.8.30", opus.author, 100));
        opus.comment = comments;
        return opus;
    }
    /**
     * Same as genVideo() except the play URL is the caller's string, so the video source can be
     * chosen.
     */
    public static Opus genVideo(String s){
        Opus opus = new Opus();
        String url = "http://p3.pstatp.com/large/4917000b71cea9899e02.jpeg";
        opus.author = new Author(1L, "name", url, 1);
        opus.type = "video";
        opus.opusId = 1L;
        opus.opusName = "test";
        opus.description = "test";
        opus.staticCover = url;
        opus.opusUrl = s;
        url = "http://media-storage.example/song/sample_song.mp3";
        opus.shareHtmlUrl = url;
        opus.accompanimentName = "accompanimentName";
        opus.opusDuration = 209;
        opus.lyric = "lyric";
        opus.collectCount = 100;
        opus.watchCount = 100;
        opus.commentCount = 100;
        opus.shareCount = 100;
        opus.likeCount = 100;
        opus.createTime = "2017.8.30";
        opus.status = 0;
        opus.ranking = 10;
        List<HotComment> comments = new ArrayList<>();
        comments.add(new HotComment("this is a comment", "2017.8.30", opus.author, 100));
        opus.comment = comments;
        return opus;
    }

    /**
     * Calls genVideo() per element, so the list holds size distinct Opus objects; 0 or less gives
     * an empty list.
     */
    public static List<Opus> genVideos(int size) {
        List<Opus> list = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            list.add(genVideo());
        }
        return list;
    }

    /**
     * Each element is a new Topic with the same id 1 and values, so ids do not tell entries apart.
     */
    public static List<Topic> genTopics(int size){
        List<Topic> list = new ArrayList<>();
        for (int i = 0;i< size;i++){
            list.add(genTopic());
        }
        return list;
    }


    private static Topic genTopic(){
        return new Topic(1L,"测试话题","啦啦啦",100000);
    }


    /**
     * With DEBUG false the list is left as it is; otherwise size references to one shared Song are
     * appended.
     */
    public static void addSongToList(List<Song> list, int size) {
        if (DEBUG){
            list.addAll(genSongs(size));
        }
    }

    public static void addFeedToList(List<Feed> list, int size) {

    }

    public static void addUserInfoToList(List<UserInfo> list, int size){

    }

    public static void addMusicianToList(List<Musician> list, int size){

    }

    public static void addTalentScouterToList(List<TalentScouter> list, int size){

    }

    public static void addPendingMedleyToList(List<PendingMedley> list, int size){

    }

    public static void addActivityToList(List<Activity> list, int size){
    }

    public static void addSongInfo(Song song) {
    }

    public static void addAccompanimentToList(List<Accompaniment> list) {
    }

    public static void getAccompanimentToList(List<Accompaniment> data) {
        // Appends the static list to data; a null argument throws NullPointerException.
        data.addAll(mData);
    }

    public static void addCategoryToList(List<Category> list, int size){
    }

}
