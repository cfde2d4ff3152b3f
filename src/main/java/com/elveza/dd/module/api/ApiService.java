package com.elveza.dd.module.api;

import com.elveza.dd.data.entity.response.BaseResponse;
import com.elveza.dd.data.entity.response.comment.CommentOnOpusResponse;
import com.elveza.dd.data.entity.response.comment.DeleteCommentOnOpusResponse;
import com.elveza.dd.data.entity.response.comment.DeleteReplyOnCommentResponse;
import com.elveza.dd.data.entity.response.comment.GetCommentListOfOpusResponse;
import com.elveza.dd.data.entity.response.comment.GetCommentReplyResponse;
import com.elveza.dd.data.entity.response.comment.LikeCommentResponse;
import com.elveza.dd.data.entity.response.comment.ReplyOnOpusResponse;
import com.elveza.dd.data.entity.response.homepage.GetBannerResponse;
import com.elveza.dd.data.entity.response.homepage.GetTopicInfoResponse;
import com.elveza.dd.data.entity.response.homepage.GetTopicOpusedResponse;
import com.elveza.dd.data.entity.response.homepage.GetUserListResponse;
import com.elveza.dd.data.entity.response.login.DeviceLoginResponse;
import com.elveza.dd.data.entity.response.login.LoginResponse;
import com.elveza.dd.data.entity.response.login.LoginSmsCodeResponse;
import com.elveza.dd.data.entity.response.login.LogoutResponse;
import com.elveza.dd.data.entity.response.login.RefreshAccessTokenResponse;
import com.elveza.dd.data.entity.response.login.ThirdPartyLoginResponse;
import com.elveza.dd.data.entity.response.notification.GetAllUnreadNotificationCountResponse;
import com.elveza.dd.data.entity.response.notification.GetUserNoticesResponse;
import com.elveza.dd.data.entity.response.notification.MarkNotificationAsReadResponse;
import com.elveza.dd.data.entity.response.other.ReportViolateResponse;
import com.elveza.dd.data.entity.response.other.TaskIdResponse;
import com.elveza.dd.data.entity.response.register.BindPhoneNumResponse;
import com.elveza.dd.data.entity.response.register.BindPhoneNumSmsCodeResponse;
import com.elveza.dd.data.entity.response.register.BindThirdPartyResponse;
import com.elveza.dd.data.entity.response.register.DeviceRegisterResponse;
import com.elveza.dd.data.entity.response.register.GetPasswordStatusResponse;
import com.elveza.dd.data.entity.response.register.PasswordModifyResponse;
import com.elveza.dd.data.entity.response.register.PasswordRetrievalSmsCodeResponse;
import com.elveza.dd.data.entity.response.register.PhoneNumRegisterResponse;
import com.elveza.dd.data.entity.response.register.RegisterSmsCodeResponse;
import com.elveza.dd.data.entity.response.register.ThirdPartyRegisterResponse;
import com.elveza.dd.data.entity.response.song.AccompanimentListResponse;
import com.elveza.dd.data.entity.response.song.AccompanimentResponse;
import com.elveza.dd.data.entity.response.song.CollectAccompanimentResponse;
import com.elveza.dd.data.entity.response.song.DeleteOpusResponse;
import com.elveza.dd.data.entity.response.song.GetAccomUrlResponse;
import com.elveza.dd.data.entity.response.song.GetDetailOpusPageResponse;
import com.elveza.dd.data.entity.response.song.GetOpusDetailResponse;
import com.elveza.dd.data.entity.response.song.GetOpusListResponse;
import com.elveza.dd.data.entity.response.song.GetShareLinkResponse;
import com.elveza.dd.data.entity.response.song.GetTopicListResponse;
import com.elveza.dd.data.entity.response.song.LikeOpusResponse;
import com.elveza.dd.data.entity.response.song.LyricResponse;
import com.elveza.dd.data.entity.response.song.OpusCompositeResponse;
import com.elveza.dd.data.entity.response.song.PublishOpusResponse;
import com.elveza.dd.data.entity.response.song.RequestOssUploadPermissionResponse;
import com.elveza.dd.data.entity.response.song.ShareOpusResponse;
import com.elveza.dd.data.entity.response.song.SingFastCategoryListResponse;
import com.elveza.dd.data.entity.response.song.WatchOpusResponse;
import com.elveza.dd.data.entity.response.user.AddUserToBlackListResponse;
import com.elveza.dd.data.entity.response.user.FollowUserResponse;
import com.elveza.dd.data.entity.response.user.GetBindInfoResponse;
import com.elveza.dd.data.entity.response.user.GetRelationStatusListResponse;
import com.elveza.dd.data.entity.response.user.GetUserBlackListResponse;
import com.elveza.dd.data.entity.response.user.GetUserFollowerListResponse;
import com.elveza.dd.data.entity.response.user.GetUserFollowingListResponse;
import com.elveza.dd.data.entity.response.user.GetUserInfoResponse;
import com.elveza.dd.data.entity.response.user.ModifyUserInfoResponse;
import com.elveza.dd.data.entity.response.user.RemoveBindInfoResponse;
import com.elveza.dd.data.entity.response.user.RemoveUserFromBlackListResponse;
import com.elveza.dd.data.entity.response.user.SuggestFeedbackResponse;
import com.elveza.dd.data.entity.response.user.UpdateVersionResponse;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * API服务接口，定义所有网络请求
 * 使用Retrofit注解配置HTTP请求方法、路径和参数
 */
