package com.elveza.dd.module.api;

import com.google.gson.Gson;
import com.elveza.dd.data.entity.request.register.BindPhoneNumInfo;
import com.elveza.dd.data.entity.request.register.BindThirdPartyInfo;
import com.elveza.dd.data.entity.request.register.DeviceRegisterInfo;
import com.elveza.dd.data.entity.request.register.PasswordModifyInfo;
import com.elveza.dd.data.entity.request.register.PhoneNumRegisterInfo;
import com.elveza.dd.data.entity.request.register.ThirdPartyRegisterinInfo;
import com.elveza.dd.data.entity.request.user.MessageAsReadRequest;
import com.elveza.dd.data.entity.request.user.ModifyUserInfoRequest;
import com.elveza.dd.data.entity.request.user.SuggestFeedbackRequest;
import com.elveza.dd.data.entity.response.notification.GetAllUnreadNotificationCountResponse;
import com.elveza.dd.data.entity.response.notification.GetUserNoticesResponse;
import com.elveza.dd.data.entity.response.notification.MarkNotificationAsReadResponse;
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
import com.elveza.dd.data.entity.response.song.GetShareLinkResponse;
import com.elveza.dd.data.entity.response.user.GetBindInfoResponse;
import com.elveza.dd.data.entity.response.user.GetUserInfoResponse;
import com.elveza.dd.data.entity.response.user.ModifyUserInfoResponse;
import com.elveza.dd.data.entity.response.user.RemoveBindInfoResponse;
import com.elveza.dd.data.entity.response.user.SuggestFeedbackResponse;
import com.elveza.dd.data.entity.response.user.UpdateVersionResponse;
import com.elveza.dd.module.app.TuYaApp;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.RequestBody;
import retrofit2.Call;

/**
 * Registration, binding, profile and notification endpoints. Several bodies get the app version
 * name read from TuYaApp at call time, not from the caller.
 */
public class AccountService extends BaseApi {

    public AccountService(ApiService service, ConcurrentHashMap<String, String> headers, Gson gson) {
        super(service, headers, gson);
    }

    // 注册设备
    public void registerDevice(final ResponseCallback<DeviceRegisterResponse> callback) {
        // Channel and version both come from the app, so this takes no input besides the callback.
        RequestBody body = toRequestBody(new DeviceRegisterInfo(TuYaApp.getInstance().getChannel(), TuYaApp.getInstance().getVersionName()));
        Call<DeviceRegisterResponse> call = service.registerDevice(headers, body);
        call.enqueue(new ApiCallback<>(callback));
    }

    // 手机号注册
    public void registerByPhoneNum(String userName, String password, String deviceId, String channel, final ResponseCallback<PhoneNumRegisterResponse> callback) {
        // The constructor order is name, password, version, deviceId, channel. The version is
        // inserted third, between caller values.
        RequestBody body = toRequestBody(new PhoneNumRegisterInfo(userName, password, TuYaApp.getInstance().getVersionName(), deviceId, channel));
        Call<PhoneNumRegisterResponse> call = service.registerByPhone(headers, body);
        call.enqueue(new ApiCallback<>(callback));
    }

    // 第三方注册
    public void registerByThirdParty(String authkey, String nickName, String headUrl, String deviceId, final ResponseCallback<ThirdPartyRegisterResponse> callback) {
        // Here the version goes last, after deviceId, unlike the phone registration body.
        RequestBody body = toRequestBody(new ThirdPartyRegisterinInfo(authkey, nickName, headUrl, deviceId, TuYaApp.getInstance().getVersionName()));
        Call<ThirdPartyRegisterResponse> call = service.registerByThirdParty(headers, body);
        call.enqueue(new ApiCallback<>(callback));
    }

    // 注册后获取验证码
    public void getRegisterSmsCode(String phoneNum, final ResponseCallback<RegisterSmsCodeResponse> callback) {
        Call<RegisterSmsCodeResponse> call = service.sendRegisterSmsCode(headers, phoneNum);
        call.enqueue(new ApiCallback<>(callback));
    }

    // 绑定手机号前获取验证码
    public void getBindPhoneSmsCode(String phoneNum, final ResponseCallback<BindPhoneNumSmsCodeResponse> callback) {
        Call<BindPhoneNumSmsCodeResponse> call = service.sendThirdRegisterSmsCode(headers, phoneNum);

        call.enqueue(new ApiCallback<>(callback));
    }

    // 密码找回后获取验证码
    public void getPasswordRetrievalSmsCode(String phoneNum, final ResponseCallback<PasswordRetrievalSmsCodeResponse> callback) {
        Call<PasswordRetrievalSmsCodeResponse> call = service.sendPasswordRetrievalSmsCode(headers, phoneNum);

        call.enqueue(new ApiCallback<>(callback));
    }

    //找回密码
    public void modifyPassword(String phoneNum, String password, String deviceId, String channel, final ResponseCallback<PasswordModifyResponse> callback) {
        // The body has the same shape as phone registration: phone, password, version, deviceId,
        // channel.
        RequestBody body = toRequestBody(new PasswordModifyInfo(phoneNum, password, TuYaApp.getInstance().getVersionName(), deviceId, channel));
        Call<PasswordModifyResponse> call = service.modifyPassword(headers, body);
        call.enqueue(new ApiCallback<>(callback));
    }

