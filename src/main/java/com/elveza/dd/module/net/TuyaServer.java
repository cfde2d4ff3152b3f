package com.elveza.dd.module.net;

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
import com.elveza.dd.data.entity.response.homepage.PageDataResponse;
import com.elveza.dd.data.entity.response.interaction.GetActivityResponse;
import com.elveza.dd.data.entity.response.interaction.GetFeedInfoUnreadCountResponse;
import com.elveza.dd.data.entity.response.interaction.GetFeedPageResponse;
import com.elveza.dd.data.entity.response.interaction.GetMusicianResponse;
import com.elveza.dd.data.entity.response.interaction.GetPendingMedleyResponse;
import com.elveza.dd.data.entity.response.interaction.GetTalentScouterOfSongResponse;
import com.elveza.dd.data.entity.response.interaction.GetTalentScouterResponse;
import com.elveza.dd.data.entity.response.login.DeviceLoginResponse;
import com.elveza.dd.data.entity.response.login.LoginResponse;
import com.elveza.dd.data.entity.response.login.LoginSmsCodeResponse;
import com.elveza.dd.data.entity.response.login.LogoutResponse;
import com.elveza.dd.data.entity.response.login.RefreshAccessTokenResponse;
import com.elveza.dd.data.entity.response.login.ThirdPartyLoginResponse;
import com.elveza.dd.data.entity.response.notification.ClearUserNotificationResponse;
import com.elveza.dd.data.entity.response.notification.GetAllUnreadNotificationCountResponse;
import com.elveza.dd.data.entity.response.notification.GetUnreadNotificationCountResponse;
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
import com.elveza.dd.data.entity.response.song.CollectOpusResponse;
import com.elveza.dd.data.entity.response.song.DeleteOpusResponse;
import com.elveza.dd.data.entity.response.song.DeleteUsedAccompanimentListResponse;
import com.elveza.dd.data.entity.response.song.GetAccomUrlResponse;
import com.elveza.dd.data.entity.response.song.GetAccompanimentCategoryResponse;
import com.elveza.dd.data.entity.response.song.GetAccompanimentListResponse;
import com.elveza.dd.data.entity.response.song.GetAccompanimentOfSongResponse;
import com.elveza.dd.data.entity.response.song.GetDetailOpusPageResponse;
import com.elveza.dd.data.entity.response.song.GetHotKeywordsListResponse;
import com.elveza.dd.data.entity.response.song.GetLikeOpusListResponse;
import com.elveza.dd.data.entity.response.song.GetOpusDetailResponse;
import com.elveza.dd.data.entity.response.song.GetOpusListResponse;
import com.elveza.dd.data.entity.response.song.GetParticipantOfMedleyResponse;
import com.elveza.dd.data.entity.response.song.GetSearchBpmAccompanimentListResponse;
import com.elveza.dd.data.entity.response.song.GetShareLinkResponse;
import com.elveza.dd.data.entity.response.song.GetShareOpusListResponse;
import com.elveza.dd.data.entity.response.song.GetSongListResponse;
import com.elveza.dd.data.entity.response.song.GetTopicListResponse;
import com.elveza.dd.data.entity.response.song.GetUsedAccompanimentList;
import com.elveza.dd.data.entity.response.song.GetVirtualIdolListResponse;
import com.elveza.dd.data.entity.response.song.LikeOpusResponse;
import com.elveza.dd.data.entity.response.song.LyricResponse;
import com.elveza.dd.data.entity.response.song.MakeSongResponse;
import com.elveza.dd.data.entity.response.song.OpusCompositeResponse;
import com.elveza.dd.data.entity.response.song.ParticipateMedleyResponse;
import com.elveza.dd.data.entity.response.song.PublishOpusResponse;
import com.elveza.dd.data.entity.response.song.PublishSongResponse;
import com.elveza.dd.data.entity.response.song.RequestOriginalAudioUploadResponse;
import com.elveza.dd.data.entity.response.song.RequestOssUploadPermissionResponse;
import com.elveza.dd.data.entity.response.song.ScoreSongResponse;
import com.elveza.dd.data.entity.response.song.ShareOpusResponse;
import com.elveza.dd.data.entity.response.song.SingFastCategoryListResponse;
import com.elveza.dd.data.entity.response.song.UnParticipateMedleyResponse;
import com.elveza.dd.data.entity.response.song.WatchOpusResponse;
import com.elveza.dd.data.entity.response.user.AddUserToBlackListResponse;
import com.elveza.dd.data.entity.response.user.FollowUserResponse;
import com.elveza.dd.data.entity.response.user.GetBindInfoResponse;
import com.elveza.dd.data.entity.response.user.GetFollowerRankListResponse;
import com.elveza.dd.data.entity.response.user.GetFriendRankListResponse;
import com.elveza.dd.data.entity.response.user.GetRelationStatusListResponse;
import com.elveza.dd.data.entity.response.user.GetUserBlackListResponse;
import com.elveza.dd.data.entity.response.user.GetUserFollowerListResponse;
import com.elveza.dd.data.entity.response.user.GetUserFollowingListResponse;
import com.elveza.dd.data.entity.response.user.GetUserInfoResponse;
import com.elveza.dd.data.entity.response.user.GetUserSettingsResponse;
import com.elveza.dd.data.entity.response.user.ModifyUserInfoResponse;
import com.elveza.dd.data.entity.response.user.ModifyUserSettingsResponse;
import com.elveza.dd.data.entity.response.user.RemoveBindInfoResponse;
import com.elveza.dd.data.entity.response.user.RemoveUserFromBlackListResponse;
import com.elveza.dd.data.entity.response.user.SearchUserResponse;
import com.elveza.dd.data.entity.response.user.SuggestFeedbackResponse;
import com.elveza.dd.data.entity.response.user.UpdateVersionResponse;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.HeaderMap;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * 网络接口
 */
public interface TuyaServer {

    /**
     * 热点页面数据ota
     *
     * @param headers
     * @param page
     * @return
     */
    @GET("api/v1.0/page/popular")
    Call<PageDataResponse> getHotPage(@HeaderMap Map<String, String> headers,
                                      @Query("page") long page);

    /**
     * 排行页面数据ota
     *
     * @param headers
     * @param page
     * @return
     */
    @GET("api/v1.0/page/ranking")
    Call<PageDataResponse> getRankPage(@HeaderMap Map<String, String> headers,
                                       @Query("page") long page);

    /**
     * 最新页面数据ota
     *
     * @param headers
     * @param page
     * @return
     */
    @GET("api/v1.0/page/release")
    Call<PageDataResponse> getNewestPage(@HeaderMap Map<String, String> headers,
                                         @Query("page") long page);

    /**
     * 注册手机号
     *
     * @param headers
     * @param requestBody
     * @return
     */
    @POST("api/v1.0/register/mobile")
    Call<PhoneNumRegisterResponse> phoneNumRegister(@HeaderMap Map<String, String> headers,
                                                    @Body RequestBody requestBody);