public interface ApiService {

    /**
     * 提交歌曲生成任务
     *
     * @param headers     通用请求头
     * @param requestBody 请求体（RequestBody JSON）
     * @return 包含任务ID的响应
     */
    @POST("api/v1.0/songs")
    Call<TaskIdResponse> submitSongTask(
        @HeaderMap Map<String, String> headers,
        @Body RequestBody requestBody
    );

    /**
     * 提交视频生成任务
     *
     * @param headers     通用请求头
     * @param requestBody 请求体（RequestBody JSON）
     * @return 包含任务ID的响应
     */
    @POST("api/v1.0/vedios")
    Call<TaskIdResponse> submitVideoTask(
        @HeaderMap Map<String, String> headers,
        @Body RequestBody requestBody
    );

    /**
     * 提交歌词生成任务
     *
     * @param headers     通用请求头
     * @param requestBody 请求体（RequestBody JSON）
     * @return 包含任务ID的响应
     */
    @POST("api/v1.0/lyrics")
    Call<TaskIdResponse> submitLyricTask(
        @HeaderMap Map<String, String> headers,
        @Body RequestBody requestBody
    );

    /**
     * 回复作品评论
     *
     * @param headers     通用请求头
     * @param requestBody 请求体（RequestBody JSON）
     * @return 回复评论响应
     */
    @POST("api/v1.0/comments/replys")
    Call<ReplyOnOpusResponse> replyToOpusComment(
        @HeaderMap Map<String, String> headers,
        @Body RequestBody requestBody
    );

    /**
     * 点赞评论
     *
     * @param headers     通用请求头
     * @param requestBody 请求体（RequestBody JSON）
     * @return 点赞/取消点赞响应
     */
    @PUT("api/v1.0/comments/likings")
    Call<LikeCommentResponse> likeComment(
        @HeaderMap Map<String, String> headers,
        @Body RequestBody requestBody
    );

    /**
     * 举报违规内容
     *
     * @param headers     通用请求头
     * @param requestBody 请求体（RequestBody JSON）
     * @return 举报提交结果
     */
    @POST("api/v1.0/violations")
    Call<ReportViolateResponse> reportViolation(
        @HeaderMap Map<String, String> headers,
        @Body RequestBody requestBody
    );

    /**
     * 建议反馈
     *
     * @param headers     通用请求头
     * @param requestBody 请求体（RequestBody JSON）
     * @return 建议反馈提交结果
     */
    @POST("api/v1.0/feedback")
    Call<SuggestFeedbackResponse> suggestFeedback(
        @HeaderMap Map<String, String> headers,
        @Body RequestBody requestBody
    );

    /**
     * 获取密码状态
     *
     * @param headers 通用请求头
     * @return 密码状态响应
     */
    @GET("api/v1.0/accounts/passwordStatus")
    Call<GetPasswordStatusResponse> getPasswordStatus(
        @HeaderMap Map<String, String> headers
    );

    /**
     * 获取用户赞过的作品列表
     *
     * @param headers 通用请求头
     * @param page    页码
     * @param size    每页大小
     * @param userId  用户ID
     * @return 作品列表响应
     */
    @GET("api/v1.0/opuses/likes")
    Call<GetOpusListResponse> getLikedOpusList(
        @HeaderMap Map<String, String> headers,
        @Query("page") int page,
        @Query("size") int size,
        @Query("userId") long userId
    );

    /**
     * 获取个人中心快唱作品列表
     *
     * @param headers    通用请求头
     * @param page       页码
     * @param size       每页大小
     * @param sort       排序方式
     * @return 快唱作品列表响应
     */
    @GET("api/v1.0/opuses/personalCenterFastSongs")
    Call<GetOpusListResponse> getPersonalFastSongList(
        @HeaderMap Map<String, String> headers,
        @Query("page") int page,
        @Query("size") int size,
        @Query("sort") String sort
    );

    /**
     * 获取作品列表
     *
     * @param headers    通用请求头
     * @param page       页码
     * @param size       每页大小
     * @param sort       排序方式
     * @return 作品列表响应
     */
    @GET("api/v1.0/opuses")
    Call<GetOpusListResponse> getOpusList(
        @HeaderMap Map<String, String> headers,
        @Query("page") int page,
        @Query("size") int size,
        @Query("sort") String sort,
        @Query("userId") long userId
    );

    /**
     * 获取用户信息
     *
     * @param headers 通用请求头
     * @param userId  用户ID
     * @return 用户信息响应
     */
    @GET("api/v1.0/users/{userId}")
    Call<GetUserInfoResponse> getUserInfo(
        @HeaderMap Map<String, String> headers,
        @Path("userId") long userId
    );

    /**
     * 获取关注列表
     *
     * @param headers 通用请求头
     * @param userId  用户ID
     * @param page    页码
     * @param size    每页大小
     * @param sort    排序方式
     * @return 关注列表响应
     */
    @GET("api/v1.0/users/followings")
    Call<GetUserFollowingListResponse> getFollowingList(
        @HeaderMap Map<String, String> headers,
        @Query("userId") long userId,
        @Query("page") int page,
        @Query("size") int size,
        @Query("sort") String sort
    );

