/*
 * Wraps the user account, settings, feedback, notification and share-link endpoints as
 * fire-and-forget asynchronous requests. Each method asks the inherited mServer endpoint interface
 * for a Retrofit Call, always passing the inherited default header map mDDDefaultHeader. Where the
 * endpoint needs a body, the method first turns a request object into a RequestBody with
 * createCommonRequest. It then enqueues the call with a RetrofitTuyaCallback that wraps the
 * caller's callback. Nothing is returned, so every result or failure reaches the caller only
 * through that callback. Several registration and binding requests also add the app version name,
 * and sometimes the machine id, read from the TuYaApp singleton.
 */
package com.elveza.dd.module.net;

import com.google.gson.Gson;
import com.elveza.dd.data.entity.UserServerSettings;
import com.elveza.dd.data.entity.request.register.BindPhoneNumInfo;
import com.elveza.dd.data.entity.request.register.BindThirdPartyInfo;
import com.elveza.dd.data.entity.request.register.DeviceRegisterInfo;
import com.elveza.dd.data.entity.request.register.PasswordModifyInfo;
import com.elveza.dd.data.entity.request.register.PhoneNumRegisterInfo;
import com.elveza.dd.data.entity.request.register.ThirdPartyRegisterinInfo;
import com.elveza.dd.data.entity.request.user.MessageAsReadRequest;
import com.elveza.dd.data.entity.request.user.ModifyUserInfoRequest;
import com.elveza.dd.data.entity.request.user.SuggestFeedbackRequest;
import com.elveza.dd.data.entity.response.notification.ClearUserNotificationResponse;
import com.elveza.dd.data.entity.response.notification.GetAllUnreadNotificationCountResponse;
import com.elveza.dd.data.entity.response.notification.GetUnreadNotificationCountResponse;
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
import com.elveza.dd.data.entity.response.user.GetUserSettingsResponse;
import com.elveza.dd.data.entity.response.user.ModifyUserInfoResponse;
import com.elveza.dd.data.entity.response.user.ModifyUserSettingsResponse;
import com.elveza.dd.data.entity.response.user.RemoveBindInfoResponse;
import com.elveza.dd.data.entity.response.user.SuggestFeedbackResponse;
import com.elveza.dd.data.entity.response.user.UpdateVersionResponse;
import com.elveza.dd.module.app.TuYaApp;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.RequestBody;

import retrofit2.Call;

/**
 * 功能：用户服务类
 */
public class TuyaUserServiceServerApi extends TuyaBaseServerApi {
    /**
     * Hands the endpoint interface, header map and Gson to the base class. The methods below read
     * only the inherited mServer and mDDDefaultHeader, so these must be ready before any request
     * method is called.
     */
    public TuyaUserServiceServerApi(TuyaServer server, ConcurrentHashMap<String, String> ddDefaultHeader, Gson gson) {
        super(server, ddDefaultHeader, gson);
    }
    private static final String TAG = "retro";
    /**
     * 设备注册
     */
    public void deviceRegister(final TuyaServerCommonCallback<DeviceRegisterResponse> callback) {
        // Machine id and version name come from the TuYaApp singleton, so that instance must exist
        // before the device is registered. The caller supplies no data here.
        RequestBody requestBody = createCommonRequest(new DeviceRegisterInfo(TuYaApp.getInstance().getMachineId(),
                TuYaApp.getInstance().getVersionName()));
        Call<DeviceRegisterResponse> call = mServer.deviceRegister(mDDDefaultHeader, requestBody);
        // enqueue returns at once and Retrofit runs the request in the background.
        // RetrofitTuyaCallback turns the Retrofit outcome into a call on the caller's callback.
        call.enqueue(new RetrofitTuyaCallback<DeviceRegisterResponse>(callback));
    }

    /**
     * 手机号注册
     */
    public void phoneNumRegister(String phoneNum, String password, String registerSmsCode, String registerSmsId, final TuyaServerCommonCallback<PhoneNumRegisterResponse> callback) {
        // The version name is added by this method, while the SMS code and SMS id are passed
        // through unchanged from the caller. They are serialized together into one body.
        RequestBody requestBody = createCommonRequest(new PhoneNumRegisterInfo(phoneNum, password,
                TuYaApp.getInstance().getVersionName(), registerSmsCode, registerSmsId));
        Call<PhoneNumRegisterResponse> call = mServer.phoneNumRegister(mDDDefaultHeader, requestBody);
        call.enqueue(new RetrofitTuyaCallback<PhoneNumRegisterResponse>(callback));
    }

