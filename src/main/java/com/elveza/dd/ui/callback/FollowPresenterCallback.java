/*
 * Follow, unfollow and follower-list results with empty default bodies, so subclasses override
 * only what they handle.
 */
package com.elveza.dd.ui.callback;

import com.elveza.dd.data.entity.Follower;
import com.elveza.dd.data.entity.RefreshType;

import java.util.List;

public class FollowPresenterCallback {

    /**
     * Follow and unfollow successes pass the new count, a position and the userId. Their failures
     * pass the userId, so the handler can tell which user's request failed.
     */
    public void onFollowUserSuccess(long followCount, int position, long userId) {

    }

    public void onFollowUserFailed(int serverCode, String errorMessage, long userId) {
    }

    public void onUnFollowUserSuccess(long followCount, int position, long userId) {
    }

    public void onUnFollowUserFailed(int serverCode, String errorMessage, long userId) {
    }

    public void onGetUserFollowerListSuccess(List<Follower> result, RefreshType refreshType) {
    }

    public void onGetUserFollowerListFailed(int serverCode, String errorMessage) {
    }

    public void onGetUserFollowingListSuccess(List<Follower> result, RefreshType refreshType) {
    }

    public void onGetUserFollowingListFailed(int serverCode, String errorMessage) {
    }
}