    /**
     * 请求注册短信验证码
     *
     * @param headers
     * @param phoneNumber
     * @return
     */
    @GET("api/v1.0/sms/register/mobile")
    Call<RegisterSmsCodeResponse> requestSendRegisterSmsCode(@HeaderMap Map<String, String> headers,
                                                             @Query("phoneNumber") String phoneNumber);

    /**
     * 请求登录短信验证码
     *
     * @param headers
     * @param phoneNumber
     * @return
     */
    @GET("api/v1.0/sms/login/mobile")
    Call<LoginSmsCodeResponse> requestSendLoginSmsCode(@HeaderMap Map<String, String> headers,
                                                       @Query("phoneNumber") String phoneNumber);

    /**
     * 登录接口
     *
     * @param headers
     * @param requestBody
     * @return
     */
    @POST("api/v1.0/login")
    Call<LoginResponse> login(@HeaderMap Map<String, String> headers,
                              @Body RequestBody requestBody);

    /**
     * 短信验证码登录接口
     *
     * @param headers
     * @param requestBody
     * @return
     */
    @POST("api/v1.0/login/vcode")
    Call<LoginResponse> loginSmsCode(@HeaderMap Map<String, String> headers,
                                     @Body RequestBody requestBody);

    /**
     * 刷新accessToken
     *
     * @param headers
     * @param requestBody
     * @return
     */
    @POST("api/v1.0/accessToken")
    Call<RefreshAccessTokenResponse> refreshAccessToken(@HeaderMap Map<String, String> headers,
                                                        @Body RequestBody requestBody);

    /**
     * 设备号注册接口
     *
     * @param headers
     * @param requestBody
     * @return
     */
    @POST("api/v1.0/register/device")
    Call<DeviceRegisterResponse> deviceRegister(@HeaderMap Map<String, String> headers,
                                                @Body RequestBody requestBody);

    /**
     * 设备号登录接口
     *
     * @param headers
     * @param requestBody
     * @return
     */
    @POST("api/v1.0/login/device")
    Call<DeviceLoginResponse> deviceLogin(@HeaderMap Map<String, String> headers,
                                          @Body RequestBody requestBody);

    /**
     * 第三方注册接口
     *
     * @param headers
     * @param requestBody
     * @return
     */
    @POST("api/v1.0/register/third")
    Call<ThirdPartyRegisterResponse> thirdPartyRegister(@HeaderMap Map<String, String> headers,
                                                        @Body RequestBody requestBody);

    /**
     * 第三方登录接口
     *
     * @param headers
     * @param requestBody
     * @return
     */
    @POST("api/v1.0/login/third")
    Call<ThirdPartyLoginResponse> thirdPartyLogin(@HeaderMap Map<String, String> headers,
                                                  @Body RequestBody requestBody);

    /**
     * 请求绑定手机号短信验证码
     *
     * @param headers
     * @param phoneNumber
     * @return
     */
    @GET("api/v1.0/sms/register/third")
    Call<BindPhoneNumSmsCodeResponse> requestSendBindPhoneNumSmsCode(@HeaderMap Map<String, String> headers,
                                                                     @Query("phoneNumber") String phoneNumber);


    /**
     * 请求绑定手机号码
     *
     * @param headers
     * @param requestBody
     * @return
     */
    @PUT("api/v1.0/accounts/phoneNumberBinding")
    Call<BindPhoneNumResponse> requestBindPhoneNum(@HeaderMap Map<String, String> headers,
                                                   @Body RequestBody requestBody);

    /**
     * 绑定第三方
     *
     * @param headers
     * @return
     */
    @PUT("api/v1.0/accounts/thirdBinding")
    Call<BindThirdPartyResponse> requestBindThirdParty(@HeaderMap Map<String, String> headers,
                                                       @Body RequestBody requestBody);

    /**
     * 获取用户信息
     *
     * @param headers
     * @param userId
     * @return
     */
    @GET("api/v1.0/users/{userId}")
    Call<GetUserInfoResponse> getUserInfo(@HeaderMap Map<String, String> headers,
                                          @Path("userId") long userId);

    /**
     * 获取某个用户的关注列表
     *
     * @param headers
     * @param userId
     * @param page
     * @param size
     * @param sort
     * @return
     */
    @GET("api/v1.0/users/followings")
    Call<GetUserFollowingListResponse> getUserFollowingList(@HeaderMap Map<String, String> headers,
                                                            @Query("userId") long userId,
                                                            @Query("page") int page,
                                                            @Query("size") int size,
                                                            @Query("sort") String sort);

    /**
     * 获取某个用户的粉丝列表
     *
     * @param headers
     * @param userId
     * @param page
     * @param size
     * @param sort
     * @return
     */
    @GET("api/v1.0/users/fans")
    Call<GetUserFollowerListResponse> getUserFollowerList(@HeaderMap Map<String, String> headers,
                                                          @Query("userId") long userId,
                                                          @Query("page") int page,
                                                          @Query("size") int size,
                                                          @Query("sort") String sort);

    /**
     * 关注用户
     *
     * @param headers
     * @param requestBody
     * @return
     */
    @PUT("api/v1.0/users/followings")
    Call<FollowUserResponse> requestFollowUser(@HeaderMap Map<String, String> headers,
                                               @Body RequestBody requestBody);

    /**
     * 取消关注用户
     *
     * @param headers
     * @param userId
     * @return
     */
    @DELETE("api/v1.0/users/followings")
    Call<FollowUserResponse> requestUnFollowUser(@HeaderMap Map<String, String> headers,
                                                 @Query("userId") long userId);

    /**
     * 获取与用户的关系状态列表
     *
     * @param headers
     * @param requestBody
     * @return
     */
    @POST("api/v1.0/users/relationStatus")
    Call<GetRelationStatusListResponse> getRelationStatus(@HeaderMap Map<String, String> headers,
                                                          @Body RequestBody requestBody);

    /**
     * 获取某个用户的作品
     *
     * @param headers
     * @param page
     * @param size
     * @param sort
     * @param userId
     * @return
     */
    @GET("api/v1.0/opuses")
    Call<GetOpusListResponse> getUserOpuses(@HeaderMap Map<String, String> headers,
                                            @Query("page") int page,
                                            @Query("size") int size,
                                            @Query("sort") String sort,
                                            @Query("userId") long userId);

    /**
     * 获取某个用户点赞的作品列表
     *
     * @param headers
     * @param page
     * @param size
     * @param sort
     * @param userId
     * @return
     */
    @GET("api/v1.0/opuses/likes")
    Call<GetLikeOpusListResponse> getLikeOpusList(@HeaderMap Map<String, String> headers,
                                                  @Query("page") long page,
                                                  @Query("size") long size,
                                                  @Query("sort") String sort,
                                                  @Query("userId") long userId);

