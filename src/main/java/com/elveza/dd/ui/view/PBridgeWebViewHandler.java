/*
 * Base for handlers tied to one bridge web view, which subclasses set up through init and refresh
 * through onRefresh.
 */
package com.elveza.dd.ui.view;

public abstract class PBridgeWebViewHandler {
    protected PBridgeWebView mWebView;

    public PBridgeWebViewHandler(PBridgeWebView webView) {
        mWebView = webView;
    }

    public abstract void init();

    public abstract void onRefresh();
}
