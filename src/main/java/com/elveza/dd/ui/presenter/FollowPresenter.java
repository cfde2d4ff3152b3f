/*
 * Sends follow and unfollow requests for a user id and passes the new follower count to a
 * CountCallbacks view, tagged with list position and user id so the view can update the matching
 * row. After a success it also posts a follow event on EventBus and updates the personal-centre
 * follow count; failures only reach the view. trigger() from RefreshController runs first in every
 * callback.
 */
package com.elveza.dd.ui.presenter;

import com.elveza.commondev.ui.callback.Releasable;
import com.elveza.commondev.ui.controller.RefreshController;
import com.elveza.commondev.utils.ToastUtils;
import com.elveza.dd.R;
import com.elveza.dd.data.entity.eventbus.UserOperationEvent;
import com.elveza.dd.data.entity.response.user.FollowUserResponse;
import com.elveza.dd.module.api.ResponseCallback;
import com.elveza.dd.module.api.UserRelationService;
import com.elveza.dd.module.app.AppManager;
import com.elveza.dd.module.app.TuYaApp;
import com.elveza.dd.ui.callback.CountCallbacks;
import com.elveza.dd.ui.fragment.home.PersonCenterFragment;

import org.greenrobot.eventbus.EventBus;

public class FollowPresenter extends RefreshController{
    private static final String tag = FollowPresenter.class.getSimpleName();
    /**
     * Set before the constructor body runs, from the app-wide AppManager singleton.
     */
    private UserRelationService followRepo = AppManager.getInstance().getFileCache().getUserRelationService();
    private CountCallbacks view;

    public FollowPresenter(CountCallbacks callbacks, Releasable listener){
        view = callbacks;
        setListener(listener);
    }

    public void follow(final long followed, final int position){
        followRepo.followUser(followed, new ResponseCallback<FollowUserResponse>() {

            @Override
            public void onSuccess(FollowUserResponse response) {
                trigger();

                // The view is skipped when the response carries no data, but the event and count
                // update below still run.
                if(response.data != null && view != null) {
                    view.onCountLoaded(response.data.followersCount, position, followed);
                }

                EventBus.getDefault().post(UserOperationEvent.newFollowEvent(true,followed));// 通知其它数据对应项进行数据更新
                PersonCenterFragment.updateFollowCount(TuYaApp.getInstance(), true);

            }

            @Override
            public void onError(int code, String msg) {
                trigger();
                if(view != null) {
                    view.onCountError(code,msg,followed);
                }
            }
        });
    }

    public void unfollow(final long followed, final int position){
        followRepo.unfollowUser(followed, new ResponseCallback<FollowUserResponse>() {

            @Override
            public void onSuccess(FollowUserResponse response) {
                trigger();

                // Unlike follow, a data-less success shows the no-data toast, and the new count
                // goes to onCountRefreshed rather than onCountLoaded.
                if(response.data != null) {
                    if(view != null) {
                        view.onCountRefreshed(response.data.followersCount, position, followed);
                    }
                } else {
                    ToastUtils.showRes(R.string.network_nodata);
                }

                // false marks this as an unfollow, both in the event and in the stored follow
                // count.
                EventBus.getDefault().post(UserOperationEvent.newFollowEvent(false,followed));// 通知其它数据对应项进行数据更新
                PersonCenterFragment.updateFollowCount(TuYaApp.getInstance(), false);
            }

            @Override
            public void onError(int code, String msg) {
                trigger();
                if(view != null) {
                    view.onCountRefreshError(code, msg, followed);
                }
            }
        });
    }
}
