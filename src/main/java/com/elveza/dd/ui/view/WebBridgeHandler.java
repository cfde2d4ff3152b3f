/*
 * Base for handlers that register native actions on a PBridgeWebView and resend user credentials.
 */
package com.elveza.dd.ui.view;

public abstract class WebBridgeHandler {

    protected PBridgeWebView webView;

    public WebBridgeHandler(PBridgeWebView webView) {
        this.webView = webView;
    }

    public abstract void registerHandlers();

    // 平台刷新用户凭证
    public abstract void refreshAuth();

}
