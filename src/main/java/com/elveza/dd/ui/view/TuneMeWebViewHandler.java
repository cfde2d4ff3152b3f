/*
 * Connects a bridge web page to native follow actions. init registers three handlers the page can
 * call: a user-icon click opens that user's person center, and follow or unfollow clicks go to a
 * FollowPresenter only when LoginPref.checkLogin() passes. The presenter reports back through
 * mCallback, whose results become an onFollow call to the page carrying status 1 or 0 and the user
 * id. initAuth sends auth values and the current user id to the page from init and again on each
 * onRefresh. gson is created in init, so init must run before onRefresh.
 */
package com.elveza.dd.ui.view;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.google.gson.Gson;
import com.elveza.commondev.ui.callback.Releasable;
import com.elveza.dd.data.entity.Author;
import com.elveza.dd.data.entity.DDHeader;
import com.elveza.dd.data.preferences.LoginPref;
import com.elveza.dd.module.net.TuyaServerApi;
import com.elveza.dd.ui.activity.user.PersonCenterActivity;
import com.elveza.dd.ui.callback.CountCallbacks;
import com.elveza.dd.ui.presenter.FollowPresenter;
import com.elveza.dd.ui.test.FollowResult;

public class TuneMeWebViewHandler extends PBridgeWebViewHandler {
    Gson gson;
    FollowPresenter mFollowPresenter;
    private Releasable mDialogProvider;

    public TuneMeWebViewHandler(PBridgeWebView webView, Releasable dialogProvider) {
        super(webView);
        mDialogProvider = dialogProvider;
    }

    @Override
    public void init() {
        gson = new Gson();

        // mCallback is a field initializer, so it is already set when init builds the presenter
        // here.
        mFollowPresenter = new FollowPresenter(mCallback, mDialogProvider);

        mWebView.registerHandler("onUserIconClick", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Author author = gson.fromJson(data, Author.class);
                PersonCenterActivity.launch(mWebView.getContext(), author.userId);
            }
        });

        mWebView.registerHandler("onFollowIconClick", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                if(LoginPref.checkLogin()){
                    Author author = gson.fromJson(data, Author.class);
                    // The second argument is 0 for every follow and unfollow coming from the web
                    // page.
                    mFollowPresenter.follow(author.userId, 0);
                }
            }
        });

        mWebView.registerHandler("onUnFollowIconClick", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                if(LoginPref.checkLogin()){
                    Author author = gson.fromJson(data, Author.class);
                    mFollowPresenter.unfollow(author.userId, 0);
                }
            }
        });

        initAuth();
    }

    private void initAuth() {
        // The page gets the two default header entries plus the user id, or -1 when LoginPref has
        // no user info, so a logged-out page still receives a numeric id.
        DDHeader authData = new DDHeader(TuyaServerApi.mDDDefaultHeader.get("DidolToken"),
                TuyaServerApi.mDDDefaultHeader.get("DidolAppMessage"),
                LoginPref.getUserInfo() == null ? -1L : LoginPref.getUserInfo().userId);

        mWebView.callHandler("initAuth", gson.toJson(authData), new CallBackFunction() {
            @Override
            public void onCallBack(String data) {

            }
        });
    }

    @Override
    public void onRefresh() {
        //初始化
        initAuth();
    }

    /**
     * onCountLoaded is handled as a finished follow and onCountRefreshed as a finished unfollow;
     * the count and position arguments are ignored.
     */
    private CountCallbacks mCallback = new CountCallbacks() {

        @Override
        public void onCountLoaded(long tagUserFollowersCount, int position, long userId) {
            onFollowSuccess(userId);
        }

        @Override
        public void onCountRefreshed(long tagUserFollowersCount, int position, long userId) {
            onUnFollowSuccess(userId);
        }
    };

    private void onFollowSuccess(long userId) {
        // Status 1 marks followed; onUnFollowSuccess sends the same onFollow event with 0, so the
        // page tells them apart by status alone.
        FollowResult followResult = new FollowResult(1, userId);

        mWebView.callHandler("onFollow", gson.toJson(followResult), new CallBackFunction() {
            @Override
            public void onCallBack(String data) {

            }
        });
    }

    private void onUnFollowSuccess(long userId) {
        FollowResult followResult = new FollowResult(0, userId);

        mWebView.callHandler("onFollow", gson.toJson(followResult), new CallBackFunction() {
            @Override
            public void onCallBack(String data) {

            }
        });
    }
}