    /**
     * 获取名人堂列表
     *
     * @param headers 通用请求头
     * @param page    页码
     * @param size    每页大小
     * @return 名人堂列表响应
     */
    @GET("api/v1.0/users/fames")
    Call<GetUserListResponse> getFameUserList(
        @HeaderMap Map<String, String> headers,
        @Query("page") long page,
        @Query("size") long size
    );

    /**
     * 按话题搜索作品
     *
     * @param headers 通用请求头
     * @param page    页码
     * @param size    每页大小
     * @param topicId 话题ID
     * @return 作品列表响应
     */
    @GET("api/v1.0/opuses/topicSearching")
    Call<GetOpusListResponse> searchOpusByTopic(
        @HeaderMap Map<String, String> headers,
        @Query("page") long page,
        @Query("size") long size,
        @Query("topicId") long topicId
    );

    /**
     * 删除评论点赞
     *
     * @param headers        通用请求头
     * @return 取消点赞响应
     */
    @DELETE("api/v1.0/comments/likings/ios")
    Call<LikeCommentResponse> cancelCommentLike(
        @HeaderMap Map<String, String> headers,
        @Query("userId") long userId,
        @Query("opusId") long opusId,
        @Query("commentId") long commentId,
        @Query("type") int type
    );

    /**
     * 获取黑名单列表
     *
     * @param headers 通用请求头
     * @param page    页码
     * @param size    每页大小
     * @param sort    排序方式
     * @return 黑名单响应
     */
    @GET("api/v1.0/users/blacklists")
    Call<GetUserBlackListResponse> getBlacklist(
        @HeaderMap Map<String, String> headers,
        @Query("page") long page,
        @Query("size") long size,
        @Query("sort") String sort
    );

    /**
     * 获取评论回复
     *
     * @param headers   通用请求头
     * @param page      页码
     * @param size      每页大小
     * @param sort      排序方式
     * @param commentId 评论ID
     * @return 评论回复响应
     */
    @GET("api/v1.0/comments/replys")
    Call<GetCommentReplyResponse> getCommentReplies(
        @HeaderMap Map<String, String> headers,
        @Query("page") long page,
        @Query("size") long size,
        @Query("sort") String sort,
        @Query("userId") long userId,
        @Query("opusId") long opusId,
        @Query("commentId") long commentId
    );

    /**
     * 获取推荐首页歌曲列表
     *
     * @param headers 通用请求头
     * @param page    页码
     * @param size    每页大小
     * @param sort    排序方式
     * @return 推荐首页歌曲列表响应
     */
    @GET("api/v1.0/recommend/opus")
    Call<GetOpusListResponse> getRecommendedOpuses(
        @HeaderMap Map<String, String> headers,
        @Query("page") long page,
        @Query("size") long size,
        @Query("sort") String sort,
        @Query("next") String next
    );

    /**
     * 获取作品详情
     *
     * @param headers 通用请求头
     * @param opusId  作品ID
     * @return 作品详情响应
     */
    @GET("api/v1.0/opuses/{opusId}")
    Call<GetOpusDetailResponse> getOpusDetail(
        @HeaderMap Map<String, String> headers,
        @Path("opusId") long opusId,
        @Query("attach") String attach
    );

    /**
     * 发送注册短信验证码
     *
     * @param headers    通用请求头
     * @param phoneNumber 手机号
     * @return 发送结果
     */
    @GET("api/v1.0/sms/register/mobile")
    Call<RegisterSmsCodeResponse> sendRegisterSmsCode(
        @HeaderMap Map<String, String> headers,
        @Query("phoneNumber") String phoneNumber
    );

    /**
     * 获取作品评论详情
     *
     * @param headers    通用请求头
     * @param type       类型
     * @param opusId     作品ID
     * @param page       页码
     * @param size       每页大小
     * @return 作品评论详情响应
     */
    @GET("api/v1.0/comments/{type}")
    Call<GetCommentListOfOpusResponse> getCommentList(
        @HeaderMap Map<String, String> headers,
        @Path("type") String type,
        @Query("userId") long userId,
        @Query("opusId") long opusId,
        @Query("page") long page,
        @Query("size") long size
    );

    /**
     * 获取用户消息列表
     *
     * @param headers 通用请求头
     * @param page    页码
     * @param size    每页大小
     * @param sort    排序方式
     * @return 用户消息列表响应
     */
    @GET("api/v1.0/notices/{type}")
    Call<GetUserNoticesResponse> getNotices(
        @HeaderMap Map<String, String> headers,
        @Path("type") String type,
        @Query("page") long page,
        @Query("size") long size,
        @Query("sort") String sort
    );

    /**
     * 设置已读
     *
     * @param headers     通用请求头
     * @param requestBody 请求体（RequestBody JSON）
     * @return 设置已读响应
     */
    @PUT("api/v1.0/notices/{type}")
    Call<MarkNotificationAsReadResponse> markNoticeAsRead(
        @HeaderMap Map<String, String> headers,
        @Path("type") String type,
        @Body RequestBody requestBody
    );