    /**
     * 获取某个用户点赞的作品
     *
     * @param headers
     * @param page
     * @param size
     * @param userId
     * @return
     */
    @GET("api/v1.0/opuses/likes")
    Call<GetOpusListResponse> getLikeOpus(@HeaderMap Map<String, String> headers,
                                          @Query("page") int page,
                                          @Query("size") int size,
                                          @Query("userId") long userId);

    /**
     * 修改用户信息
     *
     * @param headers
     * @param requestBody
     * @return
     */
    @PATCH("api/v1.0/users")
    Call<ModifyUserInfoResponse> requestModifyUserInfo(@HeaderMap Map<String, String> headers,
                                                       @Body RequestBody requestBody);

    /**
     * 修改用户设置
     *
     * @param headers
     * @param requestBody
     * @return
     */
    @PATCH("api/v1.0/users/settings")
    Call<ModifyUserSettingsResponse> requestModifyUserSettings(@HeaderMap Map<String, String> headers,
                                                               @Body RequestBody requestBody);

    /**
     * 获取用户设置
     *
     * @param headers
     * @return
     */
    @GET("api/v1.0/users/settings")
    Call<GetUserSettingsResponse> getUserSettings(@HeaderMap Map<String, String> headers);

    /**
     * 获取黑名单
     *
     * @param headers
     * @param page
     * @param size
     * @param sort
     * @return
     */
    @GET("api/v1.0/users/blacklists")
    Call<GetUserBlackListResponse> getUserBlackList(@HeaderMap Map<String, String> headers,
                                                    @Query("page") long page,
                                                    @Query("size") long size,
                                                    @Query("sort") String sort);

    /**
     * 移除用户黑名单
     *
     * @param headers
     * @return
     */
    @DELETE("api/v1.0/users/blacklists")
    Call<RemoveUserFromBlackListResponse> removeUserFromBlackList(@HeaderMap Map<String, String> headers,
                                                                  @Query("userId") long userId);

    /**
     * 添加用户黑名单
     *
     * @param headers
     * @return
     */
    @PUT("api/v1.0/users/blacklists")
    Call<AddUserToBlackListResponse> addUserToBlackList(@HeaderMap Map<String, String> headers,
                                                        @Body RequestBody requestBody);

    /**
     * 注销
     *
     * @param headers
     * @return
     */
    @POST("api/v1.0/logout")
    Call<LogoutResponse> logout(@HeaderMap Map<String, String> headers,
                                @Body RequestBody requestBody);

    /**
     * 获取活动页面数据
     *
     * @param headers
     * @param page
     * @param size
     * @param sort
     * @return
     */
    @Deprecated
    @GET("api/v1.0/activity")
    Call<GetActivityResponse> getActivityPage(@HeaderMap Map<String, String> headers,
                                              @Query("page") long page,
                                              @Query("size") long size,
                                              @Query("sort") String sort);

    /**
     * 建议反馈
     *
     * @param headers
     * @return
     */
    @POST("api/v1.0/feedback")
    Call<SuggestFeedbackResponse> suggestFeedback(@HeaderMap Map<String, String> headers,
                                                  @Body RequestBody requestBody);

    /**
     * 请求密码修改
     *
     * @param headers
     * @return
     */
    @PUT("api/v1.0/accounts/password")
    Call<PasswordModifyResponse> requestPasswordModify(@HeaderMap Map<String, String> headers,
                                                       @Body RequestBody requestBody);

    /**
     * 获取找回密码短信验证码
     *
     * @param headers
     * @return
     */
    @GET("api/v1.0/sms/password/retrieval")
    Call<PasswordRetrievalSmsCodeResponse> requestPasswordRetrievalSmsCode(@HeaderMap Map<String, String> headers,
                                                                           @Query("phoneNumber") String phoneNumber);

    /**
     * 获取密码状态
     *
     * @param headers
     * @return
     */
    @GET("api/v1.0/accounts/passwordStatus")
    Call<GetPasswordStatusResponse> getPasswordStatus(@HeaderMap Map<String, String> headers);

    /**
     * 版本更新
     *
     * @param headers
     * @return
     */
    @GET("api/update/version/{platform}")
    Call<UpdateVersionResponse> updateVersion(@HeaderMap Map<String, String> headers,
                                              @Path("platform") String platform);

    /**
     * 请求oss
     *
     * @param headers
     * @return
     */
    @POST("api/v1.0/oss/presign")
    Call<RequestOssUploadPermissionResponse> requestOssUploadPermission(@HeaderMap Map<String, String> headers,
                                                                        @Body RequestBody requestBody);

    /**
     * 请求vod
     *
     * @param headers
     * @return
     */
    @POST("api/v1.0/vod/presign")
    Call<RequestOssUploadPermissionResponse> requestVodUploadPermission(@HeaderMap Map<String, String> headers,
                                                                        @Body RequestBody requestBody);

    /**
     * 请求语音创作
     *
     * @param headers
     * @return
     */
    @POST("api/v1.0/opus/song/intel")
    Call<MakeSongResponse> makeIntelSong(@HeaderMap Map<String, String> headers,
                                         @Body RequestBody requestBody);

    /**
     * 请求编辑语音作品
     *
     * @param headers
     * @return
     */
    @PATCH("api/v1.0/opus/song/{opusId}")
    Call<MakeSongResponse> modifySong(@HeaderMap Map<String, String> headers,
                                      @Path("opusId") long opusId,
                                      @Body RequestBody requestBody);

    /**
     * 请求自由创作
     *
     * @param headers
     * @return
     */
    @POST("api/v1.0/opus/song/free")
    Call<MakeSongResponse> makeFreeStyleSong(@HeaderMap Map<String, String> headers,
                                             @Body RequestBody requestBody);

    /**
     * 请求曲谱创作
     *
     * @param headers
     * @return
     */
    @POST("api/v1.0/opus/song/medley")
    Call<MakeSongResponse> makeMedleySong(@HeaderMap Map<String, String> headers,
                                          @Body RequestBody requestBody);

    /**
     * 请求音乐人创作
     *
     * @param headers
     * @return
     */
    @POST("api/v1.0/opus/song/singer")
    Call<MakeSongResponse> makeVirtualIdolSong(@HeaderMap Map<String, String> headers,
                                               @Body RequestBody requestBody);

    /**
     * 获取首页横幅
     *
     * @param headers
     * @param size
     * @return
     */
    @GET("api/v1.0/banners")
    Call<GetBannerResponse> getBanner(@HeaderMap Map<String, String> headers,
                                      @Query("size") long size);

    /**
     * 发布私有作品
     *
     * @return
     */
    @POST("api/v1.0/opuses/privates")
    Call<PublishOpusResponse> publishPrivateOpus(@HeaderMap Map<String, String> headers,
                                                 @Body RequestBody requestBody);

