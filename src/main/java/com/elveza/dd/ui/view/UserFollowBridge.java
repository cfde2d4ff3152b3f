/*
 * Connects a bridged WebView page to native user actions: opening a user's profile, following,
 * unfollowing, and keeping the page supplied with session credentials. registerHandlers has to run
 * first, because it creates the Gson instance and the FollowPresenter that every handler and
 * notification uses, and it then sends the initial credentials. Follow results come back from the
 * presenter through a CountCallbacks listener and are pushed to the page as an onFollow call with
 * status 1 or 0.
 */
package com.elveza.dd.ui.view;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.google.gson.Gson;
import com.elveza.commondev.ui.callback.Releasable;
import com.elveza.dd.data.entity.Author;
import com.elveza.dd.data.entity.DDHeader;
import com.elveza.dd.data.entity.FollowResult;
import com.elveza.dd.data.preferences.LoginPref;
import com.elveza.dd.module.api.ApiClient;
import com.elveza.dd.ui.activity.user.PersonCenterActivity;
import com.elveza.dd.ui.callback.CountCallbacks;
import com.elveza.dd.ui.presenter.FollowPresenter;

public class UserFollowBridge extends WebBridgeHandler {

    public UserFollowBridge(PBridgeWebView webView, Releasable releasable) {
        super(webView);
        // Stored so registerHandlers can pass it to the FollowPresenter.
        host = releasable;
    }

    /**
     * Null until registerHandlers runs; sendAuth and the notify methods depend on it.
     */
    Gson gson;

    FollowPresenter followManager;

    private Releasable host;

    @Override
    public void registerHandlers() {
        gson = new Gson();
        // 关注相关的操作
        followManager = new FollowPresenter(followListener, host);
        // 头像点击
        webView.registerHandler("onUserIconClick", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // The page's JSON must carry a userId, which is parsed into an Author.
                Author param = gson.fromJson(data, Author.class);
                // 跳转个人中心页
                PersonCenterActivity.launch(webView.getContext(), param.userId);
            }
        });
        // 点击关注操作
        webView.registerHandler("onFollowIconClick", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Without a login the click is dropped, and the page gets no reply.
                if(LoginPref.checkLogin()) {
                    Author param = gson.fromJson(data, Author.class);
                    followManager.follow(param.userId, 0);
                }
            }
        });

        webView.registerHandler("onUnFollowIconClick", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                if(LoginPref.checkLogin()) {
                    Author param = gson.fromJson(data, Author.class);
                    followManager.unfollow(param.userId, 0);
                }
            }
        });

        // Credentials are pushed once at registration; refreshAuth pushes them again.
        sendAuth();

    }

    private void sendAuth() {
        // Built from two session header values and the logged-in user's id, or -1 when no user
        // info is stored.
        DDHeader auth = new DDHeader(ApiClient.sessionHeaders.get("DidolToken"),
                ApiClient.sessionHeaders.get("DidolAppMessage"),
                LoginPref.getUserInfo() == null ? -1L : LoginPref.getUserInfo().userId);
        // The page's reply is ignored.
        webView.callHandler("initAuth", gson.toJson(auth), new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
            }
        });
    }

    @Override
    public void refreshAuth() {
        sendAuth();
    }

    /**
     * The presenter's onCountLoaded is reported to the page as a follow and onCountRefreshed as an
     * unfollow, each with the affected userId.
     */
    private CountCallbacks followListener = new CountCallbacks() {
        @Override
        public void onCountLoaded(long followNum, int relation, long userId) {
            // 关注
            notifyFollowed(userId);
        }

        @Override
        public void onCountRefreshed(long followNum, int relation, long userId) {
            notifyUnfollowed(userId);
        }
    };

    private void notifyFollowed(long userId) {
        // Follow and unfollow use the same page handler and are told apart by the first
        // FollowResult field, 1 or 0.
        webView.callHandler("onFollow", gson.toJson(new FollowResult(1, userId)), new CallBackFunction() {
            @Override
            public void onCallBack(String data) {

            }
        });
    }

    private void notifyUnfollowed(long userId) {
        webView.callHandler("onFollow", gson.toJson(new FollowResult(0, userId)), new CallBackFunction() {
            @Override
            public void onCallBack(String data) {

            }
        });
    }


}