    /**
     * 设备注册
     *
     * @param headers     通用请求头
     * @param requestBody 请求体（RequestBody JSON）
     * @return 设备注册结果
     */
    @POST("api/v1.0/register/device")
    Call<DeviceRegisterResponse> registerDevice(
        @HeaderMap Map<String, String> headers,
        @Body RequestBody requestBody
    );

    /**
     * 获取当前用户信息
     *
     * @param headers 通用请求头
     * @return 当前用户信息响应
     */
    @GET("api/v1.0/users/currentUsers")
    Call<GetUserInfoResponse> getCurrentUser(
        @HeaderMap Map<String, String> headers
    );

    /**
     * 取消关注用户
     *
     * @param headers 通用请求头
     * @param userId  要取消关注的用户ID
     * @return 关注响应
     */
    @DELETE("api/v1.0/users/followings")
    Call<FollowUserResponse> unfollowUser(
        @HeaderMap Map<String, String> headers,
        @Query("userId") long userId
    );

    /**
     * 获取粉丝列表
     *
     * @param headers 通用请求头
     * @param userId  用户ID
     * @param page    页码
     * @param size    每页大小
     * @param sort    排序方式
     * @return 粉丝列表响应
     */
    @GET("api/v1.0/users/fans")
    Call<GetUserFollowerListResponse> getFanList(
        @HeaderMap Map<String, String> headers,
        @Query("userId") long userId,
        @Query("page") int page,
        @Query("size") int size,
        @Query("sort") String sort
    );

    /**
     * 获取热门话题
     *
     * @param headers 通用请求头
     * @param page    页码
     * @param size    每页大小
     * @return 热门话题响应
     */
    @GET("api/v1.0/topics/hots")
    Call<GetTopicOpusedResponse> getHotTopics(
        @HeaderMap Map<String, String> headers,
        @Query("page") long page,
        @Query("size") long size
    );

    /**
     * 删除评论
     *
     * @param headers        通用请求头
     * @param commentId      评论ID
     * @return 删除评论响应
     */
    @DELETE("api/v1.0/comments/{commentId}")
    Call<DeleteCommentOnOpusResponse> deleteCommentOnOpus(
        @HeaderMap Map<String, String> headers,
        @Path("commentId") long commentId,
        @Query("userId") long userId,
        @Query("opusId") long opusId
    );

    /**
     * 关注搜索
     *
     * @param headers 通用请求头
     * @param page    页码
     * @param size    每页大小
     * @param sort    排序方式
     * @return 关注作品搜索响应
     */
    @GET("api/v1.0/opuses/followSearching")
    Call<GetOpusListResponse> searchFollowedOpuses(
        @HeaderMap Map<String, String> headers,
        @Query("page") long page,
        @Query("size") long size,
        @Query("sort") String sort
    );

    /**
     * 获取作品详情页面数据
     *
     * @param headers 通用请求头
     * @param opusId  作品ID
     * @return 作品详情页面响应
     */
    @GET("api/v1.0/opuses/{opusId}")
    Call<GetDetailOpusPageResponse> getOpusDetailPage(
        @HeaderMap Map<String, String> headers,
        @Path("opusId") long opusId,
        @Query("attach") String attach
    );

    /**
     * 发送第三方注册短信验证码
     *
     * @param headers    通用请求头
     * @param phoneNumber 手机号
     * @return 发送结果
     */
    @GET("api/v1.0/sms/register/third")
    Call<BindPhoneNumSmsCodeResponse> sendThirdRegisterSmsCode(
        @HeaderMap Map<String, String> headers,
        @Query("phoneNumber") String phoneNumber
    );

    /**
     * 手机号注册
     *
     * @param headers     通用请求头
     * @param requestBody 请求体（RequestBody JSON）
     * @return 手机号注册响应
     */
    @POST("api/v1.0/register/mobile")
    Call<PhoneNumRegisterResponse> registerByPhone(
        @HeaderMap Map<String, String> headers,
        @Body RequestBody requestBody
    );

    /**
     * 获取未读通知数量
     *
     * @param headers 通用请求头
     * @return 未读通知数量响应
     */
    @GET("api/v1.0/notices/unreadCounting")
    Call<GetAllUnreadNotificationCountResponse> getUnreadNotificationCount(
        @HeaderMap Map<String, String> headers
    );

    /**
     * 从黑名单中移除用户
     *
     * @param headers 通用请求头
     * @param userId  要移除的用户ID
     * @return 移除响应
     */
    @DELETE("api/v1.0/users/blacklists")
    Call<RemoveUserFromBlackListResponse> removeFromBlacklist(
        @HeaderMap Map<String, String> headers,
        @Query("userId") long userId
    );

    /**
     * 获取最新话题
     *
     * @param headers 通用请求头
     * @param page    页码
     * @param size    每页大小
     * @return 最新话题响应
     */
    @GET("api/v1.0/topics/news")
    Call<GetTopicOpusedResponse> getLatestTopics(
        @HeaderMap Map<String, String> headers,
        @Query("page") long page,
        @Query("size") long size
    );

    /**
     * 删除评论回复
     *
     * @param headers 通用请求头
     * @param replyId 评论回复ID
     * @return 删除响应
     */
    @DELETE("api/v1.0/comments/replys/{replyId}")
    Call<DeleteReplyOnCommentResponse> deleteReplyOnComment(
        @HeaderMap Map<String, String> headers,
        @Path("replyId") long replyId,
        @Query("userId") long userId,
        @Query("opusId") long opusId
    );