    /**
     * 发布公有作品
     *
     * @return
     */
    @POST("api/v1.0/opuses/publications")
    Call<PublishOpusResponse> publishPublicOpus(@HeaderMap Map<String, String> headers,
                                                @Body RequestBody requestBody);

    /**
     * 删除作品
     *
     * @return
     */
    @DELETE("api/v1.0/opuses/{opusId}")
    Call<DeleteOpusResponse> deleteOpus(@HeaderMap Map<String, String> headers,
                                        @Path("opusId") long opusId);

    /**
     * 私有转公有作品
     *
     * @param headers
     * @param opusId
     * @return
     */
    @PUT("api/v1.0/opuses/publications/{opusId}")
    Call<PublishOpusResponse> changePrivateOpus2Public(@HeaderMap Map<String, String> headers,
                                                       @Path("opusId") long opusId);

    /**
     * 公有转私有作品
     *
     * @param headers
     * @param opusId
     * @return
     */
    @PUT("api/v1.0/opuses/privates/{opusId}")
    Call<PublishOpusResponse> changePublicOpus2Private(@HeaderMap Map<String, String> headers,
                                                       @Path("opusId") long opusId);

    /**
     * 获取作品详情
     *
     * @param headers
     * @param opusId
     * @return
     */
    @GET("api/v1.0/opuses/{opusId}")
    Call<GetOpusDetailResponse> getOpusDetail(@HeaderMap Map<String, String> headers,
                                              @Path("opusId") long opusId,
                                              @Query("attach") String attach);

    /**
     * 获取作品详情页数据
     *
     * @param headers
     * @param opusId
     * @param attach
     * @return
     */
    @GET("api/v1.0/opuses/{opusId}")
    Call<GetDetailOpusPageResponse> getDetailOpusPage(@HeaderMap Map<String, String> headers,
                                                      @Path("opusId") long opusId,
                                                      @Query("attach") String attach);

    /**
     * 根据taskId轮询单合成作品的详情
     *
     * @param headers
     * @param taskId
     * @return
     */
    @GET("api/v1.0/songs/{taskId}")
    Call<OpusCompositeResponse> getSongByTaskId(@HeaderMap Map<String, String> headers,
                                                @Path("taskId") String taskId);

    /**
     * 根据taskId轮询单合成MV作品的详情
     *
     * @param headers
     * @param taskId
     * @return
     */
    @GET("api/v1.0/vedios/{taskId}")
    Call<OpusCompositeResponse> getSongAndMVByTaskId(@HeaderMap Map<String, String> headers,
                                                     @Path("taskId") String taskId);

    /**
     * 根据taskId轮询获取歌词
     *
     * @param headers
     * @param taskId
     * @return
     */
    @GET("api/v1.0/lyrics/{taskId}")
    Call<LyricResponse> getLyricTaskId(@HeaderMap Map<String, String> headers,
                                       @Path("taskId") String taskId);

    /**
     * 创建单音色合成作品
     *
     * @return
     */
    @POST("api/v1.0/songs")
    Call<TaskIdResponse> createSong(@HeaderMap Map<String, String> headers,
                                    @Body RequestBody requestBody);

    /**
     * 创建音乐及视频合成作品
     *
     * @param headers
     * @param requestBody
     * @return
     */
    @POST("api/v1.0/vedios")
    Call<TaskIdResponse> createSongAndMV(@HeaderMap Map<String, String> headers,
                                         @Body RequestBody requestBody);


    /**
     * 创建歌词合成
     *
     * @param headers
     * @param requestBody
     * @return
     */
    @POST("api/v1.0/lyrics")
    Call<TaskIdResponse> createLyric(@HeaderMap Map<String, String> headers,
                                     @Body RequestBody requestBody);

    /**
     * 提交原声上传记录
     *
     * @return
     */
    @POST("api/v1.0/opus/song/originalAudio/{opusId}")
    Call<RequestOriginalAudioUploadResponse> notifyOriginalAudioUpload(@HeaderMap Map<String, String> headers,
                                                                       @Path("opusId") long opusId,
                                                                       @Body RequestBody requestBody);

    /**
     * 发布作品歌曲
     *
     * @param headers
     * @param opusId
     * @return
     */
    @PATCH("api/v1.0/opus/song/{opusId}/publish")
    Call<PublishSongResponse> publishSong(@HeaderMap Map<String, String> headers,
                                          @Path("opusId") long opusId,
                                          @Body RequestBody requestBody);

    /**
     * 获取当前用户已发布的作品列表
     *
     * @param headers
     * @param page
     * @param size
     * @param sort
     * @return
     */
    @GET("api/v1.0/user/opus/published")
    Call<GetOpusListResponse> getCurrentUserPublishedOpuses(@HeaderMap Map<String, String> headers,
                                                            @Query("page") long page,
                                                            @Query("size") long size,
                                                            @Query("sort") String sort);

    /**
     * 获取某个人的作品列表
     *
     * @param headers
     * @param userId
     * @param page
     * @param size
     * @param sort
     * @return
     */
    @GET("api/v1.0/user/{userId}/opus/published")
    Call<GetOpusListResponse> getPublishedOpuses(@HeaderMap Map<String, String> headers,
                                                 @Path("userId") long userId,
                                                 @Query("page") long page,
                                                 @Query("size") long size,
                                                 @Query("sort") String sort);

    /**
     * 获取当前用户待发布的作品列表
     *
     * @param headers
     * @param page
     * @param size
     * @param sort
     * @return
     */
    @GET("api/v1.0/user/opus/unpublished")
    Call<GetOpusListResponse> getCurrentUserPendingPublishOpuses(@HeaderMap Map<String, String> headers,
                                                                 @Query("page") long page,
                                                                 @Query("size") long size,
                                                                 @Query("sort") String sort);

    /**
     * 点赞作品
     *
     * @param headers
     * @return
     */
    @POST("api/v1.0/opuses/liking")
    Call<LikeOpusResponse> likeOpus(@HeaderMap Map<String, String> headers,
                                    @Body RequestBody requestBody);

    /**
     * 取消点赞作品
     *
     * @param headers
     * @param userId
     * @param opusId
     * @param attach
     * @return
     */
    @DELETE("api/v1.0/opuses/liking")
    Call<LikeOpusResponse> undoLikeOpus(@HeaderMap Map<String, String> headers,
                                        @Query("userId") long userId,
                                        @Query("opusId") long opusId,
                                        @Query("attach") String attach);

    /**
     * 收藏作品
     *
     * @param headers
     * @param opusId
     * @return
     */
    @PUT("api/v1.0/user/collect/{userId}/{opusId}")
    Call<CollectOpusResponse> collectOpus(@HeaderMap Map<String, String> headers,
                                          @Path("userId") long userId,
                                          @Path("opusId") long opusId,
                                          @Body RequestBody requestBody);

