package com.elveza.dd.module.api;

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

import okhttp3.RequestBody;
import retrofit2.Call;

/**
 * Follow, follower and blacklist endpoints, all sent with the shared session headers.
 */
public class UserRelationService extends BaseApi {

    public UserRelationService(ApiService service, ConcurrentHashMap<String, String> headers, Gson gson) {
        super(service, headers, gson);
    }

    public void followUser(long userId, final ResponseCallback<FollowUserResponse> callback) {
        // The body is a one-key JSON object keyed "userId". Unfollowing passes the id as a
        // parameter instead.
        RequestBody body = toRequestBody(Collections.singletonMap("userId", userId));
        Call<FollowUserResponse> call = service.followUser(headers, body);
        call.enqueue(new ApiCallback<>(callback));
    }

    public void unfollowUser(long userId, final ResponseCallback<FollowUserResponse> callback) {
        Call<FollowUserResponse> call = service.unfollowUser(headers, userId);
        call.enqueue(new ApiCallback<>(callback));
    }

    public void getUserFollowingList(long userId, int page, int pageSize, final ResponseCallback<GetUserFollowingListResponse> callback) {
        // The caller picks the page size here, unlike the comment lists. "default" is always sent
        // as the last argument.
        Call<GetUserFollowingListResponse> call = service.getFollowingList(headers, userId, page, pageSize, "default");
        call.enqueue(new ApiCallback<>(callback));
    }


    public void getUserFollowerList(long userId, int page, int pageSize, final ResponseCallback<GetUserFollowerListResponse> callback) {
        Call<GetUserFollowerListResponse> call = service.getFanList(headers, userId, page, pageSize, "default");
        call.enqueue(new ApiCallback<>(callback));
    }

    public void getRelationStatusList(List<Long> userIds, final ResponseCallback<GetRelationStatusListResponse> callback) {
        // The ids go under "userIds" as one JSON array. An empty list sends an empty array.
        RequestBody body = toRequestBody(Collections.singletonMap("userIds", userIds));
        Call<GetRelationStatusListResponse> call = service.getRelationStatusList(headers, body);
        call.enqueue(new ApiCallback<>(callback));
    }

    public void addUserToBlackList(long userId, final ResponseCallback<AddUserToBlackListResponse> callback) {
        RequestBody body = toRequestBody(Collections.singletonMap("userId", userId));
        Call<AddUserToBlackListResponse> call = service.addToBlacklist(headers, body);
        call.enqueue(new ApiCallback<>(callback));
    }

    public void removeUserFromBlackList(long userId, final ResponseCallback<RemoveUserFromBlackListResponse> callback) {
        Call<RemoveUserFromBlackListResponse> call = service.removeFromBlacklist(headers, userId);
        call.enqueue(new ApiCallback<>(callback));
    }

    public void getUserBlackList(long page, int pageSize, final ResponseCallback<GetUserBlackListResponse> callback) {
        // The page here is a long, while the following lists take an int.
        Call<GetUserBlackListResponse> call = service.getBlacklist(headers, page, pageSize, "default");
        call.enqueue(new ApiCallback<>(callback));
    }
}
