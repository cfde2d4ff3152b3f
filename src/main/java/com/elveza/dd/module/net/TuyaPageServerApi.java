/*
 * Wraps the TuyaServer endpoints for feeds, rankings, topics, search and opus lists as
 * asynchronous calls. Each method builds a Retrofit Call from the server interface, passing the
 * inherited default header map and its own paging arguments. It then enqueues the call with a
 * RetrofitTuyaCallback that wraps the caller's callback. No method blocks or returns data; results
 * arrive only through the callback. Most list methods fill in values the caller cannot change: 20,
 * 10 or 30 in the slot where getUserOpuses and getLikeOpus pass their caller-chosen size, usually
 * followed by the literal "default". The class declares no fields of its own.
 */
package com.elveza.dd.module.net;

import com.google.gson.Gson;
import com.elveza.dd.data.entity.response.homepage.GetBannerResponse;
import com.elveza.dd.data.entity.response.homepage.GetTopicInfoResponse;
import com.elveza.dd.data.entity.response.homepage.GetTopicOpusedResponse;
import com.elveza.dd.data.entity.response.homepage.GetUserListResponse;
import com.elveza.dd.data.entity.response.homepage.PageDataResponse;
import com.elveza.dd.data.entity.response.interaction.GetActivityResponse;
import com.elveza.dd.data.entity.response.interaction.GetFeedInfoUnreadCountResponse;
import com.elveza.dd.data.entity.response.interaction.GetFeedPageResponse;
import com.elveza.dd.data.entity.response.interaction.GetMusicianResponse;
import com.elveza.dd.data.entity.response.interaction.GetPendingMedleyResponse;
import com.elveza.dd.data.entity.response.interaction.GetTalentScouterOfSongResponse;
import com.elveza.dd.data.entity.response.interaction.GetTalentScouterResponse;
import com.elveza.dd.data.entity.response.song.GetLikeOpusListResponse;
import com.elveza.dd.data.entity.response.song.GetOpusDetailResponse;
import com.elveza.dd.data.entity.response.song.GetOpusListResponse;
import com.elveza.dd.data.entity.response.song.GetShareOpusListResponse;
import com.elveza.dd.data.entity.response.song.GetSongListResponse;
import com.elveza.dd.data.entity.response.song.GetTopicListResponse;
import com.elveza.dd.data.entity.response.user.GetFollowerRankListResponse;
import com.elveza.dd.data.entity.response.user.GetFriendRankListResponse;

import java.util.concurrent.ConcurrentHashMap;

import retrofit2.Call;

public class TuyaPageServerApi extends TuyaBaseServerApi {

  /**
   * Takes the TuyaServer proxy, the header map and the Gson instance and hands all three to the
   * base class; TuyaServerApi passes its static header map and its configured Gson here.
   */
  public TuyaPageServerApi(TuyaServer server,
                    ConcurrentHashMap<String, String> defaultHeader,
                    Gson gson) {
    super(server, defaultHeader, gson);
  }

  /**
   * The page is passed through unchanged, so the caller must supply whatever numbering the server
   * expects; the caller's method string goes last, after the fixed 20 and "default".
   */
  public void getRecommendPage(long page, String method, final TuyaServerCommonCallback<GetOpusListResponse> callback) {
    Call<GetOpusListResponse> call = mServer.getRecommendPage(mDDDefaultHeader, page, (long)20, "default", method);
    call.enqueue(new RetrofitTuyaCallback<>(callback));
  }

  /**
   * Unlike the 20-per-call lists, the hot, rank and newest pages send only the header and the
   * page, and they come back as PageDataResponse rather than an opus list.
   */
  public void getHotPage(long page, final TuyaServerCommonCallback<PageDataResponse> callback) {
    Call<PageDataResponse> call = mServer.getHotPage(mDDDefaultHeader, page);
    call.enqueue(new RetrofitTuyaCallback<>(callback));
  }

  public void getRankPage(long page, final TuyaServerCommonCallback<PageDataResponse> callback) {
    Call<PageDataResponse> call = mServer.getRankPage(mDDDefaultHeader, page);
    call.enqueue(new RetrofitTuyaCallback<>(callback));
  }

  /**
   * Day and week rankings use the fixed 10 instead of 20 and return GetSongListResponse rather
   * than an opus list.
   */
  public void getDayRankPage(long page, final TuyaServerCommonCallback<GetSongListResponse> callback) {
    Call<GetSongListResponse> call = mServer.getDayRankPage(mDDDefaultHeader, page, (long)10, "default");
    call.enqueue(new RetrofitTuyaCallback<>(callback));
  }