    /**
     * 取消收藏作品
     *
     * @param headers
     * @param opusId
     * @return
     */
    @DELETE("api/v1.0/user/collect/{userId}/{opusId}")
    Call<CollectOpusResponse> uncollectOpus(@HeaderMap Map<String, String> headers,
                                            @Path("userId") long userId,
                                            @Path("opusId") long opusId,
                                            @Query("attach") String attach);

    /**
     * 为作品评分
     *
     * @param headers
     * @param userId
     * @param opusId
     * @return
     */
    @PUT("api/v1.0/user/score/{userId}/{opusId}")
    Call<ScoreSongResponse> scoreSong(@HeaderMap Map<String, String> headers,
                                      @Path("userId") long userId,
                                      @Path("opusId") long opusId,
                                      @Body RequestBody requestBody);

    /**
     * 分享作品
     *
     * @param headers
     * @param requestBody
     * @return
     */
    @PUT("api/v1.0/opuses/sharings")
    Call<ShareOpusResponse> shareOpus(@HeaderMap Map<String, String> headers,
                                      @Body RequestBody requestBody);

    /**
     * 取消分享作品
     *
     * @param headers
     * @param userId
     * @param opusId
     * @return
     */
    @DELETE("api/v1.0/user/share/{userId}/{opusId}")
    Call<ShareOpusResponse> unshareOpus(@HeaderMap Map<String, String> headers,
                                        @Path("userId") long userId,
                                        @Path("opusId") long opusId,
                                        @Query("attach") String attach);

    /**
     * 上报观看作品
     *
     * @param headers
     * @param requestBody
     * @return
     */
    @POST("api/v1.0/opuses/watching")
    Call<WatchOpusResponse> watchOpus(@HeaderMap Map<String, String> headers,
                                      @Body RequestBody requestBody);

    /**
     * 是否参与过曲谱
     *
     * @param headers
     * @param opusId
     * @param unique
     * @param sort
     * @return
     */
    @GET("api/v1.0/opus/song/{opusId}/participant")
    Call<GetParticipantOfMedleyResponse> getParticipantOfMedley(@HeaderMap Map<String, String> headers,
                                                                @Path("opusId") long opusId,
                                                                @Query("unique") long unique,
                                                                @Query("sort") String sort);

    /**
     * 参与歌曲曲谱
     *
     * @param headers
     * @param opusId
     * @param requestBody
     * @return
     */
    @POST("api/v1.0/opus/song/{opusId}/participant")
    Call<ParticipateMedleyResponse> participateMedley(@HeaderMap Map<String, String> headers,
                                                      @Path("opusId") long opusId,
                                                      @Body RequestBody requestBody);

    /**
     * 删除参与歌曲曲谱(不参与了)
     *
     * @param headers
     * @param opusId
     * @return
     */
    @DELETE("api/v1.0/opus/song/{opusId}/participant/{participantId}")
    Call<UnParticipateMedleyResponse> unparticipateMedley(@HeaderMap Map<String, String> headers,
                                                          @Path("opusId") long opusId,
                                                          @Path("participantId") long participantId);

    /**
     * 获取待参与歌曲曲谱
     *
     * @param headers
     * @param page
     * @param size
     * @param sort
     * @return
     */
    @GET("api/v1.0/page/medley/joinable")
    Call<GetPendingMedleyResponse> getPendingMedley(@HeaderMap Map<String, String> headers,
                                                    @Query("page") long page,
                                                    @Query("size") long size,
                                                    @Query("sort") String sort);

    /**
     * 点赞评论
     *
     * @param headers
     * @param requestBody
     * @return
     */
    @PUT("api/v1.0/comments/likings")
    Call<LikeCommentResponse> likeComment(@HeaderMap Map<String, String> headers,
                                          @Body RequestBody requestBody);

    /**
     * 取消点赞评论（带请求体的DELETE）
     *
     * @param headers
     * @param requestBody
     * @return
     */
    @HTTP(method = "DELETE", path = "api/v1.0/comments/likings", hasBody = true)
    Call<LikeCommentResponse> disLikeComment(@HeaderMap Map<String, String> headers,
                                             @Body RequestBody requestBody);

    /**
     * 获取登录者详情
     *
     * @param headers
     * @return
     */
    @GET("api/v1.0/users/currentUsers")
    Call<GetUserInfoResponse> getCurrentLoginUserInfo(@HeaderMap Map<String, String> headers);

    /**
     * 获取精选列表
     *
     * @param headers
     * @return
     */
    @GET("api/v1.0/recommend/opus")
    Call<GetOpusListResponse> getRecommendPage(@HeaderMap Map<String, String> headers,
                                               @Query("page") long page,
                                               @Query("size") long size,
                                               @Query("sort") String sort,
                                               @Query("next") String next);

    /**
     * 获取伴奏地址
     *
     * @param headers
     * @param requestBody
     * @return
     */
    @POST("api/v1.0/accoms/urlObtaining")
    Call<GetAccomUrlResponse> getAccompanimentUrl(@HeaderMap Map<String, String> headers,
                                                  @Body RequestBody requestBody);

    /**
     * 获取通知页面（关注，点赞，通知，天才与创作者）
     *
     * @param headers
     * @return
     */
    @GET("api/v1.0/notices/{type}")
    Call<GetUserNoticesResponse> getUnreadUserNotification(@HeaderMap Map<String, String> headers,
                                                           @Path("type") String type,
                                                           @Query("page") long page,
                                                           @Query("size") long size,
                                                           @Query("sort") String sort);

    /**
     * 获取未读消息
     *
     * @return
     */
    @GET("api/v1.0/notices/unreadCounting")
    Call<GetAllUnreadNotificationCountResponse> getAllUnreadNotificationCount(@HeaderMap Map<String, String> headers);

    /**
     * 获取未读消息（关注，点赞，通知，天才与创作者）
     *
     * @param headers
     * @param type
     * @return
     */
    @GET("api/v1.0/notices/{type}/unreadCounting")
    Call<GetUnreadNotificationCountResponse> getUnreadUserNotificationCount(@HeaderMap Map<String, String> headers,
                                                                            @Path("type") String type);

    /**
     * 标记已读消息（关注，点赞，通知，天才与创作者）
     *
     * @param headers
     * @param requestBody
     * @return
     */
    @PUT("api/v1.0/notices/{type}")
    Call<MarkNotificationAsReadResponse> markUserNotificationAsRead(@HeaderMap Map<String, String> headers,
                                                                    @Path("type") String type,
                                                                    @Body RequestBody requestBody);

    /**
     * 删除通知（关注，点赞，通知，天才与创作者）
     *
     * @param headers
     * @param type
     * @return
     */
    @DELETE("api/v1.0/notices/{type}")
    Call<ClearUserNotificationResponse> clearUserNotification(@Path("type") String type,
                                                              @HeaderMap Map<String, String> headers);