    // 绑定手机号
    public void bindPhoneNumber(String phoneNum, String password, String deviceId, String channel, final ResponseCallback<BindPhoneNumResponse> callback) {
        // The same field order as registration, with the version third.
        RequestBody body = toRequestBody(new BindPhoneNumInfo(phoneNum, password, TuYaApp.getInstance().getVersionName(), deviceId, channel));
        Call<BindPhoneNumResponse> call = service.bindPhoneNumber(headers, body);
        call.enqueue(new ApiCallback<>(callback));
    }

    public void bindThirdParty(String authKey, String nickName, String headUrl, String authType, String phone, String deviceId, final ResponseCallback<BindThirdPartyResponse> callback) {
        // The version sits between phone and deviceId. Seven string arguments make a swap easy to
        // miss.
        RequestBody body = toRequestBody(new BindThirdPartyInfo(authKey, nickName, headUrl, authType, phone, TuYaApp.getInstance().getVersionName(), deviceId));
        Call<BindThirdPartyResponse> call = service.bindThirdParty(headers, body);
        call.enqueue(new ApiCallback<>(callback));
    }

    // 获取用户密码状态
    public void getPasswordStatus(final ResponseCallback<GetPasswordStatusResponse> callback) {
        // No user id is sent, so the user is whoever the session headers identify.
        Call<GetPasswordStatusResponse> call = service.getPasswordStatus(headers);
        call.enqueue(new ApiCallback<>(callback));
    }

    // 获取用户信息
    public void getUserInfoById(long userId, final ResponseCallback<GetUserInfoResponse> callback) {
        Call<GetUserInfoResponse> call = service.getUserInfo(headers, userId);

        call.enqueue(new ApiCallback<>(callback));
    }

    public void getCurrentUserInfo(final ResponseCallback<GetUserInfoResponse> callback) {

        // This differs from getUserInfoById by sending no id. The result depends on the session
        // headers alone.
        Call<GetUserInfoResponse> call = service.getCurrentUser(headers);

        call.enqueue(new ApiCallback<>(callback));
    }

    public void modifyUserInfo(ModifyUserInfoRequest request, final ResponseCallback<ModifyUserInfoResponse> callback) {
        RequestBody body = toRequestBody(request);
        Call<ModifyUserInfoResponse> call = service.modifyUserInfo(headers, body);
        call.enqueue(new ApiCallback<>(callback));
    }

    // 意见反馈
    public void suggestFeedback(String note, String phone, List<String> imgUrls, final ResponseCallback<SuggestFeedbackResponse> callback) {
        RequestBody body = toRequestBody(new SuggestFeedbackRequest(note, phone, imgUrls));
        Call<SuggestFeedbackResponse> call = service.suggestFeedback(headers, body);
        call.enqueue(new ApiCallback<>(callback));

    }

    // 版本更新
    public void updateVersion(String channel, final ResponseCallback<UpdateVersionResponse> callback) {
        // The channel comes from the caller, not from TuYaApp.getChannel() as in registerDevice.
        Call<UpdateVersionResponse> call = service.getUpdateVersion(headers, channel);
        call.enqueue(new ApiCallback<>(callback));
    }

    //获取绑定信息
    public void getBindInfo(final ResponseCallback<GetBindInfoResponse> callback) {
        // This is header-only, so the answer follows the current session token.
        Call<GetBindInfoResponse> call = service.getBindings(headers);
        call.enqueue(new ApiCallback<>(callback));
    }

    // 绑定解绑信息
    public void removeBindInfo(final ResponseCallback<RemoveBindInfoResponse> callback, String authKey) {
        // The callback comes first and authKey second here, the reverse of every other method in
        // this class.
        Call<RemoveBindInfoResponse> call = service.unbindAccount(headers, authKey);
        call.enqueue(new ApiCallback<>(callback));
    }

    //获取消息
    public void getUserNotices(String category, long id, final ResponseCallback<GetUserNoticesResponse> callback) {
        // The page size is fixed at 10 with "default" always sent. The id and category are passed
        // through unchanged.
        Call<GetUserNoticesResponse> call = service.getNotices(headers, category, id, 10L, "default");
        call.enqueue(new ApiCallback<>(callback));
    }

    //获取小红点数量
    public void getUnreadNotificationCount(final ResponseCallback<GetAllUnreadNotificationCountResponse> callback) {
        // This is header-only, giving counts for whoever the session token identifies.
        Call<GetAllUnreadNotificationCountResponse> call = service.getUnreadNotificationCount(headers);
        call.enqueue(new ApiCallback<>(callback));
    }

    //小红点消失
    public void markNotificationAsRead(String category, long maxMessageId, final ResponseCallback<MarkNotificationAsReadResponse> callback) {
        // The category is passed as a call parameter, while maxMessageId goes in the JSON body.
        RequestBody body = toRequestBody(new MessageAsReadRequest(maxMessageId));
        Call<MarkNotificationAsReadResponse> call = service.markNoticeAsRead(headers, category, body);
        call.enqueue(new ApiCallback<>(callback));
    }

    //获取分享链接(个人主页)
    public void getUserShareLink(long opusId, final ResponseCallback<GetShareLinkResponse> callback) {
        // The parameter is forwarded to getUserShareLink unchanged.
        Call<GetShareLinkResponse> call = service.getUserShareLink(headers, opusId);
        call.enqueue(new ApiCallback<>(callback));
    }

    //获取分享链接（歌曲）
    public void getSongShareLink(long songId, final ResponseCallback<GetShareLinkResponse> callback) {
        Call<GetShareLinkResponse> call = service.getOpusShareLink(headers, songId);
        call.enqueue(new ApiCallback<>(callback));
    }
}