    /**
     * 取消赞作品
     *
     * @param headers 通用请求头
     * @param userId  用户ID
     * @param opusId  作品ID
     * @param attach  附加参数
     * @return 点赞响应
     */
    @DELETE("api/v1.0/opuses/liking")
    Call<LikeOpusResponse> unlikeOpus(
        @HeaderMap Map<String, String> headers,
        @Query("userId") long userId,
        @Query("opusId") long opusId,
        @Query("attach") String attach
    );

    /**
     * 发送找回密码短信验证码
     *
     * @param headers    通用请求头
     * @param phoneNumber 手机号
     * @return 发送结果
     */
    @GET("api/v1.0/sms/password/retrieval")
    Call<PasswordRetrievalSmsCodeResponse> sendPasswordRetrievalSmsCode(
        @HeaderMap Map<String, String> headers,
        @Query("phoneNumber") String phoneNumber
    );

    /**
     * 第三方账号注册
     *
     * @param headers     通用请求头
     * @param requestBody 请求体（RequestBody JSON）
     * @return 第三方注册响应
     */
    @POST("api/v1.0/register/third")
    Call<ThirdPartyRegisterResponse> registerByThirdParty(
        @HeaderMap Map<String, String> headers,
        @Body RequestBody requestBody
    );

    /**
     * 获取最新使用的快唱伴奏列表
     *
     * @param headers 通用请求头
     * @return 最新使用的快唱伴奏列表响应
     */
    @GET("api/v1.0/accoms/lastUsedFastSongs")
    Call<AccompanimentListResponse> getLastUsedFastAccompaniments(
        @HeaderMap Map<String, String> headers
    );

    /**
     * 获取首页广告位
     *
     * @param headers 通用请求头
     * @param size    广告条数
     * @return 首页广告位响应
     */
    @GET("api/v1.0/banners")
    Call<GetBannerResponse> getBanners(
        @HeaderMap Map<String, String> headers,
        @Query("size") long size
    );

    /**
     * 获取收藏伴奏列表
     *
     * @param headers 通用请求头
     * @param page    页码
     * @param size    每页大小
     * @return 收藏伴奏列表响应
     */
    @GET("api/v1.0/accoms/collections")
    Call<AccompanimentListResponse> getCollectedAccompaniments(
        @HeaderMap Map<String, String> headers,
        @Query("page") long page,
        @Query("size") long size
    );

    /**
     * 获取伴奏列表
     *
     * @param headers 通用请求头
     * @param page    页码
     * @param size    每页大小
     * @param mark    标签
     * @return 伴奏列表响应
     */
    @GET("api/v1.0/accoms")
    Call<AccompanimentListResponse> getAccompaniments(
        @HeaderMap Map<String, String> headers,
        @Query("page") long page,
        @Query("size") long size,
        @Query("mark") String mark
    );

    /**
     * 发送登录短信验证码
     *
     * @param headers    通用请求头
     * @param phoneNumber 手机号
     * @return 发送结果
     */
    @GET("api/v1.0/sms/login/mobile")
    Call<LoginSmsCodeResponse> sendLoginSmsCode(
        @HeaderMap Map<String, String> headers,
        @Query("phoneNumber") String phoneNumber
    );

    /**
     * 修改密码
     *
     * @param headers     通用请求头
     * @param requestBody 请求体（RequestBody JSON）
     * @return 密码修改响应
     */
    @PUT("api/v1.0/accounts/password")
    Call<PasswordModifyResponse> modifyPassword(
        @HeaderMap Map<String, String> headers,
        @Body RequestBody requestBody
    );

    /**
     * 获取快唱类型分类列表
     *
     * @param headers 通用请求头
     * @return 快唱类型分类列表响应
     */
    @GET("api/v1.0/accoms/fastSongs")
    Call<SingFastCategoryListResponse> getFastSongCategories(
        @HeaderMap Map<String, String> headers
    );

    /**
     * 获取话题信息
     *
     * @param headers 通用请求头
     * @param topicId 话题ID
     * @return 话题信息响应
     */
    @GET("api/v1.0/topics/{topicId}")
    Call<GetTopicInfoResponse> getTopicInfo(
        @HeaderMap Map<String, String> headers,
        @Path("topicId") long topicId
    );

    /**
     * 获取评论素材伴奏列表
     *
     * @param headers 通用请求头
     * @param page    页码
     * @param size    每页大小
     * @return 评论素材伴奏列表响应
     */
    @GET("api/v1.0/commentAccoms")
    Call<AccompanimentListResponse> getCommentAccompaniments(
        @HeaderMap Map<String, String> headers,
        @Query("page") long page,
        @Query("size") long size
    );

    /**
     * 获取热门伴奏列表
     *
     * @param headers 通用请求头
     * @param page    页码
     * @param size    每页大小
     * @param sort    排序方式
     * @return 热门伴奏列表响应
     */
    @GET("api/v1.0/accoms/hots")
    Call<AccompanimentListResponse> getHotAccompaniments(
        @HeaderMap Map<String, String> headers,
        @Query("page") long page,
        @Query("size") long size,
        @Query("sort") String sort
    );