    /**
     * 第三方注册
     */
    public void thirdPartyRegister(String thirdAuthToken, String thirdPlatformType, String thirdAccountName, String avatarUrl, final TuyaServerCommonCallback<ThirdPartyRegisterResponse> callback) {
        // Unlike requestBindThirdParty, this body carries no machine id. The version name is
        // always the last constructor argument.
        RequestBody requestBody = createCommonRequest(new ThirdPartyRegisterinInfo(thirdAuthToken, thirdPlatformType, thirdAccountName, avatarUrl, TuYaApp.getInstance().getVersionName()));
        Call<ThirdPartyRegisterResponse> call = mServer.thirdPartyRegister(mDDDefaultHeader, requestBody);
        call.enqueue(new RetrofitTuyaCallback<ThirdPartyRegisterResponse>(callback));
    }

    /**
     * 请求注册验证码
     */
    public void requestSendRegisterSmsCode(String phoneNum, final TuyaServerCommonCallback<RegisterSmsCodeResponse> callback) {
        // No body is built here. The phone number goes straight to the endpoint method as a
        // separate argument next to the headers.
        Call<RegisterSmsCodeResponse> call = mServer.requestSendRegisterSmsCode(mDDDefaultHeader, phoneNum);
        call.enqueue(new RetrofitTuyaCallback<RegisterSmsCodeResponse>(callback));
    }

    /**
     * 请求绑定手机号验证码
     */
    public void requestSendBindPhoneNumSmsCode(String phoneNum, final TuyaServerCommonCallback<BindPhoneNumSmsCodeResponse> callback) {
        // Same pattern as the registration code request: the phone number is a direct argument and
        // there is no JSON body.
        Call<BindPhoneNumSmsCodeResponse> call = mServer.requestSendBindPhoneNumSmsCode(mDDDefaultHeader, phoneNum);
        call.enqueue(new RetrofitTuyaCallback<BindPhoneNumSmsCodeResponse>(callback));
    }

    /**
     * 请求找回密码验证码
     */
    public void requestPasswordRetrievalSmsCode(String phoneNum, final TuyaServerCommonCallback<PasswordRetrievalSmsCodeResponse> callback) {
        // The password retrieval code request also sends only the headers and the raw phone
        // number.
        Call<PasswordRetrievalSmsCodeResponse> call = mServer.requestPasswordRetrievalSmsCode(mDDDefaultHeader, phoneNum);
        call.enqueue(new RetrofitTuyaCallback<PasswordRetrievalSmsCodeResponse>(callback));
    }

    /**
     * 密码修改和找回密码
     */
    public void requestPasswordModify(String phoneNum, String password, String passwordRetrievalSmsCode, String passwordRetrievalSmsId, final TuyaServerCommonCallback<PasswordModifyResponse> callback) {
        // The same request shape serves both changing and recovering a password. The retrieval SMS
        // code and id come from the caller, and the version name is inserted between the password
        // and the code.
        RequestBody requestBody = createCommonRequest(new PasswordModifyInfo(phoneNum, password,
                TuYaApp.getInstance().getVersionName(),passwordRetrievalSmsCode, passwordRetrievalSmsId));
        Call<PasswordModifyResponse> call = mServer.requestPasswordModify(mDDDefaultHeader, requestBody);
        call.enqueue(new RetrofitTuyaCallback<PasswordModifyResponse>(callback));
    }

    /**
     * 绑定手机号
     */
    public void requestBindPhoneNum(String phoneNum, String password, String bindingPhoneNumberSmsCode, String bindingPhoneNumberSmsId, final TuyaServerCommonCallback<BindPhoneNumResponse> callback) {
        // The body has the same shape as phone registration: phone, password, version name, then
        // the binding SMS code and SMS id, in that constructor order.
        RequestBody requestBody = createCommonRequest(new BindPhoneNumInfo(phoneNum,password,
                TuYaApp.getInstance().getVersionName(),bindingPhoneNumberSmsCode,bindingPhoneNumberSmsId));
        Call<BindPhoneNumResponse> call = mServer.requestBindPhoneNum(mDDDefaultHeader, requestBody);
        call.enqueue(new RetrofitTuyaCallback<BindPhoneNumResponse>(callback));
    }