  /**
   * Same argument shape as getDayRankPage, sent to the weekly server method.
   */
  public void getWeekRankPage(long page, final TuyaServerCommonCallback<GetSongListResponse> callback) {
    Call<GetSongListResponse> call = mServer.getWeekRankPage(mDDDefaultHeader, page, (long)10, "default");
    call.enqueue(new RetrofitTuyaCallback<>(callback));
  }

  public void getNewestPage(long page, final TuyaServerCommonCallback<PageDataResponse> callback) {
    Call<PageDataResponse> call = mServer.getNewestPage(mDDDefaultHeader, page);
    call.enqueue(new RetrofitTuyaCallback<>(callback));
  }

  /**
   * Feed, feed-opus, musician, talent, pending-medley and activity pages all send the same
   * arguments: page, the fixed 20, then "default"; only the server method and response type
   * differ.
   */
  public void getFeedPage(long page, final TuyaServerCommonCallback<GetFeedPageResponse> callback) {
    Call<GetFeedPageResponse> call = mServer.getFeedPage(mDDDefaultHeader, page, (long)20, "default");
    call.enqueue(new RetrofitTuyaCallback<>(callback));
  }

  public void getFeedOpusPage(long page, TuyaServerCommonCallback<GetOpusListResponse> callback) {
    Call<GetOpusListResponse> call = mServer.getFeedOpusPage(mDDDefaultHeader, page, (long)20, "default");
    call.enqueue(new RetrofitTuyaCallback<>(callback));
  }

  public void getMusicianPage(long page, TuyaServerCommonCallback<GetMusicianResponse> callback) {
    Call<GetMusicianResponse> call = mServer.getMusicianPage(mDDDefaultHeader, page, (long)20, "default");
    call.enqueue(new RetrofitTuyaCallback<>(callback));
  }

  /**
   * The public name differs from the server method it reaches, which is getTalentScouterPage.
   */
  public void getTalentPage(long page, TuyaServerCommonCallback<GetTalentScouterResponse> callback) {
    Call<GetTalentScouterResponse> call = mServer.getTalentScouterPage(mDDDefaultHeader, page, (long)20, "default");
    call.enqueue(new RetrofitTuyaCallback<>(callback));
  }

  public void getPendingMedley(long page, final TuyaServerCommonCallback<GetPendingMedleyResponse> callback) {
    Call<GetPendingMedleyResponse> call = mServer.getPendingMedley(mDDDefaultHeader, page, (long)20, "default");
    call.enqueue(new RetrofitTuyaCallback<>(callback));
  }

  public void getActivityPage(long page, final TuyaServerCommonCallback<GetActivityResponse> callback) {
    Call<GetActivityResponse> call = mServer.getActivityPage(mDDDefaultHeader, page, (long)20, "default");
    call.enqueue(new RetrofitTuyaCallback<>(callback));
  }

  /**
   * Takes a uid and uses the fixed 10. getUserOpuses instead lets the caller choose the size and
   * sends the user id after "default" rather than before the page.
   */
  public void getPublishedOpuses(long uid, long page, final TuyaServerCommonCallback<GetOpusListResponse> callback) {
    Call<GetOpusListResponse> call = mServer.getPublishedOpuses(mDDDefaultHeader, uid, page, (long)10, "default");
    call.enqueue(new RetrofitTuyaCallback<>(callback));
  }

  // 获取当前用户已发布的作品列表
  public void getCurrentUserPublishedOpuses(long page, final TuyaServerCommonCallback<GetOpusListResponse> callback) {
    // No user id is sent, so which user the list belongs to rests on what the header map carries
    // when the call is made.
    Call<GetOpusListResponse> call = mServer.getCurrentUserPublishedOpuses(mDDDefaultHeader, page, (long)10, "default");
    call.enqueue(new RetrofitTuyaCallback<>(callback));
  }

  // 获取其他人的作品列表
  public void getUserOpuses(int page, final int size, long userId, final TuyaServerCommonCallback<GetOpusListResponse> callback) {
    // Page and size are ints here and come straight from the caller, for example page 2 and size
    // 15 are forwarded as is; the user id is the last argument.
    Call<GetOpusListResponse> call = mServer.getUserOpuses(mDDDefaultHeader, page, size, "default", userId);
    call.enqueue(new RetrofitTuyaCallback<>(callback));
  }