    /**
     * 查询歌曲生成任务结果
     *
     * @param headers 通用请求头
     * @param taskId  任务ID
     * @return 歌曲作品信息响应
     */
    @GET("api/v1.0/songs/{taskId}")
    Call<OpusCompositeResponse> getSongTaskResult(
        @HeaderMap Map<String, String> headers,
        @Path("taskId") String taskId
    );

    /**
     * 绑定手机号
     *
     * @param headers     通用请求头
     * @param requestBody 请求体（RequestBody JSON）
     * @return 手机绑定响应
     */
    @PUT("api/v1.0/accounts/phoneNumberBinding")
    Call<BindPhoneNumResponse> bindPhoneNumber(
        @HeaderMap Map<String, String> headers,
        @Body RequestBody requestBody
    );

    /**
     * 获取绑定信息列表
     *
     * @param headers 通用请求头
     * @return 绑定信息响应
     */
    @GET("api/v1.0/accounts/bindings")
    Call<GetBindInfoResponse> getBindings(
        @HeaderMap Map<String, String> headers
    );

    /**
     * 删除作品
     *
     * @param headers 通用请求头
     * @param opusId  作品ID
     * @return 删除响应
     */
    @DELETE("api/v1.0/opuses/{opusId}")
    Call<DeleteOpusResponse> deleteOpus(
        @HeaderMap Map<String, String> headers,
        @Path("opusId") long opusId
    );

    /**
     * 获取话题列表
     *
     * @param headers 通用请求头
     * @param page    页码
     * @param size    每页大小
     * @param keyword 关键词
     * @return 话题列表响应
     */
    @GET("api/v1.0/topics")
    Call<GetTopicListResponse> getTopicList(
        @HeaderMap Map<String, String> headers,
        @Query("page") long page,
        @Query("size") long size,
        @Query("keyword") String keyword
    );

    /**
     * 查询视频生成任务结果
     *
     * @param headers 通用请求头
     * @param taskId  任务ID
     * @return 视频作品信息响应
     */
    @GET("api/v1.0/vedios/{taskId}")
    Call<OpusCompositeResponse> getVideoTaskResult(
        @HeaderMap Map<String, String> headers,
        @Path("taskId") String taskId
    );

    /**
     * 绑定第三方账户
     *
     * @param headers     通用请求头
     * @param requestBody 请求体（RequestBody JSON）
     * @return 第三方绑定响应
     */
    @PUT("api/v1.0/accounts/thirdBinding")
    Call<BindThirdPartyResponse> bindThirdParty(
        @HeaderMap Map<String, String> headers,
        @Body RequestBody requestBody
    );

    /**
     * 获取作品分享链接
     *
     * @param headers 通用请求头
     * @param opusId  作品ID
     * @return 分享链接响应
     */
    @GET("api/v1.0/opuses/sharings/shareLink")
    Call<GetShareLinkResponse> getOpusShareLink(
        @HeaderMap Map<String, String> headers,
        @Query("opusId") long opusId
    );

    /**
     * 搜索用户
     *
     * @param headers 通用请求头
     * @param page    页码
     * @param size    每页大小
     * @param keyword 关键词
     * @return 用户列表响应
     */
    @GET("api/v1.0/searching/users")
    Call<GetUserListResponse> searchUsers(
        @HeaderMap Map<String, String> headers,
        @Query("page") long page,
        @Query("size") long size,
        @Query("keyword") String keyword
    );

    /**
     * 查询歌词生成任务结果
     *
     * @param headers 通用请求头
     * @param taskId  任务ID
     * @return 歌词响应
     */
    @GET("api/v1.0/lyrics/{taskId}")
    Call<LyricResponse> getLyricTaskResult(
        @HeaderMap Map<String, String> headers,
        @Path("taskId") String taskId

    );

    /**
     * 修改用户信息
     *
     * @param headers     通用请求头
     * @param requestBody 请求体（RequestBody JSON）
     * @return 修改用户信息响应
     */
    @PATCH("api/v1.0/users")
    Call<ModifyUserInfoResponse> modifyUserInfo(
        @HeaderMap Map<String, String> headers,
        @Body RequestBody requestBody
    );

    /**
     * 获取快唱作品分享链接
     *
     * @param headers 通用请求头
     * @param opusId  作品ID
     * @return 快唱分享链接响应
     */
    @GET("api/v1.0/opuses/fastSongs/sharings/shareLink")
    Call<GetShareLinkResponse> getFastSongShareLink(
        @HeaderMap Map<String, String> headers,
        @Query("opusId") long opusId
    );

    /**
     * 搜索话题
     *
     * @param headers 通用请求头
     * @param page    页码
     * @param size    每页大小
     * @param keyword 关键词
     * @return 话题列表响应
     */
    @GET("api/v1.0/searching/topics")
    Call<GetTopicListResponse> searchTopics(
        @HeaderMap Map<String, String> headers,
        @Query("page") long page,
        @Query("size") long size,
        @Query("keyword") String keyword
    );