    /**
     * 绑定第三方账号
     */
    public void requestBindThirdParty(String third, String thirdAuthToken, String thirdPlatformType, String thirdAccountName, String avatarUrl, String machineId, final TuyaServerCommonCallback<BindThirdPartyResponse> callback) {
        // Here the machine id comes from the caller, not from TuYaApp as in deviceRegister. The
        // caller must pass the value the server expects.
        RequestBody requestBody = createCommonRequest(new BindThirdPartyInfo(third,thirdAuthToken,thirdPlatformType, thirdAccountName,
                avatarUrl,TuYaApp.getInstance().getVersionName(),machineId));
        Call<BindThirdPartyResponse> call = mServer.requestBindThirdParty(mDDDefaultHeader, requestBody);
        call.enqueue(new RetrofitTuyaCallback<BindThirdPartyResponse>(callback));
    }

    /**
     * 获取密码状态
     */
    public void getPasswordStatus(final TuyaServerCommonCallback<GetPasswordStatusResponse> callback) {
        // Only the headers are sent, so the server must identify the account from them.
        Call<GetPasswordStatusResponse> call = mServer.getPasswordStatus(mDDDefaultHeader);
        call.enqueue(new RetrofitTuyaCallback<GetPasswordStatusResponse>(callback));
    }

    /**
     * 获取用户信息
     */
    public void getUserInfo(long uid,final TuyaServerCommonCallback<GetUserInfoResponse> callback) {
        // The uid is sent as given. This method does no range or zero check.
        Call<GetUserInfoResponse> call = mServer.getUserInfo(mDDDefaultHeader, uid);
        call.enqueue(new RetrofitTuyaCallback<GetUserInfoResponse>(callback));

    }

    /**
     * 获取当前登录用户信息
     */
    public void getCurrentLoginUserInfo(final TuyaServerCommonCallback<GetUserInfoResponse> callback) {
        // No user id is sent, so the "current" user is whoever the default headers identify.
        Call<GetUserInfoResponse> call = mServer.getCurrentLoginUserInfo(mDDDefaultHeader);
        call.enqueue(new RetrofitTuyaCallback<GetUserInfoResponse>(callback));
    }

    /**
     * 修改用户信息
     */
    public void requestModifyUserInfo(ModifyUserInfoRequest newUserInfo, final TuyaServerCommonCallback<ModifyUserInfoResponse> callback) {
        // The caller's request object is serialized as-is. Any field left unset is sent however
        // the shared serializer renders it.
        RequestBody requestBody = createCommonRequest(newUserInfo);
        Call<ModifyUserInfoResponse> call = mServer.requestModifyUserInfo(mDDDefaultHeader, requestBody);
        call.enqueue(new RetrofitTuyaCallback<ModifyUserInfoResponse>(callback));
    }

    /**
     * 修改用户设置
     */
    public void requestModifyUserSettings(UserServerSettings userServerSettings,final TuyaServerCommonCallback<ModifyUserSettingsResponse> callback) {
        // The whole settings object becomes the body, and nothing is merged with values already on
        // the server here.
        RequestBody requestBody = createCommonRequest(userServerSettings);
        Call<ModifyUserSettingsResponse> call = mServer.requestModifyUserSettings(mDDDefaultHeader,requestBody);
        call.enqueue(new RetrofitTuyaCallback<ModifyUserSettingsResponse>(callback));
    }

    /**
     * 获取用户设置
     */
    public void getUserSettings(final TuyaServerCommonCallback<GetUserSettingsResponse> callback) {
        Call<GetUserSettingsResponse> call = mServer.getUserSettings(mDDDefaultHeader);
        call.enqueue(new RetrofitTuyaCallback<GetUserSettingsResponse>(callback));
    }

    /**
     * 意见反馈
     */
    public void suggestFeedback(String content, String contact, List<String>imageList,final TuyaServerCommonCallback<SuggestFeedbackResponse> callback) {
        // Content, contact and the image list are wrapped unchanged. Checking for null or an empty
        // list is left to the caller and the serializer.
        RequestBody requestBody = createCommonRequest(new SuggestFeedbackRequest(content,contact,imageList));
        Call<SuggestFeedbackResponse> call = mServer.suggestFeedback(mDDDefaultHeader, requestBody);
        call.enqueue(new RetrofitTuyaCallback<SuggestFeedbackResponse>(callback));
    }

    /**
     * 更新版本信息
     */
    public void updateVersion(String platform,final TuyaServerCommonCallback<UpdateVersionResponse> callback) {
        // The platform string is forwarded without validation.
        Call<UpdateVersionResponse> call = mServer.updateVersion(mDDDefaultHeader,platform);
        call.enqueue(new RetrofitTuyaCallback<UpdateVersionResponse>(callback));
    }