  // 获取用户喜歌
  public void getLikeOpus(final int page, final int size, long userId, final TuyaServerCommonCallback<GetOpusListResponse> callback) {
    // Sends page, size and user id with no "default" literal. getLikeOpusList uses a separate
    // server method with a fixed 10 and returns GetLikeOpusListResponse.
    Call<GetOpusListResponse> call = mServer.getLikeOpus(mDDDefaultHeader, page, size,  userId);
    call.enqueue(new RetrofitTuyaCallback<>(callback));
  }

  // 获取当前场景需要无缝接歌的内容
  public void getSingFastList(final int page, final int size, final TuyaServerCommonCallback<GetOpusListResponse> callback) {
    // Both page and size come from the caller, followed by "default".
    Call<GetOpusListResponse> call = mServer.getSingFastList(mDDDefaultHeader, page, size, "default");
    call.enqueue(new RetrofitTuyaCallback<>(callback));
  }

  // 获取当前用户待发布的作品列表
  public void getCurrentUserPendingPublishOpuses(long page, final TuyaServerCommonCallback<GetOpusListResponse> callback) {
    // Uses the fixed 10. Like the current-user published list, it sends no user id.
    Call<GetOpusListResponse> call = mServer.getCurrentUserPendingPublishOpuses(mDDDefaultHeader, page, (long)10, "default");
    call.enqueue(new RetrofitTuyaCallback<>(callback));
  }

  // 获取好友排行
  public void getFriendRankList(long page, final TuyaServerCommonCallback<GetFriendRankListResponse> callback) {
    // Both rank lists send the page with the fixed 10 and "default".
    Call<GetFriendRankListResponse> call = mServer.getFriendRankList(mDDDefaultHeader, page, (long)10, "default");
    call.enqueue(new RetrofitTuyaCallback<>(callback));
  }

  // 获取近期粉丝排行
  public void getFollowerRankList(long page, final TuyaServerCommonCallback<GetFollowerRankListResponse> callback) {
    Call<GetFollowerRankListResponse> call = mServer.getFollowerRankList(mDDDefaultHeader, page, (long)10, "default");
    call.enqueue(new RetrofitTuyaCallback<>(callback));
  }

  // 获取消息未读数
  public void getFeedInfoUnreadCount(long page, final TuyaServerCommonCallback<GetFeedInfoUnreadCountResponse> callback) {
    // Sends nothing to the server except the header map.
    Call<GetFeedInfoUnreadCountResponse> call = mServer.getFeedInfoUnreadCount(mDDDefaultHeader);
    call.enqueue(new RetrofitTuyaCallback<>(callback));
  }

  // 获取推荐此作品的人
  public void getTalentScouterOfSong(long songId, long page, final TuyaServerCommonCallback<GetTalentScouterOfSongResponse> callback) {
    // The song id comes before the page, and the fixed 10 fills the size slot.
    Call<GetTalentScouterOfSongResponse> call = mServer.getTalentScouterOfSong(mDDDefaultHeader, songId, page, (long)10, "default");
    call.enqueue(new RetrofitTuyaCallback<>(callback));
  }

  // 获取已分享的作品
  public void getShareOpusList(long page, final TuyaServerCommonCallback<GetShareOpusListResponse> callback) {
    Call<GetShareOpusListResponse> call = mServer.getShareOpusList(mDDDefaultHeader, page, (long)10, "default");
    call.enqueue(new RetrofitTuyaCallback<>(callback));
  }

  // 获取喜歌
  public void getLikeOpusList(long page, long uid, final TuyaServerCommonCallback<GetLikeOpusListResponse> callback) {
    // The method takes page first and uid second, and the server call gets them in that order with
    // the fixed 10 and "default" between them, so the uid is the last argument.
    Call<GetLikeOpusListResponse> call = mServer.getLikeOpusList(mDDDefaultHeader, page, (long)10, "default", uid);
    call.enqueue(new RetrofitTuyaCallback<>(callback));
  }

  // 获取banner
  public void getBanner(final TuyaServerCommonCallback<GetBannerResponse> callback) {
    // Takes no paging; the only value sent besides the header is the constant 10L.
    Call<GetBannerResponse> call = mServer.getBanner(mDDDefaultHeader, 10L);
    call.enqueue(new RetrofitTuyaCallback<>(callback));
  }