    /**
     * 获取伴奏列表
     *
     * @param headers
     * @param page
     * @param size
     * @param mark    类型
     * @return
     */
    @GET("api/v1.0/accoms")
    Call<AccompanimentListResponse> getAccompanimentList(@HeaderMap Map<String, String> headers,
                                                         @Query("page") long page,
                                                         @Query("size") long size,
                                                         @Query("mark") String mark);

    /**
     * 获取原声片段列表
     *
     * @param headers
     * @param page
     * @param size
     * @return
     */
    @GET("api/v1.0/accom")
    Call<GetAccompanimentListResponse> getAccompaniments(@HeaderMap Map<String, String> headers,
                                                         @Query("page") long page,
                                                         @Query("size") long size);

    /**
     * 伴奏详情
     *
     * @param headers
     * @param accomId
     * @return
     */
    @GET("api/v1.0/accoms/{accomId}")
    Call<AccompanimentResponse> getAccompanimentDetail(@HeaderMap Map<String, String> headers,
                                                       @Path("accomId") long accomId);

    /**
     * 单合成作品详情根据作品id获取作品所用伴奏
     *
     * @param headers
     * @param opusId
     * @return
     */
    @GET("api/v1.0/accom/opus/song/{opusId}")
    Call<GetAccompanimentOfSongResponse> getAccompanimentOfSong(@HeaderMap Map<String, String> headers,
                                                                @Path("opusId") long opusId);

    /**
     * 获取伴奏分类
     *
     * @param headers
     * @return
     */
    @GET("api/v1.0/accoms/categorys")
    Call<GetAccompanimentCategoryResponse> getAccompanimentCategory(@HeaderMap Map<String, String> headers);

    /**
     * 收藏伴奏
     *
     * @param headers
     * @param requestBody
     * @return
     */
    @PUT("api/v1.0/accoms/collections")
    Call<CollectAccompanimentResponse> collectAccompaniment(@HeaderMap Map<String, String> headers,
                                                            @Body RequestBody requestBody);

    /**
     * 取消收藏伴奏
     *
     * @param headers
     * @param accomId
     * @return
     */
    @DELETE("api/v1.0/accoms/collections")
    Call<CollectAccompanimentResponse> unCollectAccompaniment(@HeaderMap Map<String, String> headers,
                                                              @Query("accomId") long accomId);

    /**
     * 获取收藏伴奏列表
     *
     * @param headers
     * @param page
     * @param size
     * @return
     */
    @GET("api/v1.0/accoms/collections")
    Call<AccompanimentListResponse> getCollectAccompanimentList(@HeaderMap Map<String, String> headers,
                                                                @Query("page") long page,
                                                                @Query("size") long size);

    /**
     * 获取热门伴奏列表
     *
     * @param headers
     * @param page
     * @param size
     * @param sort
     * @return
     */
    @GET("api/v1.0/accoms/hots")
    Call<AccompanimentListResponse> getHotAccompanimentList(@HeaderMap Map<String, String> headers,
                                                            @Query("page") long page,
                                                            @Query("size") long size,
                                                            @Query("sort") String sort);

    /**
     * 获取热歌热词
     *
     * @param headers
     * @return
     */
    @GET("api/v1.0/search/keyword")
    Call<GetHotKeywordsListResponse> getHotKeywordsList(@HeaderMap Map<String, String> headers);

    /**
     * 根据关键字查询作品
     *
     * @param headers
     * @param page
     * @param size
     * @return
     */
    @GET("api/v1.0/search/opus")
    Call<GetOpusListResponse> searchOpus(@HeaderMap Map<String, String> headers,
                                         @Query("page") long page,
                                         @Query("size") long size,
                                         @Query("keyword") String keyword);

    /**
     * 根据关键字查询用户
     *
     * @param headers
     * @param page
     * @param size
     * @return
     */
    @GET("api/v1.0/search/user")
    Call<SearchUserResponse> searchUser(@HeaderMap Map<String, String> headers,
                                        @Query("page") long page,
                                        @Query("size") long size,
                                        @Query("keyword") String keyword);

    /**
     * 获取关注用户作品列表
     *
     * @param headers
     * @param page
     * @param size
     * @return
     */
    @GET("api/v1.0/opuses/followSearching")
    Call<GetOpusListResponse> getFeedOpusPage(@HeaderMap Map<String, String> headers,
                                              @Query("page") long page,
                                              @Query("size") long size,
                                              @Query("sort") String sort);

    /**
     * 获取主题作品列表
     *
     * @param headers
     * @param page
     * @param size
     * @return
     */
    @GET("api/v1.0/opuses/topicSearching")
    Call<GetOpusListResponse> getTopicOpusList(@HeaderMap Map<String, String> headers,
                                               @Query("page") long page,
                                               @Query("size") long size,
                                               @Query("topicId") long topicId);

    /**
     * 热门话题作品列表
     *
     * @param headers
     * @param page
     * @param size
     * @return
     */
    @GET("api/v1.0/topics/hots")
    Call<GetTopicOpusedResponse> getHotTopicOpusPage(@HeaderMap Map<String, String> headers,
                                                     @Query("page") long page,
                                                     @Query("size") long size);

    /**
     * 最新话题作品列表
     *
     * @param headers
     * @param page
     * @param size
     * @return
     */
    @GET("api/v1.0/topics/news")
    Call<GetTopicOpusedResponse> getNewestTopicOpusPage(@HeaderMap Map<String, String> headers,
                                                        @Query("page") long page,
                                                        @Query("size") long size);

    /**
     * 日歌曲排行列表
     *
     * @param headers
     * @param page
     * @param size
     * @return
     */
    @GET("api/v1.0/ranking/opus/day")
    Call<GetSongListResponse> getDayRankPage(@HeaderMap Map<String, String> headers,
                                             @Query("page") long page,
                                             @Query("size") long size,
                                             @Query("sort") String sort);

    /**
     * 周歌曲排行列表
     *
     * @param headers
     * @param page
     * @param size
     * @return
     */
    @GET("api/v1.0/ranking/opus/week")
    Call<GetSongListResponse> getWeekRankPage(@HeaderMap Map<String, String> headers,
                                              @Query("page") long page,
                                              @Query("size") long size,
                                              @Query("sort") String sort);

    /**
     * 粉丝榜排行列表
     *
     * @param headers
     * @param page
     * @param size
     * @return
     */
    @GET("api/v1.0/ranking/follower")
    Call<GetFollowerRankListResponse> getFollowerRankList(@HeaderMap Map<String, String> headers,
                                                          @Query("page") long page,
                                                          @Query("size") long size,
                                                          @Query("sort") String sort);

    /**
     * 友情榜排行列表
     *
     * @param headers
     * @param page
     * @param size
     * @return
     */
    @GET("api/v1.0/ranking/friend")
    Call<GetFriendRankListResponse> getFriendRankList(@HeaderMap Map<String, String> headers,
                                                      @Query("page") long page,
                                                      @Query("size") long size,
                                                      @Query("sort") String sort);