    /**
     * 获取更新版本信息
     *
     * @param headers    通用请求头
     * @param platformName 平台名称
     * @return 更新版本响应
     */
    @GET("api/update/version/{platform}")
    Call<UpdateVersionResponse> getUpdateVersion(
        @HeaderMap Map<String, String> headers,
        @Path("platform") String platformName
    );

    /**
     * 关注用户
     *
     * @param headers     通用请求头
     * @param requestBody 请求体（RequestBody JSON）
     * @return 关注响应
     */
    @PUT("api/v1.0/users/followings")
    Call<FollowUserResponse> followUser(
        @HeaderMap Map<String, String> headers,
        @Body RequestBody requestBody
    );

    /**
     * 获取用户分享链接
     *
     * @param headers 通用请求头
     * @param userId  用户ID
     * @return 用户分享链接响应
     */
    @GET("api/v1.0/users/sharings/shareLink")
    Call<GetShareLinkResponse> getUserShareLink(
        @HeaderMap Map<String, String> headers,
        @Query("userId") long userId
    );

    /**
     * 解除绑定
     *
     * @param headers 通用请求头
     * @param type    类型
     * @return 解除绑定响应
     */
    @DELETE("api/v1.0/accounts/unBinding")
    Call<RemoveBindInfoResponse> unbindAccount(
        @HeaderMap Map<String, String> headers,
        @Query("type") String type
    );

    /**
     * 查询关注状态列表
     *
     * @param headers     通用请求头
     * @param requestBody 请求体（RequestBody JSON）
     * @return 关注状态列表响应
     */
    @POST("api/v1.0/users/relationStatus")
    Call<GetRelationStatusListResponse> getRelationStatusList(
        @HeaderMap Map<String, String> headers,
        @Body RequestBody requestBody
    );

    /**
     * 获取话题分享链接
     *
     * @param headers 通用请求头
     * @param topicId 话题ID
     * @return 话题分享链接响应
     */
    @GET("api/v1.0/topics/sharings/shareLink")
    Call<GetShareLinkResponse> getTopicShareLink(
        @HeaderMap Map<String, String> headers,
        @Query("topicId") long topicId
    );

    /**
     * 添加到拉黑列表
     *
     * @param headers     通用请求头
     * @param requestBody 请求体（RequestBody JSON）
     * @return 拉黑列表响应
     */
    @PUT("api/v1.0/users/blacklists")
    Call<AddUserToBlackListResponse> addToBlacklist(
        @HeaderMap Map<String, String> headers,
        @Body RequestBody requestBody
    );

    /**
     * 获取伴奏详情
     *
     * @param headers 通用请求头
     * @param accomId 伴奏ID
     * @return 伴奏详情响应
     */
    @GET("api/v1.0/accoms/{accomId}")
    Call<AccompanimentResponse> getAccompanimentDetail(
        @HeaderMap Map<String, String> headers,
        @Path("accomId") long accomId
    );

    /**
     * 登录
     *
     * @param headers     通用请求头
     * @param requestBody 请求体（RequestBody JSON）
     * @return 登录响应
     */
    @POST("api/v1.0/login")
    Call<LoginResponse> login(
        @HeaderMap Map<String, String> headers,
        @Body RequestBody requestBody
    );

    /**
     * 取消收藏伴奏
     *
     * @param headers 通用请求头
     * @param accomId 伴奏ID
     * @return 取消收藏响应
     */
    @DELETE("api/v1.0/accoms/collections")
    Call<CollectAccompanimentResponse> uncollectAccompaniment(
        @HeaderMap Map<String, String> headers,
        @Query("accomId") long accomId
    );

    /**
     * 验证码登录
     *
     * @param headers     通用请求头
     * @param requestBody 请求体（RequestBody JSON）
     * @return 登录响应
     */
    @POST("api/v1.0/login/vcode")
    Call<LoginResponse> loginByVerificationCode(
        @HeaderMap Map<String, String> headers,
        @Body RequestBody requestBody
    );

    /**
     * 获取快唱作品详情
     *
     * @param headers 通用请求头
     * @param opusId  作品ID
     * @return 快唱作品详情响应
     */
    @GET("api/v1.0/opuses/fastSongs/{opusId}")
    Call<GetOpusDetailResponse> getFastSongOpusDetail(
        @HeaderMap Map<String, String> headers,
        @Path("opusId") long opusId
    );

    /**
     * 第三方登录
     *
     * @param headers     通用请求头
     * @param requestBody 请求体（RequestBody JSON）
     * @return 第三方登录响应
     */
    @POST("api/v1.0/login/third")
    Call<ThirdPartyLoginResponse> thirdPartyLogin(
        @HeaderMap Map<String, String> headers,
        @Body RequestBody requestBody
    );

    /**
     * 删除快唱作品
     *
     * @param headers 通用请求头
     * @param opusId  作品ID
     * @return 删除响应
     */
    @DELETE("api/v1.0/opuses/fastSongs/{opusId}")
    Call<BaseResponse> deleteFastSongOpus(
        @HeaderMap Map<String, String> headers,
        @Path("opusId") long opusId
    );

    /**
     * 设备登录
     *
     * @param headers     通用请求头
     * @param requestBody 请求体（RequestBody JSON）
     * @return 设备登录响应
     */
    @POST("api/v1.0/login/device")
    Call<DeviceLoginResponse> deviceLogin(
        @HeaderMap Map<String, String> headers,
        @Body RequestBody requestBody
    );