  // 获取名流榜
  public void getFamousRankList(long page, final TuyaServerCommonCallback<GetUserListResponse> callback) {
    // The famous rank, hot topic, newest topic and topic opus lists use the fixed 30, with no
    // "default" literal.
    Call<GetUserListResponse> call = mServer.getFamousRankList(mDDDefaultHeader, page, 30L);
    call.enqueue(new RetrofitTuyaCallback<>(callback));
  }

  // 获取热门点歌台数据
  public void getHotTopicOpusPage(long page, final TuyaServerCommonCallback<GetTopicOpusedResponse> callback) {
    // Same shape as getNewestTopicOpusPage: the page and the fixed 30.
    Call<GetTopicOpusedResponse> call = mServer.getHotTopicOpusPage(mDDDefaultHeader, page, 30L);
    call.enqueue(new RetrofitTuyaCallback<>(callback));
  }

  // 获取最新点歌台数据
  public void getNewestTopicOpusPage(long page, final TuyaServerCommonCallback<GetTopicOpusedResponse> callback) {
    Call<GetTopicOpusedResponse> call = mServer.getNewestTopicOpusPage(mDDDefaultHeader, page, 30L);
    call.enqueue(new RetrofitTuyaCallback<>(callback));
  }

  // 获取点歌台主题信息
  public void getTopicInfo(long topicId, final TuyaServerCommonCallback<GetTopicInfoResponse> callback) {
    // A single lookup by topic id, with no paging.
    Call<GetTopicInfoResponse> call = mServer.getTopicInfo(mDDDefaultHeader, topicId);
    call.enqueue(new RetrofitTuyaCallback<>(callback));
  }

  // 获取点歌台作品列表
  public void getTopicOpusList(long page, long topicId, final TuyaServerCommonCallback<GetOpusListResponse> callback) {
    // The topic id goes after the fixed 30. In getTopicInfo it is the only argument.
    Call<GetOpusListResponse> call = mServer.getTopicOpusList(mDDDefaultHeader, page, 30L, topicId);
    call.enqueue(new RetrofitTuyaCallback<>(callback));
  }

  // 获取热门话题
  public void getHotTopicList(final TuyaServerCommonCallback<GetTopicListResponse> callback) {
    // Reuses the server method behind getSearchTopicList instead of a dedicated one. It pins page
    // to 1, keeps the same 20 that search sends, and passes an empty keyword.
    Call<GetTopicListResponse> call = mServer.getSearchTopicList(mDDDefaultHeader, 1L, 20L, "");
    call.enqueue(new RetrofitTuyaCallback<>(callback));
  }

  // 获取搜索的话题
  public void getSearchTopicList(int page, String keyword, final TuyaServerCommonCallback<GetTopicListResponse> callback) {
    // The int page and the keyword are forwarded unchanged, and 20L fills the size slot.
    Call<GetTopicListResponse> call = mServer.getSearchTopicList(mDDDefaultHeader, page, 20L, keyword);
    call.enqueue(new RetrofitTuyaCallback<>(callback));
  }

  // 获取搜索的用户
  public void getSearchUserList(int page, String keyword, final TuyaServerCommonCallback<GetUserListResponse> callback) {
    // Same argument shape as getSearchTopicList, sent to the user search method and returning
    // GetUserListResponse.
    Call<GetUserListResponse> call = mServer.getSearchUserList(mDDDefaultHeader, page, 20L, keyword);
    call.enqueue(new RetrofitTuyaCallback<>(callback));
  }

  // 查询作品详情
  public void getOpusDetail(long opusId, String attach, final TuyaServerCommonCallback<GetOpusDetailResponse> callback) {
    // The attach string is forwarded unchanged alongside the opus id.
    Call<GetOpusDetailResponse> call = mServer.getOpusDetail(mDDDefaultHeader, opusId, attach);
    call.enqueue(new RetrofitTuyaCallback<>(callback));
  }

  /**
   * Returns the same GetOpusDetailResponse type as getOpusDetail, but through a separate server
   * method and without the attach argument.
   */
  public void getSingFastDetail(long opusId, final TuyaServerCommonCallback<GetOpusDetailResponse> callback) {
    Call<GetOpusDetailResponse> call = mServer.getSingFastDetail(mDDDefaultHeader, opusId);
    call.enqueue(new RetrofitTuyaCallback<>(callback));
  }
}