    /**
     * 天才榜排行列表
     *
     * @param headers
     * @param page
     * @param size
     * @return
     */
    @GET("api/v1.0/ranking/user/scout")
    Call<GetTalentScouterResponse> getTalentScouterPage(@HeaderMap Map<String, String> headers,
                                                        @Query("page") long page,
                                                        @Query("size") long size,
                                                        @Query("sort") String sort);

    /**
     * 名人榜排行列表
     *
     * @param headers
     * @param page
     * @param size
     * @return
     */
    @GET("api/v1.0/users/fames")
    Call<GetUserListResponse> getFamousRankList(@HeaderMap Map<String, String> headers,
                                                @Query("page") long page,
                                                @Query("size") long size);

    /**
     * 音乐人榜排行列表
     *
     * @param headers
     * @param page
     * @param size
     * @return
     */
    @GET("api/v1.0/ranking/user/musician")
    Call<GetMusicianResponse> getMusicianPage(@HeaderMap Map<String, String> headers,
                                              @Query("page") long page,
                                              @Query("size") long size,
                                              @Query("sort") String sort);

    /**
     * 第三方登录带上用户信息
     * 获取QQ unionid
     *
     * @param accessToken
     * @param unionId
     * @return
     */
    @GET("https://graph.qq.com/oauth2.0/me")
    Call<ResponseBody> getQQUnionId(@Query("access_token") String accessToken,
                                    @Query("unionid") String unionId);

    /**
     * 获取话题列表
     *
     * @param headers
     * @param page
     * @param size
     * @return
     */
    @GET("api/v1.0/topics")
    Call<GetTopicListResponse> getTopicList(@HeaderMap Map<String, String> headers,
                                            @Query("page") long page,
                                            @Query("size") long size,
                                            @Query("keyword") String keyword);

    /**
     * 话题页数据
     *
     * @param headers
     * @param topicId
     * @return
     */
    @GET("api/v1.0/topics/{topicId}")
    Call<GetTopicInfoResponse> getTopicInfo(@HeaderMap Map<String, String> headers,
                                             @Path("topicId") long topicId);

    /**
     * 推荐页数据
     *
     * @param headers
     * @param page
     * @param size
     * @return
     */
    @GET("api/v1.0/feed")
    Call<GetFeedPageResponse> getFeedPage(@HeaderMap Map<String, String> headers,
                                          @Query("page") long page,
                                          @Query("size") long size,
                                          @Query("sort") String sort);

    /**
     * 获取未读推荐页数量
     *
     * @param headers
     * @return
     */
    @GET("api/v1.0/feed/unread/count")
    Call<GetFeedInfoUnreadCountResponse> getFeedInfoUnreadCount(@HeaderMap Map<String, String> headers);

    /**
     * 搜索天才创作者排行页面数据
     *
     * @param headers
     * @param page
     * @param size
     * @return
     */
    @GET("api/v1.0/opus/{opusId}/scout")
    Call<GetTalentScouterOfSongResponse> getTalentScouterOfSong(@HeaderMap Map<String, String> headers,
                                                                @Path("opusId") long opusId,
                                                                @Query("page") long page,
                                                                @Query("size") long size,
                                                                @Query("sort") String sort);

    /**
     * 绑定第三方登录信息列表
     *
     * @param headers
     * @return
     */
    @GET("api/v1.0/accounts/bindings")
    Call<GetBindInfoResponse> getBindInfo(@HeaderMap Map<String, String> headers);

    /**
     * 解绑某个第三方登录信息
     *
     * @param headers
     * @return
     */
    @DELETE("api/v1.0/accounts/unBinding")
    Call<RemoveBindInfoResponse> deleteBindInfo(@HeaderMap Map<String, String> headers,
                                                @Query("type") String type);

    /**
     * 根据关键字搜索话题
     *
     * @param headers
     * @param page
     * @param size
     * @return
     */
    @GET("api/v1.0/searching/topics")
    Call<GetTopicListResponse> getSearchTopicList(@HeaderMap Map<String, String> headers,
                                                  @Query("page") long page,
                                                  @Query("size") long size,
                                                  @Query("keyword") String keyword);

    /**
     * 根据关键字搜索音乐人
     *
     * @param headers
     * @param page
     * @param size
     * @return
     */
    @GET("api/v1.0/searching/users")
    Call<GetUserListResponse> getSearchUserList(@HeaderMap Map<String, String> headers,
                                                @Query("page") long page,
                                                @Query("size") long size,
                                                @Query("keyword") String keyword);

    /**
     * 获取个人中心分享链接
     *
     * @param headers
     * @param userId
     * @return
     */
    @GET("api/v1.0/users/sharings/shareLink")
    Call<GetShareLinkResponse> getUserCenterShareLink(@HeaderMap Map<String, String> headers,
                                                      @Query("userId") long userId);

    /**
     * 获取主题分享链接
     *
     * @param headers
     * @param topicId
     * @return
     */
    @GET("api/v1.0/topics/sharings/shareLink")
    Call<GetShareLinkResponse> getTopicShareLink(@HeaderMap Map<String, String> headers,
                                                 @Query("topicId") long topicId);

    /**
     * 获取作品分享链接
     *
     * @param headers
     * @param opusId
     * @return
     */
    @GET("api/v1.0/opuses/sharings/shareLink")
    Call<GetShareLinkResponse> getOpusShareLink(@HeaderMap Map<String, String> headers,
                                                @Query("opusId") long opusId);

    /**
     * 获取作品分享链接
     *
     * @param headers
     * @param opusId
     * @return
     */
    @GET("api/v1.0/opuses/sharings/shareLink")
    Call<GetShareLinkResponse> getOpusShareLinkRx(@HeaderMap Map<String, String> headers,
                                                  @Query("opusId") long opusId);

    /**
     * 获取分享作品列表
     *
     * @param headers
     * @param page
     * @param size
     * @return
     */
    @GET("api/v1.0/opuses/sharings")
    Call<GetShareOpusListResponse> getShareOpusList(@HeaderMap Map<String, String> headers,
                                                    @Query("page") long page,
                                                    @Query("size") long size,
                                                    @Query("sort") String sort);

    /**
     * 删除使用过的伴奏
     *
     * @param headers
     * @return
     */
    @DELETE("api/v1.0/accoms/used")
    Call<DeleteUsedAccompanimentListResponse> deleteUsedAccompanimentList(@HeaderMap Map<String, String> headers);

    /**
     * 获得最近使用的伴奏列表
     *
     * @param headers
     * @param page
     * @param size
     * @return
     */
    @GET("api/v1.0/accoms/uses")
    Call<GetUsedAccompanimentList> getUsedAccompanimentList(@HeaderMap Map<String, String> headers,
                                                            @Query("page") long page,
                                                            @Query("size") long size);

