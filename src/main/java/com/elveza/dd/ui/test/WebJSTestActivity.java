/*
 * Loads a web page into a JsBridge BridgeWebView and links its follow buttons to the app's
 * FollowPresenter. The page can call three named handlers: a user-icon tap shows a toast, while
 * follow and unfollow taps parse the sent JSON into an Author and ask the presenter to act on its
 * userId. After loading, the activity sends the page an initAuth message carrying session header
 * values and the logged-in user's id. Counts the presenter reports come back through
 * followListener and are pushed to the page as onFollow messages.
 */
package com.elveza.dd.ui.test;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.google.gson.Gson;
import com.elveza.commondev.utils.ToastUtils;
import com.elveza.dd.R;
import com.elveza.dd.data.entity.Author;
import com.elveza.dd.data.entity.DDHeader;
import com.elveza.dd.data.entity.FollowResult;
import com.elveza.dd.data.preferences.LoginPref;
import com.elveza.dd.module.api.ApiClient;
import com.elveza.dd.ui.activity.DDBaseActivity;
import com.elveza.dd.ui.callback.CountCallbacks;
import com.elveza.dd.ui.presenter.FollowPresenter;

public class WebJSTestActivity extends DDBaseActivity {
    private static final String TAG = WebJSTestActivity.class.getSimpleName();

    @BindView(R.id.webView)
    BridgeWebView mWebView;

    FollowPresenter presenter;
    Gson gson;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webjs_test);

        ButterKnife.bind(this);
        // initViews must run before initData, because the bridge handlers and the initAuth call
        // use the gson and presenter created there.
        initViews();
        initData();
    }

    @Override
    protected void initViews() {
        gson = new Gson();
        // followListener is a field initializer, so it already exists when the presenter is built
        // here.
        presenter = new FollowPresenter(followListener, this);
    }

    @Override
    protected void initData() {
        // The bridge client and default handler are installed before loadUrl so the first load
        // already goes through them.
        mWebView.setWebViewClient(new JsWebViewClient(mWebView));
        mWebView.setDefaultHandler(new WebDefaultHandler());
        mWebView.loadUrl("http://192.168.0.219:8887/");

        mWebView.registerHandler("onUserIconClick", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Shows the raw data only; function is not called, so the page gets no reply.
                ToastUtils.show("onUserIconClick, data=" + data);
            }
        });

        mWebView.registerHandler("onFollowIconClick", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // data must be JSON that maps onto Author; its userId is passed with a second
                // argument of 0.
                Author author = gson.fromJson(data, Author.class);
                presenter.follow(author.userId, 0);
            }
        });

        mWebView.registerHandler("onUnFollowIconClick", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Author author = gson.fromJson(data, Author.class);
                presenter.unfollow(author.userId, 0);
            }
        });

        // Built from two values stored in ApiClient.sessionHeaders plus the logged-in user's id,
        // then sent to the page as JSON.
        DDHeader userHeader = new DDHeader(ApiClient.sessionHeaders.get("DidolToken"),
                ApiClient.sessionHeaders.get("DidolAppMessage"), LoginPref.getUserInfo().userId);
        // Sent right after loadUrl; the page's reply is only shown as a toast.
        mWebView.callHandler("initAuth", gson.toJson(userHeader), new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
                ToastUtils.show("init " + data);
            }
        });
    }

    /**
     * A loaded count is sent to the page as status 1 and a refreshed count as status 0.
     */
    private CountCallbacks followListener = new CountCallbacks() {
        @Override
        public void onCountLoaded(long id, int countType, long count) {
            sendFollowResult(count);
        }

        @Override
        public void onCountRefreshed(long id, int countType, long count) {
            sendUnfollowResult(count);
        }
    };

    private void sendFollowResult(long count) {
        // Both results go to the same onFollow handler and differ only in FollowResult's first
        // argument, 1 here and 0 in sendUnfollowResult; the page's reply is ignored.
        mWebView.callHandler("onFollow", gson.toJson(new FollowResult(1, count)), new CallBackFunction() {
            @Override
            public void onCallBack(String data) {

            }
        });
    }

    private void sendUnfollowResult(long count) {
        mWebView.callHandler("onFollow", gson.toJson(new FollowResult(0, count)), new CallBackFunction() {
            @Override
            public void onCallBack(String data) {

            }
        });
    }

    /**
     * Takes messages the page sends without a handler name; the data is toasted only when the page
     * expects a reply, and function itself is never called.
     */
    class WebDefaultHandler extends DefaultHandler {
        @Override
        public void handler(String data, CallBackFunction function) {
            if (function != null) {
                Toast.makeText(WebJSTestActivity.this, data, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Each override only calls super; BridgeWebViewClient handles bridge message urls in
     * shouldOverrideUrlLoading, so those super calls have to stay for messages to flow.
     */
    class JsWebViewClient extends BridgeWebViewClient {
        public JsWebViewClient(BridgeWebView webView) {
            super(webView);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return super.shouldOverrideUrlLoading(view, request);
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
        }
    }
}