    /**
     * 获取绑定信息
     */
    public void getBindInfo(final TuyaServerCommonCallback<GetBindInfoResponse> callback) {
        // This is a header-only request, like getPasswordStatus.
        Call<GetBindInfoResponse> call = mServer.getBindInfo(mDDDefaultHeader);
        call.enqueue(new RetrofitTuyaCallback<GetBindInfoResponse>(callback));
    }

    /**
     * 解绑
     */
    public void deleteBindInfo(final TuyaServerCommonCallback<RemoveBindInfoResponse> callback,String type) {
        // The parameter order here is callback first, then type, unlike the other methods. Callers
        // must follow this order.
        Call<RemoveBindInfoResponse> call = mServer.deleteBindInfo(mDDDefaultHeader,type);
        call.enqueue(new RetrofitTuyaCallback<RemoveBindInfoResponse>(callback));
    }

    /**
     * 获取某一种类型的未读消息数
     */
    public void getUnreadMessage(String type, final TuyaServerCommonCallback<GetUnreadNotificationCountResponse> callback) {
        // The unread count is fetched for a single notification type. getAllUnreadMessage covers
        // every type.
        Call<GetUnreadNotificationCountResponse> call = mServer.getUnreadUserNotificationCount(mDDDefaultHeader, type);
        call.enqueue(new RetrofitTuyaCallback<GetUnreadNotificationCountResponse>(callback));
    }

    /**
     * 分页获取某类型通知
     */
    public void getMessage(String type,long page,final TuyaServerCommonCallback<GetUserNoticesResponse> callback) {
        // The page size is fixed at 10L. For example, 25 notices need three calls with successive
        // page values, and the last one returns 5 items. The trailing literal is sent unchanged
        // with every request.
        Call<GetUserNoticesResponse> call = mServer.getUnreadUserNotification(mDDDefaultHeader, type,page,10L,"default");
        call.enqueue(new RetrofitTuyaCallback<GetUserNoticesResponse>(callback));
    }

    /**
     * 获取未读消息总数
     */
    public void getAllUnreadMessage(final TuyaServerCommonCallback<GetAllUnreadNotificationCountResponse> callback) {
        Call<GetAllUnreadNotificationCountResponse> call = mServer.getAllUnreadNotificationCount(mDDDefaultHeader);
        // A single header-only request returns the unread total across types.
        call.enqueue(new RetrofitTuyaCallback<GetAllUnreadNotificationCountResponse>(callback));
    }

    /**
     * 标记指定类型消息为已读
     */
    public void markUserNotificationAsRead(String type,long lastReadAt,final TuyaServerCommonCallback<MarkNotificationAsReadResponse> callback) {
        // The type goes to the endpoint as its own argument, and only lastReadAt is placed in the
        // JSON body.
        RequestBody requestBody = createCommonRequest(new MessageAsReadRequest(lastReadAt));
        Call<MarkNotificationAsReadResponse> call = mServer.markUserNotificationAsRead(mDDDefaultHeader,type,requestBody);
        call.enqueue(new RetrofitTuyaCallback<MarkNotificationAsReadResponse>(callback));
    }

    /**
     * 清除指定类型消息
     */
    public void clearUserNotification(String type,final TuyaServerCommonCallback<ClearUserNotificationResponse> callback) {
        // This endpoint method takes type before the headers, the reverse of the other calls, so
        // keep this order when editing.
        Call<ClearUserNotificationResponse> call = mServer.clearUserNotification(type, mDDDefaultHeader);
        call.enqueue(new RetrofitTuyaCallback<ClearUserNotificationResponse>(callback));
    }

    /**
     * 话题分享
     */
    public void getTopicShareLink(long topicId,final TuyaServerCommonCallback<GetShareLinkResponse> callback) {
        // The topic id is forwarded as-is, and the response type is shared with the user centre
        // share request.
        Call<GetShareLinkResponse> call = mServer.getTopicShareLink(mDDDefaultHeader,topicId);
        call.enqueue(new RetrofitTuyaCallback<GetShareLinkResponse>(callback));
    }

    /**
     * 用户中心分享
     */
    public void getUserCenterShareLink(long userId,final TuyaServerCommonCallback<GetShareLinkResponse> callback) {
        // The userId is forwarded unchanged. The result arrives as the same GetShareLinkResponse
        // type used for topics.
        Call<GetShareLinkResponse> call = mServer.getUserCenterShareLink(mDDDefaultHeader,userId);
        call.enqueue(new RetrofitTuyaCallback<GetShareLinkResponse>(callback));
    }

}