    /**
     * 设置作品为私密
     *
     * @param headers 通用请求头
     * @param opusId  作品ID
     * @return 设置私密响应
     */
    @PUT("api/v1.0/opuses/privates/{opusId}")
    Call<PublishOpusResponse> setOpusPrivate(
        @HeaderMap Map<String, String> headers,
        @Path("opusId") long opusId
    );

    /**
     * 登出
     *
     * @param headers     通用请求头
     * @param requestBody 请求体（RequestBody JSON）
     * @return 登出响应
     */
    @POST("api/v1.0/logout")
    Call<LogoutResponse> logout(
        @HeaderMap Map<String, String> headers,
        @Body RequestBody requestBody
    );

    /**
     * 设置作品为公开
     *
     * @param headers 通用请求头
     * @param opusId  作品ID
     * @return 设置公开响应
     */
    @PUT("api/v1.0/opuses/publications/{opusId}")
    Call<PublishOpusResponse> publishOpus(
        @HeaderMap Map<String, String> headers,
        @Path("opusId") long opusId
    );

    /**
     * 刷新access_token
     *
     * @param headers     通用请求头
     * @param requestBody 请求体（RequestBody JSON）
     * @return refresh_access_token 响应
     */
    @POST("api/v1.0/accessToken")
    Call<RefreshAccessTokenResponse> refreshAccessToken(
        @HeaderMap Map<String, String> headers,
        @Body RequestBody requestBody
    );

    /**
     * 播放作品
     *
     * @param headers     通用请求头
     * @param requestBody 请求体（RequestBody JSON）
     * @return 播放结果
     */
    @POST("api/v1.0/opuses/watching")
    Call<WatchOpusResponse> watchOpus(
        @HeaderMap Map<String, String> headers,
        @Body RequestBody requestBody
    );

    /**
     * 赞作品
     *
     * @param headers     通用请求头
     * @param requestBody 请求体（RequestBody JSON）
     * @return 点赞结果
     */
    @POST("api/v1.0/opuses/liking")
    Call<LikeOpusResponse> likeOpus(
            @HeaderMap Map<String, String> headers,
            @Body RequestBody requestBody
    );

    /**
     * 分享作品
     *
     * @param headers     通用请求头
     * @param requestBody 请求体（RequestBody JSON）
     * @return 分享结果
     */
    @PUT("api/v1.0/opuses/sharings")
    Call<ShareOpusResponse> shareOpus(
        @HeaderMap Map<String, String> headers,
        @Body RequestBody requestBody
    );

    /**
     * 请求OSS上传权限
     *
     * @param headers     通用请求头
     * @param requestBody 请求体（RequestBody JSON）
     * @return 上传权限响应
     */
    @POST("api/v1.0/oss/presign")
    Call<RequestOssUploadPermissionResponse> requestOssUploadPermission(
        @HeaderMap Map<String, String> headers,
        @Body RequestBody requestBody
    );

    /**
     * 获取伴奏链接
     *
     * @param headers     通用请求头
     * @param requestBody 请求体（RequestBody JSON）
     * @return 伴奏链接响应
     */
    @POST("api/v1.0/accoms/urlObtaining")
    Call<GetAccomUrlResponse> getAccompanimentUrl(
        @HeaderMap Map<String, String> headers,
        @Body RequestBody requestBody
    );

    /**
     * 收藏伴奏
     *
     * @param headers     通用请求头
     * @param requestBody 请求体（RequestBody JSON）
     * @return 收藏伴奏响应
     */
    @PUT("api/v1.0/accoms/collections")
    Call<CollectAccompanimentResponse> collectAccompaniment(
        @HeaderMap Map<String, String> headers,
        @Body RequestBody requestBody
    );

    /**
     * 创建私密作品
     *
     * @param headers     通用请求头
     * @param requestBody 请求体（RequestBody JSON）
     * @return 创建作品响应
     */
    @POST("api/v1.0/opuses/privates")
    Call<PublishOpusResponse> createPrivateOpus(
        @HeaderMap Map<String, String> headers,
        @Body RequestBody requestBody
    );

    /**
     * 创建公开作品
     *
     * @param headers     通用请求头
     * @param requestBody 请求体（RequestBody JSON）
     * @return 创建作品响应
     */
    @POST("api/v1.0/opuses/publications")
    Call<PublishOpusResponse> createPublishedOpus(
        @HeaderMap Map<String, String> headers,
        @Body RequestBody requestBody
    );

    /**
     * 发布快唱作品
     *
     * @param headers     通用请求头
     * @param requestBody 请求体（RequestBody JSON）
     * @return 发布作品响应
     */
    @POST("api/v1.0/opuses/fastSongs")
    Call<PublishOpusResponse> createFastSongOpus(
        @HeaderMap Map<String, String> headers,
        @Body RequestBody requestBody
    );

    /**
     * 评论作品
     *
     * @param headers     通用请求头
     * @param requestBody 请求体（RequestBody JSON）
     * @return 评论作品响应
     */
    @POST("api/v1.0/comments")
    Call<CommentOnOpusResponse> commentOnOpus(
        @HeaderMap Map<String, String> headers,
        @Body RequestBody requestBody
    );

}
