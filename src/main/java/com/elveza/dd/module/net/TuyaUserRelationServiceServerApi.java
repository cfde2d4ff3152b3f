/*
 * Exposes the follow, follower, relation-status and blacklist endpoints as asynchronous calls on
 * the inherited server interface, each with the shared default headers and a RetrofitTuyaCallback
 * wrapping the caller's callback. Following a user or adding one to the blacklist sends a
 * one-entry map that createCommonRequest turns into a request body, while unfollowing or removing
 * passes only the uid as a plain argument. List queries pass page, size and the fixed value
 * "default".
 */
package com.elveza.dd.module.net;

import com.google.gson.Gson;
import com.elveza.dd.data.entity.response.user.AddUserToBlackListResponse;
import com.elveza.dd.data.entity.response.user.FollowUserResponse;
import com.elveza.dd.data.entity.response.user.GetRelationStatusListResponse;
import com.elveza.dd.data.entity.response.user.GetUserBlackListResponse;
import com.elveza.dd.data.entity.response.user.GetUserFollowerListResponse;
import com.elveza.dd.data.entity.response.user.GetUserFollowingListResponse;
import com.elveza.dd.data.entity.response.user.RemoveUserFromBlackListResponse;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import retrofit2.Call;

public class TuyaUserRelationServiceServerApi extends TuyaBaseServerApi {

    public TuyaUserRelationServiceServerApi(TuyaServer server, ConcurrentHashMap<String, String> defaultHeader, Gson gson) {
        super(server, defaultHeader, gson);
    }

    public void requestFollowUser(long userId, final TuyaServerCommonCallback<FollowUserResponse> callback) {
        // Collections.singletonMap builds an immutable one-entry map under the key "userId", so
        // the body carries that single field, with the long boxed to a Long.
        Call<FollowUserResponse> call = mServer.requestFollowUser(mDDDefaultHeader,
                createCommonRequest(Collections.singletonMap("userId", userId)));
        call.enqueue(new RetrofitTuyaCallback<>(callback));
    }

    public void requestUnFollowUser(long userId, final TuyaServerCommonCallback<FollowUserResponse> callback) {
        Call<FollowUserResponse> call = mServer.requestUnFollowUser(mDDDefaultHeader, userId);
        call.enqueue(new RetrofitTuyaCallback<>(callback));
    }

    public void getUserFollowingList(long uid, int page, int size, final TuyaServerCommonCallback<GetUserFollowingListResponse> callback) {
        // page and size come straight from the caller, unlike the song comment lists, which fix
        // size at 10.
        Call<GetUserFollowingListResponse> call = mServer.getUserFollowingList(mDDDefaultHeader, uid, page, size, "default");
        call.enqueue(new RetrofitTuyaCallback<>(callback));
    }

    public void getUserFollowerList(long uid, int page, int size, final TuyaServerCommonCallback<GetUserFollowerListResponse> callback) {
        Call<GetUserFollowerListResponse> call = mServer.getUserFollowerList(mDDDefaultHeader, uid, page, size, "default");
        call.enqueue(new RetrofitTuyaCallback<>(callback));
    }

    public void getRelationStatus(List<Long> uidList, final TuyaServerCommonCallback<GetRelationStatusListResponse> callback) {
        // The whole uidList goes under the single key "userIds", so one request asks about several
        // users at once; singletonMap holds the caller's list itself rather than a copy.
        Call<GetRelationStatusListResponse> call = mServer.getRelationStatus(mDDDefaultHeader,
                createCommonRequest(Collections.singletonMap("userIds", uidList)));
        call.enqueue(new RetrofitTuyaCallback<>(callback));
    }

    public void addUserToBlackList(long uid, final TuyaServerCommonCallback<AddUserToBlackListResponse> callback) {
        Call<AddUserToBlackListResponse> call = mServer.addUserToBlackList(mDDDefaultHeader,
                createCommonRequest(Collections.singletonMap("userId", uid)));
        call.enqueue(new RetrofitTuyaCallback<>(callback));
    }

    public void removeUserFromBlackList(long uid, final TuyaServerCommonCallback<RemoveUserFromBlackListResponse> callback) {
        // Removal mirrors requestUnFollowUser: the uid is a plain argument and no body is built.
        Call<RemoveUserFromBlackListResponse> call = mServer.removeUserFromBlackList(mDDDefaultHeader, uid);
        call.enqueue(new RetrofitTuyaCallback<>(callback));
    }

    public void getUserBlackList(long page, int size, final TuyaServerCommonCallback<GetUserBlackListResponse> callback) {
        // Takes no uid, unlike the following and follower lists, and its page is a long where
        // those take an int.
        Call<GetUserBlackListResponse> call = mServer.getUserBlackList(mDDDefaultHeader, page, size, "default");
        call.enqueue(new RetrofitTuyaCallback<>(callback));
    }
}