    /**
     * 获取bpm伴奏列表
     *
     * @param headers
     * @param page
     * @param size
     * @return
     */
    @GET("api/v1.0/accoms/search/bpm")
    Call<GetSearchBpmAccompanimentListResponse> getBpmAccompanimentList(@HeaderMap Map<String, String> headers,
                                                                        @Query("page") long page,
                                                                        @Query("size") long size);

    /**
     * 根据bpm搜索背景音列表
     *
     * @param headers
     * @param page
     * @param size
     * @param bpm
     * @return
     */
    @GET("api/v1.0/accoms/bpmSearching")
    Call<GetSearchBpmAccompanimentListResponse> getSearchBpmAccompanimentList(@HeaderMap Map<String, String> headers,
                                                                              @Query("page") long page,
                                                                              @Query("size") long size,
                                                                              @Query("bpm") long bpm);

    /**
     * 评论上传记录
     *
     * @param headers
     * @param page
     * @param size
     * @return
     */
    @GET("api/v1.0/commentAccoms")
    Call<AccompanimentListResponse> getCommentAccomList(@HeaderMap Map<String, String> headers,
                                                        @Query("page") long page,
                                                        @Query("size") long size);

    /**
     * 获取虚拟偶像列表
     *
     * @param headers
     * @param page
     * @param size
     * @param sort
     * @param gender 性别
     * @return
     */
    @GET("api/v1.0/singer")
    Call<GetVirtualIdolListResponse> getVirtualIdolList(@HeaderMap Map<String, String> headers,
                                                        @Query("page") long page,
                                                        @Query("size") long size,
                                                        @Query("sort") String sort,
                                                        @Query("gender") String gender);

    /**
     * 获取单合成评论列表
     *
     * @param headers
     * @param type
     * @param userId
     * @param opusId
     * @param page
     * @param size
     * @return
     */
    @GET("api/v1.0/comments/{type}")
    Call<GetCommentListOfOpusResponse> getCommentListOfOpus(@HeaderMap Map<String, String> headers,
                                                            @Path("type") String type,
                                                            @Query("userId") long userId,
                                                            @Query("opusId") long opusId,
                                                            @Query("page") long page,
                                                            @Query("size") long size);

    /**
     * 获取单合成评论的回复列表
     *
     * @param headers
     * @param opusId
     * @param userId
     * @param commentId
     * @param page
     * @param size
     * @return
     */
    @GET("api/v1.0/comments/replys")
    Call<GetCommentReplyResponse> getCommentReply(@HeaderMap Map<String, String> headers,
                                                  @Query("page") long page,
                                                  @Query("size") long size,
                                                  @Query("sort") String sort,
                                                  @Query("userId") long userId,
                                                  @Query("opusId") long opusId,
                                                  @Query("commentId") long commentId);

    /**
     * 对某个单合成做评论
     *
     * @param headers
     * @param requestBody
     * @return
     */
    @POST("api/v1.0/comments")
    Call<CommentOnOpusResponse> commentOnOpus(@HeaderMap Map<String, String> headers,
                                              @Body RequestBody requestBody);

    /**
     * 删除某个单合成评论
     *
     * @param headers
     * @param commentId
     * @param userId
     * @param opusId
     * @return
     */
    @DELETE("api/v1.0/comments/{commentId}")
    Call<DeleteCommentOnOpusResponse> deleteCommentOnOpus(@HeaderMap Map<String, String> headers,
                                                          @Path("commentId") long commentId,
                                                          @Query("userId") long userId,
                                                          @Query("opusId") long opusId);

    /**
     * 回复某个单合成作品的评论
     *
     * @param headers
     * @param requestBody
     * @return
     */
    @POST("api/v1.0/comments/replys")
    Call<ReplyOnOpusResponse> replyOnOpus(@HeaderMap Map<String, String> headers,
                                          @Body RequestBody requestBody);

    /**
     * 删除单合成评论的某个回复
     *
     * @param headers
     * @param replyId
     * @param userId
     * @param opusId
     * @return
     */
    @DELETE("api/v1.0/comments/replys/{replyId}")
    Call<DeleteReplyOnCommentResponse> deleteReplyOnComment(@HeaderMap Map<String, String> headers,
                                                            @Path("replyId") long replyId,
                                                            @Query("userId") long userId,
                                                            @Query("opusId") long opusId);

    /**
     * 上报违规
     *
     * @param headers
     * @param requestBody
     * @return
     */
    @POST("api/v1.0/violations")
    Call<ReportViolateResponse> reportViolate(@HeaderMap Map<String, String> headers,
                                              @Body RequestBody requestBody);

    /**
     * 获取最近使用过的伴奏
     *
     * @param headers
     * @return
     */
    @GET("api/v1.0/accoms/lastUsedFastSongs")
    Call<AccompanimentListResponse> getLastUsedFastSongsList(@HeaderMap Map<String, String> headers);

    /**
     * 获取唱唱分类列表
     *
     * @param headers
     * @return
     */
    @GET("api/v1.0/accoms/fastSongs")
    Call<SingFastCategoryListResponse> getSingFastCategoryList(@HeaderMap Map<String, String> headers);

    /**
     * 获取唱唱分享信息
     *
     * @param headers
     * @param opusId
     * @return
     */
    @GET("api/v1.0/opuses/fastSongs/sharings/shareLink")
    Call<GetShareLinkResponse> getSingFastShareLink(@HeaderMap Map<String, String> headers,
                                                    @Query("opusId") long opusId);

    /**
     * 获取唱唱详情
     *
     * @param headers
     * @param opusId
     * @return
     */
    @GET("api/v1.0/opuses/fastSongs/{opusId}")
    Call<GetOpusDetailResponse> getSingFastDetail(@HeaderMap Map<String, String> headers,
                                                  @Path("opusId") long opusId);

    /**
     * 获取唱唱作品列表
     *
     * @param headers
     * @param page
     * @param size
     * @param sort
     * @return
     */
    @GET("api/v1.0/opuses/personalCenterFastSongs")
    Call<GetOpusListResponse> getSingFastList(@HeaderMap Map<String, String> headers,
                                              @Query("page") int page,
                                              @Query("size") int size,
                                              @Query("sort") String sort);

    /**
     * 删除唱唱作品
     *
     * @param headers
     * @param opusId
     * @return
     */
    @DELETE("api/v1.0/opuses/fastSongs/{opusId}")
    Call<BaseResponse> deleteSingFast(@HeaderMap Map<String, String> headers,
                                      @Path("opusId") long opusId);

    /**
     * 发布唱唱作品
     *
     * @param headers
     * @param requestBody
     * @return
     */
    @POST("api/v1.0/opuses/fastSongs")
    Call<PublishOpusResponse> publishSingFast(@HeaderMap Map<String, String> headers,
                                              @Body RequestBody requestBody);

}
