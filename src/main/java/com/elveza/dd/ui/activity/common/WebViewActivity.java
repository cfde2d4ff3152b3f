/*
 * Shows a web page in a bridge-enabled WebView under a title bar with a back button and a
 * load-progress bar. The URL comes from the "URL" extra, falling back to "DEFAULT"; if both are
 * empty, the activity finishes without a layout. A UserFollowBridge is registered as the page's
 * bridge handler. Two links are handed to the system as view intents, and all other navigation
 * goes to the bridge client. start() is the entry point that packs title and URLs into the intent.
 */
package com.elveza.dd.ui.activity.common;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.elveza.dd.R;
import com.elveza.dd.ui.activity.DDBaseActivity;
import com.elveza.dd.ui.view.PBridgeWebView;
import com.elveza.dd.ui.view.UserFollowBridge;
import com.elveza.dd.ui.view.WebBridgeHandler;
import com.elveza.dd.ui.widget.TitleBar;
import com.elveza.dd.utils.DisplayUtils;
import com.elveza.dd.utils.ViewUtils;

public class WebViewActivity extends DDBaseActivity implements View.OnClickListener {

    private TitleBar titleBar;
    private TextView titleView;
    private PBridgeWebView webView;
    private ProgressBar progressBar;
    private String title;
    private String url;

    private WebBridgeHandler bridgeHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only when "URL" is empty is "DEFAULT" tried.
        url = getIntent().getStringExtra("URL");
        if(TextUtils.isEmpty(url)){
            url = getIntent().getStringExtra("DEFAULT");
        }
        if(TextUtils.isEmpty(url)){
            Log.e("WebViewActivity", "initialUrl is null");
            // Returning here without setContentView means initData is never reached, so no views
            // or web view exist on this path.
            finish();
        }else{
            setContentView(R.layout.activity_webview);
            DisplayUtils.setTranslucentStatus(getWindow(), true);
            initData();
        }
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() {
        titleBar = (TitleBar) findViewById(R.id.titleBar);
        View btnBack = titleBar.createImageButton(Gravity.LEFT, R.mipmap.btn_back);
        btnBack.setOnClickListener(this);
        // May be null or empty; in that case onReceivedTitle fills the title in from the page.
        title = getIntent().getStringExtra("TITLE");
        titleView = titleBar.createTextButton(Gravity.CENTER, title);
        titleBar.setBackgroundColor(Color.WHITE);
        titleBar.centerTitleView();

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        initWebView();
        // The page load starts before the bridge handler is attached below.
        webView.loadUrl(url);

        bridgeHandler = new UserFollowBridge(webView, this);
        bridgeHandler.registerHandlers();
        webView.setBridgeWebViewHandler(bridgeHandler);

    }

    private void initWebView() {
        webView = (PBridgeWebView) findViewById(R.id.webView);
        // Passing true also deletes the disk cache, so each visit starts fresh.
        webView.clearCache(true);

        WebSettings webSettings = webView.getSettings();
        webSettings.setSupportZoom(true);          //support zoom
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setUseWideViewPort(true); //将图片调整到适合webview的大小
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);// 排版适应屏幕
        webSettings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setDefaultFontSize(16);
        webSettings.setJavaScriptEnabled(true);

        webView.setWebViewClient(new UrlInterceptClient(webView));
        webView.setWebChromeClient(new ProgressChromeClient());
    }

    @Override
    public void onClick(View v) {
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the web view through the shared helper once the activity is torn down.
        ViewUtils.detachWebView(webView);
    }



    /**
     * FLAG_ACTIVITY_NEW_TASK lets this be called with a non-activity context; a null context is
     * ignored. defaultUrl is only used when url is empty.
     */
    public static void start(Context context , String title , String url , String defaultUrl ){
        if(context != null){
            Intent intent = new Intent(context, WebViewActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("TITLE" , title);
            intent.putExtra("URL" , url);
            intent.putExtra("DEFAULT" , defaultUrl);
            context.startActivity(intent);
        }
    }

    private class ProgressChromeClient extends WebChromeClient{

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Progress only moves forward, e.g. 30 then 20 leaves the bar at 30; on reaching 100
            // it fades out over 500 ms.
            if (progressBar.getProgress() < newProgress){
                progressBar.setProgress(newProgress);
                progressBar.postInvalidate();
                if(progressBar.getProgress() == 100){
                    progressBar.animate().alpha(0).setDuration(500).start();
                }
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String s) {
            super.onReceivedTitle(view, s);
            // A title passed in the intent wins; otherwise the page's own title is shown.
            if(TextUtils.isEmpty(title)){
                titleView.setText(s);
            }
        }
    }

    private class UrlInterceptClient extends WebViewClient {
        /**
         * Wrapped rather than extended; only onPageFinished and shouldOverrideUrlLoading are
         * forwarded to it.
         */
        BridgeWebViewClient bridgeClient;

        public UrlInterceptClient(BridgeWebView webView){
            bridgeClient = new BridgeWebViewClient(webView);
        }

        @Override
        public void onPageFinished(WebView webView, String s) {
            bridgeClient.onPageFinished(webView, s);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            // Resetting to 0 and making the bar opaque again lets the next page's progress show
            // after the previous fade-out.
            progressBar.setProgress(0);
            progressBar.setAlpha(1);
            //处理视频歌词
            boolean redirect = false;
            // contains() matches these scheme strings anywhere in the URL; a match is opened with
            // an ACTION_VIEW intent, and returning true keeps the WebView from loading it.
            if(!TextUtils.isEmpty(url)
                    && (url.contains("tuneme://videolist") || url.contains("tuneme://lyricedit"))){
                redirect = true;
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }else{
                // Any other URL is left to the bridge client, which decides whether the WebView
                // loads it.
                redirect = bridgeClient.shouldOverrideUrlLoading(webView, url);
            }
            return redirect;
        }
    }
}
